/*
 * Checks that an incoming-call broadcast opens the call screen only after a sign-in through the
 * welcome and login screens, backed by a local API server. The call helper sends the broadcast,
 * drains the main looper so receivers run, and takes the next recorded activity start, so it
 * returns null when the broadcast started nothing. The sign-in and the EMClient session outlive
 * the test, so the finally block stops the server and logs out even when an assertion fails.
 */
package com.dalletra.miaoju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    /**
     * Sends an incoming-call broadcast of the given type from a fixed caller, then consumes one
     * recorded activity start, so leftover starts from earlier steps would be returned here and
     * must already be taken.
     */
    private Intent call(String type) {
        app.sendBroadcast(new Intent(EMClient.ACTION_INCOMING_CALL).putExtra("from", "mj13900139000").putExtra("type", type));
        // Receivers run on the main looper, so the started activity is only recorded after the
        // queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void videoCallOpensCallScreenOnlyWhenSignedIn() throws Exception {
        ApiServer server = TestSupport.startServer();
        try {
            // Before any sign-in, a video call starts no activity.
            assertNull(call("video"));
            Robolectric.buildActivity(WelcomeActivity.class).setup();
            // The welcome screen starts the login screen only after the main looper advances 1500
            // ms, and that recorded intent builds the login activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Activity login = Robolectric.buildActivity(LoginActivity.class, shadowApp.getNextStartedActivity()).setup().get();
            ((TextView) login.findViewById(R.id.login_username)).setText("13800138000");
            ((TextView) login.findViewById(R.id.login_psd)).setText("123456");
            login.findViewById(R.id.login_submit).performClick();
            // The login reply arrives asynchronously, so this waits until a start is recorded
            // instead of asserting at once.
            TestSupport.waitUntil(() -> shadowApp.peekNextStartedActivity() != null);
            assertEquals(MyRegionActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

            Intent intent = call("video");
            assertEquals(CallIncomingActivity.class.getName(), intent.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(CallIncomingActivity.class, intent).setup().get();
            // Only the prefix is checked, so the screen may add text after the caller id.
            assertTrue(((TextView) screen.findViewById(R.id.call_from)).getText().toString().startsWith("mj13900139000"));
            screen.findViewById(R.id.call_hangup).performClick();
            // Hanging up finishes the call screen.
            assertTrue(screen.isFinishing());
            // A voice call sent after the hangup starts nothing.
            assertNull(call("voice"));
        } finally {
            server.stop();
            EMClient.getInstance().logout();
        }
    }
}
