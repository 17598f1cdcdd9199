/*
 * Writes each stored mode value into the AppSettings preferences and checks the name getModeName
 * gives back.
 */
package app.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.core.main.di.AppConfig;
import support.AppTest;

public class AppSettingsTest extends AppTest {
    // rule: getModeName maps 0, 1, 2 and anything else
    @Test
    public void modeNames() {
        AppSettings settings = AppConfig.component.appSettings();
        String[] names = {"DWELL_CLICK_MODE", "BUTTON_CLICK_MODE", "BUTTON_CLICK_FILTER_MODE", "unknown"};
        for (int mode = 0; mode < 4; mode++) {
            // Pass 3 stores 7, which is outside 0 to 2, so "unknown" is expected; commit writes
            // the value before the read.
            settings.preferences.edit().putString(settings.modeKey, String.valueOf(mode == 3 ? 7 : mode)).commit();
            assertEquals(names[mode], settings.getModeName());
        }
    }
}
