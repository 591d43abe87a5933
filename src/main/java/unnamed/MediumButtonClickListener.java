/*
 * Keeps the activity it was given and, on any click of its view, asks that activity to change to
 * the MEDIUM stream type. The view that was clicked is never read.
 */
package unnamed;

import android.view.View;

import uz.ssd.mehrobfm.FMMediaPlayerService.StreamType;
import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Switches playback to the MEDIUM stream.
 */
public class MediumButtonClickListener implements View.OnClickListener {
    private final MehrobActivity activity;

    public MediumButtonClickListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.changeStreamType(StreamType.MEDIUM);
    }
}
