/*
 * Exercises A11yService through connectService and onUnbind. It checks what connecting sets up and
 * what unbinding removes: the app state, the monitor listener, the overlay, the status
 * notification, the engine and the stored minimized time. Further tests check when a connect
 * starts the engine by itself and that a connect brings back an open launcher. The last test
 * checks that configuration changes reach orientation listeners only when the orientation differs.
 */
package com.zalnera.ease_apps_common.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.MotionEvent;

import com.zalnera.ease_apps_common.ui.LauncherActivity;
import com.zalnera.ease_apps_common.ui.OverlayView;
import com.zalnera.ease_lib.util.OrientationWatcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.state.AppState;
import support.AppTest;

public class A11yServiceTest extends AppTest {
    // Connect sets up state, monitor, overlay, notification and handler (auto-start before setup); unbind undoes them.
    @Test
    public void connectSetsUpAndUnbindTearsDown() {
        A11yService service = connectService();
        ServiceController c = AppServices.instance.controller();
        AppState state = AppState.getInstance();
        OverlayView overlay = c.overlayView;
        assertTrue(state.enabled);
        assertTrue(state.listeners.contains(c.monitor));
        assertNotNull(overlay);
        assertTrue(c.statusNotification.shown);
        assertNotNull(engine());
        service.onUnbind(null);
        assertFalse(state.listeners.contains(c.monitor));
        // After the unbind, completing setup and calling the handler's start must neither redraw
        // the old overlay nor bring an engine back.
        SettingsHolder.get().completeSetup();
        assertFalse(shadowOf(overlay).wasInvalidated());
        c.serviceHandler.start();
        assertNull(engine());
        assertNull(c.statusNotification);
        // Teardown leaves the foreground state, removes every notification and deletes the
        // "channel_status" channel.
        assertTrue(shadowOf(service).isForegroundStopped());
        NotificationManager nm = service.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(nm).size());
        assertNull(nm.getNotificationChannel("channel_status"));
        assertFalse(state.enabled);
    }

    /**
     * Builds one ACTION_UP event from a single finger pointer at 0,0 and dispatches it to the
     * overlay view of the engine's input source. With a mouse device present, the test below
     * counts the time after this lift as minimized.
     */
    private static void liftFinger() {
        MotionEvent.PointerProperties pp = new MotionEvent.PointerProperties();
        pp.toolType = MotionEvent.TOOL_TYPE_FINGER;
        engine().getInputSource().getOverlayHelper().getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                1, new MotionEvent.PointerProperties[]{pp}, new MotionEvent.PointerCoords[]{new MotionEvent.PointerCoords()}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    // Rule: stopping the engine while minimized clears minimized: a new connect minimizes again and its time is not counted.
    @Test
    public void unbindWhileMinimizedClearsMinimized() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(
                new InputDevice.Builder().setId(7).setName("mouse").setSources(InputDevice.SOURCE_MOUSE).build());
        A11yService service = connectService();
        liftFinger();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.onUnbind(null);
        service.onServiceConnected();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        liftFinger();
        // After reconnecting, a lift again leaves the gesture helper's overlay attached.
        assertNotNull(engine().getGestureHelper());
        assertTrue(engine().getGestureHelper().getOverlayHelper().isAttached());
        service.onUnbind(null);
        // The 1000 comes from the one-second idle before the first unbind; the five-second idle
        // after reconnecting adds nothing.
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(service).getLong("total_minimized_time", 0));
    }

    // A connect brings back the launcher that was open.
    @Test
    public void connectReopensOpenLauncher() {
        // The launcher is only created, so it is open but not started when the service connects.
        Robolectric.buildActivity(LauncherActivity.class).create();
        connectService();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent intent;
        do {
            intent = app.getNextStartedActivity();
        } while (!intent.hasExtra("started-programmatically"));
        assertEquals(LauncherActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Connects, notes whether the engine came up, and unbinds so that the next call starts from a
     * disconnected service.
     */
    private static boolean startsOnConnect() {
        A11yService service = connectService();
        boolean started = engine() != null;
        service.onUnbind(null);
        return started;
    }

    // Rule: after setup only start-on-startup decides auto-start; never while the keyguard is locked.
    @Test
    public void autoStartFollowsSetupPreferenceAndKeyguard() {
        SettingsHolder s = SettingsHolder.get();
        // Completing setup first means that the start-on-startup preference alone decides, not the
        // auto-start used before setup.
        s.completeSetup();
        s.preferences.edit().putBoolean(s.startEngineOnStartupKey, false).commit();
        assertFalse(startsOnConnect());
        s.preferences.edit().putBoolean(s.startEngineOnStartupKey, true).commit();
        KeyguardManager km = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        // With the preference on, a locked keyguard still blocks the start, and unlocking lets it
        // start.
        shadowOf(km).setKeyguardLocked(true);
        assertFalse(startsOnConnect());
        shadowOf(km).setKeyguardLocked(false);
        assertTrue(startsOnConnect());
    }

    // Rule: orientation listeners hear of a new orientation only.
    @Test
    public void configurationChangeTellsOnlyNewOrientation() {
        A11yService service = connectService();
        OrientationWatcher w = AppServices.instance.orientationWatcher();
        List<Integer> told = new ArrayList<>();
        w.listeners.add(told::add);
        Configuration config = new Configuration(service.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // The portrait call matches the orientation already held, and the second landscape call
        // repeats the last one told. Neither is passed on, so the list holds a single LANDSCAPE.
        service.onConfigurationChanged(config);
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(config);
        service.onConfigurationChanged(config);
        assertEquals(Collections.singletonList(Configuration.ORIENTATION_LANDSCAPE), told);
    }
}
