/*
 * Checks launch behaviour, mostly with a Host whose starts are never delivered. The service is
 * bound but not prepared, so the screen keeps its launch state. That explains why the buttons stay
 * disabled, even after the broadcasts that the receiver test sends. Static titles and the active
 * network are set before extra activities are built, because they are read at creation.
 */
package uz.ssd.mehrobfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;
import uz.ssd.mehrobfm.ui.NotificationTrampolineActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    @Test
    public void appStartStoresTheConfig() {
        // The Application object is built by Robolectric before the test body runs, so config is
        // already filled when it is read here.
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(R.style.AppTwitterTheme, app.config.theme);
        assertFalse(app.config.settings.flag);
    }

    @Test
    public void mainScreenShowsSavedTitlesOrOfflineLinesAndStartsTheService() throws Exception {
        try (Host host = new Host()) {
            // No start has been delivered, so play and the stream buttons are still disabled.
            assertFalse(host.activity.playButton.isEnabled() || host.activity.mediumButton.isEnabled());
            Intent start = shadowOf(host.app).getNextStartedService();
            // The queued start carries the stream type under the StreamType extra, and Host reset
            // it to MEDIUM.
            assertEquals(StreamType.MEDIUM, start.getSerializableExtra("StreamType"));
            // The activity holds the same service Host registered for binding.
            assertEquals(host.service, host.activity.service);

            MehrobActivity.title = "Saved title";
            // A second activity picks up the static title at creation.
            MehrobActivity again = Robolectric.buildActivity(MehrobActivity.class).setup().get();
            assertEquals("Saved title", again.titleView.getText().toString());
            // Once there is no active network, a newly built activity shows the offline line in
            // songNameView.
            shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            MehrobActivity offline = Robolectric.buildActivity(MehrobActivity.class).setup().get();
            assertEquals("Internet mavjudligini tekshiring", offline.songNameView.getText().toString());
        }
    }

    @Test
    public void savedStreamTypeIsRestoredAndAnUnknownOneKeepsThePrevious() throws Exception {
        try (Host host = new Host()) {
            // commit() writes synchronously, so loadStreamType sees the new value at once.
            host.app.getSharedPreferences("StreamType", Context.MODE_PRIVATE).edit().putString("ACTUAL_STREAM", "LOW").commit();
            assertEquals(StreamType.LOW, host.activity.loadStreamType());
            // ULTRA matches no StreamType, so loadStreamType keeps the previous result LOW rather
            // than falling back to MEDIUM.
            host.app.getSharedPreferences("StreamType", Context.MODE_PRIVATE).edit().putString("ACTUAL_STREAM", "ULTRA").commit();
            assertEquals(StreamType.LOW, host.activity.loadStreamType());
        }
    }

    @Test
    public void linksSearchTheTitleAndTheSongName() throws Exception {
        try (Host host = new Host()) {
            MehrobActivity.title = "Evening Concert";
            MehrobActivity.songName = "Song of the Valley";
            // Each link reads its static value at click time, and getNextStartedActivity returns
            // the search intent that click started.
            host.activity.titleLink.performClick();
            Intent titleSearch = shadowOf(host.app).getNextStartedActivity();
            assertEquals(Intent.ACTION_WEB_SEARCH, titleSearch.getAction());
            assertEquals("Evening Concert", titleSearch.getStringExtra(SearchManager.QUERY));
            host.activity.songNameLink.performClick();
            assertEquals("Song of the Valley", shadowOf(host.app).getNextStartedActivity().getStringExtra(SearchManager.QUERY));
        }
    }

    @Test
    public void receiverIgnoresUnknownCodesStatelessPlayersAndActionsWithoutExtras() throws Exception {
        try (Host host = new Host()) {
            // Action 42 is a code the receiver does not handle. Action 13 arrives while the
            // service has had no start delivered. TRACK_TRACK carries no action.name extra. None
            // of them may enable play or finish the activity.
            host.app.sendBroadcast(new Intent("uz.ssd.lifefm.fmmediaplayerreceiver").putExtra("action", 42));
            host.app.sendBroadcast(new Intent("uz.ssd.lifefm.fmmediaplayerreceiver").putExtra("action", 13));
            host.app.sendBroadcast(new Intent("TRACK_TRACK"));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(host.activity.playButton.isEnabled());
            assertFalse(host.activity.isFinishing());
        }
    }

    @Test
    public void backGoesHomeWhilePlayingAndOtherwiseStopsAndFinishes() throws Exception {
        try (Host host = Host.playing()) {
            // While playing, back starts the home screen and leaves the activity running.
            host.activity.onBackPressed();
            assertTrue(shadowOf(host.app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
            assertFalse(host.activity.isFinishing());
            // After a pause through the play button, back leaves the service paused and finishes
            // the activity.
            host.activity.playButton.performClick();
            host.activity.onBackPressed();
            assertTrue(host.service.isPaused());
            assertTrue(host.activity.isFinishing());
        }
    }

    @Test
    public void notificationTrampolineShowsItsLayout() {
        // Built without Host. Its content view holds exactly one child, the layout it set.
        NotificationTrampolineActivity activity = Robolectric.buildActivity(NotificationTrampolineActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
