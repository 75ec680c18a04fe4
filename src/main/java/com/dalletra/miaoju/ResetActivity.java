/*
 * Resets a password in two server calls: the code button asks for a verification code and starts a
 * countdown, and submit sends the phone, code and new password. Both calls go to the shared thread
 * pool. The callbacks only post messages, and handleMessage updates the button and shows toasts on
 * the main thread. Countdown ticks and request results share the same set of message what codes.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alralor.baseapp.http.BaseRequestTask;
import com.alralor.baseapp.http.JsonRequestTask.JsonRequestBuilder;
import com.alralor.baseapp.util.CountdownTimer;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.dalletra.miaoju.bean.Result;

/**
 * 找回密码：手机号、验证码（同注册）、新密码
 */
public class ResetActivity extends Activity implements View.OnClickListener, Handler.Callback,
        BaseRequestTask.ResultCallback {
    private EditText phoneEdit = null, codeEdit = null, pwdEdit = null;
    private Button getCodeButton = null;
    // request callbacks run on the request thread; results reach the views through this handler
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        phoneEdit = (EditText) findViewById(R.id.reset_phone);
        codeEdit = (EditText) findViewById(R.id.reset_code);
        pwdEdit = (EditText) findViewById(R.id.reset_psd);
        getCodeButton = (Button) findViewById(R.id.reset_get_code);
        getCodeButton.setOnClickListener(this);
        findViewById(R.id.reset_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the shared countdown, which was started with this screen's handler, before the
        // screen goes away.
        CountdownTimer.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        String phone = phoneEdit.getText().toString();
        JsonRequestBuilder builder = new JsonRequestBuilder(this).setCallback(this);
        if (v.getId() == R.id.reset_get_code) {
            // Only the code request checks the phone format; submit sends the phone as typed.
            if (!FileUtils.isValidPhone(phone)) {
                Toast.makeText(this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // The button is disabled before the request goes out, so more taps cannot start a
            // second countdown; message 0 enables it again.
            getCodeButton.setEnabled(false);
            CountdownTimer.start(handler);
            builder.setUrl("user/phone/code").addParam("phone", phone);
        } else {
            String pwd = pwdEdit.getText().toString();
            // A length of 6 to 30 inclusive passes; 5 or 31 characters are refused before any
            // request is made.
            if (pwd.length() < 6 || pwd.length() > 30) {
                Toast.makeText(this, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
                return;
            }
            builder.setUrl("user/pwd/reset").addParam("phone", phone)
                    .addParam("code", codeEdit.getText().toString()).addParam("pwd", pwd);
        }
        ThreadPoolUtils.getExecutor().submit(builder.build());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        // Message 0 ends the countdown display and allows another code request.
        case 0:
            getCodeButton.setText(R.string.get_code);
            getCodeButton.setEnabled(true);
            break;
        case 1000:
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 1001:
            Toast.makeText(this, "密码重置成功", Toast.LENGTH_SHORT).show();
            finish();
            break;
        // Any other what is read as seconds left, so countdown values must avoid 0, 1000 and 1001.
        default:
            // 倒计时剩余秒数
            getCodeButton.setText("剩余" + msg.what + "秒");
            break;
        }
        return true;
    }

    @Override
    public void onSuccess(String url, int requestId, String json) {
        Result<Object> result = new Gson().fromJson(json, new TypeToken<Result<Object>>(){}.getType());
        // A total below 1 is a failure for either url. A successful code request posts nothing,
        // because the countdown is already running.
        if (result.getTotal() < 1) {
            handler.obtainMessage(1000, result.getMsg()).sendToTarget();
        } else if ("user/pwd/reset".equals(url)) {
            handler.sendEmptyMessage(1001);
        }
    }

    @Override
    public void onCache(String url, int requestId, String json) {
    }

    @Override
    public void onError(String url, int requestId, String msg) {
        // Request errors reuse message 1000, so the toast shows whatever msg arrives.
        handler.obtainMessage(1000, msg).sendToTarget();
    }
}
