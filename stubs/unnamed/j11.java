// Stand-in for the push-messaging client's message over its Bundle (e): t() gives its data
// entries, u() its notification part (keys gcm.notification.title and .body) or null.
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class j11 {
    public final Bundle e;

    public j11(Bundle bundle) {
        e = bundle == null ? new Bundle() : bundle;
    }

    public Map<String, String> t() {
        Map<String, String> data = new HashMap<>();
        for (String key : e.keySet()) {
            if (!key.equals("from") && !key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, e.getString(key));
            }
        }
        return data;
    }

    public a u() {
        String title = e.getString("gcm.notification.title");
        String body = e.getString("gcm.notification.body");
        return title == null && body == null ? null : new a(title, body);
    }

    public static class a {
        public final String a;
        public final String b;

        a(String title, String body) {
            a = title;
            b = body;
        }
    }
}
