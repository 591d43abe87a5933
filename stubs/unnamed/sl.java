// Stand-in for the media player engine's default extractors factory; it carries nothing here.
package unnamed;

public class sl {
}
