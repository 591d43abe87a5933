// Stand-in for the media player engine's audio focus manager. The app requests focus itself,
// so the player holds none: a stays null until the engine would take focus.
package unnamed;

public class lk {
    public Object a;

    /** Gives up the focus the player holds. */
    public void a(boolean playerReleased) {
        a = null;
    }
}
