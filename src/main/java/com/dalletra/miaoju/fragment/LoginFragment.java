/*
 * Logs a user in by phone number and password, then sends them on to the next screen. onClick
 * checks the input, shows a wait dialog and submits a "user/login" request to the shared thread
 * pool, and handleResponse or onRequestError answers it. On success handleResponse stores the
 * account's communities, then signs in to EMClient with the cloud credentials the server returned.
 * Results reach the screen only through handleMessage, with code 1 for a finished login and code 2
 * for any error text. The user and communityId fields carry state from the response into those
 * later callbacks.
 */
package com.dalletra.miaoju.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alralor.baseapp.IBaseFragment;
import com.alralor.baseapp.dialog.ConfirmHintDialogs;
import com.alralor.baseapp.dialog.WaitDialog;
import com.alralor.baseapp.http.JsonRequestTask.JsonRequestBuilder;
import com.alralor.baseapp.util.FileUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.dalletra.miaoju.LoginActivity;
import com.dalletra.miaoju.MainActivity;
import com.dalletra.miaoju.MyRegionActivity;
import com.dalletra.miaoju.R;
import com.dalletra.miaoju.ResetActivity;
import com.dalletra.miaoju.bean.Community;
import com.dalletra.miaoju.bean.Data1;
import com.dalletra.miaoju.bean.Result1;
import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.database.HouseDao;
import com.dalletra.miaoju.d.UserStorage;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class LoginFragment extends IBaseFragment {
	private EditText usernameEdit = null, passwordEdit = null;
	private Button submitButton = null, scanButton = null,
			registerButton = null, forgetPsdButton = null;
	private HouseDao houseDao = null;
	/**
	 * bindDialog is created anew for each successful login that has no bound property;
	 * loadingDialog is built on the first submit and reused after that.
	 */
	private Dialog bindDialog = null, loadingDialog = null;
	private User user = null;
	/**
	 * Set from HouseDao.saveCommunities in handleResponse and read in handleMessage, where a value
	 * above 0 selects MyRegionActivity.
	 */
	private long communityId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_login, null);
		usernameEdit = (EditText) view.findViewById(R.id.login_username);
		passwordEdit = (EditText) view.findViewById(R.id.login_psd);
		submitButton = (Button) view.findViewById(R.id.login_submit);
		submitButton.setOnClickListener(this);
		scanButton = (Button) view.findViewById(R.id.login_scan);
		scanButton.setOnClickListener(this);
		registerButton = (Button) view.findViewById(R.id.login_register);
		registerButton.setOnClickListener(this);
		forgetPsdButton = (Button) view.findViewById(R.id.forget_psd);
		forgetPsdButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void initData(Bundle bundle) {
		// handleResponse stores communities through this DAO, so it must exist before any login
		// response arrives.
		houseDao = new HouseDao(context);
		super.initData(bundle);
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message ends the wait, so the dialog is dismissed before either outcome is
		// handled; it is still null if no submit has happened.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 1:
			// For example, if saveCommunities returned 0 this shows the "no property bound yet"
			// dialog with "just browse" and cancel choices, while 5 opens MyRegionActivity and
			// closes the login screen.
			if (communityId > 0) {
				Intent intent = new Intent(context, MyRegionActivity.class);
				startActivity(intent);
				activity.finish();
			} else {
				bindDialog = ConfirmHintDialogs.createConfirmDialogWithButtons(
						activity, "您还没有绑定房产！", "随便逛逛", "取消", enterMainListener,
						dismissListener);
				bindDialog.show();
			}
			break;
		case 2:
			showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.login_submit:
			String phone = usernameEdit.getText().toString();
			if (!FileUtils.isValidPhone(phone)) {
				showToast("请输入正确手机号");
				// Each early return repeats onClickEventExit, so every onClickEventEnter is paired
				// with exactly one exit.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			String pwd = passwordEdit.getText().toString();
			// The password must be non-empty and at least 6 characters long.
			if (!FileUtils.isEmpty(pwd) && pwd.length() >= 6) {
				if (loadingDialog == null) {
					loadingDialog = WaitDialog.createWaitDialog(activity, -1);
				}
				loadingDialog.show();
				JsonRequestBuilder builder = new JsonRequestBuilder(context);
				builder.setUrl("user/login").addParam("phone", phone)
						.addParam("pwd", pwd).setCallback(this);
				// The request runs on the pool, and its result comes back through handleResponse
				// or onRequestError with the url "user/login"; either path leads to handleMessage,
				// which dismisses the wait dialog.
				ThreadPoolUtils.getExecutor().submit(builder.build());
			} else {
				showToast("请输入6-30位密码");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			break;
		case R.id.login_scan:
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			activity.finish();
			break;
		case R.id.login_register:
			// The host must be a LoginActivity, or this cast throws ClassCastException.
			LoginActivity loginActivity = (LoginActivity) activity;
			loginActivity.showPage(1);
			break;
		case R.id.forget_psd:
			startActivity(new Intent(context, ResetActivity.class));
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void handleResponse(String url, int requestId, String response) {
		switch (url) {
		case "user/login":
			Result1 result = NBSGsonInstrumentation.fromJson(gson, response, Result1.class);
			// A total below 1 means the login was refused, and the server's message is shown as a
			// toast through code 2.
			if (result.getTotal() < 1) {
				sendMessage(2, result.getMsg());
				return;
			}
			Data1 data = result.getData();
			user = new User();
			user.setUserid(data.getUserid());
			user.setPhone(data.getPhone());
			user.setCloudmobile(data.getCloudmobile());
			user.setIcon(data.getIcon());
			List<Community> communities = data.getCommunity();
			// communityId is assigned before the EMClient login starts, so it is already set when
			// message 1 reaches handleMessage.
			communityId = houseDao.saveCommunities(communities);
			EMClient.getInstance().login(data.getCloudmobile(),
					data.getCloudmobilepwd(), new EMCallBack() {

						@Override
						public void onSuccess() {
							// The user is saved only after both the server login and the EMClient
							// login have succeeded.
							UserStorage.saveUser(context, user);
							handler.sendEmptyMessage(1);
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String error) {
							// EMClient errors are reported the same way as server errors, through
							// code 2.
							sendMessage(2, error);
						}
					});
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
		case "user/login":
			sendMessage(2, response);
			break;

		default:
			break;
		}
	}

	/**
	 * The browse choice of the bind dialog: it dismisses the dialog, opens MainActivity and closes
	 * the login screen.
	 */
	private View.OnClickListener enterMainListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (bindDialog != null) {
				bindDialog.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
				activity.finish();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	private View.OnClickListener dismissListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (bindDialog != null) {
				bindDialog.dismiss();
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	/**
	 * Can only be used after onCreateView has bound usernameEdit; before that the field is null.
	 */
	public void setUsername(String username) {
		usernameEdit.setText(username);
	}

}
