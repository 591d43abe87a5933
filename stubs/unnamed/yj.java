// Stand-in for the media player engine's player. The engine is not rebuilt: nothing is decoded
// and no sound is made. Loading is real: k(source) opens the source on the internal player's
// thread and reports buffering, then ready once data arrives, or s(cj) when it cannot be read,
// to the listeners on the application looper.
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class yj {
    public final fj c;
    public final jt l;
    public final ak m = new ak();
    public final lk n = new lk();
    public Surface o;
    public boolean p;
    public vq u;
    public List<Object> v = Collections.emptyList();
    public boolean playWhenReady;
    /** 1 idle, 2 buffering, 3 ready. */
    public int playbackState = 1;
    public float volume = 1.0F;
    /** Counts loads, so that the result of a stopped or replaced load is dropped. */
    private int loads;

    public yj(Context context, bj renderersFactory, ys trackSelector, zi loadControl, Object drmSessionManager,
              jt bandwidthMeter, ak.a analyticsCollectorFactory, Looper looper) {
        c = new fj(looper);
        l = bandwidthMeter;
    }

    /** The engine checks its application thread here; the stand-in has no such rule. */
    public void q() {
    }

    public void k(vq source) {
        u = source;
        final int load = ++loads;
        playbackState = 2;
        report(load, 2, null);
        c.f.k.post(() -> {
            try (InputStream stream = source.open()) {
                if (stream.read() < 0) {
                    throw new EOFException("The stream sent no data");
                }
                report(load, 3, null);
            } catch (IOException e) {
                report(load, 1, new cj(e));
            }
        });
    }

    public void m(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            report(loads, 0, null);
        }
    }

    public void n(float volume) {
        this.volume = volume;
    }

    public void o(boolean reset) {
        loads++;
        playbackState = 1;
    }

    /** Tells the listeners of the state (0 keeps the current one) or the error of a load. */
    private void report(int load, int state, cj error) {
        c.e.post(() -> {
            if (load != loads) {
                return;
            }
            if (state != 0) {
                playbackState = state;
            }
            for (sj.a listener : c.h) {
                if (error != null) {
                    listener.s(error);
                } else {
                    listener.d(playWhenReady, playbackState);
                }
            }
        });
    }
}
