package com.ixvetia.newpatturumal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Receives TimerService's ticks. At the hour and minute saved by MainActivity's time picker it
 * closes the app through the "stop" broadcast that MainActivity's receiver handles, then removes
 * the saved time, so the timer fires once.
 */
public class BroadTimer extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences("default", Context.MODE_APPEND);

		// -1 when no time is saved, which no tick carries.
		if (sp.getInt("hour", -1) == intent.getIntExtra("serviceHour", 0)
				&& sp.getInt("minute", -1) == intent.getIntExtra("serviceMinut", 0)) {
			Intent close = new Intent(PlayerSer.BROADCAST_ACTION);
			close.putExtra("pause", "stop");
			context.sendBroadcast(close);

			// Removing both keys makes the close fire once: later ticks in the saved minute then
			// read -1 and send no second "stop".
			sp.edit().remove("hour").remove("minute").commit();
		}
	}

}
