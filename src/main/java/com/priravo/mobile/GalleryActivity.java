/*
 * Shows one picked image full screen, chosen by its index in Bimp.tempSelectBitmap, under a
 * position title, and can remove that entry from the shared list before closing.
 */
package com.priravo.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.priravo.mobile.utils.Bimp;

/**
 * 发帖时预览第 ID 张选中的图片，可以把它从选中的图片里删除
 */
public class GalleryActivity extends Activity implements View.OnClickListener {

    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gallery);
        // The index defaults to 0 when no ID extra is given; it must be below the selection size
        // because get is called with it directly.
        index = getIntent().getIntExtra("ID", 0);
        ImageView iv_gallery = (ImageView) findViewById(R.id.iv_gallery);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        iv_gallery.setImageBitmap(Bimp.tempSelectBitmap.get(index).getBitmap());
        // The index is zero-based, so index 1 with 3 images selected shows 2/3.
        tv_title.setText((index + 1) + "/" + Bimp.tempSelectBitmap.size());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_del).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Removing by index shifts every later selected image down one place, so any other
            // index held for this list no longer points to the same image.
            case R.id.tv_del:
                // 回到发帖页时 onRestart 会刷新图片格子
                Bimp.tempSelectBitmap.remove(index);
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
