// Stand-in for the media player engine's media source.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class vq {
    /** Opens the source's data. */
    public abstract InputStream open() throws IOException;

    /** Removes an analytics listener; this stand-in never adds one. */
    public void d(ak listener) {
    }
}
