/*
 * Gives the three stream toggle buttons radio-group behaviour from the HIGH side. It reads
 * lowButton and mediumButton from the activity on every change, so both must be set before the
 * first check.
 */
package unnamed;

import android.widget.CompoundButton;

import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Keeps one stream button checked: checking the HIGH button unchecks the other two.
 */
public class HighButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final MehrobActivity activity;

    public HighButtonCheckedListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only a check clears the others. The unchecks it causes reach the other listeners with
        // checked false, and they do nothing with that, so the calls never loop.
        if (checked) {
            activity.lowButton.setChecked(false);
            activity.mediumButton.setChecked(false);
        }
    }
}
