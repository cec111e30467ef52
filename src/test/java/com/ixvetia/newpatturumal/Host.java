package com.ixvetia.newpatturumal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part, for the tests and the start: what a device gives the app.
 */
class Host {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Resets the app's static fields, mounts external storage, binds widget id 0 and points the
	 * "code" preference at the stream address, which the media player is told about.
	 */
	static void prepare(String code) {
		// Static fields can outlive one test, so every run starts with no player, widget views or
		// receiver.
		MainActivity.mp = null;
		MainActivity.mRemoteViews = null;
		MainActivity.receiver = null;
		Recordings.med = false;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Bound so the app's widget updates have a target; tests read its views through
		// getViewFor(0).
		shadowOf(AppWidgetManager.getInstance(app())).addBoundWidget(0, new AppWidgetProviderInfo());
		app().getSharedPreferences("default", 0).edit().putString("code", code).commit();
		playable(code);
	}

	/** Tells the media player that it can play this address or path. */
	static void playable(String source) {
		// 600000 ms is ten minutes of duration. The 0 ms preparation delay lets prepareAsync
		// finish on the next looper pass.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
				new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/**
	 * Builds MainActivity through its lifecycle, creates the services that it started and lets
	 * the player prepare.
	 */
	static MainActivity launch() throws ClassNotFoundException {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent started;
		// Robolectric does not run started services by itself. Each one is built and started here,
		// and any service it starts in turn is picked up by the same loop.
		while ((started = shadowOf(app()).getNextStartedService()) != null) {
			Robolectric.buildService(Class.forName(started.getComponent().getClassName())
					.asSubclass(Service.class), started).create().startCommand(0, 1);
		}
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** Taps a view of the activity and lets the main looper run what the tap posted. */
	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}
}
