/*
 * Wraps the request to turn on the app's accessibility service. isEnabled defers to
 * PermissionChecker, and show builds an AlertDialog titled with the app label, keeps it in the
 * public dialog field and shows it. Its enable button opens the system accessibility settings, or
 * ErrorActivity where no activity handles that intent, and then calls onAccepted. Its cancel
 * button and a back-press both call onDeclined.
 */
package com.zalnera.ease_apps_common.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.zalnera.ease_apps_common.R;
import com.zalnera.ease_lib.a11y.accessibility_settings.view.activity.ErrorActivity;
import com.zalnera.ease_lib.util.AppInfo;

/**
 * Asks the user to enable the accessibility service and opens the system screen for it.
 */
public class AccessibilityPrompt {
    public final PermissionChecker permissionChecker;
    public final SettingsHolder settingsHolder;
    /**
     * The open prompt, or null. The launcher dismisses it when it pauses.
     */
    public Dialog dialog;

    public interface PromptCallback {
        void onAccepted();

        void onDeclined();
    }

    public AccessibilityPrompt(PermissionChecker permissionChecker, SettingsHolder settingsHolder) {
        this.permissionChecker = permissionChecker;
        this.settingsHolder = settingsHolder;
    }

    public boolean isEnabled() {
        return permissionChecker.isAccessibilityServiceEnabled();
    }

    /**
     * The activity both hosts the dialog and starts the settings screen, so it must stay alive
     * while the prompt is open.
     */
    public void show(final Activity activity, final PromptCallback callback) {
        AppInfo appInfo = new AppInfo(activity);
        // Each call overwrites dialog, so after two calls only the newer prompt can be dismissed
        // through the field.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(appInfo.getAppName())
                .setMessage(activity.getString(R.string.accessibility_prompt_message, appInfo.getAppName()))
                .setPositiveButton(activity.getString(R.string.accessibility_prompt_enable),
                        (dialogInterface, which) -> {
                            // The settings screen is requested before onAccepted runs, so the
                            // callback runs after the start request has been made.
                            openAccessibilitySettings(activity);
                            callback.onAccepted();
                        })
                .setNegativeButton(activity.getString(android.R.string.cancel),
                        (dialogInterface, which) -> callback.onDeclined())
                // Leaving the prompt with back counts as a refusal.
                .setOnCancelListener(dialogInterface -> callback.onDeclined())
                .create();
        dialog.show();
    }

    private static void openAccessibilitySettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        // Some devices have no accessibility settings screen; the error screen says so instead.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = new Intent(activity, ErrorActivity.class);
        }
        activity.startActivity(intent);
    }
}
