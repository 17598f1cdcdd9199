/*
 * Reads the mode and filter keys from string resources once, at construction, and turns a stored
 * mode string into an int.
 */
package app.core.common.mode;

import android.content.Context;

import com.zalnera.ease_mouse.R;


/**
 * Knows the preference keys of the click mode and of the filter that depends on it.
 */
public class ModeParser {
    public final String modeKey;
    public final String filterKey;

    public ModeParser(Context context) {
        modeKey = context.getString(R.string.key_mode);
        filterKey = context.getString(R.string.key_filter);
    }

    /**
     * @throws NumberFormatException when the stored value is not a number
     */
    public static int parse(String value) {
        // Integer.parseInt throws NumberFormatException for null input as well, so the caller must
        // handle a missing value.
        return Integer.parseInt(value);
    }
}
