/*
 * Drives a playing service through outside interruptions: audio focus callbacks, the
 * becoming-noisy broadcast and phone call states. Each test starts from Host.playing and changes
 * state through Robolectric shadows or direct listener calls. It idles the main looper where a
 * broadcast or listener has to run before the assertion.
 */
package uz.ssd.mehrobfm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterruptionTest {
    @Test
    public void focusChangesPauseDuckAndResume() throws Exception {
        try (Host host = Host.playing()) {
            AudioManager audio = host.app.getSystemService(AudioManager.class);
            // The listener passed with the app's last focus request. Calling it directly stands in
            // for the system's focus callbacks.
            AudioManager.OnAudioFocusChangeListener listener = shadowOf(audio).getLastAudioFocusRequest().listener;
            // A throwaway listener is abandoned first, so it is the last abandoned listener. Later
            // assertSame checks then show whether the app itself abandoned focus since.
            AudioManager.OnAudioFocusChangeListener earlier = focusChange -> { };
            audio.abandonAudioFocus(earlier);
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
            assertTrue(host.service.isPaused());
            // Ducking pauses and also sets the player's volume to exactly 0.1 (delta 0).
            assertEquals(0.1F, host.service.player.volume, 0);
            // A transient duck did not abandon focus, because the last abandoned listener is still
            // the throwaway one.
            assertSame(earlier, shadowOf(audio).getLastAbandonedAudioFocusListener());
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertTrue(host.service.isPlaying());
            // Regaining focus resumes playback and puts the volume back to exactly 1.0.
            assertEquals(1.0F, host.service.player.volume, 0);
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
            assertTrue(host.service.isPaused());
            // A plain transient loss also pauses without abandoning focus.
            assertSame(earlier, shadowOf(audio).getLastAbandonedAudioFocusListener());
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
            assertTrue(host.service.isPlaying());
            listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
            assertTrue(host.service.isPaused());
            // Only the permanent loss abandons focus, and the service is the listener it abandons.
            assertSame(host.service, shadowOf(audio).getLastAbandonedAudioFocusListener());
        }
    }

    @Test
    public void becomingNoisyPauses() throws Exception {
        try (Host host = Host.playing()) {
            // Sent through the application so the app's registered receiver gets it. The idle that
            // follows delivers it on the main looper.
            host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(host.service.isPaused());
        }
    }

    @Test
    public void aCallPausesAndItsEndResumesOnlyWhatTheCallPaused() throws Exception {
        try (Host host = Host.playing()) {
            TelephonyManager telephony = host.app.getSystemService(TelephonyManager.class);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
            shadowOf(Looper.getMainLooper()).idle();
            // Ringing pauses playback, and returning to idle resumes it because the call is what
            // paused it.
            assertTrue(host.service.isPaused());
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(host.service.isPlaying());

            // This time the user pauses first. The call that goes off hook and then ends must
            // leave playback paused, because the call did not pause it.
            host.activity.playButton.performClick();
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
            shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(host.service.isPaused());
        }
    }
}
