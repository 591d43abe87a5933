// Stand-in for the media player engine's playback error, reported to listeners through s(cj).
package unnamed;

public class cj extends Exception {
    public cj(Throwable cause) {
        super(cause);
    }
}
