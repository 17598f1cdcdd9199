/*
 * Checks the state the application leaves after Robolectric creates it for the test. One component
 * is shared by AppConfig, LibInjector and AppServices, AppConfig hands out PreferencesActivity as
 * its activity class, and a single StateToaster listens to AppState.
 */
package com.zalnera.ease_mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalnera.ease_apps_common.common.AppServices;
import com.zalnera.ease_mouse.preferences.ui.activity.PreferencesActivity;

import org.junit.Test;

import app.core.main.di.AppConfig;
import app.notify.StateToaster;
import app.state.AppState;
import shared.base.core.inject.LibInjector;
import support.AppTest;

public class AppStartTest extends AppTest {
    @Test
    public void onCreateSetsOneComponentEverywhere() {
        assertSame(App.component, AppConfig.component);
        assertSame(App.component, LibInjector.component);
        assertSame(App.component, AppServices.instance);
        assertEquals(PreferencesActivity.class, AppConfig.activityRef.getActivityClass());
        // Exactly one listener is expected, so startup registers the toaster once.
        assertEquals(1, AppState.getInstance().listeners.size());
        assertTrue(AppState.getInstance().listeners.get(0) instanceof StateToaster);
    }
}
