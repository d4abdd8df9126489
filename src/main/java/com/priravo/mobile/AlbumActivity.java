/*
 * Lets the user pick device photos for a post. onCreate reads every image through getImageBuckets,
 * flattens the albums into the images list, and shows them in a grid whose adapter reads the
 * static Bimp.tempSelectBitmap to draw check marks. Tapping a cell toggles that image in the
 * shared list, capped at PublicWay.num, then refreshes the counter and the grid. The finish button
 * starts SendCircleinfoActivity with forumName, and the selection reaches that screen through the
 * static list rather than through intent extras.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.priravo.mobile.utils.Bimp;
import com.priravo.mobile.utils.BimpUpload;
import com.priravo.mobile.utils.ImageBucket;
import com.priravo.mobile.utils.ImageItem;
import com.priravo.mobile.utils.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：按相册分组列出手机里的图片，勾选后放进 Bimp.tempSelectBitmap（最多 PublicWay.num 张），
 * 点完成回到发帖页
 */
public class AlbumActivity extends Activity implements View.OnClickListener {

    /**
     * Flat list of all images in album order; grid positions index straight into it.
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private TextView tv_finish;
    private AlbumAdapter adapter;
    /**
     * Received from the caller and passed back unchanged when the posting screen is reopened.
     */
    private String forumName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album);
        forumName = getIntent().getStringExtra("forumName");
        List<ImageBucket> buckets = getImageBuckets();
        // Albums come in the order their first image was seen, so with the newest-first query the
        // album holding the most recent photo comes first.
        for (int i = 0; i < buckets.size(); i++) {
            images.addAll(buckets.get(i).imageList);
        }
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        showCount();

        GridView gv_album = (GridView) findViewById(R.id.gv_album);
        adapter = new AlbumAdapter();
        gv_album.setAdapter(adapter);
        gv_album.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = images.get(position);
                // Matched by path, not by object, because getImageBuckets builds new ImageItem
                // objects each time this screen is created while the shared selection persists.
                int selected = selectedIndex(item.getImagePath());
                if (selected >= 0) {
                    Bimp.tempSelectBitmap.remove(selected);
                } else if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
                    Toast.makeText(AlbumActivity.this, "最多只能选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The small bitmap is decoded only when an image is selected, so the posting
                    // grid and the gallery screen can show it via getBitmap without reading the
                    // file again.
                    item.setBitmap(BimpUpload.getSmallBitmap(item.getImagePath()));
                    Bimp.tempSelectBitmap.add(item);
                }
                showCount();
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_finish:
                // A new posting screen is started and this one finished; the new screen reads the
                // selection from Bimp.
                Intent intent = new Intent(AlbumActivity.this, SendCircleinfoActivity.class);
                intent.putExtra("forumName", forumName);
                startActivity(intent);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 从媒体库读出所有图片，按所在相册分组，最新的在前
     */
    private List<ImageBucket> getImageBuckets() {
        Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        // The projection order makes column 0 the file path and column 1 the album name. If the
        // resolver returns null, the result is an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                // The LinkedHashMap keeps albums in order of first appearance; images whose album
                // name is null all share the null key, which LinkedHashMap allows.
                ImageBucket bucket = buckets.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<ImageItem>();
                    buckets.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(cursor.getString(0));
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        return new ArrayList<ImageBucket>(buckets.values());
    }

    /**
     * Linear scan that returns the position in the shared selection, or -1 when absent; the scan
     * stays short because the selection is capped at PublicWay.num.
     */
    private int selectedIndex(String path) {
        for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
            if (path.equals(Bimp.tempSelectBitmap.get(i).getImagePath())) {
                return i;
            }
        }
        return -1;
    }

    private void showCount() {
        // For example, 3 selected with a cap of 9 shows 完成(3/9).
        tv_finish.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num + ")");
    }

    private class AlbumAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(AlbumActivity.this).inflate(R.layout.album_item, parent, false);
            }
            ImageView iv_album = (ImageView) convertView.findViewById(R.id.iv_album);
            CheckBox cb_album = (CheckBox) convertView.findViewById(R.id.cb_album);
            String path = images.get(position).getImagePath();
            ImageLoader.getInstance().displayImage("file://" + path, iv_album);
            ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(new File(path).getName());
            // The check state is set on every bind from the shared selection, so a recycled cell
            // never keeps the previous image's check.
            cb_album.setChecked(selectedIndex(path) >= 0);
            return convertView;
        }
    }
}
