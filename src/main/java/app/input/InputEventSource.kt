/*
 * Wraps an overlay window that routes every input event of one view to eventHandler and tracks
 * whether the window is attached. The constructor sets the three listeners on the view and builds
 * an OverlayHelper over it. start and stop attach and remove the window. pause and resume toggle
 * the not-touchable flag, which takes effect at once while attached and otherwise at the next
 * start.
 */
package app.input

import android.view.View
import android.view.WindowManager
import app.accessibility.AccessibilityHost
import app.overlay.OverlayHelper
import app.overlay.WindowManagerExt
import app.system.CrashLogger
import app.system.ScreenOrientation

/**
 * A full-screen overlay window whose touch, generic motion and key events go to eventHandler. Its
 * own plain view is used when view is null.
 */
class InputEventSource(host: AccessibilityHost,
                       val eventHandler: InputEventBase,
                       screenOrientation: ScreenOrientation,
                       windowManagerExt: WindowManagerExt,
                       private val crashLogger: CrashLogger,
                       private val touchable: Boolean,
                       focusable: Boolean,
                       view: View?) {

    val overlayHelper: OverlayHelper

    /**
     * True while the window is attached.
     */
    var active = false
        private set

    init {
        val sourceView = view ?: View(host)
        sourceView.setOnTouchListener(eventHandler)
        sourceView.setOnGenericMotionListener(eventHandler)
        sourceView.setOnKeyListener(eventHandler)

        val overlayHelperBuilder = OverlayHelper.Builder(host, sourceView, screenOrientation)
        overlayHelperBuilder.windowManagerExt = windowManagerExt
        // Focusable false sets the not-focusable bit, and touchable false sets the not-touchable
        // bit. For example, touchable true with focusable false gives 1, so only
        // FLAG_NOT_FOCUSABLE is added.
        overlayHelperBuilder.touchFlag = (if (focusable) 0 else OverlayHelper.TOUCH_FLAG_NOT_FOCUSABLE) or
                (if (touchable) 0 else OverlayHelper.TOUCH_FLAG_NOT_TOUCHABLE)
        // applyDefaults assigns the flags that build then ors the touch bits into, so it must come
        // first.
        overlayHelperBuilder.applyDefaults()
        overlayHelper = overlayHelperBuilder.build()
    }

    fun start() {
        if (active)
            return
        try {
            overlayHelper.attach()
            // Set only after attach returns, so a failed attach leaves the source inactive and a
            // later start tries again.
            active = true
        } catch (e: Exception) {
            crashLogger.logException(e)
        }
    }

    fun stop() {
        if (!active)
            return
        // Cleared before removing, so a failing remove still leaves the source stopped.
        active = false
        try {
            overlayHelper.remove()
        } catch (e: Exception) {
            crashLogger.logException(e)
        }
    }

    /**
     * Lets touches through to the windows below, so a dispatched gesture reaches the app.
     */
    fun pause() {
        overlayHelper.layoutParams.flags = overlayHelper.layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        applyLayout()
    }

    /**
     * Makes the window touchable again when it was created touchable.
     */
    fun resume() {
        if (touchable) {
            overlayHelper.layoutParams.flags = overlayHelper.layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
            applyLayout()
        }
    }

    private fun applyLayout() {
        if (overlayHelper.isAttached())
            overlayHelper.windowManagerExt.updateViewLayout(overlayHelper.view, overlayHelper.layoutParams)
    }
}
