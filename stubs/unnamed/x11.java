// Stand-in for the app-wide config library: one instance (a()) that keeps the settings (b) and
// the theme (c) it is given.
package unnamed;

public class x11 {
    private static x11 instance;
    public y11 settings;
    public int theme;

    public static synchronized x11 a() {
        if (instance == null) {
            instance = new x11();
        }
        return instance;
    }

    public void b(y11 settings) {
        this.settings = settings;
    }

    public void c(int theme) {
        this.theme = theme;
    }
}
