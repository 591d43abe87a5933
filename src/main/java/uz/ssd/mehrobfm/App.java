/*
 * Configures x11 when the app process starts: onCreate calls initConfig, which takes the instance
 * from x11.a(), gives it a y11 built with b(false), and sets the AppTwitterTheme style.
 */
package uz.ssd.mehrobfm;

import android.app.Application;

import unnamed.x11;
import unnamed.y11;

public class App extends Application {

    public x11 config;

    @Override
    public void onCreate() {
        super.onCreate();

        initConfig();
    }

    public final void initConfig() {
        config = x11.a();

        final y11.a facebookConfig = new y11.a();
        facebookConfig.b(false);
        y11 configuration = facebookConfig.a();

        config.b(configuration);
        config.c(R.style.AppTwitterTheme);
    }
}
