/*
 * Checks recording of the live stream against a local HTTP server that repeats clip.mp3 on a free
 * loopback port. setUp starts a fresh server for each test and stores its address as the stream
 * preference, and tearDown stops it. The first test records while playing and compares the start
 * of the saved file with the clip. The second checks the refusals when playback is paused and when
 * storage is unmounted.
 */
package com.ixvetia.newpatturumal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import radiostream.StreamServer;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

	byte[] clip;
	HttpServer server;

	@Before
	public void setUp() throws Exception {
		clip = getClass().getResourceAsStream("/clip.mp3").readAllBytes();
		server = StreamServer.start(0, clip);
		Host.prepare("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void recordThenStopSavesTheStreamToAFile() throws Exception {
		MainActivity activity = Host.launch();

		Host.click(activity, R.id.record);
		assertEquals("Recording Started...", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.recordstop).getVisibility());

		File[] files = {};
		// Polls at most 100 times, 100 ms apart, about ten seconds in all, until a file exists and
		// holds at least one full clip, because the file grows while this thread sleeps.
		for (int i = 0; i < 100 && (files.length == 0 || files[0].length() < clip.length); i++) {
			Thread.sleep(100);
			files = activity.folder.listFiles();
		}
		Host.click(activity, R.id.recordstop);

		assertEquals("Recording Stopped...\nRecordings saved in Patturumal folder",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.record).getVisibility());
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".mp3"));
		byte[] recorded = Files.readAllBytes(files[0].toPath());
		// Only the first clip.length bytes are compared, as the server repeats the clip and the
		// file may hold more than one copy.
		assertArrayEquals(clip, Arrays.copyOf(recorded, clip.length));
	}

	@Test
	public void recordRefusesWhenNothingPlaysOrNoCard() throws Exception {
		MainActivity activity = Host.launch();

		Host.click(activity, R.id.pause);
		Host.click(activity, R.id.record);
		assertEquals("No Audio to Record", ShadowToast.getTextOfLatestToast());

		Host.click(activity, R.id.play);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Host.click(activity, R.id.record);
		assertEquals("Cannot Find SD Card", ShadowToast.getTextOfLatestToast());

		// The pause gives any background recording time to create a file before the folder is
		// checked to be empty.
		Thread.sleep(500);
		assertEquals(0, activity.folder.listFiles().length);
	}
}
