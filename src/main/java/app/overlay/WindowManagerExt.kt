/*
 * Passes calls straight to the platform WindowManager, which is looked up once at construction. A
 * missing service makes the cast throw there, and every call forwards its arguments unchanged.
 */
package app.overlay

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * Adds, updates and removes windows through the given context's WindowManager.
 */
class WindowManagerExt(context: Context) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

    fun addView(view: View, params: ViewGroup.LayoutParams) {
        windowManager.addView(view, params)
    }

    fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        windowManager.updateViewLayout(view, params)
    }

    fun removeView(view: View) {
        windowManager.removeView(view)
    }
}
