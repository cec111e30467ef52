/*
 * Keeps a MyPhoneStateListener registered for phone-state broadcasts for as long as this service
 * lives, so that calls can pause and resume the shared player.
 */
package com.ixvetia.newpatturumal;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class RadioSer extends Service {

	public static final String TIMER_SERVICE = "com.imaxweb";
	Intent intent;
	int counter = 0;
	MyPhoneStateListener mReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onCreate having registered mReceiver, because unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("in service ");
		intent = new Intent(this, MyPhoneStateListener.class);

		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		// The receiver stays registered until onDestroy.
		mReceiver = new MyPhoneStateListener();
		registerReceiver(mReceiver, filter);

	}

	final static Handler handler = new Handler();

}
