/*
 * Gates start-up on the licence text held by EulaModule.Builder. The accepted version is kept as
 * an int in the default shared preferences, and check compares it with eula.version. When
 * acceptance is missing, check shows a non-cancellable overlay AlertDialog. Its buttons clear the
 * dialog field, record the version on accept and run the matching callback. check calls release
 * first, so each flow has at most one agreement open.
 */
package com.zalnera.ease_apps_common.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import com.zalnera.ease_apps_common.R;
import com.zalnera.ease_lib.util.AppInfo;

import app.di.eula.EulaModule;

/**
 * Makes sure the user has accepted the current version of the licence agreement before the app
 * goes on.
 */
public class PermissionFlow {
    public final Context context;
    public final EulaModule.Builder eula;
    public final SharedPreferences preferences;
    public final String acceptedVersionKey;
    public Dialog dialog;

    public PermissionFlow(Context context, EulaModule.Builder eula) {
        this.context = context;
        this.eula = eula;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.acceptedVersionKey = context.getString(R.string.key_eula_accepted_version);
    }

    /**
     * Runs onAccepted at once when this version was accepted before. Otherwise it shows the
     * agreement and runs onAccepted or onDeclined with the user's answer.
     */
    public void check(final Runnable onAccepted, final Runnable onDeclined) {
        // A missing entry reads as 0, so a first run shows the agreement for any positive version.
        // For example, stored 2 against version 3 shows it, while stored 3 or higher skips
        // straight to onAccepted.
        if (preferences.getInt(acceptedVersionKey, 0) >= eula.version) {
            onAccepted.run();
            return;
        }
        // A check repeated while the agreement is still open replaces it, so only one is shown.
        release();

        AlertDialog agreement = new AlertDialog.Builder(context)
                .setTitle(new AppInfo(context).getAppName())
                .setMessage(eula.text)
                .setPositiveButton(context.getString(R.string.eula_accept), (dialogInterface, which) -> {
                    // Cleared before the callback, so a release called from onAccepted finds
                    // nothing to dismiss; the button click already closes the dialog.
                    dialog = null;
                    // apply updates the in-memory preferences at once, so a check made right after
                    // this sees the new version even before the disk write ends.
                    preferences.edit().putInt(acceptedVersionKey, eula.version).apply();
                    onAccepted.run();
                })
                .setNegativeButton(context.getString(R.string.eula_decline), (dialogInterface, which) -> {
                    dialog = null;
                    onDeclined.run();
                })
                .setCancelable(false)
                .create();
        // The context is the application's, which has no window of its own, so the dialog needs
        // an overlay window type. From O, TYPE_APPLICATION_OVERLAY is the permitted type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            agreement.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            agreement.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        // Stored before show, so a release during or after showing can reach it.
        dialog = agreement;
        agreement.show();
    }

    /**
     * Dismisses the agreement if it is still open.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
