/*
 * Holds two static, mutable slots that start null: the app component and an activity reference,
 * which DaggerAppComponent.start points at the preferences activity.
 */
package app.core.main.di;

import android.app.Activity;

import app.service.di.component.AppComponent;

public class AppConfig {
    public static AppComponent component;
    /**
     * Names the activity that the status notification opens.
     */
    public static ActivityRef activityRef;

    public interface ActivityRef {
        Class<? extends Activity> getActivityClass();
    }
}
