/*
 * Registers a phone number in two steps. First, get_code requests a verification code from
 * "user/phone/code" and starts a countdown on the button. Then next_step compares the typed code
 * with the one returned and opens SetpsdActivity. The phone and verifyCode fields carry state
 * between the two clicks and the response callback, while handleMessage updates the button for
 * countdown ticks and shows toast text for code 1000.
 */
package com.dalletra.miaoju.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.alralor.baseapp.IBaseFragment;
import com.alralor.baseapp.http.JsonRequestTask.JsonRequestBuilder;
import com.alralor.baseapp.util.CountdownTimer;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.dalletra.miaoju.LoginActivity;
import com.dalletra.miaoju.MainActivity;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.SetpsdActivity;
import com.dalletra.miaoju.bean.Code;
import com.dalletra.miaoju.bean.Result;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Type;

@NBSInstrumented
public class RegisterFragment extends IBaseFragment {
	private EditText phoneEdit = null, codeEdit = null;
	private Button getCodeButton = null, nextStepButton = null,
			scanButton = null, loginButton = null;
	/**
	 * Holds the first Code from the last successful response; it is null until one arrives, and it
	 * is cleared again each time get_code is tapped.
	 */
	private Code verifyCode = null;
	private String phone = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, null);
		phoneEdit = (EditText) view.findViewById(R.id.register_username);
		codeEdit = (EditText) view.findViewById(R.id.register_code);
		getCodeButton = (Button) view.findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(this);
		nextStepButton = (Button) view.findViewById(R.id.next_step);
		nextStepButton.setOnClickListener(this);
		scanButton = (Button) view.findViewById(R.id.register_scan);
		scanButton.setOnClickListener(this);
		loginButton = (Button) view.findViewById(R.id.register_login);
		loginButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			getCodeButton.setText(R.string.get_code);
			// This is the only place that re-enables the button after get_code disables it.
			getCodeButton.setEnabled(true);
			break;
		case 1000:
			showToast((String) msg.obj);
			break;
		default:
			// 倒计时剩余秒数
			getCodeButton.setText("剩余" + msg.what + "秒");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.get_code:
			// The phone is stored even when it is invalid, and next_step sends this stored value
			// rather than whatever the field holds at that moment.
			phone = phoneEdit.getText().toString();
			// 号码可能已改，旧验证码作废
			verifyCode = null;
			if (!FileUtils.isValidPhone(phone)) {
				showToast("请输入正确手机号");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// The button stays disabled until handleMessage receives code 0, even if the request
			// fails.
			getCodeButton.setEnabled(false);
			CountdownTimer.start(handler);
			JsonRequestBuilder builder = new JsonRequestBuilder(context);
			builder.setUrl("user/phone/code").addParam("phone", phone)
					.setCallback(this);
			ThreadPoolUtils.getExecutor().submit(builder.build());
			break;
		case R.id.next_step:
			String code = codeEdit.getText().toString();
			// Example: a code is fetched for one number, then get_code is tapped with an invalid
			// number; verifyCode was cleared first, so next_step now shows the error toast.
			if (!FileUtils.isEmpty(code) && verifyCode != null && code.equals(verifyCode.getCode())) {
				Intent intent = new Intent(context, SetpsdActivity.class);
				intent.putExtra("username", phone);
				intent.putExtra("code", verifyCode.getCode());
				startActivity(intent);
			} else {
				showToast("请输入正确验证码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			break;
		case R.id.register_scan:
			Intent scanIntent = new Intent(context, MainActivity.class);
			startActivity(scanIntent);
			activity.finish();
			break;
		case R.id.register_login:
			// The host must be a LoginActivity for this cast to succeed.
			LoginActivity loginActivity = (LoginActivity) activity;
			loginActivity.showPage(0);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void handleResponse(String url, int requestId, String response) {
		switch (url) {
		case "user/phone/code":
			Type type = new TypeToken<Result<Code>>() {
			}.getType();
			Result<Code> result = NBSGsonInstrumentation.fromJson(gson, response, type);
			// A positive total means a code was issued, and only the first entry of the result
			// list is kept.
			if (result.getTotal() > 0) {
				verifyCode = result.getData().getResult().get(0);
			} else {
				sendMessage(1000, result.getMsg());
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestStart(String url, int requestId, String response) {

	}

	@Override
	public void onRequestError(String url, int requestId, String response) {
		switch (url) {
		case "user/phone/code":
			// Network errors reuse code 1000, so the raw response text is shown as a toast.
			sendMessage(1000, response);
			break;

		default:
			break;
		}
	}
}
