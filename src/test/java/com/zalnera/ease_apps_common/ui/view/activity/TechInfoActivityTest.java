/*
 * Stores mode "2" and two usage totals, opens TechInfoActivity, and checks that its text holds the
 * app name with version, the device model, the mode name and the formatted times.
 */
package com.zalnera.ease_apps_common.ui.view.activity;

import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import com.zalnera.ease_mouse.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.core.main.di.AppConfig;
import support.AppTest;

public class TechInfoActivityTest extends AppTest {
    // tech info: app, device, mode name and usage totals
    @Test
    public void showsAppDeviceModeAndTotals() {
        AppConfig.component.appSettings().preferences.edit().putString("mode", "2")
                .putLong("total_running_time", 3_723_000).putLong("total_minimized_time", 61_000).commit();
        TechInfoActivity activity = Robolectric.setupActivity(TechInfoActivity.class);
        String text = ((TextView) activity.findViewById(R.id.tech_info_text)).getText().toString();
        // 3,723,000 ms is 1 h 2 min 3 s, expected as "1:02:03", and 61,000 ms is 1 min 1 s,
        // expected as "01:01". Mode "2" gives BUTTON_CLICK_FILTER_MODE.
        for (String part : new String[]{activity.getString(R.string.app_name) + " 1.0", Build.MODEL,
                "BUTTON_CLICK_FILTER_MODE", "1:02:03", "01:01", "00:00"}) {
            assertTrue(part + " in " + text, text.contains(part));
        }
    }
}
