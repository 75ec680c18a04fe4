/*
 * Fills three text views with the name, creation time and state text of the repair passed in.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.dalletra.miaoju.bean.Repair;

/**
 * 报修详情（extra repair 来自 RepairListFragment）
 */
public class RepairInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repair_info);
        // The repair extra must be present, since its getters are called below without a null
        // check.
        Repair repair = getIntent().getParcelableExtra("repair");
        ((TextView) findViewById(R.id.repair_info_name)).setText(repair.getName());
        ((TextView) findViewById(R.id.repair_info_time)).setText(repair.getCreatetime());
        ((TextView) findViewById(R.id.repair_info_state)).setText(repair.getStatecn());
    }
}
