/*
 * Runs the player service and main screen against a local RadioServer, each test inside a Host
 * opened with try-with-resources. close therefore releases the player and waits out fetches even
 * when an assertion fails. Some tests deliver the starts themselves and watch the state as it
 * changes; others begin from Host.playing, with the stream already playing.
 */
package uz.ssd.mehrobfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import radio.RadioServer;
import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @Test
    public void firstStartPreparesTheStreamAndGoesForegroundWithTheMediaNotification() throws Exception {
        try (Host host = new Host().deliverStarts()) {
            Host.waitFor(() -> host.service.player.playbackState == 3);
            // Host reset streamQuality to MEDIUM and the activity's start carries it, so MEDIUM is
            // the type the service prepares.
            assertEquals(StreamType.MEDIUM, host.service.streamType);
            Notification notification = shadowOf(host.service).getLastForegroundNotification();
            // Exactly two actions, Play / Pause then Exit. notificationActionsReachTheScreen
            // depends on this order when it sends actions[0] and actions[1].
            assertEquals(2, notification.actions.length);
            assertEquals("Play / Pause", notification.actions[0].title);
            assertEquals("Exit", notification.actions[1].title);
            // After the first start the service's pendingRunnable is the metadata polling loop.
            assertTrue(host.service.pendingRunnable instanceof unnamed.PlayerStatusRunnable);
            // The static title is set before sendServiceAction so the rebuilt notification picks
            // it up. The action reaches the service only when deliverStarts hands over the queued
            // start.
            MehrobActivity.title = "Evening Concert";
            host.activity.sendServiceAction(R.drawable.play_notification_icon);
            host.deliverStarts();
            notification = shadowOf(host.service).getLastForegroundNotification();
            assertEquals("Evening Concert", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // At some point during the run a broadcast carried action extra 13. The -1 default
            // keeps broadcasts without that extra from matching.
            assertTrue(shadowOf(host.app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("action", -1) == 13));
        }
    }

    @Test
    public void readyStateEnablesTheButtonsAndLocksTheActiveStream() throws Exception {
        try (Host host = new Host().deliverStarts()) {
            MehrobActivity activity = host.activity;
            Host.waitFor(() -> activity.playButton.isEnabled());
            // Once the stream is ready the MEDIUM button is checked and no longer clickable. The
            // other stream buttons and play stay unchecked, so readiness alone does not start
            // playback.
            assertTrue(activity.mediumButton.isChecked());
            assertFalse(activity.mediumButton.isClickable());
            assertFalse(activity.lowButton.isChecked() || activity.highButton.isChecked());
            assertFalse(activity.playButton.isChecked());
        }
    }

    @Test
    public void playButtonTogglesPlayback() throws Exception {
        try (Host host = Host.playing()) {
            // A second click on the checked play button pauses. The button unchecks, the service
            // reports paused, and playWhenReady is false.
            host.activity.playButton.performClick();
            Host.waitFor(() -> !host.activity.playButton.isChecked());
            assertTrue(host.service.isPaused());
            assertFalse(host.service.player.playWhenReady);
        }
    }

    @Test
    public void streamButtonSwitchesAndPersistsTheStream() throws Exception {
        try (Host host = Host.playing()) {
            host.activity.highButton.performClick();
            // Play is disabled within the click itself, before any idle. The HIGH button is
            // enabled again only once the new stream is ready.
            assertFalse(host.activity.playButton.isEnabled());
            Host.waitFor(() -> host.activity.highButton.isEnabled());
            assertEquals(StreamType.HIGH, host.service.streamType);
            assertTrue(host.activity.highButton.isChecked());
            assertFalse(host.activity.mediumButton.isChecked());
            // The choice is saved as the enum name under ACTUAL_STREAM in the StreamType
            // preferences file.
            assertEquals("HIGH", host.app.getSharedPreferences("StreamType", Context.MODE_PRIVATE).getString("ACTUAL_STREAM", ""));
            // The static is set back to MEDIUM, so a HIGH result shows that loadStreamType read
            // the preferences and not the static.
            MehrobActivity.streamQuality = StreamType.MEDIUM;
            assertEquals(StreamType.HIGH, host.activity.loadStreamType());
        }
    }

    @Test
    public void nowPlayingTitlesReachTheScreen() throws Exception {
        try (Host host = new Host().deliverStarts()) {
            // Titles are fetched from the default title file and set on the views through the main
            // looper.
            Host.waitFor(() -> host.activity.titleView.getText().toString().equals("Evening Concert"));
            assertEquals("Song of the Valley", host.activity.songNameView.getText().toString());
            // The title view is selected as well, which a TextView needs before marquee scrolling
            // runs.
            assertTrue(host.activity.titleView.isSelected());
        }
    }

    @Test
    public void aBodyThatIsNotJsonBroadcastsNoTitles() throws Exception {
        // A temporary title file whose body is HTML, not JSON.
        Path body = Files.createTempFile("title", ".php");
        Files.writeString(body, "<html>busy</html>");
        try (Host host = new Host(body)) {
            // No starts are delivered, so no polling runs. The task is run by hand on this thread,
            // background step then post step, for a synchronous result.
            FMMediaPlayerService.MetadataTask task = host.service.new MetadataTask();
            task.onPostExecute(task.doInBackground());
            // For this body fetched stays false, and no broadcast carries action extra 11.
            assertFalse(task.fetched);
            assertTrue(shadowOf(host.app).getBroadcastIntents().stream().noneMatch(i -> i.getIntExtra("action", -1) == 11));
        }
    }

    @Test
    public void notificationActionsReachTheScreen() throws Exception {
        try (Host host = Host.playing()) {
            Notification notification = shadowOf(host.service).getLastForegroundNotification();
            // The PendingIntents are sent the way a tap would send them. Play / Pause pauses the
            // service, then Exit finishes the activity.
            notification.actions[0].actionIntent.send();
            Host.waitFor(() -> host.service.isPaused());
            notification.actions[1].actionIntent.send();
            Host.waitFor(() -> host.activity.isFinishing());
        }
    }

    @Test
    public void goingOfflineStopsPlaybackAndComingBackRestoresTheTitlesAndThePlayback() throws Exception {
        try (Host host = Host.playing()) {
            // Waits for a title first, so there is a value to check is restored later.
            Host.waitFor(() -> !MehrobActivity.title.isEmpty());
            ConnectivityManager connectivity = host.app.getSystemService(ConnectivityManager.class);
            // Kept so the same network can be put back later.
            android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
            // A null active network is what NetworkChecker reads as disconnected. The broadcast
            // makes it query again and report the change.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Host.waitFor(() -> host.service.isPaused());
            // While offline the title view shows the offline line, but the static title is left
            // alone, and the view shows it again on reconnect.
            assertEquals("Internet bilan aloqa yo'q", host.activity.titleView.getText().toString());
            shadowOf(connectivity).setActiveNetworkInfo(network);
            host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            Host.waitFor(() -> host.activity.titleView.getText().toString().equals(MehrobActivity.title));
            // Playback resumes by itself because it was playing when the network dropped.
            Host.waitFor(() -> host.service.isPlaying() && host.activity.playButton.isChecked());
        }
    }

    @Test
    public void aStreamThatCannotBeReadIsPreparedAgainLater() throws Exception {
        try (Host host = Host.playing()) {
            // With the radio closed, switching to LOW starts a preparation that cannot read the
            // stream.
            host.radio.close();
            host.activity.lowButton.performClick();
            Host.waitFor(() -> host.service.player.playbackState == 1);
            try (RadioServer radio = new RadioServer(0, RadioServer.TITLE_FILE).useAsProxy()) {
                // A new server becomes the proxy, and idleFor moves the main looper's clock 2500
                // ms ahead, so work posted with a delay up to that runs.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
                Host.waitFor(() -> host.activity.lowButton.isEnabled());
                assertEquals(3, host.service.player.playbackState);
            }
        }
    }

    @Test
    public void teardownStopsTheServiceAndReleasesThePlayer() throws Exception {
        try (Host host = Host.playing()) {
            // Read before teardown, because destroying the service leaves service.player null, as
            // the last assertion shows.
            unnamed.gj internalPlayer = host.service.player.c.f;
            // Tearing down the activity alone makes the service stop itself. The service's own
            // destroy then sets B on the saved object and clears player.
            host.activityController.pause().stop().destroy();
            assertTrue(shadowOf(host.service).isStoppedBySelf());
            host.serviceController.destroy();
            assertTrue(internalPlayer.B);
            assertNull(host.service.player);
        }
    }
}
