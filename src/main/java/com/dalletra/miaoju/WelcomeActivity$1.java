package com.dalletra.miaoju;

import android.content.Intent;

import com.dalletra.miaoju.d.UserStorage;

/**
 * Decides the first screen after the welcome page: a stored user goes to MainActivity, otherwise
 * to LoginActivity.
 */
class WelcomeActivity$1 implements Runnable {
    final /* synthetic */ WelcomeActivity this$0;

    WelcomeActivity$1(WelcomeActivity this$0) {
        this.this$0 = this$0;
    }

    public void run() {
        if (UserStorage.getUser(WelcomeActivity.context) != null) {
            Intent intent = new Intent(WelcomeActivity.context, MainActivity.class);
            this.this$0.startActivity(intent);
        } else {
            Intent intent = new Intent(WelcomeActivity.context, LoginActivity.class);
            this.this$0.startActivity(intent);
        }
        // Finishing the welcome activity keeps it off the back stack, so Back from the next screen
        // does not return here.
        this.this$0.finish();
    }
}
