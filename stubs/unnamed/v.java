// Stand-in for the compat activity base class. It registers its delegate (x) with the others and
// applies the shared night mode; i.a() does the default back action.
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class v extends Activity {
    public final b i = new b();
    private x delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new x(this);
        synchronized (x.g) {
            x.f.add(new WeakReference<>(delegate));
        }
        delegate.d();
    }

    public class b {
        public void a() {
            v.super.onBackPressed();
        }
    }
}
