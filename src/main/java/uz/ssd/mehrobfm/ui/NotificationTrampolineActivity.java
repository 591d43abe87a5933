/*
 * Activity whose own code only sets its content view on creation; it declares no fields.
 */
package uz.ssd.mehrobfm.ui;

import android.os.Bundle;

import unnamed.BaseActivity;
import uz.ssd.mehrobfm.R;

public class NotificationTrampolineActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android throws SuperNotCalledException if the parent's onCreate is skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_trampoline);
    }
}
