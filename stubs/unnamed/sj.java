// Stand-in for the media player engine's player interface; sj.a is its event listener.
package unnamed;

public interface sj {
    interface a {
        /** playbackState: 1 idle, 2 buffering, 3 ready, 4 ended. */
        void d(boolean playWhenReady, int playbackState);

        void s(cj error);

        void o(zj timeline, Object manifest, int reason);

        void k(dr trackGroups, ct trackSelections);

        void e(boolean isLoading);

        void g(int repeatMode);

        void t();

        void q(qj playbackParameters);
    }
}
