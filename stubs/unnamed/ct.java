// Stand-in for the media player engine's track selection array; it carries nothing here.
package unnamed;

public class ct {
}
