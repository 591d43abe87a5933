// Stand-in for the media player engine's analytics collector (ak) and its factory (ak.a).
// The engine is not rebuilt: nothing is collected.
package unnamed;

public class ak {
    public static class a {
    }
}
