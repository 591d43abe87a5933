// Stand-in for the media player engine's internal player: a thread of its own that loads media.
// Message 7 on its handler k releases it: B is set and whoever waits on it is woken.
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public class gj implements Handler.Callback {
    public boolean B;
    public final a k;
    private final HandlerThread thread = new HandlerThread("PlayerInternal");

    public gj() {
        thread.start();
        k = new a(thread.getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != 7) {
            return false;
        }
        synchronized (this) {
            B = true;
            notifyAll();
        }
        thread.quit();
        return true;
    }

    public static class a extends Handler {
        a(Looper looper, Callback callback) {
            super(looper, callback);
        }

        public void b(int what) {
            sendEmptyMessage(what);
        }
    }
}
