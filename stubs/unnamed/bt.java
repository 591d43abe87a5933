// Stand-in for the media player engine's track selection; bt.a is its factory type.
package unnamed;

public class bt {
    public interface a {
    }
}
