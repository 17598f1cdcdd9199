/*
 * Gives Robolectric tests shared setup and helpers. After each test it resets AppState's listeners
 * and flags and nulls SettingsHolder's static instance, so the next application starts from
 * defaults. connectService, engine and tap drive the app the way the system and a user would.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zalnera.ease_apps_common.common.A11yService;
import com.zalnera.ease_apps_common.common.AppServices;
import com.zalnera.ease_apps_common.common.SettingsHolder;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import app.service.mouse.MouseController;
import app.state.AppState;

/**
 * Runs a test in a fresh application built by App.onCreate, and clears the process-wide AppState
 * and SettingsHolder that outlive each application.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @After
    public void resetAppState() {
        // getInstance returns one object for the whole process, so each field is reset by hand
        // rather than replaced.
        AppState state = AppState.getInstance();
        state.listeners.clear();
        state.enabled = false;
        state.minimized = false;
        state.engineRunning = false;
        // Reflection nulls the static field named instance, so the next test builds a fresh
        // SettingsHolder.
        ReflectionHelpers.setStaticField(SettingsHolder.class, "instance", null);
    }

    /** Creates and connects the accessibility service as the system does. */
    protected static A11yService connectService() {
        A11yService service = Robolectric.setupService(A11yService.class);
        // setupService only creates the service, so onServiceConnected is called explicitly, as
        // the system does after binding.
        service.onServiceConnected();
        return service;
    }

    /** The running engine, or null. */
    protected static MouseController engine() {
        // The cast needs the handler's controller to be a MouseController; any other type throws
        // ClassCastException.
        return (MouseController) AppServices.instance.controller().serviceHandler.controller;
    }

    /** Taps a preference in its screen's list as the user does; returns the newest dialog. */
    protected static AlertDialog tap(PreferenceFragment fragment, String key) {
        PreferenceScreen screen = fragment.getPreferenceScreen();
        // Finds the row whose item is the keyed preference and clicks that position, so the
        // preference reacts as it would to a real tap.
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == fragment.findPreference(key)) screen.onItemClick(null, null, i, 0);
        }
        // Idling the main looper runs posted work so a dialog opened by the click is shown; if
        // none opened, the result is an older dialog or null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
