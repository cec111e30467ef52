/*
 * Runs the whole app under Robolectric against a local HTTP server that repeats clip.mp3 on a free
 * loopback port, then prints a text picture of what the user would see. Host.prepare stores the
 * server address as the stream preference before Host.launch builds MainActivity and the services
 * it started. The looper is then idled for two seconds so the player can reach its playing state.
 * The recursive visible walk lists the shown views, both for the activity window and for each
 * posted notification.
 */
package com.ixvetia.newpatturumal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import radiostream.StreamServer;

/**
 * The start: launches the app in its host, Robolectric, with the stream stand-in on a free
 * loopback port, and prints what the screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Port 0 lets the system choose a free port, which the next line reads back from the
		// server's address.
		HttpServer server = StreamServer.start(0, getClass().getResourceAsStream("/clip.mp3").readAllBytes());
		String code = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		Host.prepare(code);

		MainActivity activity = Host.launch();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		StringBuilder screen = new StringBuilder("\n== " + activity.getTitle() + " ==\n");
		screen.append("stream: ").append(code).append(MainActivity.mp != null && MainActivity.mp.isPlaying() ? " (playing)" : " (not playing)").append('\n');
		screen.append("controls:").append(visible(activity.getWindow().getDecorView())).append('\n');
		screen.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// Each notification's remote views are inflated into a throwaway FrameLayout so the
			// same walk can read its buttons and texts.
			screen.append("notification:").append(visible(n.contentView.apply(activity, new FrameLayout(activity)))).append('\n');
		}
		System.out.println(screen);
		// stop(0) ends the server at once, since the handler would otherwise keep writing the clip
		// forever.
		server.stop(0);
	}

	/** The ids of the visible views, with the text of text views. */
	private static String visible(View view) {
		// A hidden view cuts off its whole subtree, so the children of a gone group are never
		// listed.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String out = "";
		// Only ids whose top byte is 0x7f, the app's own resource package, are named; framework
		// and unnamed views add nothing, but their children are still walked.
		if (view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
			out = " " + view.getResources().getResourceEntryName(view.getId());
			if (view instanceof TextView) {
				out += " \"" + ((TextView) view).getText() + "\"";
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out += visible(group.getChildAt(i));
			}
		}
		return out;
	}
}
