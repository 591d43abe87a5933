// Stand-in for the media player engine's playback parameters; it carries nothing here.
package unnamed;

public class qj {
}
