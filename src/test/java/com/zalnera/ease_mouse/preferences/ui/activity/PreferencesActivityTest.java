/*
 * Opens the preferences screen with the service connected and checks the three tap lists against
 * the component's CommandRegistry. Each list has one entry per command, in the registry's
 * iteration order, with the command's name as the stored value and its label string as the entry.
 * Choosing an entry then stores that name and changes the engine's right-click command.
 */
package com.zalnera.ease_mouse.preferences.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;

import com.zalnera.ease_mouse.App;
import com.zalnera.ease_mouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.service.di.component.DaggerAppComponent;
import d.a.b.command.Command;
import d.a.b.command.CommandRegistry;
import support.AppTest;

public class PreferencesActivityTest extends AppTest {
    // preferences screen: the three tap lists offer every command by label and store its name
    @Test
    public void tapListsOfferEveryCommand() {
        // Connecting first gives an engine whose right-click command the last check reads.
        connectService();
        PreferencesActivity activity = Robolectric.setupActivity(PreferencesActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        PreferencesActivity.PreferencesFragment fragment = (PreferencesActivity.PreferencesFragment)
                activity.getFragmentManager().findFragmentById(android.R.id.content);
        CommandRegistry registry = ((DaggerAppComponent) App.component).commandRegistryProvider.get();
        for (String key : new String[]{"tap_left", "tap_right", "tap_double_left"}) {
            ListPreference list = (ListPreference) fragment.findPreference(key);
            assertEquals(registry.commands.size(), list.getEntryValues().length);
            int i = 0;
            for (CommandRegistry.CommandProvider provider : registry.commands.values()) {
                Command command = provider.getCommand();
                assertEquals(command.getName(), list.getEntryValues()[i]);
                // Each label is the command's id string formatted with the app name, and i
                // advances only after both checks of an entry.
                assertEquals(activity.getString(command.getId(), activity.getString(R.string.app_name)), list.getEntries()[i++]);
            }
        }
        // The index of "swipe_up" among the stored values is also its position in the list dialog.
        int swipeUp = Arrays.asList(((ListPreference) fragment.findPreference("tap_right")).getEntryValues()).indexOf("swipe_up");
        shadowOf(tap(fragment, "tap_right")).clickOnItem(swipeUp);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("swipe_up", fragment.prefKeys.sharedPreferences.getString("tap_right", null));
        assertEquals("swipe_up", engine().getMouseProcessor().getRightClickCommand().getCommand().getName());
    }
}
