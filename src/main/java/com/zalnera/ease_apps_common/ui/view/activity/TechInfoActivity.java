/*
 * Builds one multi-line text from AppInfo, the Build constants and the AppSettings taken from
 * AppConfig's component, then puts it into the layout's text view. The three usage totals are read
 * under the keys UsageMonitor uses for them.
 */
package com.zalnera.ease_apps_common.ui.view.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.zalnera.ease_apps_common.R;
import com.zalnera.ease_lib.util.AppInfo;

import app.core.main.di.AppConfig;
import app.settings.AppSettings;

/**
 * Lists technical details of the app and the device, for support requests.
 */
public class TechInfoActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_info);

        AppInfo appInfo = new AppInfo(this);
        AppSettings appSettings = AppConfig.component.appSettings();
        // Totals missing from these preferences show as zero. For example, a stored 3723000
        // becomes 3723 seconds, shown as 1:02:03.
        SharedPreferences preferences = appSettings.preferences;

        // The usage totals are stored in milliseconds and shown as elapsed time.
        String text = appInfo.getAppName() + " " + appInfo.getVersionName() + "\n"
                + "Android " + Build.VERSION.RELEASE + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Mode: " + appSettings.getModeName() + "\n"
                + "Total running time: "
                + DateUtils.formatElapsedTime(preferences.getLong("total_running_time", 0) / 1000) + "\n"
                + "Total minimized time: "
                + DateUtils.formatElapsedTime(preferences.getLong("total_minimized_time", 0) / 1000) + "\n"
                + "Total screen off time: "
                + DateUtils.formatElapsedTime(preferences.getLong("total_screen_off_time", 0) / 1000);
        ((TextView) findViewById(R.id.tech_info_text)).setText(text);
    }
}
