/*
 * Maps a view to a Rect in screen pixels: its on-screen top-left corner, extended by its current
 * width and height.
 */
package app.util

import android.graphics.Rect
import android.view.View

object ViewMapper {
    /**
     * The view's rectangle in screen coordinates.
     */
    fun map(view: View): Rect {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
