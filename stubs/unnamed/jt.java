// Stand-in for the media player engine's bandwidth meter.
package unnamed;

public interface jt {
    /** Removes an analytics listener; this stand-in never adds one. */
    void d(ak listener);
}
