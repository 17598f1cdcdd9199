/*
 * Keeps one view's overlay window: its layout parameters, whether it is attached, and its size as
 * the screen turns. A Builder prepares the window flags and creates the helper. attach adds
 * pending child views, sizes the window and registers with the orientation watcher from
 * AppServices.instance, so that instance must be set before attach; remove undoes both.
 */
package app.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.system.ScreenOrientation
import com.zalnera.ease_apps_common.common.AppServices
import com.zalnera.ease_lib.util.OrientationWatcher

/**
 * Shows one view in its own overlay window. In MODE_FULL_SCREEN the window covers the whole
 * screen, in MODE_BOUNDS it covers bounds. updateLayout only computes layoutParams; the window
 * takes them on attach, or when they are passed to windowManagerExt.updateViewLayout.
 */
class OverlayHelper private constructor(
        val view: View,
        val windowManagerExt: WindowManagerExt,
        val layoutParams: WindowManager.LayoutParams,
        private val screenOrientation: ScreenOrientation) {

    val bounds = Rect()
    /**
     * Only MODE_FULL_SCREEN and MODE_BOUNDS are handled; any other value leaves the layout
     * parameters unchanged in updateLayout. A new mode or new bounds take effect only after
     * updateLayout plus updateViewLayout, or at the next attach.
     */
    var mode = MODE_FULL_SCREEN

    /**
     * Views put into view (a ViewGroup) when the window is attached.
     */
    val views = ArrayList<View>()

    private var attached = false

    // A turn changes the screen size, so the window is laid out again.
    private val orientationListener = OrientationWatcher.Listener {
        updateLayout()
        if (attached)
            windowManagerExt.updateViewLayout(view, layoutParams)
    }

    fun isAttached(): Boolean = attached

    fun attach() {
        if (attached)
            return

        if (view is ViewGroup) {
            for (child in views) {
                // Children that already have a parent are skipped, so attaching again after remove
                // doesn't add them twice. Without a ViewGroup the list is ignored.
                if (child.parent == null)
                    view.addView(child)
            }
        }
        updateLayout()
        windowManagerExt.addView(view, layoutParams)
        // Set only after addView succeeds, so a failing add leaves the helper detached with no
        // listener registered.
        attached = true
        AppServices.instance.orientationWatcher().listeners.add(orientationListener)
    }

    fun remove() {
        if (!attached)
            return

        AppServices.instance.orientationWatcher().listeners.remove(orientationListener)
        // The listener is removed first and the flag cleared before removeView, so a failing
        // removal still leaves the helper detached.
        attached = false
        windowManagerExt.removeView(view)
    }

    fun updateLayout() {
        when (mode) {
            MODE_FULL_SCREEN -> {
                val size = screenOrientation.getScreenSize()
                layoutParams.x = 0
                layoutParams.y = 0
                // Replaces the MATCH_PARENT from applyDefaults with real pixels: a 1080 by 2400
                // portrait screen becomes 2400 by 1080 after a turn.
                layoutParams.width = size.x
                layoutParams.height = size.y
            }
            MODE_BOUNDS -> {
                // Bounds (100, 200, 400, 600) give x 100, y 200, width 300 and height 400,
                // measured from the top left under the gravity that applyDefaults sets.
                layoutParams.x = bounds.left
                layoutParams.y = bounds.top
                layoutParams.width = bounds.width()
                layoutParams.height = bounds.height()
            }
        }
    }

    class Builder(private val context: Context,
                  private val view: View,
                  private val screenOrientation: ScreenOrientation) {

        /**
         * The window manager the helper uses; one over the builder's context when null.
         */
        var windowManagerExt: WindowManagerExt? = null

        /**
         * TOUCH_FLAG_NOT_FOCUSABLE and TOUCH_FLAG_NOT_TOUCHABLE, or-ed together.
         */
        var touchFlag = 0

        /**
         * Handed to the helper itself, not a copy, so helpers built twice from one builder share
         * these parameters.
         */
        private val layoutParams = WindowManager.LayoutParams()

        /**
         * A translucent accessibility overlay laid out over the whole screen, from its top left
         * corner.
         */
        fun applyDefaults() {
            layoutParams.type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
            layoutParams.format = PixelFormat.TRANSLUCENT
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            layoutParams.gravity = Gravity.TOP or Gravity.LEFT
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        }

        fun build(): OverlayHelper {
            // The touch bits are or-ed onto whatever flags are already set. applyDefaults assigns
            // the flags, so it has to run before build. touchFlag 3 adds both window flags.
            if (touchFlag and TOUCH_FLAG_NOT_FOCUSABLE != 0)
                layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            if (touchFlag and TOUCH_FLAG_NOT_TOUCHABLE != 0)
                layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE

            val helper = OverlayHelper(view, windowManagerExt ?: WindowManagerExt(context), layoutParams, screenOrientation)
            helper.updateLayout()
            return helper
        }
    }

    companion object {
        const val MODE_FULL_SCREEN = 5
        const val MODE_BOUNDS = 6

        /**
         * Separate bits, so the two can be combined.
         */
        const val TOUCH_FLAG_NOT_FOCUSABLE = 1
        const val TOUCH_FLAG_NOT_TOUCHABLE = 2
    }
}
