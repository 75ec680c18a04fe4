/*
 * Splash screen that keeps the application context in a static field and installs the crash
 * handler. After 1500 ms it opens the home screen if a user is stored, or the login screen
 * otherwise.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alralor.baseapp.log.CrashHandler;
import com.dalletra.miaoju.d.UserStorage;

/**
 * 欢迎页：安装错误捕捉，稍后打开下一个界面
 */
public class WelcomeActivity extends Activity {
    public static Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = getApplicationContext();
        CrashHandler.install();
        // Created on the main thread, this handler runs the delayed code on that thread too.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (UserStorage.getUser(context) != null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                // Finishing keeps the splash out of the back stack.
                finish();
            }
        }, 1500);
    }
}
