/*
 * Serves as a static service locator: callers read instance and call its abstract accessors, and a
 * concrete subclass supplies every object they return. That subclass decides whether an accessor
 * hands out one shared object or builds a new one.
 */
package com.zalnera.ease_apps_common.common;

import com.zalnera.ease_lib.util.OrientationWatcher;

/**
 * The services shared by the launcher and the accessibility service. The application's component
 * sets {@link #instance} in its start(), before any activity or the service asks for it.
 */
public abstract class AppServices {
    public static AppServices instance;

    public abstract ServiceController controller();

    public abstract OrientationWatcher orientationWatcher();

    public abstract Class<?> launcherClass();

    /**
     * A new flow on each call, so every launcher owns the dialog it shows.
     */
    public abstract PermissionFlow permissionFlow();

    public abstract PermissionChecker permissionChecker();

    public abstract SettingsHolder settingsHolder();
}
