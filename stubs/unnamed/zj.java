// Stand-in for the media player engine's timeline; it carries nothing here.
package unnamed;

public class zj {
}
