/*
 * Hosts a preference fragment that fills three tap-action lists from the command registry of the
 * app component. The fragment reads App.component both when its fields are initialised and in
 * onCreate, so the application must have created the component first. Each list gets the same
 * choices: a label built from each command's string resource and the app name, paired by index
 * with the command's name as the stored value.
 */
package com.zalnera.ease_mouse.preferences.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.preference.ListPreference;

import com.zalnera.ease_mouse.App;
import com.zalnera.ease_mouse.R;

import d.a.b.command.Command;

import d.a.b.command.CommandRegistry.CommandProvider;

import com.zalnera.ease_lib.util.AppInfo;

import app.service.di.component.DaggerAppComponent;

import app.settings.base.BasePreferenceFragment;

import app.settings.ui.SettingsActivity;

import app.service.preferences.Preferences;

/**
 * An activity to display app preferences.
 */
public class PreferencesActivity extends SettingsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces whatever sits in the content area with a new fragment each time this activity
        // is created.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PreferencesFragment())
                .commit();
    }
    
    public static class PreferencesFragment extends BasePreferenceFragment {
        /**
         * Runs when the fragment is constructed and casts to DaggerAppComponent, so App.onCreate
         * must already have run and the component must be that concrete class.
         */
        public final Preferences prefKeys = ((DaggerAppComponent) App.component).preferencesProvider.get();

        @Override
        public void createPreferences() {
            addPreferencesFromResource(R.xml.preference_fragment);
            super.createPreferences();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Context context = App.component.getContext();
            // Keeps the fragment instance alive across configuration changes, such as rotation,
            // instead of creating a new one.
            setRetainInstance(true);
            AppInfo appInfo = new AppInfo(context);
            // The arrays are sized from one registry lookup and filled from a second one, so both
            // must give the same number of commands for the index to stay in range.
            int numCommands = ((DaggerAppComponent) App.component).commandRegistryProvider.get().commands.values().size();
            CharSequence[] entries = new CharSequence[numCommands];
            CharSequence[] entryValues = new CharSequence[numCommands];
            int i = 0;
            for (final CommandProvider commandProvider : ((DaggerAppComponent) App.component).commandRegistryProvider.get().commands.values()) {
                Command command = commandProvider.getCommand();
                // entries and entryValues share the index i, so labels and stored values stay
                // paired. With three commands, i runs from 0 to 2, and entries[1] and
                // entryValues[1] both describe the second command.
                entries[i] = getString(command.getId(), appInfo.getAppName());
                entryValues[i] = command.getName();
                i++;
            }

            // Each key must name a ListPreference on the loaded screen; otherwise the cast or
            // setEntries fails. The same two arrays go to all three lists.
            ListPreference tapLeftPref = (ListPreference) findPreference(prefKeys.tapLeftKey);
            tapLeftPref.setEntries(entries);
            tapLeftPref.setEntryValues(entryValues);

            ListPreference tapRightPref = (ListPreference) findPreference(prefKeys.tapRightKey);
            tapRightPref.setEntries(entries);
            tapRightPref.setEntryValues(entryValues);

            ListPreference tapDoubleLeftPref = (ListPreference) findPreference(prefKeys.tapDoubleLeftKey);
            tapDoubleLeftPref.setEntries(entries);
            tapDoubleLeftPref.setEntryValues(entryValues);

        }
    }
}
