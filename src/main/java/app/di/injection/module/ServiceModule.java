/*
 * Builds Preferences over the context's default shared preferences, the same store that
 * DaggerAppComponent gives AppSettings.
 */
package app.di.injection.module;

import android.content.Context;
import android.preference.PreferenceManager;

import app.service.preferences.Preferences;

public class ServiceModule {
    public Preferences providePreferences(Context context) {
        return new Preferences(context, PreferenceManager.getDefaultSharedPreferences(context));
    }
}
