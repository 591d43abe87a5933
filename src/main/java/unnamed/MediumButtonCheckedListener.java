/*
 * Gives the three stream toggle buttons radio-group behaviour from the MEDIUM side. It reads
 * lowButton and highButton from the activity at each change, so both must be set before the first
 * check.
 */
package unnamed;

import android.widget.CompoundButton;

import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Keeps one stream button checked: checking the MEDIUM button unchecks the other two.
 */
public class MediumButtonCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final MehrobActivity activity;

    public MediumButtonCheckedListener(MehrobActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only a check acts. The siblings it unchecks call their own listeners with checked false,
        // which return at once, so no loop forms.
        if (checked) {
            activity.lowButton.setChecked(false);
            activity.highButton.setChecked(false);
        }
    }
}
