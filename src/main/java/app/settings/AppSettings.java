/*
 * Gives typed access to the app's shared preferences. The constructor first writes the XML
 * defaults into the preferences without overwriting user values. It then reads every preference
 * key and most default values from resources once, so callers use these final fields instead of
 * repeating resource lookups. Its methods read the stored mode or write usage totals through the
 * same SharedPreferences instance.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.zalnera.ease_mouse.R;

import app.di.ResourceIds;

public class AppSettings {
    public final SharedPreferences preferences;
    public final Context context;

    public final String modeKey;
    public final String waitTimeAfterKey;
    public final String minimizedButtonLocationKey;
    public final String uiElementsSizeKey;
    public final String startEngineOnStartupKey;
    public final String enableSoundOnClickKey;
    public final String waitTimeKey;
    public final String dwellClickMotionThresholdKey;
    public final String hideBarsKey;


    public final String modeDefault;
    public final int waitTimeAfterDefault;
    public final int waitTimeDefault;
    public final int dwellClickMotionThresholdDefault;
    public final boolean hideBarsDefault;
    public final boolean enableSoundOnClickDefault;
    public final String minimizedButtonLocationDefault;

    /**
     * Every key and default field is final and is assigned here, so a resource that is missing
     * makes construction throw rather than leaving a field unset.
     */
    public AppSettings(final Context context, final SharedPreferences preferences) {

        this.context = context;
        this.preferences = preferences;

        // Set XMLs with default values and don't overwrite any custom settings
        PreferenceManager.setDefaultValues(context, R.xml.preference_fragment_base,true);
        // This runs after setDefaultValues, but it only reads resources. The order matters for
        // getModeName, which reads stored values that have now been given defaults.
        final Resources resources = context.getResources();
        modeKey = resources.getString(R.string.key_mode);
        waitTimeAfterKey = resources.getString(R.string.key_wait_time_after);

        minimizedButtonLocationKey = resources.getString(R.string.key_minimized_button_location);
        uiElementsSizeKey = resources.getString(R.string.key_ui_elements_size);
        startEngineOnStartupKey = resources.getString(R.string.key_start_engine_on_startup);
        enableSoundOnClickKey = resources.getString(R.string.key_enable_sound_on_click);
        waitTimeKey = resources.getString(R.string.key_wait_time);
        dwellClickMotionThresholdKey = resources.getString(R.string.key_dwell_click_motion_threshold);
        hideBarsKey = resources.getString(R.string.key_hide_bars);

        // Two of the boolean defaults come from ResourceIds rather than R. The types still have to
        // match, because getBoolean and getInteger throw if the resource type differs.
        enableSoundOnClickDefault = resources.getBoolean(ResourceIds.enable_sound_on_click_default);
        waitTimeDefault = resources.getInteger(R.integer.wait_time_default);
        modeDefault = resources.getString(R.string.settings_mode_default);
        waitTimeAfterDefault = resources.getInteger(R.integer.wait_time_after_default);
        dwellClickMotionThresholdDefault = resources.getInteger(R.integer.dwell_click_motion_threshold_default);
        hideBarsDefault = resources.getBoolean(ResourceIds.hide_bars_default);
        minimizedButtonLocationDefault = resources.getString(R.string.minimized_button_location_default);
    }

    public String getModeName() {
        // The mode is stored as a string and parsed here. A stored value that is not numeric makes
        // parseInt throw NumberFormatException, and nothing in this method catches it. A number
        // outside 0 to 2, such as "5", yields "unknown".
        int modeStored = Integer.parseInt(preferences.getString(modeKey, modeDefault));

        // Map the stored mode number to its name
        switch (modeStored) {
            case 0:
                return "DWELL_CLICK_MODE";
            case 1:
                return "BUTTON_CLICK_MODE";
            case 2:
                return "BUTTON_CLICK_FILTER_MODE";
            default:
                return "unknown";
        }
    }

    /**
     * Whether the engine starts with the service while the setup is not done yet.
     */
    public boolean shouldAutoStart() {
        // This reads the resource default only. It never consults the user's stored
        // startEngineOnStartupKey value.
        return context.getResources().getBoolean(R.bool.start_engine_on_startup_default);
    }

    /**
     * Each setter replaces the stored total rather than adding to it. apply() writes
     * asynchronously, so a read right afterwards from another process may still see the old value.
     */
    public void setTotalMinimizedTime(final long durationMillis) {
        preferences.edit().putLong("total_minimized_time", durationMillis).apply();
    }

    public void setTotalRunningTime(final long durationMillis) {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("total_running_time", durationMillis);
        editor.apply();
    }

    public void setTotalScreenOffTime(final long durationMillis) {
        preferences.edit()
                .putLong("total_screen_off_time", durationMillis)
                .apply();
    }

}
