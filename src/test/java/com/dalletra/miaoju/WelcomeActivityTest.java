/*
 * Checks WelcomeActivity's routing: after its delay it finishes and starts LoginActivity when no
 * user is stored and MainActivity once a user is saved. start() builds a new welcome screen each
 * time and advances the main looper by 1.5 s so the delayed launch runs. It then returns the class
 * name of the started activity.
 */
package com.dalletra.miaoju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dalletra.miaoju.bean.User;
import com.dalletra.miaoju.d.UserStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private static String start() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void opensLoginWithoutUserAndMainWithOne() {
        Application app = RuntimeEnvironment.getApplication();
        // PrefsUtils keeps its SharedPreferences in statics, which outlive an earlier test class
        UserStorage.clearUser(app);
        assertEquals(LoginActivity.class.getName(), start());
        User user = new User();
        user.setPhone("13800138000");
        // A user with only a phone set is enough to route to MainActivity.
        UserStorage.saveUser(app, user);
        assertEquals(MainActivity.class.getName(), start());
    }
}
