/*
 * Each call queries the package manager afresh through the given context; nothing is cached.
 */
package com.zalnera.ease_lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads the application label and the version name from the package manager.
 */
public class AppInfo {
    public final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }

    public String getAppName() {
        PackageManager packageManager = context.getPackageManager();
        // The label comes from the application info, not from an activity, so every screen gets
        // the same name.
        return context.getApplicationInfo().loadLabel(packageManager).toString();
    }

    public String getVersionName() {
        try {
            // Flags 0 fetch only the basic package info, which includes versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed while its code runs.
            throw new IllegalStateException(e);
        }
    }
}
