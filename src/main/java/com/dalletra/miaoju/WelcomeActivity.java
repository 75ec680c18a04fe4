package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.alralor.baseapp.log.CrashHandler;

/**
 * 欢迎页：安装错误捕捉，稍后由 WelcomeActivity$1 打开下一个界面（本类不能有匿名类，否则与之同名）
 */
public class WelcomeActivity extends Activity {
    public static Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        context = getApplicationContext();
        CrashHandler.install();
        new Handler().postDelayed(new WelcomeActivity$1(this), 1500);
    }
}
