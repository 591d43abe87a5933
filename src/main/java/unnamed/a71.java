package unnamed;

import uz.ssd.mehrobfm.FMMediaPlayerService;

/**
 * Runs after a stream error: prepares the current stream type again and hands the new source to
 * the player.
 */
public class a71 implements Runnable {
    private final FMMediaPlayerService service;

    public a71(FMMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.prepareSource(service.streamType);
        service.player.k(service.mediaSource);
    }
}
