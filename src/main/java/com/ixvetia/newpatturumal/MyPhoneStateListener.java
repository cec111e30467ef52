package com.ixvetia.newpatturumal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;

/**
 * Pauses the shared player while the phone rings or a call is active, and resumes it when the
 * phone returns to idle if it was playing before the call.
 */
public class MyPhoneStateListener extends BroadcastReceiver {
	/** Whether the player was playing when the call paused it. */
	public Boolean pausedByCall = false;
	MediaPlayer mp = null;

	public void onReceive(Context context, Intent intent) {
		// A fresh MainActivity is created only to read its mp field, so mp here is whatever that
		// field holds on a new instance, and it may be null.
		MainActivity m = new MainActivity();
		mp = m.mp;
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		System.out.println("in receiveeeeeeeeeeeeeeeeeeeeee" + state);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			System.out
					.println("in receiveeeeeeeeeeeeeeeeeeeeee ringing");
			if (mp != null) {
				pausedByCall = pausedByCall || mp.isPlaying();
				mp.pause();
			}
		}
		// Before resuming, the voice stream is taken out of solo, the mode is reset to normal and
		// music is unmuted so that playback can be heard again.
		if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
			System.out.println("in receiveeeeeeeeeeeeeeeeeeeeee idle");
			if (mp != null && pausedByCall) {
				AudioManager mAudioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				mAudioManager.setStreamSolo(AudioManager.STREAM_VOICE_CALL, false);
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				mp.start();

			}
			pausedByCall = false;
		}

		// Off-hook covers both answered and outgoing calls, so playback is paused in either case.
		if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			System.out
					.println("in receiveeeeeeeeeeeeeeeeeeeeee off hook");
			if (mp != null) {
				pausedByCall = pausedByCall || mp.isPlaying();
				mp.pause();
			}
		}
	}

}
