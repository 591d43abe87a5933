/*
 * Runs a loop that reschedules itself. Each run starts a new MetadataTask and posts itself again
 * on service.handler 10000 ms later, so it repeats until its callbacks are removed from that
 * handler.
 */
package unnamed;

import uz.ssd.mehrobfm.FMMediaPlayerService;

/**
 * Fetches what is playing now, then runs again after a fixed delay on the service's handler.
 */
public class PlayerStatusRunnable implements Runnable {
    public static final long DELAY_MILLIS = 10000L;
    private final FMMediaPlayerService service;

    public PlayerStatusRunnable(FMMediaPlayerService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.new MetadataTask().execute();
        service.handler.postDelayed(this, DELAY_MILLIS);
    }
}
