// Stand-in for the activity's compat delegate. e is the night mode shared by every activity
// (1 day, 2 night), f the live delegates and g the lock over f; d() applies e to the activity.
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class x {
    public static int e = -1;
    public static final ArrayList<WeakReference<x>> f = new ArrayList<>();
    public static final Object g = new Object();
    private final Activity activity;

    public x(Activity activity) {
        this.activity = activity;
    }

    public boolean d() {
        if (e != 1 && e != 2) {
            return false;
        }
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        int night = e == 2 ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
        configuration.uiMode = (configuration.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return true;
    }
}
