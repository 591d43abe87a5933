// Stand-in for the media player engine's default listener methods: each does nothing.
package unnamed;

public final class rj {
    public static void a(sj.a listener, boolean isLoading) {
    }

    public static void b(sj.a listener, qj playbackParameters) {
    }

    public static void c(sj.a listener, int repeatMode) {
    }

    public static void d(sj.a listener) {
    }

    public static void e(sj.a listener, zj timeline, Object manifest, int reason) {
    }

    public static void f(sj.a listener, dr trackGroups, ct trackSelections) {
    }
}
