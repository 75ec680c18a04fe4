// Stand-in for the IM SDK's EMClient: a plain in-memory sign-in service (no network, no calls of its own).
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {

    /** Action of the incoming-call broadcast (CallReceiver is registered for it). */
    public static final String ACTION_INCOMING_CALL = "com.hyphenate.action.incomingcall";

    private static final EMClient INSTANCE = new EMClient();

    private String currentUser = null;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Signs in any non-empty user and password; reports on the calling thread. */
    public void login(String user, String password, EMCallBack callback) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callback.onError(202, "用户名或密码为空");
            return;
        }
        currentUser = user;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        // Memory only here; the SDK keeps sign-ins across restarts.
        return currentUser != null;
    }

    public void logout() {
        currentUser = null;
    }
}
