package app.overlay

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.system.ScreenOrientation

@SuppressLint("ViewConstructor")
class OverlayLayout(context: Context,
                    screenOrientation: ScreenOrientation,
                    windowManagerExt: WindowManagerExt)
    : RelativeLayout(context) {

    /**
     * Pairs a child view with the z-order it was inserted with.
     */
    class ViewEntry(val view: View, val zOrder: Int)

    /**
     * Kept sorted by ascending zOrder and in the same order as the layout's children, so an
     * entry's index equals its child's index.
     */
    val entries = ArrayList<ViewEntry>()
    val overlayHelper: OverlayHelper

    init {
        // Create overlay window
        val overlayHelperBuilder = OverlayHelper.Builder(context, this, screenOrientation)
        overlayHelperBuilder.windowManagerExt = windowManagerExt
        overlayHelperBuilder.touchFlag = OverlayHelper.TOUCH_FLAG_NOT_FOCUSABLE or OverlayHelper.TOUCH_FLAG_NOT_TOUCHABLE
        overlayHelperBuilder.applyDefaults()
        overlayHelper = overlayHelperBuilder.build()
        // The overlay window is attached while the layout is being constructed.
        overlayHelper.attach()
    }

    /**
     * An index of -1 appends the view, other negative indexes throw IndexOutOfBoundsException, and
     * every view is sized to fill the layout.
     */
    fun addViewAt(view: View, index: Int) {
        // Make sure the layout params are of type LayoutParams
        val params = RelativeLayout.LayoutParams(this.width, this.height)
        // Set the layout parameters with match_parent to match the underlay layout and occupy 100% of it
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.MATCH_PARENT
        // Set the parameters for the view
        view.layoutParams = params

        if (-1 == index) // use default addView
            addView(view)
        else if (0 <= index) { // Add child at expected position
            // Add the view
            addView(view, index)
        } else // error while adding view
            throw IndexOutOfBoundsException()
    }

    fun insertSorted(view: View, zOrder: Int): Int {
        var i = 0
        while (i < entries.size) {
            val viewZOrder = entries[i].zOrder
            // Using <= puts a new view after existing views of equal zOrder; for orders [1, 2, 2,
            // 5], a new 2 goes to index 3.
            if (viewZOrder <= zOrder) i++
            else break
        }
        if (i == entries.size) {
            // Add view to underlay view
            addViewAt(view, -1)
            // Add entry to array
            entries.add(ViewEntry(view, zOrder))
        } else {
            // Add view to underlay view at the expected position
            addViewAt(view, i)
            // Add entry to array at the expected position
            entries.add(i, ViewEntry(view, zOrder))
        }
        return i
    }

    fun removeOverlayView(v: View): Int {
        val index = indexOfChild(v)
        if (index == -1) {
            // It has not been added
            return -1
        } else {
            // Remove the view from underlay view
            removeViewAt(index)
            // The entry is removed at the child's index, which only holds while entries mirror the
            // children.
            entries.removeAt(index)
        }
        return index
    }
}
