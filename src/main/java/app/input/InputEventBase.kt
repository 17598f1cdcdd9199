/*
 * One handler for all three View listener interfaces. InputEventSource sets it on its view, and
 * reset defaults to onStop.
 */
package app.input

import android.view.View

/**
 * Receives the touch, generic motion and key events of an input source's window.
 */
abstract class InputEventBase : View.OnTouchListener, View.OnGenericMotionListener, View.OnKeyListener {

    /**
     * Stops whatever the current events started.
     */
    abstract fun onStop()

    open fun reset() = onStop()
}
