// Stand-in for the media player engine's adaptive track selection factory (ws.a).
package unnamed;

public class ws {
    public static class a implements bt.a {
    }
}
