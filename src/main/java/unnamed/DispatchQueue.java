/*
 * Starts a HandlerThread as soon as it is built and wraps that thread's Looper in a Handler, so
 * runnables posted to handler run one at a time on that thread.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A named thread with its own Looper. The handler is ready when the constructor returns; quitting
 * its looper ends the thread.
 */
public class DispatchQueue {
    public final Handler handler;

    public DispatchQueue(String name) {
        HandlerThread thread = new HandlerThread(name);
        // start() has to come before getLooper(), which waits until the started thread has made
        // its Looper.
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
