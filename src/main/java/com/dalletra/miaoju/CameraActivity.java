/*
 * Has the system camera write a photo straight into a new file under the app's external files
 * folder, then hands that path and the slot index to RepairActivity. A cancelled capture only
 * closes the screen.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照：系统相机把照片写进应用自己的文件，再交回 RepairActivity
 */
public class CameraActivity extends Activity {
    private File photo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The millisecond timestamp gives each capture its own file name.
        photo = new File(getExternalFilesDir(null), "repair_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The returned data intent is not read; the file path known here is used instead.
        if (resultCode == RESULT_OK) {
            startActivity(RepairActivity.photoIntent(this, getIntent().getIntExtra("index", 0), photo.getPath()));
        }
        finish();
    }
}
