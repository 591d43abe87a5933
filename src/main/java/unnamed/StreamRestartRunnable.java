/*
 * Reads service.streamType when it runs, not when it was posted. service.mediaSource is read only
 * after prepareSource returns, so it carries whatever that call left there.
 */
package unnamed;

import uz.ssd.mehrobfm.FMMediaPlayerService;

/**
 * Runs after a stream error: prepares the current stream type again and hands the new source to
 * the player.
 */
public class StreamRestartRunnable implements Runnable {
    private final FMMediaPlayerService service;

    public StreamRestartRunnable(FMMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.prepareSource(service.streamType);
        service.player.k(service.mediaSource);
    }
}
