/*
 * Reads each preference key and the mouse-enabled default from resources once. Keeps them beside
 * the shared preferences, which ServiceModule supplies as the context's default store.
 */
package app.service.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.zalnera.ease_mouse.R;

/**
 * The keys of the mouse preferences, with the preferences they are stored in.
 */
public class Preferences {
    /**
     * Values are stored under the resource strings, so changing a key's text leaves values stored
     * under the old text unread.
     */
    public final SharedPreferences sharedPreferences;

    public final String mouseEnabledKey;
    public final boolean mouseEnabledDefault;
    public final String scrollEnabledKey;
    /**
     * Holds the same string as tapRightKey, so reading or writing either one touches a single
     * stored value.
     */
    public final String rightClickCommandKey;
    public final String scrollUpCommandKey;
    public final String scrollDownCommandKey;
    public final String tapLeftKey;
    public final String tapRightKey;
    public final String tapDoubleLeftKey;

    public Preferences(final Context context, final SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;

        final Resources resources = context.getResources();
        mouseEnabledKey = resources.getString(R.string.key_mouse_enabled);
        // A resource boolean, so the default can differ by resource configuration. No other key
        // here carries a default.
        mouseEnabledDefault = resources.getBoolean(R.bool.mouse_enabled_default);
        scrollEnabledKey = resources.getString(R.string.key_scroll_enabled);
        scrollUpCommandKey = resources.getString(R.string.key_scroll_up_command);
        scrollDownCommandKey = resources.getString(R.string.key_scroll_down_command);
        tapLeftKey = resources.getString(R.string.key_tap_left);
        tapRightKey = resources.getString(R.string.key_tap_right);
        tapDoubleLeftKey = resources.getString(R.string.key_tap_double_left);
        // The right click runs the command chosen for the right tap on the preferences screen.
        rightClickCommandKey = tapRightKey;
    }
}
