/*
 * Click handler for the minimized gesture view. It restores the full-screen overlay through
 * exitMinimize.
 */
package app.service.mouse

import android.view.View

class MinimizeClickListener(val controller: MouseController) : View.OnClickListener {
    override fun onClick(view: View) {
        controller.exitMinimize()
    }
}
