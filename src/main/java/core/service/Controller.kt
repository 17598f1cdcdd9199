/*
 * Subclasses get one OverlayLayout, built over the host with the orientation and window-manager
 * helpers. disable marks the controller as disabled and removes the overlay.
 */
package core.service

import app.accessibility.AccessibilityHost
import app.overlay.OverlayLayout
import app.overlay.WindowManagerExt
import app.system.ScreenOrientation

/**
 * The running engine over an accessibility host. Its overlay layout is shown from construction
 * until disable.
 */
abstract class Controller(host: AccessibilityHost) {
    private val screenOrientation = ScreenOrientation(host)
    private val windowManagerExt = WindowManagerExt(host)

    /**
     * Declared after its two helpers because Kotlin runs property initializers in order; moved
     * above them, it would receive nulls.
     */
    val overlayLayout = OverlayLayout(host, screenOrientation, windowManagerExt)

    var isDisabled = false

    fun getScreenOrientation(): ScreenOrientation = screenOrientation

    fun getWindowManagerExt(): WindowManagerExt = windowManagerExt

    open fun disable() {
        isDisabled = true
        overlayLayout.overlayHelper.remove()
    }
}
