/*
 * Keeps at most one Controller alive over the attached AccessibilityHost. attach must come before
 * start. start builds the controller, shows the status notification if it is not yet shown, and
 * flags the engine as running in AppState. stop disables the controller and clears the flags, and
 * detach stops before forgetting the host.
 */
package com.zalnera.ease_apps_common.common;

import app.accessibility.AccessibilityHost;
import app.notify.ForegroundNotification;
import app.state.AppState;
import core.service.Controller;
import core.service.controller.ControllerFactory;

/**
 * Starts and stops the engine: a controller built by the factory over the attached service.
 */
public class ServiceHandler {
    private final ServiceController serviceController;
    private final ControllerFactory factory;

    /**
     * The attached service, or null.
     */
    private AccessibilityHost host;

    /**
     * The running controller, or null.
     */
    public Controller controller;

    public ServiceHandler(ServiceController serviceController, ControllerFactory factory) {
        this.serviceController = serviceController;
        this.factory = factory;
    }

    /**
     * Only reports whether a factory was given; it says nothing about attach or a running
     * controller.
     */
    public boolean isReady() {
        return factory != null;
    }

    public void attach(AccessibilityHost host) {
        this.host = host;
    }

    /**
     * Does nothing before attach or while the engine runs.
     */
    public void start() {
        if (host == null || controller != null) {
            return;
        }
        controller = factory.createController(host);

        ForegroundNotification notification = serviceController.statusNotification;
        // The shown check keeps a restart of the engine from showing the same notification again.
        if (notification != null && !notification.shown) {
            notification.show();
        }
        AppState.getInstance().setEngineRunning(true);
    }

    /**
     * The notification stays; the service hides it when it is unbound.
     */
    public void stop() {
        if (controller == null) {
            return;
        }
        // Disabled before the field is cleared, so the overlay it shows is removed; a later start
        // then builds a fresh controller.
        controller.disable();
        controller = null;
        AppState.getInstance().setEngineRunning(false);
        if (AppState.getInstance().minimized) AppState.getInstance().updateMinimized(false);
    }

    public void detach() {
        // stop runs first, while host still names the service the controller was built over.
        stop();
        host = null;
    }
}
