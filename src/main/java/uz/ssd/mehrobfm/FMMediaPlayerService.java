/*
 * Runs a streaming radio player as a started and bound service. onStartCommand builds the yj
 * player once, prepares a tq source for the requested StreamType and posts a foreground media
 * notification, with the service itself registered as the player's event listener. Playback is
 * switched only through startPlayback and stopPlayback, which keep audio focus, the Wi-Fi lock and
 * playerState in step. Phone calls, focus changes and the becoming-noisy broadcast all route
 * through those two methods. Player status goes out as broadcasts on one fixed action string
 * carrying an integer "action" extra, and onDestroy tears down the player and undoes the listener
 * and receiver registrations made in onCreate.
 */
package uz.ssd.mehrobfm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Surface;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ak;
import unnamed.NotificationHolder;
import unnamed.PlayerStatusRunnable;
import unnamed.StreamRestartRunnable;
import unnamed.bj;
import unnamed.bt;
import unnamed.cj;
import unnamed.ct;
import unnamed.dr;
import unnamed.fj;
import unnamed.gj;
import unnamed.jt;
import unnamed.lk;
import unnamed.pf;
import unnamed.pt;
import unnamed.qj;
import unnamed.rj;
import unnamed.rt;
import unnamed.sj;
import unnamed.sl;
import unnamed.st;
import unnamed.tq;
import unnamed.vq;
import unnamed.ws;
import unnamed.yj;
import unnamed.ys;
import unnamed.zi;
import unnamed.zj;

import uz.ssd.mehrobfm.utils.notification.NotificationActionService;

/**
 * Implements sj.a so the player calls d, s and the other one-letter callbacks below once
 * player.c.h.add(this) has run in onStartCommand.
 */
public class FMMediaPlayerService extends Service implements sj.a, AudioManager.OnAudioFocusChangeListener {

    public static final String TAG = FMMediaPlayerService.class.getSimpleName();
    public final IBinder binder = new LocalBinder();

    public enum StreamType {LOW, MEDIUM, HIGH}
    public StreamType streamType;
    public AudioManager audioManager;
    public WifiManager.WifiLock wifiLock;

    public Runnable pendingRunnable;
    public Handler handler;

    public yj player;
    /**
     * Starts at 0. It becomes 1 (isPlaying) after startPlayback or a ready event with
     * playWhenReady true, and 2 (isPaused) after stopPlayback or a ready event with playWhenReady
     * false.
     */
    public int playerState = 0;
    public boolean hasStarted = false;
    public final bt.a bandwidthMeterBuilder = new ws.a();
    /**
     * Built from bandwidthMeterBuilder when the service object is constructed and handed to the yj
     * created in onStartCommand.
     */
    public final ys trackSelector = new ys(bandwidthMeterBuilder);

    public vq mediaSource;
    /**
     * Set only when a call interrupts playback, so that the call ending resumes just what the call
     * stopped and not playback the user paused.
     */
    public boolean pausedByCall = false;
    public TelephonyManager telephonyManager;

    public NotificationManager notificationManager;
    public MediaSessionCompat mediaSession;

    /**
     * Unplugging headphones (ACTION_AUDIO_BECOMING_NOISY) stops playback and also gives up audio
     * focus, so no later focus GAIN resumes it.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopPlayback(true);
        }
    };

    public final PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // Ringing then off-hook arrive as two events. The first sets pausedByCall and
                    // moves playerState to 2, so the second skips this block and keeps the flag.
                    // With playerState 0 the check passes too.
                    if (!isPaused()) {
                        pausedByCall = true;
                        stopPlayback(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Resumes through startPlayback, which must win audio focus first; if focus is
                    // refused, playback stays stopped and the flag is already cleared.
                    if (pausedByCall) {
                        pausedByCall = false;
                        startPlayback();
                    }
                    break;
            }
        }
    };

    public final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                intent.getIntExtra("state", -1);
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created on the thread running onCreate, which for a service is the main thread, so
        // posted runnables run there.
        handler = new Handler();

        pausedByCall = false;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        final WifiManager manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Left unacquired here. prepareSource and startPlayback take it and stopPlayback drops it,
        // each guarded by isHeld, because the lock is reference counted by default and an extra
        // acquire would need an extra release.
        wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "mcScPAmpLock0");

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Cleared with LISTEN_NONE in onDestroy. The two receivers below are unregistered there as
        // well, so onCreate and onDestroy must stay paired.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing extra gives null; the player is then still built, but no source is
            // prepared or played.
            streamType = (StreamType) intent.getSerializableExtra("StreamType");

            final Intent playerIntent = new Intent("uz.ssd.lifefm.fmmediaplayerreceiver");
            // The player is built only on the first start. Later start commands broadcast action
            // 13 and only rebuild the notification from the new TITLE, NAME and ICON extras.
            if (player == null) {
                playerIntent.putExtra("action", 0);
                sendBroadcast(playerIntent);
                final bj renderersFactory = new bj(this);
                final zi loadControl = new zi();
                // A caller thread without a looper falls back to the main looper, so the player
                // always has one to post to.
                Looper looper = Looper.myLooper();
                if (looper == null) {
                    looper = Looper.getMainLooper();
                }
                final ak.a analyticsCollectorFactory = new ak.a();
                // shared bandwidth meter, created on first use
                jt bandwidthMeter;
                // Check and assignment share one synchronized block, so two concurrent first calls
                // cannot each create a meter.
                synchronized (pf.class) {
                    if (pf.a == null) {
                        pf.a = new pt.b().a();
                    }
                    bandwidthMeter = pf.a;
                }
                player = new yj(this, renderersFactory, trackSelector, loadControl, null, bandwidthMeter, analyticsCollectorFactory, looper);

                player.q();
                // The matching remove happens in onDestroy before the player reference is dropped.
                player.c.h.add(this);

                if (streamType != null) {
                    prepareSource(streamType);
                    player.k(mediaSource);
                    startPlayback();
                }
                // Posted once per player creation; later start commands do not post it again.
                pendingRunnable = new PlayerStatusRunnable(this);
                handler.post(pendingRunnable);

            } else {
                playerIntent.putExtra("action", 13);
                sendBroadcast(playerIntent);
            }
            final String title = intent.getStringExtra("TITLE");
            final String name = intent.getStringExtra("NAME");
            final int icon = intent.getIntExtra("ICON", R.drawable.ic_pause);


            final int NOTIFICATION_ID = 32131;

            // Creating the channel on each start is harmless: createNotificationChannel with an
            // existing id does not reset the user's settings for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                final NotificationChannel notificationChannel = new NotificationChannel("channel", "Radio Player", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);

                notificationManager = getSystemService(NotificationManager.class);
                if (notificationManager != null) notificationManager.createNotificationChannel(notificationChannel);
            }

            final Context context = getApplicationContext();

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channel");
            // The builder and, below, the built notification are both published through static
            // NotificationHolder fields.
            NotificationHolder.builder = builder;

            // Created once and reused on later start commands, where only its metadata is replaced
            // with the current title and name. Released in onDestroy.
            if (mediaSession == null) mediaSession = new MediaSessionCompat(context, "tag");

            final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            metadataBuilder.putString("android.media.metadata.TITLE", title);
            metadataBuilder.putString("android.media.metadata.ARTIST", name);
            mediaSession.setMetadata(metadataBuilder.build());

            final Resources res = context.getResources();
            final Bitmap largeIcon = BitmapFactory.decodeResource(res, R.drawable.mehrob);

            // Both PendingIntents use request code 0 but different actions, so Android keeps them
            // distinct and FLAG_UPDATE_CURRENT does not merge them.
            final PendingIntent piPlay = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, NotificationActionService.class)
                            .setAction("action_play"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            final  PendingIntent piExit = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, NotificationActionService.class)
                            .setAction("action_exit"),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.mehrob);
                builder.setContentTitle(title);
                builder.setContentText(name);
                // This second setSmallIcon call replaces the drawable set just above.
                builder.setSmallIcon(R.mipmap.ic_stat_name);
                builder.setLargeIcon(largeIcon);
                builder.setOnlyAlertOnce(true);
                builder.setColor(Color.WHITE);
                builder.addAction(icon, "Play / Pause", piPlay);
                builder.addAction(R.drawable.ic_close, "Exit", piExit);
                final MediaStyle mediaStyle = new MediaStyle();
                // Indices follow addAction order: 0 is Play / Pause and 1 is Exit, so both show in
                // the compact view.
                mediaStyle.setShowActionsInCompactView(0, 1);
                mediaStyle.setMediaSession(mediaSession.getSessionToken());
                builder.setStyle(mediaStyle);
                builder.setShowWhen(false);
                builder.setWhen(0L);
                builder.setOngoing(false);
                builder.setCategory("service");
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            NotificationHolder.notification = builder.build();
            // A fixed id means each start command replaces the same foreground notification
            // instead of adding another.
            startForeground(NOTIFICATION_ID, NotificationHolder.notification);
        } else {
            // Without an intent there is no stream type or notification text, so the service stops
            // itself.
            stopSelf();
        }

        // START_NOT_STICKY: after the process is killed, the system does not recreate the service
        // until a new start command arrives.
        return START_NOT_STICKY;
    }



    /**
     * Only builds mediaSource. The caller must still pass it to player.k and call startPlayback,
     * as onStartCommand does.
     */
    public final void prepareSource(StreamType type) {
        // The Wi-Fi lock is taken while the source is prepared, before playback is even requested.
        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }

        final rt httpDataSourceFactory = new rt("exoplayer-codelab", 15000, 10000, false);
        final st loadErrorHandlingPolicy = new st();

        Uri uri = null;
        // Each StreamType constant maps to one fixed stream URI. All three constants are covered,
        // so uri is set for any non-null type.
        switch (type) {
            case LOW:
                uri = Uri.parse("http://stream.radio.example:8000/radio-32.aac");
                break;
            case MEDIUM:
                uri = Uri.parse("http://stream.radio.example:8000/radio-64.aac");
                break;
            case HIGH:
                uri = Uri.parse("http://stream.radio.example:8000/radio-128.aac");
                break;
        }

        mediaSource = new tq(uri, httpDataSourceFactory, new sl(), loadErrorHandlingPolicy, null, 1048576, null, null);
    }

    /**
     * abandonFocus false keeps this service as focus holder so a later AUDIOFOCUS_GAIN can resume.
     * Unplugging, calls and permanent loss pass true. playerState becomes 2 only when a player
     * exists.
     */
    public void stopPlayback(boolean abandonFocus) {
        if (player != null) {
            player.m(false);
            playerState = 2;
        }

        if (abandonFocus) {
            audioManager.abandonAudioFocus(this);
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

    }

    @Override
    public void onAudioFocusChange(int focusState) {
        // Transient losses call stopPlayback(false) to keep focus, so the later GAIN reaches
        // this listener. GAIN goes through startPlayback, which requests focus again before
        // resuming.
        switch (focusState) {
            case AudioManager.AUDIOFOCUS_GAIN:
                player.n(1.0F);
                startPlayback();
                break;
            // Ducking is handled as a pause plus volume 0.1. The GAIN branch restores 1.0 before
            // resuming, so playback never resumes at the lowered volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying()) {
                    stopPlayback(false);
                }
                player.n(0.1F);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying()) {
                    stopPlayback(false);
                }
                break;
            // Focus is abandoned here, so no GAIN follows; playback resumes only when
            // startPlayback is called again.
            case AudioManager.AUDIOFOCUS_LOSS:
                stopPlayback(true);
        }
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the foreground notification.
            stopForeground(true);
        }
        stopPlayback(true);
        if (player != null) {
            // release the player and its resources
            final lk audioFocusManager = player.n;
            if (audioFocusManager.a != null) {
                audioFocusManager.a(true);
            }
            final fj playerImpl = player.c;
            final gj internalPlayer = playerImpl.f;
            // Sends message 7 to the internal player, then waits on its monitor until B is true.
            // An interrupt does not end the wait early; it is recorded and re-raised on this
            // thread afterwards.
            synchronized (internalPlayer) {
                if (!internalPlayer.B) {
                    internalPlayer.k.b(7);
                    boolean interrupted = false;
                    while (!internalPlayer.B) {
                        try {
                            internalPlayer.wait();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // Removes every pending callback and message from playerImpl.e.
            playerImpl.e.removeCallbacksAndMessages(null);
            final Surface surface = player.o;
            if (surface != null) {
                // The surface is released only when player.p is set, but the reference is cleared
                // either way.
                if (player.p) {
                    surface.release();
                }
                player.o = null;
            }
            final vq source = player.u;
            if (source != null) {
                // The source and player.l are both detached with player.m. The listener added in
                // onStartCommand is then removed before the player is dropped.
                source.d(player.m);
                player.u = null;
            }
            player.l.d(player.m);
            player.v = Collections.emptyList();
            player.q();
            player.c.h.remove(this);
            player = null;
        }
        if (mediaSession != null) mediaSession.release();
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // onCreate must register both receivers every time.
        unregisterReceiver(noisyReceiver);
        unregisterReceiver(headsetReceiver);
        super.onDestroy();
    }

    public void startPlayback() {
        // Focus is requested first. If it is not granted, the method returns with the player,
        // playerState and the Wi-Fi lock untouched.
        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            return;

        if (player != null) {
            player.m(true);
            playerState = 1;
        }

        if (wifiLock != null && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    @Override
    public void d(boolean playWhenReady, int playbackState) {
        // 2: buffering, 3: ready
        switch (playbackState) {
            case 2:
                sendBroadcast(new Intent("uz.ssd.lifefm.fmmediaplayerreceiver").putExtra("action", 6));
                break;

            case 3:
                // Keeps playerState in line with the player when it reaches the ready state.
                playerState = playWhenReady ? 1 : 2;
                sendBroadcast(new Intent("uz.ssd.lifefm.fmmediaplayerreceiver").putExtra("action", 13));
                break;

            default:
                break;
        }
    }

    @Override
    public void s(cj e) {
        // Any player error schedules a StreamRestartRunnable on the main handler 2.5 seconds later
        // instead of handling it inside the callback.
        handler.postDelayed(new StreamRestartRunnable(this), 2500L);
    }

    @Override
    public void o(zj timeline, Object manifest, int reason) {
        // This and the following callbacks forward unchanged to the static rj helpers, with this
        // service as the first argument.
        rj.e(this, timeline, manifest, reason);
    }

    @Override
    public void k(dr trackGroups, ct trackSelections) {
        rj.f(this, trackGroups, trackSelections);
    }

    @Override
    public void e(boolean isLoading) {
        rj.a(this, isLoading);
    }

    @Override
    public void g(int repeatMode) {
        rj.c(this, repeatMode);
    }

    @Override
    public void t() {
        rj.d(this);
    }

    @Override
    public void q(qj playbackParameters) {
        rj.b(this, playbackParameters);
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public boolean isPaused() {
        // Both checks are false in state 0, before the first start or stop.
        return this.playerState == 2;
    }

    public boolean isPlaying() {
        return this.playerState == 1;
    }

    public class LocalBinder extends Binder {
        /**
         * Bound clients in the same process reach the running service through this field of the
         * binder that onBind returns.
         */
        public final FMMediaPlayerService service = FMMediaPlayerService.this;
    }

    @SuppressLint("StaticFieldLeak")
    public class MetadataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Defaults stay for any key the JSON lacks: artist reads "Unknown" and the others stay
         * empty.
         */
        public String artist = "Unknown";
        public String songName = "";
        public String title = "";
        public String remix = "";
        public String description = "";
        public String year = "";

        public boolean fetched = false;

        @Override
        public Void doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            try {
                Random rand = new Random();
                // A random number from 0 to 99 followed by a literal "1": 42 gives ?421 and 0
                // gives ?01.
                String rand_argument = rand.nextInt(100) + "1";
                URL url = new URL("http://radio.example/title.php?" + rand_argument);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setReadTimeout(15000);
                connection.setConnectTimeout(15000);
                connection.connect();

                InputStreamReader inputStreamReader = new InputStreamReader(connection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder stringBuilder = new StringBuilder();
                String json;

                // readLine drops line breaks, so a multi-line response is joined into one string
                // before parsing.
                while ((json = bufferedReader.readLine()) != null) {
                    stringBuilder.append(json);
                }

                bufferedReader.close();
                inputStreamReader.close();

                json = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("title")) title = jsonObject.getString("title");
                if (jsonObject.has("name")) songName = jsonObject.getString("name");
                if (jsonObject.has("remix")) remix = jsonObject.getString("remix");
                if (jsonObject.has("description")) description = jsonObject.getString("description");
                if (jsonObject.has("artist")) artist = jsonObject.getString("artist");
                if (jsonObject.has("year")) year = jsonObject.getString("year");

                // Reached only when both reading and parsing succeed. Any IOException or
                // JSONException leaves fetched false, so onPostExecute broadcasts nothing.
                fetched = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Also closes the response stream that the reader wraps.
                if (connection != null) connection.disconnect();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Runs on the main thread after doInBackground and sends action 11 with all six
            // fields, so receivers get the defaults for keys the server omitted.
            if (fetched) {
                final Intent playerIntent = new Intent("uz.ssd.lifefm.fmmediaplayerreceiver");
                playerIntent.putExtra("action", 11);
                playerIntent.putExtra("songName", this.songName);
                playerIntent.putExtra("artistName", this.artist);
                playerIntent.putExtra("remix", this.remix);
                playerIntent.putExtra("description", this.description);
                playerIntent.putExtra("year", this.year);
                playerIntent.putExtra("title", this.title);
                FMMediaPlayerService.this.sendBroadcast(playerIntent);
            }

        }
    }

}
