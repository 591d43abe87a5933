/*
 * Runs the radio player screen and keeps it in step with FMMediaPlayerService. In onStart the
 * activity binds to the service and starts it. It then mirrors the service's state into the play
 * button, the three stream-quality toggles, and the title and song text. Two broadcast receivers
 * carry traffic back to the screen. playerReceiver is registered only between onResume and onPause
 * and reacts to integer action codes sent by the service. actionReceiver reacts to named actions.
 * Connectivity changes pause or resume playback and refresh the service through sendServiceAction.
 * The chosen quality is saved in shared preferences, and loadStreamType reads it back on every
 * start and update.
 */
package uz.ssd.mehrobfm;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;

import unnamed.DispatchQueue;
import unnamed.HighButtonCheckedListener;
import unnamed.HighButtonClickListener;
import unnamed.LowButtonCheckedListener;
import unnamed.LowButtonClickListener;
import unnamed.MediumButtonCheckedListener;
import unnamed.MediumButtonClickListener;
import unnamed.NetworkChecker;
import unnamed.PlayButtonClickListener;
import unnamed.PlayerStatusRunnable;
import unnamed.SongNameClickListener;
import unnamed.StreamPreferences;
import unnamed.TitleClickListener;

public class MehrobActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, NetworkChecker.Listener {
	/**
	 * Static, so the last loaded quality outlives this activity instance. loadStreamType leaves it
	 * unchanged when the stored name is missing or unknown, so MEDIUM is what a first run gets.
	 */
	public static StreamType streamQuality = StreamType.MEDIUM;
	/**
	 * Filled by broadcast action 11 and copied into every intent sent to the service. Both fields
	 * stay empty until the first such broadcast arrives.
	 */
	public static String songName = "";
	public static String title = "";
	public DispatchQueue serviceHandler = new DispatchQueue("adsQueue");
	/**
	 * Set by serviceConnection once binding completes and cleared in onDestroy. Most handlers
	 * below dereference it without a null check, so they depend on the binding having finished
	 * first.
	 */
	public FMMediaPlayerService service;
	public ToggleButton playButton, mediumButton, lowButton, highButton;
	public TextView titleView, songNameView, titleLink, songNameLink;
	public StreamPreferences prefsStore;
	/** Set when a lost connection pauses the stream, so that its return resumes it. */
	public boolean pausedByNetwork = false;
	public final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			FMMediaPlayerService.LocalBinder localBinder = (FMMediaPlayerService.LocalBinder) iBinder;
			// The cast requires the service's onBind to return a FMMediaPlayerService.LocalBinder;
			// any other binder type throws ClassCastException here.
			MehrobActivity.this.service = localBinder.service;
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
		}
	};
	public final BroadcastReceiver playerReceiver = new BroadcastReceiver() {
		@SuppressLint("SetTextI18n")
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which matches no case below, so the broadcast is ignored.
			int action = intent.getIntExtra("action", -1);
			// Codes 0, 3 and 4 are handled and returned from here. Every other code falls through
			// to the second switch, which covers 11, 12 and 13.
			switch (action) {
				case 0:
					// Code 0 stops the stream and unchecks the play button, so the screen shows
					// the stopped state.
					MehrobActivity.this.service.stopPlayback(true);
					MehrobActivity.this.playButton.setChecked(false);
					return;
				case 3:
					MehrobActivity.this.updateButtons();
					return;
				case 4:
					MehrobActivity.this.updateButtons();
					return;
			}
			switch (action) {
				case 11:
					title = intent.getStringExtra("title");
					songName = intent.getStringExtra("songName");
					MehrobActivity.this.titleView.setText(title);
					// The title is shown as a single line that scrolls once. A marquee only runs
					// while its view is selected, hence the setSelected(true) call.
					MehrobActivity.this.titleView.setSingleLine();
					MehrobActivity.this.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					MehrobActivity.this.titleView.setMarqueeRepeatLimit(1);
					MehrobActivity.this.titleView.setSelected(true);
					MehrobActivity.this.songNameView.setText(songName);
					MehrobActivity.this.titleView.setVisibility(View.VISIBLE);
					MehrobActivity.this.songNameView.setVisibility(View.VISIBLE);
					return;
				case 12:
					// Check the button of the stream type the service is playing
					switch (MehrobActivity.this.service.streamType) {
						case MEDIUM:
							MehrobActivity.this.mediumButton.setChecked(true);
							break;
						case LOW:
							MehrobActivity.this.lowButton.setChecked(true);
							break;
						case HIGH:
							MehrobActivity.this.highButton.setChecked(true);
							break;
					}
					return;
				case 13:
					// Replace the service's pending status runnable with a fresh one
					FMMediaPlayerService playerService = MehrobActivity.this.service;
					// Removing the old callback before posting the new one keeps a single status
					// runnable queued on the service handler.
					playerService.handler.removeCallbacks(playerService.pendingRunnable);
					playerService.pendingRunnable = new PlayerStatusRunnable(playerService);
					playerService.handler.post(playerService.pendingRunnable);
					// When the service is playing, the buttons are enabled and play is checked.
					// When it is paused, play is unchecked. When it is neither, the break leaves
					// every button as it was.
					if (MehrobActivity.this.service.isPlaying()) {
						MehrobActivity.this.updateButtons();
						MehrobActivity.this.updateButtons();
						MehrobActivity.this.playButton.setChecked(true);
						return;
					} else if (!MehrobActivity.this.service.isPaused()) break;
					MehrobActivity.this.updateButtons();
					MehrobActivity.this.updateButtons();
					MehrobActivity.this.playButton.setChecked(false);
					return;
				default:
					return;
			}
		}
	};
	public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getExtras().getString("action.name");
				if (action != null) {
					byte actionIndex = -1;
					// The hash code narrows the string to one candidate, and equals confirms it.
					// Any other name leaves actionIndex at -1. Index 1 (pause) has no branch
					// below, so it changes nothing.
					switch (action.hashCode()) {
						case 1583310215:
							if (action.equals("action_exit")) {
								actionIndex = 2;
							}
							break;
						case 1583626141:
							if (action.equals("action_play")) {
								actionIndex = 0;
							}
							break;
						case 1847461549:
							if (action.equals("action_pause")) {
								actionIndex = 1;
							}
					}

					switch (actionIndex) {
						case 0:
							// action_play works as a toggle. A playing stream stops and the stop
							// icon is sent to the service; otherwise playback starts and the play
							// icon is sent.
							if (MehrobActivity.this.service.isPlaying()) {
								MehrobActivity.this.service.stopPlayback(true);
								MehrobActivity.this.sendServiceAction(R.drawable.stop_notification_icon);
							} else {
								MehrobActivity.this.service.startPlayback();
								MehrobActivity.this.sendServiceAction(R.drawable.play_notification_icon);
							}
							break;
						case 2:
							MehrobActivity.this.service.stopPlayback(true);
							MehrobActivity.this.finish();
					}
				}
			} catch (Exception e) {
				// A null extras bundle or an unbound service throws inside the try block. The
				// exception is printed and the broadcast is otherwise dropped.
				e.printStackTrace();
			}

		}
	};

	@Override
	public void onConnectivityChanged(boolean isConnected) {
		int icon;
		if(isConnected) {
			// Puts the stored title and song name back in place of the offline text.
			setTitles(title, songName);
			if(service.isPlaying() || pausedByNetwork){
				pausedByNetwork = false;
				service.startPlayback();
				icon = R.drawable.play_notification_icon;
			}else {
				service.stopPlayback(true);
				return;
			}
		}else {
			pausedByNetwork = service.isPlaying();
			service.stopPlayback(true);
			titleView.setText("Internet bilan aloqa yo'q");
			songNameView.setText("Internet mavjudligini tekshiring");
			icon = R.drawable.stop_notification_icon;}
		sendServiceAction(icon);
	}

	@Override
	public void onBackPressed() {
		// While the stream plays, Back opens the home screen, so this activity and its playback
		// stay alive. Otherwise playback stops and the normal Back handling finishes the activity.
		if (this.service != null && this.service.isPlaying()) {
			Intent homeIntent = new Intent("android.intent.action.MAIN");
			homeIntent.addCategory("android.intent.category.HOME");
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(homeIntent);
		} else {
			if (this.service != null) {
				this.service.stopPlayback(true);
			}

			super.onBackPressed();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Forces the light theme no matter what the system setting is.
		AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		this.mediumButton = findViewById(R.id.medium_button);
		this.lowButton = findViewById(R.id.low_button);
		this.highButton = findViewById(R.id.high_button);
		this.playButton = findViewById(R.id.play_button);
		this.titleView = findViewById(R.id.title);
		this.songNameView = findViewById(R.id.song_name);
		this.titleLink = findViewById(R.id.title_link);
		this.songNameLink = findViewById(R.id.song_name_link);
		this.prefsStore = new StreamPreferences();
		NetworkChecker networkChecker = new NetworkChecker(this);
		if(networkChecker.isConnected()) {
			this.setTitles(title, songName);
		}else {
			titleView.setText("Internet bilan aloqa yo'q");
			songNameView.setText("Internet mavjudligini tekshiring");
		}
		//Play button action
		playButton.setOnClickListener(new PlayButtonClickListener(this));
		titleLink.setOnClickListener(new TitleClickListener(this));
		songNameLink.setOnClickListener(new SongNameClickListener(this));
		mediumButton.setOnClickListener(new MediumButtonClickListener(this));
		lowButton.setOnClickListener(new LowButtonClickListener(this));
		highButton.setOnClickListener(new HighButtonClickListener(this));
		mediumButton.setOnCheckedChangeListener(new MediumButtonCheckedListener(this));
		lowButton.setOnCheckedChangeListener(new LowButtonCheckedListener(this));
		highButton.setOnCheckedChangeListener(new HighButtonCheckedListener(this));
		// All four buttons stay disabled until updateButtons runs from a service broadcast (code
		// 3, 4 or 13).
		this.playButton.setEnabled(false);
		this.mediumButton.setEnabled(false);
		this.lowButton.setEnabled(false);
		this.highButton.setEnabled(false);
		// Registered once, paired with onDestroy: a second registration would deliver each action twice.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			registerReceiver(actionReceiver, new IntentFilter("TRACK_TRACK"));
		}
	}

	/**
	 * Switches quality by marking the service as not started, recording the new type and
	 * rebuilding the source through prepareSource, then restarting playback. The buttons are
	 * disabled until the service broadcasts again. The type is stored under ACTUAL_STREAM, and the
	 * service is sent an icon that matches whether playback is running.
	 */
	public final void changeStreamType(StreamType type) {
		service.hasStarted = false;
		service.streamType = type;
		this.service.player.o(false);
		this.service.prepareSource(type);
		this.service.player.k(service.mediaSource);
		this.service.startPlayback();
		playButton.setEnabled(false);
		mediumButton.setEnabled(false);
		lowButton.setEnabled(false);
		highButton.setEnabled(false);
		// Persist the chosen stream type
		this.prefsStore.preferences = getSharedPreferences("StreamType", MODE_PRIVATE);
		SharedPreferences.Editor editor = this.prefsStore.preferences.edit();
		editor.putString("ACTUAL_STREAM", type.name());
		// apply updates the in-memory preferences at once, so the loadStreamType call inside
		// sendServiceAction below already returns the new type.
		editor.apply();
		sendServiceAction(this.service.isPlaying() ? R.drawable.play_notification_icon : R.drawable.stop_notification_icon);
	}

	@Override
	@SuppressLint("NonConstantResourceId")
	public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
	}

	@Override
	public void onDestroy() {
		if (this.serviceHandler != null) {
			// Quitting the looper stops the DispatchQueue thread; the field is then nulled so a
			// second call skips this step.
			this.serviceHandler.handler.getLooper().quit();
			this.serviceHandler = null;
		}
		if (this.service != null) {
			// Stops the started service as well, so playback does not outlive a destroyed
			// activity.
			this.service.stopSelf();
			this.service = null;
		}
		// The action receiver is only registered on API 26 and above
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			unregisterReceiver(actionReceiver);
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (this.service != null) {
			// Stops the service's status runnable while the screen is hidden. The following
			// unregister pairs with the registration in onResume.
			this.service.handler.removeCallbacks(this.service.pendingRunnable);
		}
		this.unregisterReceiver(this.playerReceiver);
	}

	public final void setTitles(String title, String songName) {
		this.titleView.setText(title);
		this.songNameView.setText(songName);
	}

	/**
	 * Unchecks a quality button and makes it tappable again.
	 */
	public final void resetButton(CompoundButton undoButton) {
		undoButton.setChecked(false);
		undoButton.setClickable(true);
	}

	/**
	 * Enables every button, then marks the quality that matches service.streamType. That one
	 * button is checked and made unclickable, so tapping it cannot uncheck the current quality;
	 * the other two are reset. Example: for LOW, the medium and high buttons are reset and the low
	 * button is checked and locked.
	 */
	public final void updateButtons() {
		this.playButton.setEnabled(true);
		this.mediumButton.setEnabled(true);
		this.lowButton.setEnabled(true);
		this.highButton.setEnabled(true);
		switch (this.service.streamType) {
			case MEDIUM:
				this.resetButton(this.lowButton);
				this.resetButton(this.highButton);
				this.mediumButton.setClickable(false);
				this.mediumButton.setChecked(true);
				break;
			case LOW:
				this.resetButton(this.mediumButton);
				this.resetButton(this.highButton);
				this.lowButton.setClickable(false);
				this.lowButton.setChecked(true);
				break;
			case HIGH:
				this.resetButton(this.mediumButton);
				this.resetButton(this.lowButton);
				this.highButton.setClickable(false);
				this.highButton.setChecked(true);
		}
		this.mediumButton.setOnCheckedChangeListener(this);
		this.lowButton.setOnCheckedChangeListener(this);
		this.highButton.setOnCheckedChangeListener(this);
	}

	/**
	 * Maps the stored name to an index (MEDIUM 0, LOW 1, HIGH 2, anything else -1) and then to the
	 * enum. For -1 no case matches, so streamQuality keeps its previous value. Example: a stored
	 * "LOW" gives index 1 and returns LOW; an empty value on first run returns MEDIUM.
	 */
	public final StreamType loadStreamType() {
		int streamIndex = 0;
		SharedPreferences preferences = getSharedPreferences("StreamType", Context.MODE_PRIVATE);
		String streamName = preferences.getString("ACTUAL_STREAM", "");
		switch(streamName) {
			case "HIGH":
				streamIndex = 2;
				break;
			case "MEDIUM":
				break;
			case "LOW":
				streamIndex = 1;
				break;
			default:
				streamIndex = -1;
		}

		switch (streamIndex) {
			case 0:
				streamQuality = StreamType.MEDIUM;
				break;
			case 1:
				streamQuality = StreamType.LOW;
				break;
			case 2:
				streamQuality = StreamType.HIGH;
				break;
		}

		return streamQuality;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Service broadcasts reach the screen only while it is in the foreground.
		registerReceiver(this.playerReceiver, new IntentFilter("uz.ssd.lifefm" + ".fmmediaplayerreceiver"));
	}

	@Override
	public void onStart() {
		super.onStart();
		// Binding gives the activity its service reference. Starting the service as well keeps it
		// running after onStop unbinds. From API 26 it must be started as a foreground service,
		// which then has to call startForeground.
		Intent serviceIntent = new Intent(this, FMMediaPlayerService.class);
		serviceIntent.setAction("TEST1");
		serviceIntent.putExtra("StreamType", this.loadStreamType());
		serviceIntent.putExtra("TITLE", title);
		serviceIntent.putExtra("NAME", songName);
		serviceIntent.putExtra("ICON", R.drawable.stop_notification_icon);
		this.bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent);
		} else
			startService(serviceIntent);
	}

	@Override
	public void onStop() {
		super.onStop();
		// The service field is not cleared here, so it keeps pointing at the service while the
		// activity is stopped.
		this.unbindService(this.serviceConnection);
	}

	/**
	 * Sends the same extras as the intent in onStart, with a different action and without binding.
	 * The extras are the current title and song name, the saved quality read through
	 * loadStreamType, and the given icon.
	 */
	public final void sendServiceAction(int icon) {
		Intent serviceIntent = new Intent(this, FMMediaPlayerService.class);
		serviceIntent.setAction("TEST2");
		serviceIntent.putExtra("StreamType", this.loadStreamType());
		serviceIntent.putExtra("TITLE", title);
		serviceIntent.putExtra("NAME", songName);
		serviceIntent.putExtra("ICON", icon);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			startForegroundService(serviceIntent);
		} else
			startService(serviceIntent);
	}
}
