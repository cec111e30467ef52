/*
 * Main screen of a network radio player that streams one address through a static MediaPlayer and
 * mirrors its state in on-screen buttons, an ongoing notification and an app widget. Buttons,
 * notification broadcasts and back-key choices all end in PlayAll, PauseAll, stopAll or stop.
 * These drive the shared player, which is prepared asynchronously in play() and started in
 * onPrepared. Recording opens a second HTTP connection on a background task and copies its raw
 * bytes to a file until the volatile flag is cleared or the stream is closed from the UI thread. A
 * time picker stores a close time in the "default" preferences. The broadcast receiver is built in
 * onCreate, registered in onResume and unregistered on Exit, on a "stop" broadcast or in
 * onDestroy.
 */
package com.ixvetia.newpatturumal;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for prepared, completion, error, buffering and info events, and
 * play() attaches it to the shared player each time it prepares a stream.
 */
@SuppressLint("ShowToast")
public class MainActivity extends Activity implements OnCompletionListener,
		OnPreparedListener, OnErrorListener, OnBufferingUpdateListener,
		OnInfoListener {
	TelephonyManager mgr;
	StringBuilder sb;
	private MediaPlayer myPlayer;
	private MediaRecorder myRecorder;
	private InterstitialAd interstitial;
	InputStream is;
	AdRequest adRequestBanner, adRequestInterstitial;
	ImageView set, timer, minimise;
	static NotificationManager mNotificationManager;
	Notification notification;
	/**
	 * Static, so it outlives any one activity instance. Null means there is no loaded stream:
	 * stop() sets it back to null, and PlayAll uses that to choose between preparing again and
	 * simply resuming.
	 */
	static MediaPlayer mp = null;
	static BroadcastReceiver receiver;
	/**
	 * Built on the first showControllerInNotification call and reused after that. Later calls only
	 * refresh its text and click intents, and the button handlers toggle its play and pause views
	 * directly.
	 */
	static RemoteViews mRemoteViews;
	Intent in;
	private  String outputFile = null;
	private ImageView play, pause;
	private ImageView stop;
	private ImageView record;
	private ImageView stoprecord;
	private ProgressBar prog;
	File folder;
	String result1, streamUrl;
	JSONArray jArray;
	AdView mAdView;
	int bytesRead;
	String mar;
	/**
	 * Holds whether the recording folder exists. It stays true when the folder was already there
	 * and becomes the mkdir result otherwise. RecordAudio refuses to record when it is false.
	 */
	boolean success = true;
	static final int TIME_DIALOG_ID = 999;
	int f = 0;
	SharedPreferences sp;
	NotificationManager nm = null;
	/**
	 * The stream the recording task reads from. stopAll and StopRecord close it and set it to null
	 * from the UI thread.
	 */
	BufferedInputStream input = null;
	FileOutputStream fileOutputStream = null;
	/**
	 * Volatile because the UI thread clears it in StopRecord and stopAll while the recording loop
	 * reads it on the background thread.
	 */
	volatile boolean flag = true;
	/**
	 * Counts read calls that returned data, not bytes. A count of 3 can mean anything up to 3072
	 * bytes.
	 */
	int chunksRead = 0;
	/**
	 * Guards every unregisterReceiver call. Unregistering a receiver that is not registered throws
	 * IllegalArgumentException, and Exit, a "stop" broadcast and onDestroy can each reach this
	 * point.
	 */
	boolean isRegistered = false;
	boolean medStop = false;
	String command = "";
	TextView rchannel;
	/**
	 * hour and minute hold the time at creation and seed the picker. closeHour and closeMinute
	 * hold the close time the user picked.
	 */
	private int hour, minute, closeHour, closeMinute;

	/**
	 * Stores the picked time in the fields and under "hour" and "minute" in the "default"
	 * preferences. The toast pads both parts: picking 7 and 5 shows "07:05".
	 */
	private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int selectedHour,
				int selectedMinute) {

			closeHour = selectedHour;
			closeMinute = selectedMinute;

			Toast.makeText(
					MainActivity.this,
					"Your App will close at " + new StringBuilder().append(pad(closeHour))
					.append(":").append(pad(closeMinute)) + " automatically",
					Toast.LENGTH_LONG).show();

			sp = getSharedPreferences("default", Context.MODE_APPEND);
			SharedPreferences.Editor ed = sp.edit();

			ed.putInt("hour", closeHour);
			ed.putInt("minute", closeMinute);
			// commit writes synchronously, so the values are on disk before the handler returns.
			ed.commit();

		}
	};

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// load AsyncTask on the main thread
		try {
			// Loading the class here runs AsyncTask's static setup on the main thread, so its
			// result handler is bound to the main looper whichever thread first uses it.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable e) {
		}
		
		super.onCreate(savedInstanceState);
		
		// pick the layout by screen height
DisplayMetrics metrics=getResources().getDisplayMetrics();
int deviceWidth=metrics.widthPixels;
int deviceHeight=metrics.heightPixels;
System.out.println("screen width is"+deviceWidth+"height is "+deviceHeight);

// A height of 480 pixels picks activity_main, and 320 or less picks fragment_main. Both layouts
// need every id looked up below, or findViewById returns null and the later calls fail.
if(deviceHeight>320){
	setContentView(R.layout.activity_main);
}
else{

		setContentView(R.layout.fragment_main);
}

		timer = (ImageView) findViewById(R.id.timer);
		minimise = (ImageView) findViewById(R.id.minimise);

		// The same "default" preferences hold the stream address under "code" and the close time
		// written by the picker.
		sp = getSharedPreferences("default", Context.MODE_APPEND);

		final Calendar c = Calendar.getInstance();
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);

		mAdView = (AdView) findViewById(R.id.adView);

        mgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);	
        TelephonyManager tm = (TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceid = tm.getDeviceId();
        System.out.println("id isssss "+deviceid+""); 
		adRequestBanner = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestBanner);         
		// Prepare an Interstitial Ad
		interstitial = new InterstitialAd(this);
		// The interstitial is only requested from the pause and stop-record handlers, and each
		// handler shows it once onAdLoaded fires.
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		adRequestInterstitial = new AdRequest.Builder().build();

		play = (ImageView) findViewById(R.id.play);
		pause = (ImageView) findViewById(R.id.pause);
		prog = (ProgressBar) findViewById(R.id.prog);
		stop = (ImageView) findViewById(R.id.stop);

		set = (ImageView) findViewById(R.id.set);
		stoprecord = (ImageView) findViewById(R.id.recordstop);
		record = (ImageView) findViewById(R.id.record);

		// Falls back to the built-in address when no "code" entry has been saved.
		streamUrl = sp.getString("code", "http://203.0.113.10:9218");

		Intent in1 = new Intent(MainActivity.this, TimerService.class);
		startService(in1);

		
		// Creates the shared player only if no earlier instance left one. It gets no listeners
		// here: the online branch's play() stops and resets it and attaches them, and the offline
		// branch releases it again through stop().
		if (mp == null) {
			System.out.println("im in MPpppppppppppp");
			mp = new MediaPlayer();
		}

		// Online, the stream is prepared and the RadioSer service started. Offline, the player is
		// released and the controls are left idle so that a later Play prepares from scratch.
		if (isOnline()) {
			play();
			in = new Intent(MainActivity.this,RadioSer.class);
			startService(in);
		} else
			{
			Toast.makeText(MainActivity.this, "No Internet Connection",Toast.LENGTH_LONG).show();
			// The player has no stream yet: released, so that play prepares it from streamUrl.
			stop();
			prog.setVisibility(View.GONE);
			play.setVisibility(View.VISIBLE);
			pause.setVisibility(View.GONE);
			}

		// Recordings go into a Patturumal folder at the root of external storage. The mkdir result
		// decides whether RecordAudio will run later.
		folder = new File(Environment.getExternalStorageDirectory()
				+ "/Patturumal");
		if (!folder.exists()) {
			success = folder.mkdir();
		}

		set.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				medStop = true;
				Intent in = new Intent(MainActivity.this, Settings1.class);
				startActivity(in);

			}
		});

		// On API levels above 15 the custom RemoteViews notification is posted, and on older ones
		// the legacy notification is posted. In both cases the home screen is then launched,
		// leaving this activity and its player running in the background.
		minimise.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
					showControllerInNotification();
					Intent intent = new Intent(Intent.ACTION_MAIN);
	                intent.addCategory(Intent.CATEGORY_HOME);
	                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					 MainActivity.this.startActivity(intent);						
					 
				}else{
				 
				 showNotification();
		            Intent intent = new Intent(Intent.ACTION_MAIN);
		            intent.addCategory(Intent.CATEGORY_HOME);
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 			MainActivity.this.startActivity(intent);
		 			
				}
			}

		});

		
		timer.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			public void onClick(View arg0) {
				// The deprecated managed-dialog call leads to onCreateDialog with TIME_DIALOG_ID,
				// which builds the time picker.
				showDialog(TIME_DIALOG_ID);
			}
		});

		
		play.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {

				PlayAll(arg0);
				
				// On API levels above 15 the notification and widget are switched to show pause,
				// then the notification is reposted so it carries the new RemoteViews state.
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				mRemoteViews.setViewVisibility(R.id.pause1, View.VISIBLE);			// show pause control
				mRemoteViews.setViewVisibility(R.id.play1, View.GONE);				// hide play control
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MainActivity.this);
				// The widget id comes from the intent that launched the activity. A normal launch
				// has no such extra, so INVALID_APPWIDGET_ID is passed.
				int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
	            showControllerInNotification();
	        
			}	
			}
		});

		pause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// The ad is requested on every pause. Loading runs asynchronously, so setting the
				// listener right after loadAd still catches onAdLoaded.
				interstitial.loadAd(adRequestInterstitial);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				PauseAll(arg0);
				
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
				if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				mRemoteViews.setViewVisibility(R.id.pause1, View.GONE);
				mRemoteViews.setViewVisibility(R.id.play1, View.VISIBLE);
				
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(MainActivity.this);
				int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
				appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
	            showControllerInNotification();
				}
	
			}
		});

		stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				stopAll(arg0);

			}
		});

		// audio recordings
		record.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				RecordAudio(arg0);

			}
		});

		stoprecord.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				interstitial.loadAd(adRequestInterstitial);
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						displayInterstitial();
					}
				});

				StopRecord(arg0);
			}

		});

		// Only intents with a "pause" string extra are acted on, and its value is "pause", "play"
		// or "stop". Phone-state broadcasts reach the same receiver, but they carry no "pause"
		// extra, so command is null and they are ignored.
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context arg0, Intent arg1) {

				if(arg1.getExtras()!=null){
				command = arg1.getStringExtra("pause");
				
				if(command != null){
				
				if (command.equals("pause")) {
					
					// PauseAll, PlayAll and stopAll never read their view argument, so this lookup
					// of a notification-layout id, which can be null in this activity, has no
					// effect.
					View view = findViewById(R.id.pause1);
					PauseAll(view);
					
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
					if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				        System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjjpause");			
				        mRemoteViews.setViewVisibility(R.id.pause1, View.GONE);
				        mRemoteViews.setViewVisibility(R.id.play1, View.VISIBLE);
				    	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(arg0);
						// Here the widget id comes from the broadcast rather than from the
						// activity's launch intent.
						int appWidgetId = arg1.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
						
						appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
						showControllerInNotification();
						       
								}
					
					
				}
				
				if (command.equals("play")) {
					System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjjplay");
					View view = findViewById(R.id.play1);
					PlayAll(view);
					
					int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			       if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
				    mRemoteViews.setViewVisibility(R.id.pause1, View.VISIBLE);
					mRemoteViews.setViewVisibility(R.id.play1, View.GONE);
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(arg0);
					int appWidgetId = arg1.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
					appWidgetManager.updateAppWidget(appWidgetId, mRemoteViews);
					showControllerInNotification();
				    
				}
				}
				
				// A "stop" broadcast releases the player, cancels all notifications, ends any
				// recording, unregisters this receiver and closes the activity.
				if (command.equals("stop")) {
					System.out.println("jjjjjjjjjjjjjjjjjjjjjjjjjrecord");
					View view = findViewById(R.id.stop1);
					
					stopAll(view);
					
					if (isRegistered)
					{
						unregisterReceiver(receiver);
						isRegistered = false;
					}
					finish();
					
				}}}}
		};

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			// The settings item opens the same Settings1 screen as the on-screen settings button.
			Intent in = new Intent(MainActivity.this, Settings1.class);
			startActivity(in);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Plays the stream at the address in streamUrl. A player that already exists is stopped and
	 * reset first, because setDataSource only works on an idle player. Playback starts later, in
	 * onPrepared, once prepareAsync finishes. Any failure is logged and swallowed, so the UI can
	 * stay on the spinner.
	 */
	private void play() {

		Uri myUri = Uri.parse(streamUrl);

		try {

			if (mp == null) {
				System.out.println("im in MPpppppppppppp");
				mp = new MediaPlayer();
				mp.setOnBufferingUpdateListener(this);
				mp.setOnInfoListener(this);
				// A partial wake lock keeps the CPU running while the stream plays with the screen
				// off. This needs the WAKE_LOCK permission.
				mp.setWakeMode(getApplicationContext(),
						PowerManager.PARTIAL_WAKE_LOCK);
				System.out.println("media is 2 " + mp.toString());
			} else {
				System.out.println("media is 3 " + mp.toString());
				mp.stop();
				mp.reset();
			}

			// Uri.parse does not return null for a non-null string, so the busy branch is reached
			// only if streamUrl is null.
			if (myUri != null) {
				System.out.println("im in INITTTTTTTTTTTTTTT");
				// setDataSource is given the activity context, and prepareAsync below moves the
				// player to Preparing. The UI changes only in onPrepared or onError.
				mp.setDataSource(MainActivity.this, myUri);
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setOnPreparedListener(this);
				mp.setOnBufferingUpdateListener(this);
				mp.setOnErrorListener(this);
				mp.setOnInfoListener(this);
				mp.setOnCompletionListener(this);
				mp.prepareAsync();			// prepare async to not block main thread
				
				// The notification is posted as soon as preparation begins, before any audio
				// plays.
				int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if(currentapiVersion > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
                	showControllerInNotification();
                }else{ 
                	showNotification();
                }
			} else {
				System.out.println("im in BUSYYYYYYYY");
				play.setVisibility(View.VISIBLE);
				pause.setVisibility(View.GONE);
				prog.setVisibility(View.GONE);
				Toast.makeText(MainActivity.this, "Server busy, Try again Later", Toast.LENGTH_LONG)
						.show();
			}

		} catch (Throwable t) {
			Log.d("Error", t.toString());
			System.out.println("im in catch3");
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		System.out.println("im in PREPARED");
		prog.setVisibility(View.GONE);
		pause.setVisibility(View.VISIBLE);
		play.setVisibility(View.GONE);
		mp.start();
		
	
	}

	/**
	 * PauseAll reaches here from the pause button or a "pause" broadcast, even after stop() has
	 * cleared the player; then there is nothing to pause.
	 */
	private void pause() {
		prog.setVisibility(View.GONE);
		if (mp != null)
			mp.pause();
	}

	/**
	 * Fully releases the shared player and nulls it, so the next PlayAll goes through play(). Only
	 * the legacy notification with id 0 is cancelled here; stopAll also clears the custom
	 * notification with id 100.
	 */
	private void stop() {
		prog.setVisibility(View.GONE);
		if (mp != null) {
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}

		if (nm != null)
			nm.cancel(0);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		System.out.println("im in COMPLETIONNNNNNN");
		prog.setVisibility(View.GONE);
		
		
	}

	/**
	 * The message is assembled for the error code, with named constants mapped to text and other
	 * codes shown in brackets. Returning true marks the error as handled, so MediaPlayer does not
	 * go on to call onCompletion.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{

		StringBuilder sb = new StringBuilder();

		sb.append("Media Player Error: ");
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			sb.append("Not Valid for Progressive Playback");
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			sb.append("Server Died");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			sb.append("Unknown");
			break;
		default:
			sb.append(" Non standard (");
			sb.append(what);
			sb.append(")");
		}
		sb.append(" (" + what + ") ");
		sb.append(extra);
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * The back key opens the exit dialog instead of finishing the activity.
	 */
	@Override
	public void onBackPressed() {

		 AlertBack();

	}

	/**
	 * Offers three choices. Exit tears everything down and leaves. Minimize only backgrounds the
	 * task when a player exists. Cancel closes the dialog. setCancelable(false) means tapping
	 * outside cannot dismiss it.
	 */
	private void AlertBack() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				MainActivity.this);

		alertDialogBuilder.setTitle("Patturummal Radio");

		alertDialogBuilder
				.setMessage("Do You Want To Exit?")
				.setCancelable(false)
				.setPositiveButton("Exit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The receiver is unregistered before finishing, so onDestroy
								// finds isRegistered false and skips a second unregister.
								if (isRegistered) {
									unregisterReceiver(receiver);
									isRegistered = false;
								}

								stop();
								
								Intent intent = new Intent( Intent.ACTION_MAIN);
								intent.addCategory( Intent.CATEGORY_HOME );
								intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								
								finish();

							}
						})
				.setNeutralButton("Minimize",
						new DialogInterface.OnClickListener() {
							
							public void onClick(DialogInterface dialog,
									int which) {

								// After stop() the shared player is null, so Minimize then shows a
								// toast instead of moving the task back.
								if (mp != null) {
									System.out.println("im at iffffffffffffffff");
									MainActivity.this.moveTaskToBack(true);
								} else {
									System.out.println("im at elseeeeeeeeeeeeeeee");
									Toast.makeText(MainActivity.this,
											"Patturumal is Not Playing",
											Toast.LENGTH_SHORT).show();
                                   
						}

					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// The same receiver is registered twice, once for each filter. It stays registered until
		// Exit, a "stop" broadcast or onDestroy; nothing unregisters it in onPause.
		registerReceiver(receiver, new IntentFilter(
				TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		registerReceiver(receiver, new IntentFilter(PlayerSer.BROADCAST_ACTION));

		f = 1;
		isRegistered = true;

		// Recordings.med being true means the other screen asked for live playback to stop. The
		// shared player is released, the controls go back to idle and the request is cleared.
		if (Recordings.med == true) {
			Recordings.med = false;
			stop();
			play.setVisibility(View.VISIBLE);
			pause.setVisibility(View.GONE);
			record.setVisibility(View.VISIBLE);
			stoprecord.setVisibility(View.GONE);
		}

		 }

	@Override
	public boolean onInfo(MediaPlayer arg0, int what, int extra) {

		   Log.i("hello", "MediaPlayer INFO code ="+what+" extra=701hai");
           
		  // On buffering start the whole stream is restarted through play(), which stops and resets
		  // the shared player and prepares it again. The spinner stays up until buffering ends or
		  // onPrepared hides it.
		  if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
			  System.out.println("im in startttttttttttttt");
			 
			  pause.setVisibility(View.GONE);
				
			 play();
			 prog.setVisibility(View.VISIBLE);
			
		  }else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
			  
			  prog.setVisibility(View.GONE);
		  }


		return false;
	}

	// internetcheck
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	// run async
	void Async() {

		// Posts to the endpoint on a background thread, reads the body and parses it as a JSON
		// array. The string "1" in result1 marks failure at any stage, and each later stage checks
		// it. For [{"id":"1","marq":"a"},{"id":"2","marq":"b"}] the loop leaves mar as "b", the
		// last element's value.
		AsyncTask<Void, Void, Void> executeRequest = new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {

					System.out.println("test.............................");

					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(
							"http://stream-host.example/android/getMarq.php");
					System.out.println("test.............................");
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					System.out.println("test.............................");
					System.out.println("Send data successfully");
					is = entity.getContent();

				} catch (Exception e2) {
					// If the request fails, is is not set, so the reading step below throws and
					// also sets result1 to "1".
					result1 = "1";
				}

				try {

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					sb = new StringBuilder();
					sb.append(reader.readLine() + "\n");
					System.out
							.println("got response.............................");
					String line = "0";

					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result1 = sb.toString();
					System.out
							.println("resultmmmmmmmmmmmmmmffffffffffffffmmmmin radio"
									+ result1);
					

				} catch (Exception e2) {
					result1 = "1";
				}
				
			try {

				if (!result1.equals("1")) {

					// A body that is not a JSON array, or an element missing "id" or "marq",
					// throws JSONException, and result1 falls back to "1".
					jArray = new JSONArray(result1);
					System.out.println("got json");
					// Get the element of the JSON array
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						String id = json_data.getString("id");

						mar = json_data.getString("marq");
					
					}

				}

			} catch (JSONException e1) {
				result1 = "1";
			}

			return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				

				if (result1.equals("1")) {
				}

			}

		};
		executeRequest.execute((Void[]) null);

	}
	

	/**
	 * Matches by fully qualified class name against every running service the system reports, and
	 * returns true on the first match.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * Called from onAdLoaded, so the isLoaded check normally passes. It keeps show from being
	 * called on an ad that is not ready.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}




	/**
	 * Clearing flag makes the recording loop exit after its current read. If bytes are buffered,
	 * the stream is closed and nulled, and the task's next read then fails and ends through its
	 * catch. If nothing is buffered, the stream stays open and the loop ends after its next read
	 * returns.
	 */
	private void StopRecord(View view) {
		
			record.setVisibility(View.VISIBLE);
			stoprecord.setVisibility(View.GONE);
			
System.out.println("111111111111111");
flag = false;
			try {
				
				
				if (input != null) {
					System.out.println("xxxxxxxxxxxxxxxxxxxxxxxx");
				if (input.available() == 0){
					
					System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyy");
				}
				 else {
					System.out.println("zzzzzzzzzzzzzzzzzzzzz");
					
					input.close();
					input = null;
				}}
			} catch (IOException e) {
				e.printStackTrace();
			}

			Toast toast = Toast.makeText(this,
					"Recording Stopped...\nRecordings saved in Patturumal folder",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			
	}

	
	
	
	

	/**
	 * Recording needs external storage to be mounted, the folder to exist, and live playback. Live
	 * playback means neither the spinner nor the play button is visible. When paused, the play
	 * button shows and the user gets "No Audio to Record".
	 */
	private void RecordAudio(View view) {

		Boolean isSDPresent = android.os.Environment
				.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent) {

			try {
				if (success) {

					if (prog.getVisibility() != View.VISIBLE
							&& play.getVisibility() != View.VISIBLE) {

						record.setVisibility(View.GONE);
						stoprecord.setVisibility(View.VISIBLE);

						Toast toast = Toast.makeText(this,
								"Recording Started...", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						// RecordInput builds its own timestamped name when it opens the file, so
						// the name built here is the one that gets logged.
						outputFile = folder.getAbsolutePath()
								+ "/" + "Patturumal" + System.currentTimeMillis()
								+ ".mp3";
						Log.d("lllllllllllllrrrrrrrrrrrrrrrrrrrrr", outputFile);
						RecordInput();

					} else {
						Toast toast = Toast.makeText(this,
								"No Audio to Record", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				} else {
					Toast toast = Toast.makeText(this, "Please Mount SD Card",
							Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

		} else {

			Toast toast = Toast.makeText(this, "Cannot Find SD Card",
					Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}

	}

	/**
	 * Records by opening a separate OkHttp connection to streamUrl rather than tapping the player.
	 * The bytes are copied unchanged into a file with an .mp3 name, whatever format the server
	 * sends.
	 */
	private void RecordInput() {
		
		AsyncTask<Void, Void, Void> executeRequest = new AsyncTask<Void, Void, Void>() {
			
			@Override
		     protected void onPreExecute() {
				
				System.out.println("11444444444444444444444");
				
			}
		@Override
		protected Void doInBackground(Void... params) {
		        try {
					
		            // Building a URL first makes a malformed address throw MalformedURLException,
		            // and the catch below ends the task before any connection or file is opened.
		            URL url = new URL(streamUrl);
					System.out.println("urls issssssssssssssssssssss"+url);
					
					OkHttpClient client = new OkHttpClient();
					
					Request request = new Request.Builder()
                    .url(streamUrl)
                    .build();					

					// execute blocks until the response headers arrive, which is acceptable here
					// because doInBackground runs off the main thread.
					Response response = client.newCall(request).execute();
					
					 InputStream in = response.body().byteStream();
					 input = new BufferedInputStream(in);
					
					 outputFile = folder.getAbsolutePath()
								+ "/" + "Patturumal" + System.currentTimeMillis()
								+ ".mp3";	
                                     				 
					OutputStream output = new FileOutputStream(outputFile);
				    byte[] data = new byte[1024];
				    // The counter and flag are reset before the loop. A stop that lands before
				    // this point is overwritten, and recording goes on until the next stop.
				    chunksRead = 0;
				    flag = true;
				    // copy the stream into the file until recording is stopped
				    while (flag) {
				    	// read blocks until data arrives, so a stop request is noticed only after
				    	// the next chunk of up to 1024 bytes.
				    	bytesRead = input.read (data);
				    	Log.d("hhhhhhhhhhhhhh", "bytesRead="+bytesRead);
				    	// A return of -1 means the server ended the stream, and the loop stops
				    	// without any stop request.
				    	if (bytesRead == -1) {
				    		break;
				    	}
				           output.write (data, 0, bytesRead);
				           chunksRead++;
				          
				          
				        }
				    output.close();

					System.out.println("22222222222222222222");
					System.out.println("33333333333333333");
					System.out.println("4444444444444444444");
					Log.d("lllllllllllll", "url.openStream()");
					System.out.println("55555555555555555");
					outputFile = folder.getAbsolutePath()
								+ "/" + "Patturumal" + System.currentTimeMillis()
								+ ".mp3";

		        }catch(Exception e){e.printStackTrace();
		        } return  null;

		}

		@Override
			 protected void onPostExecute(Void result) {
		          
		              }     
		};
		executeRequest.execute((Void[]) null);

	}

	/**
	 * Releases the player, clears every notification this app posted, resets both button pairs to
	 * idle, and ends a recording in the same way as StopRecord but without its toast.
	 */
	private void stopAll(View view) {
		
        stop();
      
		if(mNotificationManager != null){
			 mNotificationManager.cancelAll();
		 }
		
		play.setVisibility(View.VISIBLE);
		pause.setVisibility(View.GONE);

		record.setVisibility(View.VISIBLE);
		stoprecord.setVisibility(View.GONE);

System.out.println("bbbbbbbbbbbbbbbbbbbbbbbbbbbb111 "+chunksRead);		
flag = false;
try {
   	
	
	if (input != null) {
		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxx");
	if (input.available() == 0){
		
		System.out.println("yyyyyyyyyyyyyyyyyyyyyyyyy");
	}
	 else {
		System.out.println("zzzzzzzzzzzzzzzzzzzzz");
		
		input.close();
		input = null;
	}}
} catch (IOException e) {
	e.printStackTrace();
}

	}

	/**
	 * With no player, the spinner stays up and play() prepares the stream, and onPrepared later
	 * swaps in the pause button. With an existing player, for example after a pause, playback
	 * resumes at once with start() and pause is shown immediately.
	 */
	private void PlayAll(View view) {

		prog.setVisibility(View.VISIBLE);

		play.setVisibility(View.GONE);
		pause.setVisibility(View.GONE);
		
		if (mp == null) {
			play();
		} else {
			prog.setVisibility(View.GONE);
			play.setVisibility(View.GONE);
			pause.setVisibility(View.VISIBLE);
			mp.start();
		}

	}

	/**
	 * Resets the play and pause buttons even when there is no player to pause.
	 */
	private void PauseAll(View view) {

		pause();

		play.setVisibility(View.VISIBLE);
		pause.setVisibility(View.GONE);
		
	}

	// notification with player controls
	private void showControllerInNotification() {
       
	String text="Patturumal Radio";			   
		if(mRemoteViews == null){
		
        mRemoteViews = new RemoteViews(this.getPackageName(),R.layout.widget);
		}
        mRemoteViews.setTextViewText(R.id.txt,text);
        
        
        // open UI on click of image
        
        Intent intentic = new Intent(this, MainActivity.class);
        intentic.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntentic = PendingIntent.getActivity(getApplicationContext(), 0, intentic, PendingIntent.FLAG_UPDATE_CURRENT); 
        mRemoteViews.setOnClickPendingIntent(R.id.ic, pendingIntentic);
        
        // set on Click Action Pending Intent for buttons
        
        Intent playIntent = new Intent(PlayerSer.ACTION_PLAY);
    	// All three service PendingIntents use request code 0. Their intents differ by action, so
    	// they stay distinct instead of replacing one another under FLAG_UPDATE_CURRENT.
    	PendingIntent playPendingIntent = PendingIntent.getService(getApplicationContext(), 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	mRemoteViews.setOnClickPendingIntent(R.id.play1, playPendingIntent);
    	
    	Intent pauseIntent = new Intent(PlayerSer.ACTION_PAUSE);
    	PendingIntent pausePendingIntent = PendingIntent.getService(getApplicationContext(), 0, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	mRemoteViews.setOnClickPendingIntent(R.id.pause1, pausePendingIntent);
    	
    	Intent stopIntent = new Intent(PlayerSer.ACTION_STOP);
    	PendingIntent stopPendingIntent = PendingIntent.getService(getApplicationContext(), 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    	mRemoteViews.setOnClickPendingIntent(R.id.stop1, stopPendingIntent);
    	
    	// building Notification
    	Notification mNotification = new Notification.Builder(getApplicationContext())
		        .setSmallIcon(R.drawable.pattu)
		        .setOngoing(true)
		        .setWhen(System.currentTimeMillis())  
		         .setContent(mRemoteViews).build();
// Using a fixed id means each call replaces the same notification instead of adding a new one.
int  notificationid=100;
mNotificationManager =(NotificationManager) getSystemService(
		 Context.NOTIFICATION_SERVICE);
		 
					 // Notify the notification manager of a new notification.     
					 mNotificationManager.notify(notificationid,mNotification);
		 
	
	}

	
		@SuppressWarnings("deprecation")
		private void showNotification()
		{
			
		String text="Patturumal Radio";			   
		
			 nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
			
			 notification = new Notification(R.drawable.pattu, text,
		             System.currentTimeMillis());
		       
		        CharSequence title = "Patturumal Radio";
		        CharSequence detail = "Patturumal is running";
				Intent intent1 = new Intent(this, MainActivity.class);        
		        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
		        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        PendingIntent pending = PendingIntent.getActivity(this, 0,intent1, 0);
		        notification.setLatestEventInfo(this, title, detail, pending);
		        nm.notify(0, notification);	 	
		}
		
			
			@SuppressWarnings("deprecation")
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			protected Dialog onCreateDialog(int id) {
				Dialog dialog;
				switch (id) {
				case TIME_DIALOG_ID:
					// set time picker as current time
					dialog = new TimePickerDialog(this,
							timePickerListener, hour, minute, false);
				
					break;
				default:
					dialog = null;
				}
				return dialog;
			}

			
		
			/**
			 * Pads to two digits for the toast: 5 becomes "05" and 12 stays "12". Hours and
			 * minutes from the picker fall in 0 to 23 and 0 to 59.
			 */
			private static String pad(int c) {
				if (c >= 10)
					return String.valueOf(c);
				else
					return "0" + String.valueOf(c);
			}


                   @Override
					protected void onDestroy() {
						super.onDestroy();
						
						if(nm != null){ 
							nm.cancel(0);
						}
						
						if(mNotificationManager != null){
							 mNotificationManager.cancelAll();
						 }

						if (isRegistered) {
							unregisterReceiver(receiver);
							isRegistered = false;
						}
					}

				          @Override
				          public void onStart() {
				            super.onStart();
				            EasyTracker.getInstance(this).activityStart(this);
				          }
		}
