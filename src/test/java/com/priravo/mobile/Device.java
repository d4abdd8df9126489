package com.priravo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.widget.media.IjkVideoView;

/**
 * Plays the phone's part under Robolectric, as a user and the system would: starts activities the app starts,
 * hides the stopped ones, finishes and resumes them, types into and clicks views, presses back, lets time pass.
 */
public class Device {

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private int toastsSeen;
	/** Hears each activity once it has resumed, before its window shows (a splash may be gone after that). */
	public Consumer<Activity> beforeShown;

	public Device() {
		// a phone's storage card is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
	}

	/** Copies a picture of the user's into the phone's Pictures folder and adds it to the media store, as the media scanner does. */
	public File addPicture(File picture) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File copy = new File(dir, picture.getName());
		Files.copy(picture.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, copy.getPath());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
		values.put(MediaStore.Images.Media.DATE_MODIFIED, copy.lastModified() / 1000);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		return copy;
	}

	/** The phone's media store as apps read it: the pictures on the phone (content://media/.../images), kept in memory. */
	public static class MediaProvider extends ContentProvider {
		private final List<ContentValues> images = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			List<ContentValues> rows = new ArrayList<>(images);
			if (sortOrder != null && sortOrder.endsWith("DESC")) {
				// pictures are added oldest first
				Collections.reverse(rows);
			}
			MatrixCursor cursor = new MatrixCursor(projection);
			for (ContentValues row : rows) {
				Object[] values = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					values[i] = row.get(projection[i]);
				}
				cursor.addRow(values);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			images.add(values);
			return ContentUris.withAppendedId(uri, images.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			if (!stack.isEmpty()) {
				top().pause().stop();
				top().get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
			}
			ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
			stack.add(started);
			if (beforeShown != null) {
				beforeShown.accept(started.get());
			}
			// showing the window lets Robolectric run the frames of its first animations, and their time
			started.visible().topActivityResumed(true);
			settle(300);
			return activity();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity start(Class<? extends Activity> cls) {
		return start(new Intent(app, cls));
	}

	public Activity startLauncher() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** The activity on top, or null when the app has closed. */
	public Activity activity() {
		return stack.isEmpty() ? null : top().get();
	}

	private ActivityController<? extends Activity> top() {
		return stack.get(stack.size() - 1);
	}

	/** Lets the given milliseconds pass on the main thread's clock and in real time (replies of the server arrive). */
	public void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			ShadowLooper looper = shadowOf(Looper.getMainLooper());
			looper.idleFor(Duration.ofMillis(20));
			follow();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	/** Waits until a view showing the text (or with that id) is on the screen, at most the given time. */
	public boolean waitFor(String idOrText, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (find(idOrText) == null) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			settle(100);
		}
		return true;
	}

	/** Starts what the app asked to start, and closes what the app finished. */
	private void follow() {
		if (stack.isEmpty()) {
			return;
		}
		Intent next = shadowOf(app).getNextStartedActivity();
		if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
			start(next);
			return;
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).get().isFinishing()) {
				continue;
			}
			boolean wasTop = i == stack.size() - 1;
			ActivityController<? extends Activity> done = stack.remove(i);
			if (wasTop) {
				done.pause().stop();
			}
			done.destroy();
			if (wasTop && !stack.isEmpty()) {
				top().get().getWindow().getDecorView().setVisibility(View.VISIBLE);
				top().restart().resume();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** The root views of the windows on screen, the topmost last (activities, dialogs, pop-ups). */
	@SuppressWarnings("unchecked")
	public List<View> windows() {
		try {
			Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
			f.setAccessible(true);
			List<View> all = new ArrayList<>();
			for (View v : (List<View>) f.get(WindowManagerGlobal.getInstance())) {
				if (v.isShown() || v.getVisibility() == View.VISIBLE) {
					all.add(v);
				}
			}
			return all;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A shown view with that id entry name or that text (exact first, then contained), topmost window first. */
	public View find(String idOrText) {
		List<View> roots = windows();
		for (int pass = 0; pass < 3; pass++) {
			for (int i = roots.size() - 1; i >= 0; i--) {
				View v = find(roots.get(i), idOrText, pass);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private View find(View v, String key, int pass) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (pass == 0 && key.equals(idName(v))) {
			return v;
		}
		if (v instanceof TextView) {
			String text = ((TextView) v).getText().toString().trim();
			if (pass == 1 && text.equalsIgnoreCase(key) || pass == 2 && !key.isEmpty() && text.contains(key)) {
				return v;
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), key, pass);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public View view(String idOrText) {
		View v = find(idOrText);
		if (v == null) {
			throw new AssertionError("not on the screen: " + idOrText + "\n" + screen());
		}
		return v;
	}

	/** Clicks the view as a finger would: its own click listener, or the list row it lies in. */
	public void click(String idOrText) {
		View v = view(idOrText);
		for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
			if (at.getParent() instanceof AdapterView && !at.hasOnClickListeners()) {
				AdapterView<?> list = (AdapterView<?>) at.getParent();
				int position = list.getPositionForView(at);
				list.performItemClick(at, position, list.getItemIdAtPosition(position));
				break;
			}
			if (at.hasOnClickListeners() || at instanceof CompoundButton) {
				at.performClick();
				break;
			}
		}
		settle(300);
	}

	/** Drags a finger from the middle of the view by dy pixels (up when negative), as on a wheel picker. */
	public void drag(String idOrText, float dy) {
		View v = view(idOrText);
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
		List<View> animated = new ArrayList<>();
		collectAnimated(v, animated);
		settle(300);
		endAnimations(animated);
	}

	private static void collectAnimated(View v, List<View> out) {
		if (v.getAnimation() != null) {
			out.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectAnimated(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Robolectric runs a view's animation but, drawing no frames, never tells the view it ended, as a drawn frame does (a pull-to-refresh spinner waits for that). */
	private void endAnimations(List<View> animated) {
		try {
			Method end = View.class.getDeclaredMethod("onAnimationEnd");
			end.setAccessible(true);
			for (View v : animated) {
				if (v.getAnimation() == null) {
					end.invoke(v);
					settle(300);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void type(String id, String text) {
		EditText field = (EditText) view(id);
		field.requestFocus();
		field.setText(text);
		settle(100);
	}

	public void back() {
		View top = windows().isEmpty() ? null : windows().get(windows().size() - 1);
		if (top != null && activity() != null && top != activity().getWindow().getDecorView()) {
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (activity() != null) {
			activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
		settle(300);
	}

	/** Texts of the toasts shown since the last call. */
	public List<String> newToasts() {
		List<Toast> shown = shadowOf(app).getShownToasts();
		List<String> texts = new ArrayList<>();
		try {
			Field text = ShadowToast.class.getDeclaredField("text");
			text.setAccessible(true);
			for (int i = toastsSeen; i < shown.size(); i++) {
				texts.add(String.valueOf(text.get(shadowOf(shown.get(i)))));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		toastsSeen = shown.size();
		return texts;
	}

	public String screen() {
		StringBuilder out = new StringBuilder();
		out.append("== ").append(activity() == null ? "(app closed)" : activity().getClass().getName()).append('\n');
		for (View root : windows()) {
			dump(root, "", out);
		}
		for (String toast : newToasts()) {
			out.append("toast: ").append(toast).append('\n');
		}
		return out.toString();
	}

	/** The screen of one activity, its window shown or not. */
	public String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== ").append(activity.getClass().getName()).append('\n');
		dump(activity.getWindow().getDecorView(), "", out);
		return out.toString();
	}

	private void dump(View v, String indent, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		out.append(indent).append(v.getClass().getSimpleName());
		String id = idName(v);
		if (id != null) {
			out.append(" #").append(id);
		}
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			if (text.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
				out.append(" hint \"").append(((EditText) v).getHint()).append('"');
			} else if (text.length() > 0) {
				out.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
			}
		}
		if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) {
			out.append(" [checked]");
		}
		if (v instanceof IjkVideoView) {
			out.append(" uri=").append(((IjkVideoView) v).getVideoURI()).append(((IjkVideoView) v).isPlaying() ? " playing" : "");
		}
		if (v instanceof SuperVideoPlayer && ((SuperVideoPlayer) v).isPlaying()) {
			out.append(" playing ").append(((SuperVideoPlayer) v).getPageType());
		}
		if (v instanceof WebView) {
			out.append(" url=").append(((WebView) v).getUrl());
		}
		out.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append("]\n");
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				dump(g.getChildAt(i), indent + "  ", out);
			}
		}
	}

	private static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() == 0) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** Saves the top window as a PNG; pixels show only under native graphics. */
	public void savePng(File file) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		List<View> roots = windows();
		View root = roots.get(roots.size() - 1);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
