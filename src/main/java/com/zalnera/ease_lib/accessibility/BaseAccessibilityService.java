/*
 * Gives subclasses of AccessibilityHost empty event and interrupt callbacks, so they implement
 * only their own service behaviour.
 */
package com.zalnera.ease_lib.accessibility;

import android.view.accessibility.AccessibilityEvent;

import app.accessibility.AccessibilityHost;

/**
 * Base of the accessibility service. The service only uses its overlay windows and gestures, so
 * accessibility events and interrupts are ignored.
 */
public abstract class BaseAccessibilityService extends AccessibilityHost {

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
