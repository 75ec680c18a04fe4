package com.dalletra.miaoju;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalletra.miaoju.d.UserStorage;
import com.hyphenate.chat.EMClient;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Shared by the tests: the stand-in API server on 127.0.0.1, and waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts a fresh server from the seed file and points the app's gateway setting at it; the app
     * starts signed out with no stored user (both are statics that outlive an earlier test class).
     */
    public static ApiServer startServer() throws Exception {
        UserStorage.clearUser(RuntimeEnvironment.getApplication());
        EMClient.getInstance().logout();
        ApiServer server = ApiServer.start(ApiServer.DEFAULT_SEED);
        // The app reads its gateway from this property, so each fresh server replaces the address.
        System.setProperty("miaoju.gateway", server.getGatewayUrl());
        return server;
    }

    /** Idles the main looper until the condition holds (background requests post their results there). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 25 ms sleep, about 15 seconds, before failing.
        for (int i = 0; i < 600; i++) {
            // Idle first so results posted by background work are delivered before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached in time");
    }
}
