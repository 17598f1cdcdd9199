package app.accessibility;

import android.accessibilityservice.AccessibilityService;

/**
 * The accessibility service as the engine sees it: controllers, overlays and gestures are built
 * over it.
 */
public abstract class AccessibilityHost extends AccessibilityService {
}
