/*
 * Posts to a forum board through SendCircleinfoActivity, started with the same forumName extra a
 * board row sends, and reads the post back on the board. The picture test writes a real JPEG into
 * the device album, sends the post while first the upload and then the publish path fails, and
 * finally compares the bytes the server serves with the file the app stored for sending.
 */
package com.priravo.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

public class PostTest extends AppCase {

	/**
	 * Holds the generated picture; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void postWithAPictureFromTheAlbumShowsFirstInItsBoard() throws Exception {
		File picture = folder.newFile("sea.jpg");
		// A 64x48 black image without alpha, which the JPEG writer of ImageIO needs, so the album
		// holds a real decodable file.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", picture);
		device.addPicture(picture);
		device.start(board(SendCircleinfoActivity.class, "晒照打分拼颜值"));
		device.type("circle_fabuinfo", "海边写生");
		device.click("item_grida_image");
		device.click("从相册选择");
		device.click("sea.jpg");
		device.click("tv_finish");
		// a failed upload, then a failed publish, each end the send, which is then sent again
		whileFailing("/api/upload.php", () -> {
			device.click("iv_fabu");
			device.settle(1500);
			assertTrue(device.newToasts().contains("图片上传失败0"));
			assertNull(device.find("处理中..."));
		});
		whileFailing("/api/column_community.php", () -> {
			device.click("iv_fabu");
			device.settle(1500);
			assertTrue(device.newToasts().contains("发布失败"));
			assertNull(device.find("处理中..."));
		});
		device.click("iv_fabu");
		device.settle(3000);
		assertTrue(device.newToasts().contains("发布成功"));

		// The board is opened afresh; the new post must come first, with its text and exactly one
		// picture.
		device.start(board(CircleAllAndHotspotActivity.class, "晒照打分拼颜值"));
		device.settle(1000);
		assertEquals("海边写生", ((TextView) device.view("yourFeels")).getText().toString());
		AdapterView<?> pictures = (AdapterView<?>) device.view("gv_figurePhotos");
		assertEquals(1, pictures.getCount());
		// The grid item is the picture's URL; its bytes must equal those of demoapp/picture/0.jpg
		// on external storage, the file the app sent.
		try (InputStream served = new URL((String) pictures.getItemAtPosition(0)).openStream()) {
			File sent = new File(Environment.getExternalStorageDirectory(), "demoapp/picture/0.jpg");
			assertArrayEquals(Files.readAllBytes(sent.toPath()), served.readAllBytes());
		}
	}

	@Test
	public void emptyPostIsRefusedAndTheTextThenGoesOut() {
		device.start(board(SendCircleinfoActivity.class, "有问必答"));
		// An empty post must be refused with "发布内容不能为空"; once text is typed the same button
		// publishes.
		device.click("iv_fabu");
		assertTrue(device.newToasts().contains("发布内容不能为空"));

		device.type("circle_fabuinfo", "统考几月报名？");
		device.click("iv_fabu");
		device.settle(2000);
		assertTrue(device.newToasts().contains("发布成功"));
	}

	/** The intent a board row sends (its "发帖" button, or a tap on the row). */
	private static Intent board(Class<?> screen, String forumName) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("forumName", forumName);
	}
}
