/*
 * Gives the three stream toggle buttons radio-group behaviour from the LOW side. It reads
 * mediumButton and highButton from the activity at each change, so both must exist before the
 * first check.
 */
package unnamed;

import android.widget.CompoundButton;

import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Keeps one stream button checked: checking the LOW button unchecks the other two.
 */
public class LowButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final MehrobActivity activity;

    public LowButtonCheckedListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // An uncheck does nothing here. That is what stops the setChecked(false) calls below from
        // setting off a chain of further clears through the sibling listeners.
        if (checked) {
            activity.mediumButton.setChecked(false);
            activity.highButton.setChecked(false);
        }
    }
}
