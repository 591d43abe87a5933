// Stand-in for the media player engine's player implementation: its listeners (h), its internal
// player (f) and the handler (e) on the application looper through which events reach them.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArraySet;

public class fj {
    public final CopyOnWriteArraySet<sj.a> h = new CopyOnWriteArraySet<>();
    public final gj f = new gj();
    public final Handler e;

    public fj(Looper looper) {
        e = new Handler(looper);
    }
}
