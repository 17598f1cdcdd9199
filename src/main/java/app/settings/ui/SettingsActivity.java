/*
 * Hosts the settings screen. The activity swaps a SettingsFragment into the content view. The
 * fragment first inflates its own XML and then the base XML, before wiring the number pickers to
 * the mode. Its mode listener replaces the base one, so it also updates the filter list.
 */
package app.settings.ui;

import android.app.Activity;
import android.os.Bundle;

import com.zalnera.ease_mouse.R;
import app.settings.base.BasePreferenceFragment;

public class SettingsActivity extends Activity {
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// replace removes any fragment already in the content view, so on recreation the retained
		// fragment can be swapped out for a new one.
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment())
                .commit();
	}

	public static class SettingsFragment extends BasePreferenceFragment {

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
            // This XML is added before the base one, so its preferences appear first.
            // findPreference for the number pickers needs it to be present.
            addPreferencesFromResource(R.xml.preference_fragment);
            super.createPreferences();

            // Integer.parseInt is used here with no catch, so a stored mode that is not numeric
            // ends creation with NumberFormatException.
            int mode = Integer.parseInt(modePreference.getValue());
            updateNumberPickerStates(mode);

            modePreference.setOnPreferenceChangeListener((preference, newValue) -> {
                int newMode = Integer.parseInt(newValue.toString());
                updateNumberPickerStates(newMode);
                // This listener replaces the base one, so the filter list is updated here too.
                updateModeDependents(newMode);
                return true;
            });
        }
	 }
}
