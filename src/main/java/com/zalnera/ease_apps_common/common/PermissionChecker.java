/*
 * Reads two permission states from the system on every call instead of caching them, so each
 * answer reflects the current settings. The overlay check is static and needs only a context. The
 * accessibility check uses the stored context to read the secure setting and look for this app's
 * A11yService component.
 */
package com.zalnera.ease_apps_common.common;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Answers whether the app holds the permissions it needs: drawing over other apps and its
 * accessibility service.
 */
public class PermissionChecker {
    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * The overlay permission is granted at install time below API 23.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * True when the system lists this app's A11yService among the enabled accessibility services.
     */
    public boolean isAccessibilityServiceEnabled() {
        String enabledServices = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // An unset setting reads as null, as when no service was ever enabled, and counts as
        // disabled.
        if (enabledServices == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, A11yService.class);
        // The setting holds flattened component names separated by colons.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(enabledServices);
        for (String entry : splitter) {
            // unflattenFromString accepts both the full class name and the short form that starts
            // with a dot after the slash. It gives null for an entry without a slash, and null
            // never equals the component.
            if (service.equals(ComponentName.unflattenFromString(entry))) {
                return true;
            }
        }
        return false;
    }
}
