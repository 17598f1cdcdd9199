/*
 * Builds the shared settings screen. The constructor pulls its dependencies from
 * AppConfig.component, and onCreate then calls createPreferences. That method inflates the base
 * XML and wires the listeners: the mode list toggles the filter list, the hide-bars checkbox asks
 * for confirmation, and the version entry opens a tech info screen. It also adds a checkbox for
 * each configurable action item. Subclasses override createPreferences to add their own XML before
 * calling super, and they share modePreference and the update helpers.
 */
package app.settings.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.zalnera.ease_apps_common.ui.view.activity.TechInfoActivity;
import com.zalnera.ease_lib.widgets.NumberPickerPreference;

import app.assist.core.menu.ActionItem;
import com.zalnera.ease_lib.util.AppInfo;
import app.core.common.mode.ModeParser;
import com.zalnera.ease_mouse.R;
import app.core.main.debug.DebugMenuHelper;
import app.core.main.di.AppConfig;
import app.settings.AppSettings;

import java.util.List;

import javax.inject.Inject;

public class BasePreferenceFragment extends PreferenceFragment {
    public static final String TAG = BasePreferenceFragment.class.getSimpleName();
    public final DebugMenuHelper debugHelper;
    @Inject
    public List<ActionItem> infoItems;
    @Inject
    public ModeParser modeParser;

    public final AppSettings appSettings;
    public ListPreference modePreference;
    public final AppInfo versionInfo;

    /**
     * AppConfig.component must already exist when the fragment is constructed. inject fills
     * infoItems and modeParser before createPreferences reads them in onCreate.
     */
    public BasePreferenceFragment() {
        AppConfig.component.inject(this);

        appSettings = AppConfig.component.appSettings();
        debugHelper = AppConfig.component.debugMenuHelper();
        versionInfo = AppConfig.component.appInfo();

    }

    @SuppressWarnings("deprecation")
    public void createPreferences() {
        addPreferencesFromResource(R.xml.preference_fragment_base);
        final Activity activity = getActivity();

        // This lookup relies on the inflated XML containing a ListPreference under
        // modeParser.modeKey. If it does not, the cast or the following calls fail. Passing -1
        // makes updateModeDependents read the value already stored instead of a new one.
        modePreference = (ListPreference) findPreference(modeParser.modeKey);
        updateModeDependents(-1);

        // Returning true lets the new value be saved. The value is parsed with ModeParser here,
        // whereas a subclass may install its own listener in place of this one.
        modePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            int mode = ModeParser.parse(newValue.toString());
            updateModeDependents(mode);
            return true;
        });

        /*
         * Now make sure we ask for confirmation if user wants to hide UI bars.
         */
        final CheckBoxPreference hideBarsCheckBox = (CheckBoxPreference) findPreference(appSettings.hideBarsKey);
        final Resources resources = getResources();
        // Unchecking is accepted straight away. Checking returns false, so the box stays unchecked
        // until the user confirms in the dialog.
        hideBarsCheckBox.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean isChecked = (Boolean) newValue;
            if (!isChecked) {
                return true;
            } else {

                AppInfo appInfo = new AppInfo(getActivity());
                // The button that carries the platform OK text is the one that checks the box.
                // setChecked(true) persists the value directly, bypassing this listener. The
                // button showing the cancel text has no handler and only closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(appInfo.getAppName())
                        .setMessage(getActivity().getString(R.string.settings_hide_bars_confirmation))

                        .setPositiveButton(
                                resources.getString(android.R.string.cancel),
                                null
                        )
                        .setNegativeButton(
                                resources.getString(android.R.string.ok),
                                (dialog, which) -> hideBarsCheckBox.setChecked(true)
                        )
                        .create()
                        .show();

                return false;
            }
        });

        final PreferenceScreen actionButtons =
                (PreferenceScreen) findPreference("action_menu_buttons_preference_screen");
        // Each configurable item gets a checkbox stored under item.key. setDefaultValue applies
        // only while nothing is stored yet under that key. Items with configurable false get no
        // entry.
        for (final ActionItem item : infoItems) {
            if (item.configurable) {
                final CheckBoxPreference preference = new CheckBoxPreference(activity);
                preference.setTitle(item.title);
                preference.setKey(item.key);
                preference.setDefaultValue(item.defaultValue);
                actionButtons.addPreference(preference);
            }
        }

        /*
         * Show the version info as summary.
         */
        final Preference versionPreference = getPreferenceScreen().findPreference("version");
        // The summary is only "name version", built once at creation, so it does not change while
        // the screen stays open.
        versionPreference.setSummary(versionInfo.getAppName() + " " + versionInfo.getVersionName());

        /*
         * Four clicks on the version open the tech info screen.
         */
        versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            // The counter belongs to this listener instance and survives across clicks. Its value
            // is lost if the listener is replaced or the fragment is rebuilt.
            public int clickCount = 0;

            @Override
            public boolean onPreferenceClick(final Preference preference) {
                clickCount++;
                // With a reset at 4, clicks 1 to 3 do nothing, click 4 opens the screen, and click
                // 8 opens it again. FLAG_ACTIVITY_NEW_TASK starts the activity in a new task.
                if (clickCount >= 4) {
                    clickCount = 0;
                    final Activity currentActivity = getActivity();
                    final Intent intent = new Intent(currentActivity, TechInfoActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    currentActivity.startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Enables or disables the preference that depends on the current <code>mode</code>.
     *
     * @param mode current mode chosen by user, or -1 to parse it from the preference
     */
    public final void updateModeDependents(int mode) {
        // The try block only guards against ModeParser.parse throwing on text that is not numeric.
        // In that case the error is logged and the filter state stays as it was.
        try {
            if (-1 == mode) {
                final String currentModeStr = modePreference.getValue();
                mode = ModeParser.parse(currentModeStr);
            }

            /*
             * Update state.
             */
            ListPreference filterPreference = (ListPreference) findPreference(modeParser.filterKey);

            // Only mode 1 enables the filter list. Any mode other than 0 to 2 falls through,
            // leaving the current enabled state untouched.
            switch (mode) {
                case 0:
                    filterPreference.setEnabled(false);
                    break;
                case 1:
                    filterPreference.setEnabled(true);
                    break;
                case 2:
                    filterPreference.setEnabled(false);
                    break;
            }

        } catch (NumberFormatException e) {
            Log.e(TAG, "wrong type reported\n"+e);
        }
    }

    /**
     * Enables or disable <code>DialogPreference</code>s that do not make sense for current <code>mode</code>.
     * @param mode current mode chosen by user.
     */
    public void updateNumberPickerStates(final int mode) {
        /*
         * First get the "handles".
         */
        NumberPickerPreference waitTimePickerPref = (NumberPickerPreference) findPreference(appSettings.waitTimeKey);
        NumberPickerPreference waitForNextClickPickerPref = (NumberPickerPreference) findPreference(appSettings.waitTimeAfterKey);
        NumberPickerPreference dwellClickMotionThresholdPickerPref = (NumberPickerPreference) findPreference(appSettings.dwellClickMotionThresholdKey);

        // The three pickers follow a fixed table. Mode 0 enables the wait time and motion
        // threshold, mode 1 disables all three, and mode 2 enables the wait time and the
        // wait-after time. Other values change nothing, and a picker missing from the screen
        // causes a NullPointerException.
        switch (mode) {
            case 0:
                waitTimePickerPref.setEnabled(true);
                waitForNextClickPickerPref.setEnabled(false);
                dwellClickMotionThresholdPickerPref.setEnabled(true);
                break;
            case 1:
                waitTimePickerPref.setEnabled(false);
                waitForNextClickPickerPref.setEnabled(false);
                dwellClickMotionThresholdPickerPref.setEnabled(false);
                break;
            case 2:
                waitTimePickerPref.setEnabled(true);
                waitForNextClickPickerPref.setEnabled(true);
                dwellClickMotionThresholdPickerPref.setEnabled(false);
                break;
        }
    }

    /**
     * createPreferences is called through dynamic dispatch, so a subclass override runs here while
     * the superclass onCreate is still in progress.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Retain this fragment across configuration changes.
         */
        setRetainInstance(true);
        createPreferences();
    }
}
