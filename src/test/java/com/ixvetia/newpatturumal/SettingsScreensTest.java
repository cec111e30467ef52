/*
 * Tests the Settings1 screen's buttons and the screens they open. setUp prepares the host and
 * builds Settings1. click taps a view and returns the next activity that the tap started, which
 * the tests inspect or build into Contact or Recordings. The recordings test writes a file into
 * MainActivity's folder and plays it from the list. It then resumes MainActivity to check that the
 * shared player is released, and that live play started afterwards survives another pause and
 * resume.
 */
package com.ixvetia.newpatturumal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	Settings1 settings;

	@Before
	public void setUp() {
		Host.prepare(MainActivityTest.CODE);
		settings = Robolectric.buildActivity(Settings1.class).setup().get();
	}

	private Intent click(int id) {
		settings.findViewById(id).performClick();
		// getNextStartedActivity returns null when the tap started nothing, so a button without an
		// intent fails at the caller's first use of the result.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void shareContactAndFacebook() {
		Intent chooser = click(R.id.share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text must carry the app's package name.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.ixvetia.newpatturumal"));

		Intent fb = click(R.id.fb);
		assertEquals(Intent.ACTION_VIEW, fb.getAction());
		assertEquals("m.facebook.com", fb.getData().getHost());

		Intent contact = click(R.id.contact);
		ViewGroup content = Robolectric.buildActivity(Contact.class, contact).setup().get()
				.findViewById(android.R.id.content);
		assertTrue(((TextView) content.getChildAt(0)).getText().toString()
				.contains("contact@stream-host.example"));
	}

	private ListView openRecordings() {
		Intent open = click(R.id.open);
		return Robolectric.buildActivity(Recordings.class, open).setup().get().getListView();
	}

	@Test
	public void recordingsPlaysOneAndTheMainScreenStopsIt() throws Exception {
		// MainActivity has not run yet, so the folder list can be null, which Recordings turns
		// into an empty list.
		assertEquals(0, openRecordings().getCount());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Idled so the activity's posted work is done and its folder exists before the recording
		// is written into it.
		ShadowLooper.idleMainLooper();
		File recording = new File(main.get().folder, "Patturumal1.mp3");
		Files.write(recording.toPath(), new byte[] {1, 2, 3});
		// Three bytes are not audio; registering the path is what lets the shadow player play it.
		Host.playable(recording.getAbsolutePath());
		// Paused here so that the later resume goes through onResume, which releases the player
		// because Recordings.med was set.
		main.pause();

		ListView list = openRecordings();
		assertEquals("Patturumal1.mp3", list.getItemAtPosition(0));
		shadowOf(list).performItemClick(0);
		assertTrue(MainActivity.mp.isPlaying());
		assertEquals(DataSource.toDataSource(recording.getAbsolutePath()),
				shadowOf(MainActivity.mp).getDataSource());

		main.resume();
		assertNull(MainActivity.mp);
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.play).getVisibility());

		// live playback started afterwards goes on when the main screen comes back again
		Host.click(main.get(), R.id.play);
		main.pause().resume();
		assertTrue(MainActivity.mp.isPlaying());
	}
}
