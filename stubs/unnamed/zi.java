// Stand-in for the media player engine's load control.
package unnamed;

public class zi {
}
