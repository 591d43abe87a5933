/*
 * Calls actionReceiver.onReceive directly with a TRACK_TRACK intent whose action.name extra is
 * action_play. The toggle therefore runs at once, on the click's thread, with no broadcast sent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Toggles playback the way the notification's Play / Pause action does.
 */
public class PlayButtonClickListener implements View.OnClickListener {
    private final MehrobActivity activity;

    public PlayButtonClickListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.actionReceiver.onReceive(activity, new Intent("TRACK_TRACK").putExtra("action.name", "action_play"));
    }
}
