/*
 * While minimized, reshapes the input source's overlay to the rectangle the gesture helper
 * reports. It switches the overlay to bounds mode, copies the four edges in, and pushes the new
 * layout when the view is attached.
 */
package app.service.mouse

import app.overlay.OverlayHelper
import core.service.gesture.GestureHelper

class RectChangeListener(val controller: MouseController) : GestureHelper.GestureListener {
    override fun onRectChanged(left: Int, top: Int, right: Int, bottom: Int) {
        val helper = controller.inputSource.overlayHelper
        helper.mode = OverlayHelper.MODE_BOUNDS
        val rect = helper.bounds
        rect.left = left
        rect.top = top
        rect.right = right
        rect.bottom = bottom
        helper.updateLayout()
        if (helper.isAttached())
            helper.windowManagerExt.updateViewLayout(helper.view, helper.layoutParams)
    }
}
