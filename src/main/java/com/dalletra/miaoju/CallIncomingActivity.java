/*
 * Shows the caller named by the username extra and closes when hang-up is pressed.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 视频来电（CallReceiver 打开，extra username 是呼叫方）
 */
public class CallIncomingActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_incoming);
        TextView fromView = (TextView) findViewById(R.id.call_from);
        // A missing username extra shows the word null before the invitation text.
        fromView.setText(getIntent().getStringExtra("username") + " 邀请您视频通话");
        findViewById(R.id.call_hangup).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the hang-up button is registered, so any click here ends the screen.
        finish();
    }
}
