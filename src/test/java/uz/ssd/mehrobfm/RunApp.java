/*
 * Waits until the stream is ready and a title is shown, then sends the activity to the background
 * and back and delivers the start that cycle queued. It prints each view's state and the
 * foreground notification's title and text. It makes no assertions, so it passes whenever the
 * waits succeed and leaves the checking to whoever reads the output.
 */
package uz.ssd.mehrobfm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app once under Robolectric with the stand-in radio server and prints what the screen
 * and the notification show: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        try (Host host = new Host().deliverStarts()) {
            MehrobActivity activity = host.activity;
            // Both conditions are waited for, so the output shows a ready stream and a fetched
            // title, not launch placeholders.
            Host.waitFor(() -> activity.playButton.isEnabled() && !activity.titleView.getText().toString().isEmpty());
            // The user leaves the app and comes back: its start hands the titles to the notification.
            host.activityController.pause().stop().restart().resume();
            // The start sent on restart is only queued. Delivering it rebuilds the notification
            // that is printed below.
            host.deliverStarts();
            System.out.println("Screen");
            System.out.println("  title:     " + activity.titleView.getText());
            System.out.println("  song name: " + activity.songNameView.getText());
            for (ToggleButton button : new ToggleButton[]{activity.playButton, activity.lowButton, activity.mediumButton, activity.highButton}) {
                // Each button is named by its resource entry name, the id it has in the layout,
                // with enabled and checked states beside it.
                System.out.println("  button " + activity.getResources().getResourceEntryName(button.getId()) + ": "
                        + (button.isEnabled() ? "enabled" : "disabled") + ", " + (button.isChecked() ? "checked" : "unchecked"));
            }
            // The last foreground notification reflects the start delivered after the restart,
            // since nothing later has replaced it.
            Notification notification = shadowOf(host.service).getLastForegroundNotification();
            System.out.println("Notification");
            System.out.println("  title: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            System.out.println("  text:  " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }
}
