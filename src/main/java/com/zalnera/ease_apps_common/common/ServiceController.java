/*
 * Gathers the per-process pieces the accessibility service needs into one object. The constructor
 * wires the AppState singleton, a UsageMonitor over the default settings, a ServiceHandler that
 * builds controllers from the factory, and the SettingsHolder singleton. The overlay view and the
 * notification start empty, for the service to fill and clear.
 */
package com.zalnera.ease_apps_common.common;

import android.app.KeyguardManager;
import android.content.Context;

import com.zalnera.ease_apps_common.ui.OverlayView;
import com.zalnera.ease_lib.util.AppInfo;

import app.notify.ForegroundNotification;
import app.settings.AppSettings;
import app.state.AppState;
import core.service.controller.ControllerFactory;

/**
 * Holds what the accessibility service sets up and tears down: the state, the usage monitor, the
 * overlay, the notification and the handler that runs the engine.
 */
public class ServiceController {
    public final Context context;
    public final AppInfo appInfo;
    public final AppState serviceStatus;
    public final UsageMonitor monitor;
    public final ServiceHandler serviceHandler;
    public final SettingsHolder startupSettings;
    public final AppSettings defaultSettings;

    /**
     * Both are set by the service while it is connected, and null otherwise.
     */
    public OverlayView overlayView;
    public ForegroundNotification statusNotification;

    public ServiceController(Context context, AppInfo appInfo, AppSettings defaultSettings, ControllerFactory factory) {
        this.context = context;
        this.appInfo = appInfo;
        this.defaultSettings = defaultSettings;
        this.serviceStatus = AppState.getInstance();
        this.monitor = new UsageMonitor(context, defaultSettings);
        this.serviceHandler = new ServiceHandler(this, factory);
        // SettingsHolder.get creates the holder on first use from LibInjector's context, so that
        // component must be set before this constructor runs.
        this.startupSettings = SettingsHolder.get();
    }

    /**
     * True while the keyguard is locked: no launcher can be shown then.
     */
    public boolean skipLauncher() {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // getSystemService can return null; that case counts as unlocked, so the launcher is not
        // skipped.
        return keyguardManager != null && keyguardManager.isKeyguardLocked();
    }
}
