/*
 * Tracks one boolean: whether ConnectivityManager reports an active, connected network. It calls
 * the activity's onConnectivityChanged only when that answer flips. The constructor samples the
 * state first and only then registers for CONNECTIVITY_ACTION, and each broadcast queries the
 * manager again rather than reading the intent.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import uz.ssd.mehrobfm.MehrobActivity;

/**
 * Tells the activity of each change of connectivity after it is made, on the main thread. The
 * state it starts with is not reported.
 */
public class NetworkChecker extends BroadcastReceiver {
    private final MehrobActivity activity;
    /**
     * Holds the last state, whether sampled or reported. Each broadcast is compared with it, so
     * repeated broadcasts that change nothing are dropped.
     */
    private boolean connected;

    public interface Listener {
        void onConnectivityChanged(boolean isConnected);
    }

    public NetworkChecker(MehrobActivity activity) {
        this.activity = activity;
        // Sampled before registering, so the first broadcast is compared with the real starting
        // state rather than the default false.
        connected = isConnected();
        activity.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network counts as disconnected, the same as a network that is present but
        // not connected.
        return network != null && network.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean nowConnected = isConnected();
        if (nowConnected != connected) {
            connected = nowConnected;
            activity.onConnectivityChanged(nowConnected);
        }
    }
}
