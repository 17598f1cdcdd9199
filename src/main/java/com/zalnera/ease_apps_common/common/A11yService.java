/*
 * Runs the accessibility service that connects the shared service controller to the platform
 * lifecycle. onCreate takes the controller and orientation watcher from AppServices.instance, so
 * every later callback depends on it having run first. onServiceConnected marks the service
 * running, starts the monitor, builds the overlay view and foreground notification, attaches
 * itself to the service handler, may auto-start the handler and reopens the launcher. onUnbind
 * undoes those steps. onConfigurationChanged forwards orientation changes to the watcher's
 * listeners.
 */
package com.zalnera.ease_apps_common.common;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import com.crashlytics.android.Crashlytics;
import com.zalnera.ease_apps_common.R;
import com.zalnera.ease_apps_common.ui.LauncherActivity;
import com.zalnera.ease_apps_common.ui.OverlayView;
import com.zalnera.ease_lib.accessibility.BaseAccessibilityService;
import com.zalnera.ease_lib.util.OrientationWatcher;

import app.notify.ForegroundNotification;
import core.di.Injector;
import shared.base.core.inject.LibInjector;

public class A11yService extends BaseAccessibilityService {
    /**
     * Set on the first connect and cleared on unbind and destroy. A second connect while it is
     * still set is only reported, and setup still runs.
     */
    private boolean connected = false;
    private static final String TAG = "A11yService";
    private ServiceController controller;
    private OrientationWatcher orientationWatcher;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        controller = AppServices.instance.controller();
        orientationWatcher = AppServices.instance.orientationWatcher();
    }

    @Override
    public void onServiceConnected() {
        Log.i(TAG, "onServiceConnected");

        // A duplicate connect is logged and sent to Crashlytics but does not return, so the steps
        // below run again and replace the overlay view and notification.
        if (connected) {
            Log.e(TAG, "Accessibility service already running! Stop here.");
            Crashlytics.logException(new IllegalStateException(
                    "Accessibility service already running! Stop here."));
        } else {
            connected = true;
        }

        controller.serviceStatus.setRunning(true);
        controller.monitor.start();
        controller.overlayView = new OverlayView(controller.context);
        controller.statusNotification = new ForegroundNotification(this, controller.appInfo.getAppName());
        // Attaching requires a ready handler. Otherwise connecting fails here, after the status
        // was already set to running and the monitor was started.
        if (!controller.serviceHandler.isReady()) {
            throw new IllegalStateException();
        }
        controller.serviceHandler.attach(this);
        // When startup settings are configured, their auto-start flag alone decides; otherwise the
        // defaults decide. For example, if startup is configured with auto-start off, the handler
        // stays stopped even if the defaults say start.
        if (!controller.skipLauncher()) {
            if (controller.startupSettings.isConfigured()) {
                if (controller.startupSettings.isAutoStartEnabled()) {
                    controller.serviceHandler.start();
                }
            } else if (controller.defaultSettings.shouldAutoStart()) {
                controller.serviceHandler.start();
            }
            // With force false, the launcher is only brought forward if it already appears to be
            // open.
            LauncherActivity.launch(controller.context, false);

            // Before Android 7, warn when other accessibility services are enabled as well
            boolean conflicting = false;
            // The enabled list includes this service, so a size above 1 means at least one other
            // service is on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                AccessibilityManager accessibilityManager = (AccessibilityManager)
                        controller.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                if (accessibilityManager != null
                        && accessibilityManager.getEnabledAccessibilityServiceList(
                                AccessibilityServiceInfo.FEEDBACK_ALL_MASK).size() > 1) {
                    conflicting = true;
                }
            }
            if (conflicting) {
                Resources resources = controller.context.getResources();
                AlertDialog dialog = new AlertDialog.Builder(controller.context)
                        .setTitle(controller.appInfo.getAppName())
                        .setMessage(controller.context.getString(
                                R.string.service_conflicting_accessibility_services,
                                controller.appInfo.getAppName()))
                        .setPositiveButton(resources.getString(android.R.string.ok), null)
                        .create();
                // A dialog opened from a service needs a system window type: the app overlay type
                // from Android 8 on, and the system alert type before that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                }
                dialog.show();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Teardown roughly mirrors onServiceConnected; returning false means no onRebind is
        // requested for later binds.
        connected = false;
        controller.monitor.stop();
        if (controller.overlayView != null) {
            // The overlay is removed from the settings listeners before being dropped, so settings
            // changes stop reaching it.
            SettingsHolder.get().removeListener(controller.overlayView);
            controller.overlayView = null;
        }
        controller.serviceHandler.detach();
        if (controller.statusNotification != null) {
            ForegroundNotification notification = controller.statusNotification;
            // Hiding happens only for a shown notification; on Android 8+ its "channel_status"
            // channel is deleted as well.
            if (notification.shown) {
                notification.hide();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ((NotificationManager) notification.service.getSystemService(Context.NOTIFICATION_SERVICE))
                            .deleteNotificationChannel("channel_status");
                }
                notification.shown = false;
            }
            controller.statusNotification = null;
        }
        controller.serviceStatus.setRunning(false);

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        connected = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Listeners are notified only when the orientation really differs, so other configuration
        // changes do not notify them.
        if (newConfig.orientation != orientationWatcher.orientation) {
            orientationWatcher.orientation = newConfig.orientation;
            for (OrientationWatcher.Listener listener : orientationWatcher.listeners) {
                listener.onOrientationChanged(orientationWatcher.orientation);
            }
        }
    }

    /**
     * Returns the component held statically by LibInjector.
     */
    public Injector getComponent() {
        return LibInjector.component;
    }
}
