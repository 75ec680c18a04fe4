/*
 * Broadcast receiver that opens CallIncomingActivity when a video call broadcast arrives, passing
 * the caller from the "from" extra as the "username" extra.
 */
package com.dalletra.miaoju.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.dalletra.miaoju.CallIncomingActivity;

public class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("CallReceiver", "A CALL COME");

        // Ignores the broadcast unless the EMClient reports an earlier login.
        if (!EMClient.getInstance().isLoggedInBefore()) return;

        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");

        // Any other type, or a missing type extra, starts nothing; NEW_TASK is needed because a
        // receiver's Context is not an Activity.
        if ("video".equals(type))
            context.startActivity(
                    new Intent(context, CallIncomingActivity.class)
                    .putExtra("username", from)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            );
    }
}
