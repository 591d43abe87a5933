// Stand-in for the config library's settings, built with y11.a; b(boolean) sets its one flag.
package unnamed;

public class y11 {
    public final boolean flag;

    y11(boolean flag) {
        this.flag = flag;
    }

    public static class a {
        private boolean flag;

        public a b(boolean flag) {
            this.flag = flag;
            return this;
        }

        public y11 a() {
            return new y11(flag);
        }
    }
}
