// Stand-in for the media player engine's holder of the shared bandwidth meter.
package unnamed;

public class pf {
    public static jt a;
}
