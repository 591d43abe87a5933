/*
 * Builds one in-process run of the app under Robolectric and tears it down afterwards. The service
 * is created and its binder registered before the activity is built, so the activity's bind gets
 * this same instance. Service starts the app sends are only queued until a test calls
 * deliverStarts. waitFor drives the main looper while background work finishes, and close stops
 * the player, the handler loop and pending fetches before the radio server.
 */
package uz.ssd.mehrobfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import radio.RadioServer;
import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;

/**
 * Does the host's part of a run: the stand-in radio server as the HTTP proxy, the player service
 * created and bound as Android would, the launcher activity, and the service starts it sends.
 */
class Host implements AutoCloseable {
    final Application app = RuntimeEnvironment.getApplication();
    final RadioServer radio;
    final ServiceController<FMMediaPlayerService> serviceController;
    final FMMediaPlayerService service;
    final ActivityController<MehrobActivity> activityController;
    final MehrobActivity activity;

    Host() throws IOException {
        this(RadioServer.TITLE_FILE);
    }

    Host(Path titleFile) throws IOException {
        // A new process: the screen's static state as at launch.
        MehrobActivity.streamQuality = StreamType.MEDIUM;
        MehrobActivity.title = "";
        MehrobActivity.songName = "";
        radio = new RadioServer(0, titleFile).useAsProxy();
        serviceController = Robolectric.buildService(FMMediaPlayerService.class).create();
        service = serviceController.get();
        // Must come before the activity is built. When MehrobActivity binds during setup,
        // Robolectric hands it the onBind result of this service, so host.activity.service and
        // host.service are the same object.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FMMediaPlayerService.class), service.onBind(null));
        // setup() runs create, start, resume and visible, so by the time it returns the activity
        // has sent its service start. ScreenTest reads that start from the queue.
        activityController = Robolectric.buildActivity(MehrobActivity.class).setup();
        activity = activityController.get();
    }

    /** Delivers each start the app has sent to the service. */
    Host deliverStarts() {
        // Takes queued startService intents one at a time until none are left and passes each to
        // onStartCommand with flags 0 and start id 1. A start queued while another is being
        // handled is picked up by the same loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            serviceController.withIntent(intent).startCommand(0, 1);
        }
        // Runs whatever onStartCommand posted to the main looper before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of an idle followed by a 50 ms sleep give 200 × 50 ms = 10 s. The condition
        // is checked after each idle, so a result posted by a background thread during the sleep
        // is seen on the next round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Starts the app, waits until the stream is ready and presses play. */
    static Host playing() throws Exception {
        // The start must be delivered first, or the service never prepares the stream. The play
        // button becomes enabled only when the stream is ready, as
        // readyStateEnablesTheButtonsAndLocksTheActiveStream checks.
        Host host = new Host().deliverStarts();
        waitFor(() -> host.activity.playButton.isEnabled());
        host.activity.playButton.performClick();
        // Both must hold before the test begins: the service reports playing and the button shows
        // checked.
        waitFor(() -> host.service.isPlaying() && host.activity.playButton.isChecked());
        return host;
    }

    /** Nothing the app started outlives the run: the player is released and fetches in flight end here. */
    @Override
    public void close() throws InterruptedException {
        // A test that has already destroyed the service leaves player null, as the teardown test
        // does, so destroy runs only while a player remains.
        if (service.player != null) {
            serviceController.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Drops everything still queued on the service's handler, including the
        // PlayerStatusRunnable that would otherwise post itself again every 10 s.
        service.handler.removeCallbacksAndMessages(null);
        CountDownLatch fetched = new CountDownLatch(1);
        // AsyncTask's SERIAL_EXECUTOR runs tasks one after another, so this countdown runs only
        // after every MetadataTask queued before it has finished. The wait is at most 30 s.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await(30, TimeUnit.SECONDS);
        // Runs the onPostExecute steps those fetches posted to the main looper, while the radio is
        // still open.
        shadowOf(Looper.getMainLooper()).idle();
        // Closed last, once nothing can still reach it.
        radio.close();
    }
}
