// Stand-in for the media player engine's track selector. A radio stream has one track.
package unnamed;

public class ys {
    public ys(bt.a trackSelectionFactory) {
    }
}
