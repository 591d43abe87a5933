/*
 * Keeps the activity it was given and, on any click of its view, asks that activity to change to
 * the LOW stream type. The clicked view itself is not used.
 */
package unnamed;

import android.view.View;

import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;
import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Switches playback to the LOW stream.
 */
public class LowButtonClickListener implements View.OnClickListener {
    private final MehrobActivity activity;

    public LowButtonClickListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeStreamType(StreamType.LOW);
    }
}
