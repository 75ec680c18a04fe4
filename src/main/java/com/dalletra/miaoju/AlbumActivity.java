/*
 * Shows a grid whose first cell opens the camera and whose other cells are thumbnails from
 * MediaThumbnailLoader, then passes the chosen picture on to the repair screen. The index extra,
 * which names the photo slot to fill, goes along with either choice: to CameraActivity, or
 * together with the thumbnail's full image path through RepairActivity.photoIntent.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalletra.miaoju.adapter.ThumbAdapter;
import com.dalletra.miaoju.b.MediaThumbnailLoader;
import com.dalletra.miaoju.bean.Thumb;

import java.util.List;

/**
 * 相册：第一格是相机，其余是缩略图；选中的图片交回 RepairActivity
 */
public class AlbumActivity extends Activity implements AdapterView.OnItemClickListener {
    private List<Thumb> thumbs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        thumbs = MediaThumbnailLoader.getInstance(this).getThumbnails();
        GridView gridView = (GridView) findViewById(R.id.album_grid);
        gridView.setAdapter(new ThumbAdapter(this, thumbs));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = getIntent().getIntExtra("index", 0);
        // Position 0 is the camera cell, so thumbnail i sits at grid position i + 1; for example,
        // position 3 reads thumbs.get(2).
        if (position == 0) {
            startActivity(new Intent(this, CameraActivity.class).putExtra("index", index));
            return;
        }
        String path = MediaThumbnailLoader.getInstance(this).getImagePath(thumbs.get(position - 1).getId());
        startActivity(RepairActivity.photoIntent(this, index, path));
        finish();
    }
}
