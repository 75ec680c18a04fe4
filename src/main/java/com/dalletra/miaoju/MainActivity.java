/*
 * Home screen whose repair button opens the repair screen when a stored user exists, and the login
 * screen otherwise.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalletra.miaoju.d.UserStorage;

/**
 * 首页：报修需要登录用户，没有时先去登录
 */
public class MainActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.main_repair).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The check runs on each click, so signing in elsewhere takes effect without recreating
        // this screen.
        boolean signedIn = UserStorage.getUser(this) != null;
        startActivity(new Intent(this, signedIn ? RepairActivity.class : LoginActivity.class));
    }
}
