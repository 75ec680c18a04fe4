/*
 * Lists the houses read from the local database and opens the home screen when enter is pressed.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalletra.miaoju.adapter.HouseAdapter;
import com.dalletra.miaoju.database.HouseDao;

/**
 * 我的房产
 */
public class MyRegionActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myregion);
        ListView listView = (ListView) findViewById(R.id.myregion_list);
        // Houses are read once, so later database changes show only after the screen is created
        // again.
        listView.setAdapter(new HouseAdapter(this, new HouseDao(this).listHouses()));
        findViewById(R.id.myregion_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this list from the back stack.
        finish();
    }
}
