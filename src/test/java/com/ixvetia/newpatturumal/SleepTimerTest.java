/*
 * Tests the close timer: TimerService ticks with the current hour and minute, and BroadTimer
 * closes the app only on a tick that matches the saved time. The first test saves a time half an
 * hour away and then the current one, idling five seconds after each so a tick can arrive. The
 * second test counts broadcasts to show that the ticks stop once the service is destroyed.
 */
package com.ixvetia.newpatturumal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerTest {

	/** Saves a close time as the time picker does, then lets TimerService tick once. */
	private static void closeAtThenTick(SharedPreferences sp, int hour, int minute) {
		sp.edit().putInt("hour", hour).putInt("minute", minute).commit();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
	}

	@Test
	public void timerClosesTheAppOnlyAtTheSavedMinute() throws Exception {
		Host.prepare(MainActivityTest.CODE);
		MainActivity activity = Host.launch();
		SharedPreferences sp = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
		// After second 55, five seconds of ticks could cross into the next minute and miss the
		// saved one, so the test waits into the next minute first.
		if (Calendar.getInstance().get(Calendar.SECOND) > 55) {
			Thread.sleep(5000);
		}
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);

		// (minute + 30) % 60 never equals the current minute: at minute 45 it gives 15, so this
		// tick must leave the app open.
		closeAtThenTick(sp, hour, (minute + 30) % 60);
		assertFalse(activity.isFinishing());
		assertTrue(MainActivity.mp.isPlaying());

		closeAtThenTick(sp, hour, minute);
		assertTrue(activity.isFinishing());
		assertNull(MainActivity.mp);
		assertFalse(sp.contains("hour"));
	}

	@Test
	public void timerServiceStopsTickingWhenDestroyed() {
		ServiceController<TimerService> service = Robolectric.buildService(TimerService.class)
				.create().startCommand(0, 1);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// One broadcast after one second is the first tick; the count is still 1 after thirty more
		// seconds, so no tick follows destroy.
		assertEquals(1, shadowOf(Host.app()).getBroadcastIntents().size());

		service.destroy();
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(1, shadowOf(Host.app()).getBroadcastIntents().size());
	}
}
