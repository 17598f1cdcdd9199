/*
 * Walks LauncherActivity through the checks it shows on start: overlay permission, accessibility
 * service enablement, the EULA and setup, ending at the content fragment. open sets both
 * conditions and builds a fresh launcher, and click presses a labelled button. next reads the next
 * started activity, and again pauses and resumes the launcher so it checks once more. Dialogs are
 * read as the latest one shown, so a click that shows nothing new returns the same dialog.
 */
package com.zalnera.ease_apps_common.ui;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import com.zalnera.ease_apps_common.common.A11yService;
import com.zalnera.ease_lib.a11y.accessibility_settings.view.activity.ErrorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import support.AppTest;

public class LauncherActivityTest extends AppTest {
    private ActivityController<LauncherActivity> launcher;

    /**
     * The a11y flag writes this app's service into the enabled-services setting, or writes an
     * empty list. setup runs the launcher to resumed, and idle(0) runs what it posted.
     */
    private AlertDialog open(boolean overlay, boolean a11y) {
        ShadowSettings.setCanDrawOverlays(overlay);
        Context a = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                a11y ? new ComponentName(a, A11yService.class).flattenToString() : "");
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static AlertDialog click(AlertDialog dialog, int which, String label) {
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String next() {
        Intent i = shadowOf(launcher.get()).getNextStartedActivity();
        // Explicit intents give their class name, and implicit ones, such as the accessibility
        // settings action, give their action.
        return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
    }

    private AlertDialog again() {
        launcher.pause().resume();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // launcher chain: splash, overlay permission dialog, manual dialog, cancel, poller relaunch
    @Test
    public void splashAndOverlayPermission() {
        AlertDialog ask = open(false, true);
        // The splash starts first and finishes at exactly 1500 ms: not at 1499, but one ms later.
        assertEquals(SplashActivity.class.getName(), next());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        idle(1499);
        assertFalse(splash.isFinishing());
        idle(1);
        assertTrue(splash.isFinishing());

        // Continue while overlays are still denied shows a second dialog asking the user to allow
        // it.
        AlertDialog manual = click(ask, BUTTON_POSITIVE, "Continue");
        assertNotSame(ask, manual);
        assertTrue(shadowOf(manual).getMessage().toString().contains("allow"));
        ask = again();
        // Once the permission is granted, Continue leads within 300 ms of idling to the launcher
        // being started again.
        ShadowSettings.setCanDrawOverlays(true);
        click(ask, BUTTON_POSITIVE, "Continue");
        idle(300);
        assertEquals(LauncherActivity.class.getName(), next());

        ShadowSettings.setCanDrawOverlays(false);
        click(again(), BUTTON_NEGATIVE, "Cancel");
        assertTrue(launcher.get().isFinishing());
    }

    // launcher chain: accessibility prompt, settings or ErrorActivity, decline
    @Test
    public void accessibilityPrompt() {
        AlertDialog prompt = open(true, false);
        // Drains the first started activity so that the next check sees only what the prompt
        // starts.
        next();
        // With nothing to handle the accessibility settings action, Enable shows a new dialog and
        // starts ErrorActivity.
        assertNotSame(prompt, click(prompt, BUTTON_POSITIVE, "Enable"));
        assertEquals(ErrorActivity.class.getName(), next());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Registering a handler for the settings action makes Enable start that action instead.
        shadowOf(launcher.get().getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), info);
        click(again(), BUTTON_POSITIVE, "Enable");
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, next());
        click(again(), BUTTON_NEGATIVE, "Cancel");
        assertTrue(launcher.get().isFinishing());
    }

    // launcher chain: EULA until accepted, setup fragment, content kept across recreation
    @Test
    public void eulaSetupAndContent() {
        AlertDialog eula = open(true, true);
        // Declining finishes the launcher, and the next open shows the EULA again because it was
        // never accepted.
        click(eula, BUTTON_NEGATIVE, "Decline");
        assertTrue(launcher.get().isFinishing());

        eula = open(true, true);
        click(eula, BUTTON_POSITIVE, "Accept");
        assertTrue(content() instanceof SetupFragment);
        content().getView().findViewById(com.zalnera.ease_mouse.R.id.setup_done_button).performClick();
        idle(0);
        assertTrue(content() instanceof ContentFragment);

        // After acceptance no new dialog appears, so the latest dialog is still the accepted EULA
        // and the content shows at once.
        assertSame(eula, open(true, true));
        assertTrue(content() instanceof ContentFragment);
        // The ContentFragment survives recreation.
        launcher.recreate();
        idle(0);
        assertTrue(content() instanceof ContentFragment);
    }

    private android.support.v4.app.Fragment content() {
        return launcher.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
