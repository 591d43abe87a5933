/*
 * Keeps the activity it was given and, on any click of the view it is attached to, asks that
 * activity to change to the HIGH stream type. It ignores the view argument.
 */
package unnamed;

import android.view.View;

import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;
import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Switches playback to the HIGH stream.
 */
public class HighButtonClickListener implements View.OnClickListener {
    private final MehrobActivity activity;

    public HighButtonClickListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeStreamType(StreamType.HIGH);
    }
}
