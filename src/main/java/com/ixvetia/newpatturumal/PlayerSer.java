/*
 * Relays player commands as broadcasts on BROADCAST_ACTION, each carrying one "pause" string
 * extra: play, pause, stop, record or stoprecord. On every start it copies the player,
 * notification manager and remote views from a new MainActivity instance into fields. The private
 * helpers below use the player and notification manager to pause, start or stop playback.
 */
package com.ixvetia.newpatturumal;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

/**
 * Turns notification button actions into broadcasts carrying a "pause" extra; the receiver of
 * BROADCAST_ACTION does the actual playback work.
 */
public class PlayerSer extends Service {

	public static final String ACTION_PLAY = "com.ixvetia.newpatturumal.ACTION_PLAY";
	public static final String ACTION_PAUSE = "com.ixvetia.newpatturumal.ACTION_PAUSE";
	public static final String ACTION_STOP = "com.ixvetia.newpatturumal.ACTION_STOP";
	public static final String ACTION_RECORD = "com.ixvetia.newpatturumal.ACTION_RECORD";
	public static final String ACTION_STOPRECORD = "com.ixvetia.newpatturumal.ACTION_STOPRECORD";

	public static final String BROADCAST_ACTION = "com.ixvetia.newpatturumal";

	/**
	 * Rebuilt on every start, so extras from an earlier command never carry over into the next
	 * broadcast.
	 */
	Intent intent1;

	MediaPlayer mp;

	NotificationManager mNotificationManager;

	RemoteViews mRemoteViews;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as the system may pass when it restarts the service, is ignored and
		// nothing is broadcast.
		if (intent != null) {
			intent1 = new Intent(BROADCAST_ACTION);
			MainActivity m = new MainActivity();
			mp = m.mp;
			mNotificationManager = m.mNotificationManager;

			mRemoteViews = m.mRemoteViews;

			String action = intent.getAction();
			System.out
					.println("hhhhhhhhhhhhhhhhhhhhhhhhhhin player ser"
							+ action);
			// An empty action, or one matching none of the five constants, sends no broadcast.
			if (!TextUtils.isEmpty(action)) {
				// Forward the requested action to the activity as a broadcast
				if (action.equals(ACTION_PLAY)) {
					System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhin play"
							+ action);
					intent1.putExtra("pause", "play");
					sendBroadcast(intent1);
				} else if (action.equals(ACTION_PAUSE)) {
					System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhin pause"
							+ action);
					intent1.putExtra("pause", "pause");
					sendBroadcast(intent1);
				} else if (action.equals(ACTION_STOP)) {
					System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhin stop"
							+ action);
					intent1.putExtra("pause", "stop");
					sendBroadcast(intent1);
				} else if (action.equals(ACTION_RECORD)) {
					System.out.println("hhhhhhhhhhhhhhhhhhhhhhhhhhin pause"
							+ action);
					intent1.putExtra("pause", "record");
					sendBroadcast(intent1);
				} else if (action.equals(ACTION_STOPRECORD)) {
					System.out
							.println("hhhhhhhhhhhhhhhhhhhhhhhhhhin stoprecord"
									+ action);
					intent1.putExtra("pause", "stoprecord");
					sendBroadcast(intent1);
				}

			}
		}

		// Returns the default start mode that Service supplies.
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Pausing and then resetting leaves the player idle, so it needs a new data source and prepare
	 * before it can start again.
	 */
	@SuppressWarnings("deprecation")
	private void pausePlay() {
		mp.pause();
		mp.reset();

	}

	@SuppressWarnings("deprecation")
	private void startPlay() {
		System.out.println(" stop called here");

		mp.start();
	}

	/**
	 * Stops playback and cancels every notification this app has posted; a stopped player must be
	 * prepared again before start.
	 */
	@SuppressWarnings("deprecation")
	private void stopPlay() {
		mp.stop();
		mNotificationManager.cancelAll();
	}

	private void stopPause() {

	}

}
