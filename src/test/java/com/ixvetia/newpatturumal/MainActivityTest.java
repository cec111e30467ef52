/*
 * Drives MainActivity through its buttons, the notification actions, phone-state broadcasts, the
 * time picker, the back dialog and the menu. It checks the static shared player, the visible
 * controls, the widget and notification 100. setUp runs Host.prepare before each test, clearing
 * the static player and receiver so no state carries over from another test. Host.launch runs the
 * lifecycle and the started services. Each helper below sends one input and then idles the main
 * looper, so that posted work is done before the assertions.
 */
package com.ixvetia.newpatturumal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Playback of this address succeeds because Host.prepare registers it with the shadow media
	 * player, not because anything answers on port 9.
	 */
	static final String CODE = "http://127.0.0.1:9/live";

	@Before
	public void setUp() {
		Host.prepare(CODE);
	}

	private NotificationManager notifications() {
		return (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static boolean shown(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Playing means the player runs, pause is shown instead of play, the progress view is hidden
	 * and notification 100 is posted.
	 */
	private void assertPlaying(MainActivity activity) {
		assertTrue(MainActivity.mp.isPlaying());
		assertTrue(shown(activity, R.id.pause));
		assertFalse(shown(activity, R.id.play));
		assertFalse(shown(activity, R.id.prog));
		assertNotNull(shadowOf(notifications()).getNotification(100));
	}

	@Test
	public void launchOnlinePlaysTheStreamAndPostsTheControls() throws Exception {
		MainActivity activity = Host.launch();

		assertPlaying(activity);
		// toDataSource builds the same key the shadow player stores, so this checks that the
		// player was set to the preference's address.
		assertEquals(DataSource.toDataSource(CODE), shadowOf(MainActivity.mp).getDataSource());
		assertTrue(activity.folder.isDirectory());
	}

	@Test
	@Config(qualifiers = "w240dp-h320dp-mdpi")
	public void screenOf320PixelsGetsTheCompactLayout() throws Exception {
		MainActivity activity = Host.launch();

		assertEquals(40, activity.findViewById(R.id.pause).getLayoutParams().width);
		assertPlaying(activity);
	}

	@Test
	public void offlineLaunchShowsPlayAndPlayLaterStartsTheStream() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the activity sees no connection at launch, so it toasts and waits
		// for play instead of streaming.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity activity = Host.launch();

		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(activity, R.id.play));
		assertNull(shadowOf(notifications()).getNotification(100));

		Host.click(activity, R.id.play);

		assertPlaying(activity);
		assertEquals(DataSource.toDataSource(CODE), shadowOf(MainActivity.mp).getDataSource());
	}

	@Test
	public void playPauseAndStopButtons() throws Exception {
		MainActivity activity = Host.launch();

		Host.click(activity, R.id.pause);
		assertFalse(MainActivity.mp.isPlaying());
		assertTrue(shown(activity, R.id.play));
		View widget = shadowOf(AppWidgetManager.getInstance(activity)).getViewFor(0);
		assertEquals(View.VISIBLE, widget.findViewById(R.id.play1).getVisibility());
		assertEquals(View.GONE, widget.findViewById(R.id.pause1).getVisibility());

		Host.click(activity, R.id.play);
		assertPlaying(activity);

		Host.click(activity, R.id.stop);
		assertNull(MainActivity.mp);
		assertTrue(shown(activity, R.id.play));
		assertFalse(shown(activity, R.id.pause));
		// Stop clears every notification, not just number 100.
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		// the widget's pause after stop finds no player and leaves it stopped
		notificationButton(PlayerSer.ACTION_PAUSE);
		assertNull(MainActivity.mp);
		assertTrue(shown(activity, R.id.play));
	}

	/**
	 * Starts PlayerSer with a bare action intent, as a notification button would, then idles so
	 * whatever it posts reaches the activity.
	 */
	private static void notificationButton(String action) {
		Robolectric.buildService(PlayerSer.class, new Intent(action)).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void notificationButtonsReachTheActivity() throws Exception {
		MainActivity activity = Host.launch();

		notificationButton(PlayerSer.ACTION_PAUSE);
		assertFalse(MainActivity.mp.isPlaying());
		assertTrue(shown(activity, R.id.play));

		notificationButton(PlayerSer.ACTION_PLAY);
		assertPlaying(activity);

		notificationButton(PlayerSer.ACTION_STOP);
		assertNull(MainActivity.mp);
		// The stop action finishes the activity as well as releasing the player.
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends the system phone-state broadcast with the given state and idles so the app's receiver
	 * has handled it before the next assertion.
	 */
	private static void phone(String state) {
		Host.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void phoneCallsPauseAndIdleResumes() throws Exception {
		MainActivity activity = Host.launch();

		phone(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(MainActivity.mp.isPlaying());
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(MainActivity.mp.isPlaying());
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		assertFalse(MainActivity.mp.isPlaying());
		phone(TelephonyManager.EXTRA_STATE_IDLE);

		// paused by the user before the call: the end of the call leaves it paused
		Host.click(activity, R.id.pause);
		phone(TelephonyManager.EXTRA_STATE_RINGING);
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		assertFalse(MainActivity.mp.isPlaying());
	}

	@Test
	public void timerButtonSavesTheCloseTime() throws Exception {
		MainActivity activity = Host.launch();

		Host.click(activity, R.id.timer);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// The dialog gets 9:05, and its positive button hands that time to the activity's
		// listener, which saves it and toasts it padded to 09:05.
		picker.updateTime(9, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		SharedPreferences sp = activity.getSharedPreferences("default", Context.MODE_PRIVATE);
		assertEquals(9, sp.getInt("hour", -1));
		assertEquals(5, sp.getInt("minute", -1));
		assertEquals("Your App will close at 09:05 automatically", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The back press opens an alert dialog; the chosen button is clicked on it and the looper
	 * idled.
	 */
	private static void backButton(MainActivity activity, int button) {
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void backButtonExitAndMinimize() throws Exception {
		MainActivity activity = Host.launch();
		Host.click(activity, R.id.stop);

		// With nothing playing, the neutral button only toasts and keeps the activity; the
		// positive button after play releases the player and finishes.
		backButton(activity, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("Patturumal is Not Playing", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		Host.click(activity, R.id.play);
		backButton(activity, DialogInterface.BUTTON_POSITIVE);
		assertNull(MainActivity.mp);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void minimiseButtonPostsTheControlsAndGoesHome() throws Exception {
		MainActivity activity = Host.launch();
		// Cleared first, so the notification found below is posted by the minimise tap rather than
		// left over from launch.
		notifications().cancelAll();

		Host.click(activity, R.id.minimise);

		assertNotNull(shadowOf(notifications()).getNotification(100));
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(MainActivity.mp.isPlaying());
	}

	@Test
	public void settingsButtonAndMenuItemOpenSettings() throws Exception {
		MainActivity activity = Host.launch();

		Host.click(activity, R.id.set);
		assertEquals(Settings1.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// RoboMenu lets the options menu be inflated and its settings item selected without a real
		// device menu.
		RoboMenu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
		assertEquals(Settings1.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
