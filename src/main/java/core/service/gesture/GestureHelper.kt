/*
 * Keeps one labelled button in a separate, non-focusable overlay window at a screen edge. show()
 * builds the button and a FrameLayout container and hands them to an OverlayHelper. It places the
 * window through placeButton() before attaching it, so the window's first layout already has its
 * final bounds. placeButton() runs again whenever the container's configuration changes or the
 * location preference changes, and it reads the screen size and the preference anew each time.
 * Each placement is pushed to the overlay window and reported to rectChangeListener, so the
 * listener always has the window's current rectangle.
 */
package core.service.gesture

import android.content.SharedPreferences
import android.content.res.Configuration
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.accessibility.AccessibilityHost
import app.overlay.OverlayHelper
import app.overlay.WindowManagerExt
import app.service.preferences.Preferences
import app.system.ScreenOrientation
import com.zalnera.ease_mouse.R

/**
 * Shows a small button in its own overlay window at the screen edge named by the
 * minimized-button-location preference. Clicks go to clickListener, and each placement is
 * reported to rectChangeListener.
 */
class GestureHelper(private val host: AccessibilityHost,
                    private val screenOrientation: ScreenOrientation,
                    private val windowManagerExt: WindowManagerExt,
                    val preferences: Preferences) : SharedPreferences.OnSharedPreferenceChangeListener {

    interface GestureListener {
        fun onRectChanged(left: Int, top: Int, right: Int, bottom: Int)
    }

    var clickListener: View.OnClickListener? = null
    var rectChangeListener: GestureListener? = null
    var overlayHelper: OverlayHelper? = null
    var overlayView: View? = null

    private val locationKey = host.getString(R.string.key_minimized_button_location)
    private val locationDefault = host.getString(R.string.minimized_button_location_default)
    private var button: Button? = null

    fun show() {
        val button = Button(host)
        button.setText(R.string.minimize_button_label)
        button.setOnClickListener { clickListener?.onClick(it) }

        // A turn changes the screen size, so the button is placed again.
        val view = object : FrameLayout(host) {
            override fun onConfigurationChanged(newConfig: Configuration) {
                super.onConfigurationChanged(newConfig)
                placeButton()
            }
        }

        val overlayHelperBuilder = OverlayHelper.Builder(host, view, screenOrientation)
        overlayHelperBuilder.windowManagerExt = windowManagerExt
        overlayHelperBuilder.touchFlag = OverlayHelper.TOUCH_FLAG_NOT_FOCUSABLE
        overlayHelperBuilder.applyDefaults()
        val helper = overlayHelperBuilder.build()
        helper.views.add(button)

        this.button = button
        overlayView = view
        overlayHelper = helper

        // Bounds and layout are prepared before attach(), so the window appears at its edge
        // position from the start instead of moving after it is shown.
        placeButton()
        helper.attach()

        // Registered last, so a location change can only re-place a button that already exists.
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Puts the window at the middle of the chosen edge, sized to the button, and reports its
     * rectangle.
     */
    private fun placeButton() {
        // Both stay null until show() sets them, so a configuration or preference callback before
        // that returns without doing anything.
        val helper = overlayHelper ?: return
        val button = button ?: return

        val screenSize = screenOrientation.getScreenSize()
        // An UNSPECIFIED spec lets the button report its natural size, and that size becomes the
        // window size.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        button.measure(unspecified, unspecified)
        val width = button.measuredWidth
        val height = button.measuredHeight

        val left: Int
        val top: Int
        // Any value other than left, top or bottom, including an unknown string, falls through to
        // the right edge. Example: with a 1080x1920 screen and a 200x100 button, "left" gives left
        // 0 and top (1920 - 100) / 2 = 910.
        when (preferences.sharedPreferences.getString(locationKey, locationDefault)) {
            "left" -> {
                left = 0
                top = (screenSize.y - height) / 2
            }
            "top" -> {
                left = (screenSize.x - width) / 2
                top = 0
            }
            "bottom" -> {
                left = (screenSize.x - width) / 2
                top = screenSize.y - height
            }
            // "right"
            else -> {
                left = screenSize.x - width
                top = (screenSize.y - height) / 2
            }
        }

        // The helper is switched to bounds mode on every call, and its layout is recomputed from
        // the rectangle set here.
        helper.mode = OverlayHelper.MODE_BOUNDS
        helper.bounds.set(left, top, left + width, top + height)
        helper.updateLayout()
        // Only an attached window needs its new layout pushed to the window manager; on the first
        // call from show() the parameters are ready before attach().
        if (helper.isAttached())
            helper.windowManagerExt.updateViewLayout(helper.view, helper.layoutParams)

        // The reported rectangle is the same one just set as the window bounds.
        rectChangeListener?.onRectChanged(left, top, left + width, top + height)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // A null key never equals locationKey, so it causes no re-placement.
        if (key == locationKey) {
            placeButton()
        }
    }
}
