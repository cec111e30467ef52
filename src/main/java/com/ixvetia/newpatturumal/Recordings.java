package com.ixvetia.newpatturumal;

import android.app.ListActivity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Lists the recordings in the Patturumal folder by name. Tapping one plays it on the shared
 * player, which ends live playback.
 */
public class Recordings extends ListActivity {

	/**
	 * Set when a recording is played, so MainActivity.onResume releases the shared player.
	 */
	static boolean med = false;
	File folder;
	String[] names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		folder = new File(Environment.getExternalStorageDirectory()
				+ "/Patturumal");
		// list() gives null when the folder is missing.
		names = folder.list();
		if (names == null) {
			names = new String[0];
		}
		// Sorted in place, so the adapter and onListItemClick index the same order; File.list()
		// promises no order.
		Arrays.sort(names);
		setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		try {
			// stop then reset brings the shared player back to its idle state, where setDataSource
			// is allowed; a player in another state would throw IllegalStateException.
			if (MainActivity.mp != null) {
				MainActivity.mp.stop();
				MainActivity.mp.reset();
			} else {
				MainActivity.mp = new MediaPlayer();
			}
			MainActivity.mp.setDataSource(new File(folder, names[position])
					.getAbsolutePath());
			MainActivity.mp.prepare();
			MainActivity.mp.start();
			// Set only after start succeeds; a failed prepare leaves med unchanged, so
			// MainActivity does not release the player.
			med = true;
		} catch (IOException e) {
			Log.d("Error", e.toString());
		}
	}

}
