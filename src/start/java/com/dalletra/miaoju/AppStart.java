package com.dalletra.miaoju;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import apiserver.ApiServer;

/**
 * The app's start (README): runs WelcomeActivity in Robolectric against the stand-in API server,
 * follows the screen it opens and prints that screen's texts. Only `mvn -q test -Dtest=AppStart`
 * runs it; -Dstart.user=PHONE stores a user first.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Set first so the app's requests go to the local ApiServer.
        System.setProperty("miaoju.gateway", ApiServer.start(ApiServer.DEFAULT_SEED).getGatewayUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Only when -Dstart.user is given. Otherwise no user is stored before the welcome screen
        // runs.
        if (System.getProperty("start.user") != null) {
            User user = new User();
            user.setPhone(System.getProperty("start.user"));
            UserStorage.saveUser(app, user);
        }
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Advances the main looper two seconds so posted and delayed tasks run. The next screen
        // must be started within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Null if nothing was started, in which case the next line throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Robolectric only records the started Intent, so the screen it names is built here from
        // that Intent.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Runs pending main-looper work so texts set after setup show up.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached: " + cls.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    /** Prints the text and hint of every TextView (buttons and fields too) shown on the screen. */
    private static void print(View view) {
        // Skips views that are hidden or have no visible area on screen.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            String hint = textView.getHint() == null ? "" : " (hint: " + textView.getHint() + ")";
            System.out.println("  " + view.getClass().getSimpleName() + ": " + textView.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
