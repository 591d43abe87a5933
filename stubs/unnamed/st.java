// Stand-in for the media player engine's load error handling policy; it carries nothing here.
package unnamed;

public class st {
}
