// Stand-in for the media player engine's track group array; it carries nothing here.
package unnamed;

public class dr {
}
