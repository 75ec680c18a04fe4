/*
 * Counts down the shared static seconds once a second on a Timer thread, sending each remaining
 * value to the handler as the message what, then 0 when done, resetting to 60.
 */
package com.alralor.baseapp.util;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownTimer {
	private static Timer timer = null;
	public static int seconds = 60;

	public static void start(final Handler handler) {
		// 先取消仍在运行的倒计时
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();

		// The delay of 0 runs the first tick at once, so the first message is 59.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				seconds--; // 倒数变量自减1

				// 如果倒数完毕
				if (seconds == 0) {
			        seconds = 60;
		        	handler.sendEmptyMessage(0);

		        	timer.cancel();
				} else {
			        handler.sendEmptyMessage(seconds);
				}
			}
		}, 0, 1000);
	}

	public static void stop() {
		if (timer != null) {
			seconds = 60;
			timer.cancel();
			timer = null;
		}
	}
}
