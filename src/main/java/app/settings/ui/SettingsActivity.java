package app.settings.ui;

import android.app.Activity;
import android.os.Bundle;
import android.preference.ListPreference;

import com.zalnera.ease_mouse.R;
import app.core.main.di.AppConfig;
import app.settings.AppSettings;
import app.settings.base.BasePreferenceFragment;

public class SettingsActivity extends Activity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
                .commit();
	}

	public static class SettingsFragment extends BasePreferenceFragment {

		public final AppSettings appSettings;
		public ListPreference modePreference2;

		public SettingsFragment() {
			super();
			appSettings = AppConfig.component.appSettings();
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			/*
			 * Retain this fragment across configuration changes.
			 */
            setRetainInstance(true);
		}

        @SuppressWarnings("deprecation")
        @Override
        public void createPreferences() {
            addPreferencesFromResource(R.xml.preference_fragment);
            super.createPreferences();

            modePreference2 = (ListPreference) findPreference(appSettings.modeKey);
            int mode = Integer.parseInt(modePreference2.getValue());
            updateNumberPickerStates(mode);

            modePreference2.setOnPreferenceChangeListener((preference, newValue) -> {
                int mode1 = Integer.parseInt(newValue.toString());
                updateNumberPickerStates(mode1);
                // This listener replaces the base one, so the filter list is updated here too.
                updateModeDependents(mode1);
                return true;
            });
        }
	 }
}
