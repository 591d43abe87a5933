// Stand-in for the media player engine's renderers factory. The engine is not rebuilt: no
// renderer decodes or plays sound.
package unnamed;

import android.content.Context;

public class bj {
    public bj(Context context) {
    }
}
