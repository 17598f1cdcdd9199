/*
 * Drives the preferences screen under Robolectric. It checks which preferences each mode choice
 * enables, the hide-bars confirmation, the size of the action menu, the number of taps on the
 * version entry, and that a picked wait time reaches the running click mode. open() must run
 * first, because every helper reads the fragment it finds in android.R.id.content.
 */
package app.settings.ui;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.zalnera.ease_apps_common.ui.view.activity.TechInfoActivity;
import com.zalnera.ease_lib.widgets.NumberPickerPreference;
import com.zalnera.ease_mouse.R;
import com.zalnera.ease_mouse.common.PreferencesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import app.input.core.BaseInputMode;
import app.input.mode.ModeSelector;
import app.settings.base.BasePreferenceFragment;
import support.AppTest;

public class SettingsActivityTest extends AppTest {
    private Activity activity;
    private BasePreferenceFragment fragment;

    /**
     * setupActivity brings the activity to resumed, and idling the main looper runs the posted
     * work before the fragment is looked up.
     */
    private void open() {
        activity = Robolectric.setupActivity(PreferencesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (BasePreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Picks list item mode from the "mode" dialog, or leaves the choice alone when mode is
     * negative. It then returns one letter per key, T for enabled and F for disabled, in the order
     * wait_time, wait_time_after, dwell_click_motion_threshold, filter. For example, "TFTF" means
     * only the first and third keys are enabled.
     */
    private String enabled(int mode) {
        if (mode >= 0) {
            shadowOf(tap(fragment, "mode")).clickOnItem(mode);
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder s = new StringBuilder();
        for (String key : new String[]{"wait_time", "wait_time_after", "dwell_click_motion_threshold", "filter"}) {
            s.append(fragment.findPreference(key).isEnabled() ? 'T' : 'F');
        }
        return s.toString();
    }

    /**
     * Checks the label before clicking, so the wrong button fails here, then idles so the click's
     * effects land.
     */
    private static void press(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // settings screen: mode change, hide-bars confirmation, action menu checkboxes, version entry
    @Test
    public void settingsScreen() {
        open();
        assertEquals("TFTF", enabled(-1));
        assertEquals("FFFT", enabled(1));
        assertEquals("TTFF", enabled(2));

        CheckBoxPreference hideBars = (CheckBoxPreference) fragment.findPreference("hide_bars");
        // On this dialog the positive button carries "Cancel" and leaves the box unchecked, while
        // the negative button carries "OK" and checks it.
        press(tap(fragment, "hide_bars"), BUTTON_POSITIVE, "Cancel");
        assertFalse(hideBars.isChecked());
        press(tap(fragment, "hide_bars"), BUTTON_NEGATIVE, "OK");
        assertTrue(hideBars.isChecked());

        assertEquals(14, ((PreferenceScreen) fragment.findPreference("action_menu_buttons_preference_screen")).getPreferenceCount());

        Preference version = fragment.findPreference("version");
        assertEquals(activity.getString(R.string.app_name) + " 1.0", version.getSummary());
        // The first three taps start nothing, and the fourth opens TechInfoActivity.
        for (int i = 0; i < 3; i++) tap(fragment, "version");
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(fragment, "version");
        assertEquals(TechInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    // number pickers: the stored int is what the running click mode reads
    @Test
    public void numberPickerFeedsDwellDelay() {
        // The service is connected before opening so that a running mode exists to read the delay
        // from.
        connectService();
        open();
        NumberPickerPreference waitTime = (NumberPickerPreference) fragment.findPreference("wait_time");
        AlertDialog dialog = tap(fragment, "wait_time");
        waitTime.picker.setValue(25);
        press(dialog, BUTTON_POSITIVE, "OK");
        assertEquals(25, fragment.appSettings.preferences.getInt("wait_time", 0));
        ModeSelector modes = (ModeSelector) engine().getMouseProcessor().getMouseEventHandler();
        // The picker stores 25 and the mode reads 2500, a factor of 100.
        assertEquals(2500, ((BaseInputMode) modes.mode).dwellDelay);
    }
}
