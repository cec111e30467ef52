/*
 * Broadcasts the device's current local hour, minute and second to BroadTimer every five seconds,
 * with the first tick one second after a start request. The Handler runs the Runnable on the main
 * thread, and onDestroy removes it to end the loop.
 */
package com.ixvetia.newpatturumal;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.Date;

public class TimerService extends Service {
	public static final String TIMER_SERVICE = "com.ixvetia.livetv";
	Intent intent1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(sendUpdatesToUI);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		intent1 = new Intent(this, BroadTimer.class);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Removing the callback first keeps repeated start requests from running several loops at
		// once.
		handler.removeCallbacks(sendUpdatesToUI);
		handler.postDelayed(sendUpdatesToUI, 1000); // 1 second

	}

	private final Handler handler = new Handler();
	int counter = 0;
	private Runnable sendUpdatesToUI = new Runnable() {
		@SuppressWarnings("deprecation")
		public void run() {

			CheckTimers();
			// The loop re-posts itself and keeps running until onDestroy removes it.
			handler.postDelayed(this, 5000);
		}

		@SuppressWarnings("deprecation")
		private void CheckTimers() {
			Date date = new Date();
			int serviceHour = date.getHours();
			int serviceMinut = date.getMinutes();
			int serviceSec = date.getSeconds();

			// The same intent is reused, so each put replaces the previous tick's values; at
			// 14:05:09 it carries 14, 5 and 9.
			intent1.putExtra("serviceHour", serviceHour);
			intent1.putExtra("serviceMinut", serviceMinut);
			intent1.putExtra("serviceSec", serviceSec);
			sendBroadcast(intent1);

		}
	};

}
