// Stand-in for the media player engine's default bandwidth meter (pt) and its builder (pt.b).
package unnamed;

public class pt implements jt {
    @Override
    public void d(ak listener) {
    }

    public static class b {
        public pt a() {
            return new pt();
        }
    }
}
