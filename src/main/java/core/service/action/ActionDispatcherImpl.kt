/*
 * Keeps the pointer's point and a one-shot pending action, and sends every gesture through
 * GestureDispatcher. The dispatcher's idle and finish callbacks come back here and are passed on
 * to the ActionListener. dragTo turns a click into gesture steps for the pending action. run maps
 * command names to global actions, centred swipes and zooms, or sets the pending action. All
 * coordinates derive from the overlay layout's size, and zoom and scroll points are clamped to it.
 */
package core.service.action

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.graphics.Path
import android.graphics.Point
import android.view.ViewConfiguration
import app.accessibility.AccessibilityHost
import app.overlay.OverlayLayout
import d.a.b.command.Command
import d.a.b.gesture.GestureDispatcher
import d.a.b.gesture.GestureStep

/**
 * Turns clicks and commands into global actions and gestures. A click dispatches the pending
 * action at its point: a tap, unless a select_*_mode command chose another action for the next
 * click. The screen is the overlay layout's full-screen area.
 */
class ActionDispatcherImpl(private val host: AccessibilityHost, private val overlayLayout: OverlayLayout) : ActionDispatcher, GestureDispatcher.GestureListener {

    private enum class PendingAction {
        TAP,
        LONG_PRESS,
        DOUBLE_TAP,
        PINCH,
        SCROLL
    }

    private val gestureDispatcher = GestureDispatcher(host, true)
    private var listener: ActionListener? = null
    private var paused = false

    /**
     * The pointer's last point.
     */
    private val point = Point()
    /**
     * Set by the select_*_mode commands and reset to TAP by the next click made while not paused.
     */
    private var pendingAction = PendingAction.TAP

    init {
        gestureDispatcher.listener = this
    }

    override fun setListener(listener: ActionListener) {
        this.listener = listener
    }

    override fun pause() {
        paused = true
    }

    override fun resume() {
        paused = false
    }

    override fun moveTo(x: Int, y: Int) {
        point.set(x, y)
    }

    override fun dragTo(x: Int, y: Int) {
        // Returning here also keeps the pending action and the old point for the first click after
        // resume.
        if (paused)
            return
        moveTo(x, y)

        // The pending action applies to this click only.
        val action = pendingAction
        pendingAction = PendingAction.TAP

        val px = point.x.toFloat()
        val py = point.y.toFloat()
        when (action) {
            PendingAction.TAP -> dispatch(GestureStep(tap(px, py)))
            PendingAction.LONG_PRESS -> dispatch(GestureStep(stroke(px, py, px, py, LONG_PRESS_DURATION)))
            // The middle step is built from DOUBLE_TAP_DELAY and sits between the two 50 ms taps.
            PendingAction.DOUBLE_TAP -> dispatch(GestureStep(tap(px, py)), GestureStep(DOUBLE_TAP_DELAY), GestureStep(tap(px, py)))
            PendingAction.PINCH -> dispatch(GestureStep(zoom(px, py, false)))
            // The finger moves up by a quarter of the overlay height. For example, at height 2000
            // a scroll from y 300 would end at -200, which is clamped to 0.
            PendingAction.SCROLL -> dispatch(GestureStep(stroke(px, py, px, clampY(py - overlayLayout.height / 4f), SWIPE_DURATION)))
        }
    }

    override fun run(command: Command) {
        // Read on each command, so the gestures follow the overlay's current size.
        val width = overlayLayout.width.toFloat()
        val height = overlayLayout.height.toFloat()
        val centerX = width / 2
        val centerY = height / 2

        // Names with no branch fall to the empty else. For example, on a 1080 by 2000 overlay
        // swipe_up runs from (540, 1500) to (540, 500) in 300 ms, and the other swipes mirror it.
        when (command.name) {
            "back" -> host.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK)
            "home" -> host.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME)
            "overview" -> host.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS)
            "open_notifications" -> host.performGlobalAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS)
            "swipe_up" -> dispatch(GestureStep(stroke(centerX, height * 3 / 4, centerX, height / 4, SWIPE_DURATION)))
            "swipe_down" -> dispatch(GestureStep(stroke(centerX, height / 4, centerX, height * 3 / 4, SWIPE_DURATION)))
            "swipe_left" -> dispatch(GestureStep(stroke(width * 3 / 4, centerY, width / 4, centerY, SWIPE_DURATION)))
            "swipe_right" -> dispatch(GestureStep(stroke(width / 4, centerY, width * 3 / 4, centerY, SWIPE_DURATION)))
            "zoom_in" -> dispatch(GestureStep(zoom(centerX, centerY, true)))
            "zoom_out" -> dispatch(GestureStep(zoom(centerX, centerY, false)))
            "select_long_press_mode" -> pendingAction = PendingAction.LONG_PRESS
            "select_double_tap_mode" -> pendingAction = PendingAction.DOUBLE_TAP
            "select_pinch_mode" -> pendingAction = PendingAction.PINCH
            "select_scroll_mode" -> pendingAction = PendingAction.SCROLL
            // open_action_menu has no menu in this program; disable is handled by the controller.
            else -> {
            }
        }
    }

    override fun onIdle() {
        listener?.onActionFinished()
    }

    override fun onFinished(done: Boolean) {
        // Called whether or not the gestures completed, so the listener is told both finished and
        // reset.
        listener?.onActionFinished()
        listener?.onActionReset()
    }

    /**
     * Runs the steps in order; nothing is dispatched while another sequence is still running.
     */
    private fun dispatch(vararg steps: GestureStep) {
        // A busy dispatcher drops the new gesture without calling onActionStarted, so the listener
        // sees no start for it.
        if (gestureDispatcher.gestureInProgress)
            return

        listener?.onActionStarted()
        gestureDispatcher.gestureQueue.addAll(steps)
        gestureDispatcher.gestureInProgress = true
        gestureDispatcher.processNextGesture()
    }

    private fun tap(x: Float, y: Float): GestureDescription {
        return stroke(x, y, x, y, TAP_DURATION)
    }

    /**
     * One finger from the start point to the end point.
     */
    private fun stroke(startX: Float, startY: Float, endX: Float, endY: Float, duration: Long): GestureDescription {
        val path = Path()
        path.moveTo(startX, startY)
        // When both points coincide, the path holds only the start point, so the finger rests
        // there for the whole duration, as a tap or a long press needs.
        if (startX != endX || startY != endY)
            path.lineTo(endX, endY)
        return GestureDescription.Builder()
                .addStroke(GestureDescription.StrokeDescription(path, 0L, duration))
                .build()
    }

    /**
     * Two fingers on a horizontal line through the point, moving apart (zoom in) or together.
     */
    private fun zoom(x: Float, y: Float, zoomIn: Boolean): GestureDescription {
        // Sized by the shorter side. For 1080 by 2000, near is 54 and far is 270, so zooming in at
        // x 540 moves the fingers from 486 and 594 out to 270 and 810.
        val size = minOf(overlayLayout.width, overlayLayout.height).toFloat()
        val near = size / 20
        val far = size / 4
        val from = if (zoomIn) near else far
        val to = if (zoomIn) far else near

        val left = Path()
        left.moveTo(clampX(x - from), y)
        left.lineTo(clampX(x - to), y)
        val right = Path()
        right.moveTo(clampX(x + from), y)
        right.lineTo(clampX(x + to), y)
        return GestureDescription.Builder()
                .addStroke(GestureDescription.StrokeDescription(left, 0L, ZOOM_DURATION))
                .addStroke(GestureDescription.StrokeDescription(right, 0L, ZOOM_DURATION))
                .build()
    }

    // Gesture paths must stay on the screen.
    private fun clampX(x: Float): Float = x.coerceIn(0f, maxOf(0f, overlayLayout.width - 1f))

    /**
     * maxOf keeps the upper bound at least 0, since coerceIn throws when the maximum is below the
     * minimum, as a zero-sized overlay would make it.
     */
    private fun clampY(y: Float): Float = y.coerceIn(0f, maxOf(0f, overlayLayout.height - 1f))

    /**
     * Durations are in milliseconds, the unit GestureDescription uses.
     */
    companion object {
        private const val TAP_DURATION = 50L
        private const val SWIPE_DURATION = 300L
        private const val ZOOM_DURATION = 400L
        // Not const, because it reads the system long-press timeout at run time. Doubling it keeps
        // the press well past that timeout.
        private val LONG_PRESS_DURATION = ViewConfiguration.getLongPressTimeout() * 2L
        private const val DOUBLE_TAP_DELAY = 100
    }
}
