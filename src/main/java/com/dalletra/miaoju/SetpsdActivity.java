/*
 * Completes registration: it checks the password twice, then sends it with the phone and code from
 * the previous step to user/register on the thread pool. The reply is posted to the main thread as
 * message 1 on success, or as message 2 with a text. Success returns to the existing login screen
 * with the phone number.
 */
package com.dalletra.miaoju;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alralor.baseapp.http.BaseRequestTask;
import com.alralor.baseapp.http.JsonRequestTask.JsonRequestBuilder;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.dalletra.miaoju.bean.Result;

/**
 * 设置密码（注册第二步），extras username、code 来自 RegisterFragment
 */
public class SetpsdActivity extends Activity implements View.OnClickListener, Handler.Callback,
        BaseRequestTask.ResultCallback {
    private EditText pwdEdit = null, pwdEdit2 = null;
    private Handler handler = new Handler(Looper.getMainLooper(), this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpsd);
        pwdEdit = (EditText) findViewById(R.id.setpsd_psd);
        pwdEdit2 = (EditText) findViewById(R.id.setpsd_psd2);
        findViewById(R.id.setpsd_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwd = pwdEdit.getText().toString();
        // Length is checked before the match, so a 5-character password reports the length rule
        // even when the two fields differ.
        if (pwd.length() < 6 || pwd.length() > 30) {
            Toast.makeText(this, "请输入6-30位密码", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(pwdEdit2.getText().toString())) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            JsonRequestBuilder builder = new JsonRequestBuilder(this);
            // The username extra is sent as the phone parameter; both extras come from the intent
            // that started this screen.
            builder.setUrl("user/register").addParam("phone", getIntent().getStringExtra("username"))
                    .addParam("code", getIntent().getStringExtra("code")).addParam("pwd", pwd)
                    .setCallback(this);
            ThreadPoolUtils.getExecutor().submit(builder.build());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // back to the LoginActivity below, on its login page with the new phone filled in
            Intent intent = new Intent(this, LoginActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("username", getIntent().getStringExtra("username"));
            // With CLEAR_TOP and SINGLE_TOP, the running login screen receives this intent in
            // onNewIntent, and the screens above it are closed.
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    @Override
    public void onSuccess(String url, int requestId, String json) {
        Result<Object> result = new Gson().fromJson(json, new TypeToken<Result<Object>>(){}.getType());
        // A total above 0 counts as success; otherwise the server's msg is shown as a toast.
        handler.obtainMessage(result.getTotal() > 0 ? 1 : 2, result.getMsg()).sendToTarget();
    }

    @Override
    public void onCache(String url, int requestId, String json) {
    }

    @Override
    public void onError(String url, int requestId, String msg) {
        // Errors share message 2 with rejected results.
        handler.obtainMessage(2, msg).sendToTarget();
    }
}
