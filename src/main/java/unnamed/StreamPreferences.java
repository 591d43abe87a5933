/*
 * Has one public SharedPreferences field, which stays null until some code assigns it.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Holds the preferences that store the chosen stream type.
 */
public class StreamPreferences {
    public SharedPreferences preferences;
}
