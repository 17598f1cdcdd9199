/*
 * Exposes the app context, shared settings, app info and debug helper, plus a start step and field
 * injection for error and preference screens; DaggerAppComponent implements it.
 */
package app.service.di.component;

import android.content.Context;

import com.zalnera.ease_lib.a11y.accessibility_settings.view.activity.ErrorActivity;
import com.zalnera.ease_lib.util.AppInfo;

import app.core.main.debug.DebugMenuHelper;
import app.settings.AppSettings;
import app.settings.base.BasePreferenceFragment;
import core.di.Injector;

public interface AppComponent extends Injector {
    Context getContext();

    void start();

    void inject(ErrorActivity activity);

    void inject(BasePreferenceFragment fragment);

    AppSettings appSettings();

    DebugMenuHelper debugMenuHelper();

    AppInfo appInfo();
}
