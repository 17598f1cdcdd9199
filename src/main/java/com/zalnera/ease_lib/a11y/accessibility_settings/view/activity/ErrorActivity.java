/*
 * Shows an alert each time the activity becomes visible, telling the user about accessibility
 * settings with the app's name filled in. Tapping the button or cancelling the dialog finishes the
 * activity. Pausing dismisses the dialog, so each resume shows exactly one fresh dialog.
 */
package com.zalnera.ease_lib.a11y.accessibility_settings.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.zalnera.ease_mouse.R;

import com.zalnera.ease_lib.util.AppInfo;

import shared.base.core.inject.LibInjector;

public class ErrorActivity extends Activity {
    public Dialog errorDialog;
    public AppInfo appInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run here, before onPostResume reads appInfo.
        LibInjector.component.inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the visible activity, and because
        // onPostResume builds a new one each time, it also keeps dialogs from stacking up across
        // pause and resume cycles.
        if(errorDialog != null)
            errorDialog.dismiss();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        String appName = appInfo.getAppName();
        // Both the button and a cancel, such as a back press or a tap outside, call finish(), so
        // no path leaves the activity open after the user closes the dialog.
        errorDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.a11y_no_accessibility_settings, appName))
                .setPositiveButton(getText(R.string.a11y_done) , (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish()).create();
        errorDialog.show();
    }
}
