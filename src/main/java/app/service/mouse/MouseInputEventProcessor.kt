/*
 * Turns mouse, touch and key events from the overlay into cursor moves, clicks and bus commands.
 * Events are ignored unless at least one physical mouse is connected, which pointerCount tracks
 * through an InputManager listener. When scrolling is enabled, right-button, back-button and wheel
 * input become configurable commands posted on the CommandBus. Everything else goes to the
 * InputMode chosen by ModeSelector, which draws through the MouseView. A finger lift posts
 * MinimizeEvent for MouseController or, when already minimized, moves the cursor to that point.
 * Settings are cached from SharedPreferences and reloaded whenever a relevant key changes.
 */
package app.service.mouse

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import d.a.b.command.BackCommand
import d.a.b.command.CommandRegistry
import app.input.InputEventBase
import app.input.mode.ModeSelector
import app.overlay.OverlayLayout
import app.service.preferences.Preferences
import app.settings.AppSettings
import app.util.ViewMapper
import core.service.action.ActionDispatcher
import core.service.bus.CommandBus
import core.service.bus.MinimizeEvent
import app.input.core.InputMode
import app.input.core.MouseListener
import app.input.core.MouseView
import app.state.AppState

class MouseInputEventProcessor(
        val overlayLayout: OverlayLayout,
        val actionDispatcher: ActionDispatcher,
        val preferencesBase: AppSettings,
        val preferences: Preferences,
        val commandRegistry: CommandRegistry,
        val appState: AppState,
        val commandBus: CommandBus) : InputEventBase(), MouseListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set once in init; getView relies on it being non-null.
     */
    var mouseView: MouseView? = null

    /**
     * The current input mode; MouseController.disable releases it.
     */
    var mouseEventHandler: InputMode? = null

    var pointerCount = 0
    /**
     * Tracks whether a secondary-button or back-button drag is in progress. It is shared between
     * onGenericMotion and onKey.
     */
    val buttonState = ButtonState()
    var mouseEnabled = false
    /**
     * Command providers looked up by name. Each is null when the registry has no entry for the
     * stored name.
     */
    var rightClickCommand: CommandRegistry.CommandProvider? = null
    var scrollUpCommand: CommandRegistry.CommandProvider? = null
    var scrollDownCommand: CommandRegistry.CommandProvider? = null
    var scrollEnabled = false

    private val inputManager = overlayLayout.context.getSystemService(Context.INPUT_SERVICE) as InputManager

    /**
     * Keeps pointerCount equal to the number of connected mouse devices.
     */
    val inputDeviceListener = object : InputManager.InputDeviceListener {
        override fun onInputDeviceAdded(deviceId: Int) {
            // Each callback recounts from scratch rather than adjusting by one, so adding,
            // removing or changing any kind of device leaves the count correct.
            pointerCount = countMouseDevices()
        }

        override fun onInputDeviceRemoved(deviceId: Int) {
            pointerCount = countMouseDevices()
        }

        override fun onInputDeviceChanged(deviceId: Int) {
            pointerCount = countMouseDevices()
        }
    }

    init {
        // The cursor view is in place before the modes are built, since they draw through getView.
        val view = MouseView(overlayLayout.context)
        mouseView = view
        // insertSorted places the cursor after every entry whose z-order is at most 100. Later
        // children draw on top, so the cursor sits above lower-ordered views.
        overlayLayout.insertSorted(view, MOUSE_VIEW_Z_ORDER)

        mouseEventHandler = ModeSelector(this, preferencesBase, false)

        // Registered before the first reload so that later edits are picked up.
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        reloadPreferences()

        pointerCount = countMouseDevices()
        // Counted once now, then recounted on the main thread after any device change.
        inputManager.registerInputDeviceListener(inputDeviceListener, Handler(Looper.getMainLooper()))
    }

    /**
     * Counts the connected physical devices that act as a mouse.
     */
    private fun countMouseDevices(): Int {
        // Virtual devices and devices lacking the mouse source are excluded. For example, a device
        // with only a touchscreen counts 0, so every handler below ignores input.
        return inputManager.inputDeviceIds.count { id ->
            val device = inputManager.getInputDevice(id)
            device != null && !device.isVirtual && device.supportsSource(InputDevice.SOURCE_MOUSE)
        }
    }

    override fun getView(): MouseView {
        return mouseView!!
    }

    override fun hover(x: Int, y: Int) {
        actionDispatcher.moveTo(x, y)
    }

    override fun onStop() {
        mouseEventHandler?.cancel()
    }

    override fun click(x: Int, y: Int) {
        actionDispatcher.dragTo(x, y)
    }

    fun hasActivePointers(): Boolean {
        return pointerCount > 0
    }

    override fun onGenericMotion(v: View, event: MotionEvent): Boolean {
        Log.d(TAG, "onGenericMotion: $event")
        if (hasActivePointers()) {
            val action = event.action
            // Cancelled events are dropped without reaching the mode.
            if (MotionEvent.ACTION_CANCEL == action) {
                return false
            }

            var buttonCode = 0
            if (scrollEnabled) {
                // Kotlin's infix and binds tighter than !=, so each test is a bitmask check. The
                // condition reads: secondary pressed, or a hover move with secondary or back held.
                // Either one starts a drag.
                if (MotionEvent.ACTION_BUTTON_PRESS == action &&
                        MotionEvent.BUTTON_SECONDARY and event.buttonState != 0
                        || MotionEvent.ACTION_HOVER_MOVE == action &&
                        (MotionEvent.BUTTON_SECONDARY and event.buttonState != 0
                                || MotionEvent.BUTTON_BACK and event.buttonState != 0)) {
                    // Dragging
                    buttonState.dragging = true
                } else if (buttonState.dragging && MotionEvent.ACTION_BUTTON_RELEASE == action &&
                        MotionEvent.BUTTON_SECONDARY and event.buttonState == 0) {
                    // Releasing secondary after a drag turns the whole drag into a single right
                    // click.
                    buttonState.dragging = false
                    buttonCode = BUTTON_RIGHT_CLICK
                } else if (MotionEvent.ACTION_SCROLL == action) {
                    // Vertical wheel: positive means up and negative means down. Zero leaves
                    // buttonCode at 0, so the event falls through to the mode.
                    val scrollForwardAmount = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    Log.d(TAG, "scroll amount: $scrollForwardAmount")
                    if (scrollForwardAmount > 0) {
                        // Scroll up
                        buttonCode = BUTTON_SCROLL_UP
                    } else if (scrollForwardAmount < 0) {
                        // Scroll down
                        buttonCode = BUTTON_SCROLL_DOWN
                    }
                }

                // A non-zero code is consumed here and the mode never sees it; code 0 makes
                // dispatch return false.
                if (dispatchButtonCommand(buttonCode)) {
                    return true
                }
            }
            // Reached when scrolling is off or no button code applied. The return value stays
            // false either way.
            mouseEventHandler!!.onMotionEvent(ViewMapper.map(v), event)
        }
        return false
    }

    /**
     * Posts the configured command for a button code. It returns true for all four known codes
     * even when the provider is null, so such events are swallowed. Any other code, including 0,
     * returns false.
     */
    fun dispatchButtonCommand(buttonCode: Int): Boolean {
        when (buttonCode) {
            BUTTON_RIGHT_CLICK -> {
                rightClickCommand?.let { commandBus.eventBus.post(it.command) }
                return true
            }
            BUTTON_SCROLL_UP -> {
                scrollUpCommand?.let { commandBus.eventBus.post(it.command) }
                return true
            }
            BUTTON_SCROLL_DOWN -> {
                scrollDownCommand?.let { commandBus.eventBus.post(it.command) }
                return true
            }
            BUTTON_BACK -> {
                commandBus.eventBus.post(BackCommand())
                return true
            }
            else -> return false
        }
    }

    /**
     * Only back-key releases act. Ending a drag yields a right click, and otherwise a BackCommand
     * is posted. Key-down events and other keys give code 0, which dispatches nothing, and the
     * event is never consumed.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        Log.d(TAG, "onKey$event")
        if (hasActivePointers() && scrollEnabled) {
            var buttonCode = 0
            if (event.action == KeyEvent.ACTION_UP) {
                if (buttonState.dragging) {
                    if (KeyEvent.KEYCODE_BACK == event.keyCode) {
                        // Back dragging is finished
                        buttonState.dragging = false
                        buttonCode = BUTTON_RIGHT_CLICK
                    }
                } else {
                    if (KeyEvent.KEYCODE_BACK == event.keyCode) {
                        buttonCode = BUTTON_BACK
                    }
                }
            }
            dispatchButtonCommand(buttonCode)
        }
        return false
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Any of these five keys reloads every cached setting at once.
        if (key == preferences.mouseEnabledKey ||
                key == preferences.rightClickCommandKey ||
                key == preferences.scrollDownCommandKey ||
                key == preferences.scrollUpCommandKey ||
                key == preferences.scrollEnabledKey) {
            reloadPreferences()
        }
    }

    /**
     * Defaults are mouseEnabled from Preferences and scrolling off. The commands default to
     * open_action_menu, scroll_up and scroll_down, each looked up in the registry.
     */
    fun reloadPreferences() {
        mouseEnabled = preferences.sharedPreferences.getBoolean(preferences.mouseEnabledKey, preferences.mouseEnabledDefault)
        rightClickCommand = commandRegistry[preferences.sharedPreferences.getString(preferences.rightClickCommandKey, "open_action_menu")]
        scrollUpCommand = commandRegistry[preferences.sharedPreferences.getString(preferences.scrollUpCommandKey, "scroll_up")]
        scrollDownCommand = commandRegistry[preferences.sharedPreferences.getString(preferences.scrollDownCommandKey, "scroll_down")]
        scrollEnabled = preferences.sharedPreferences.getBoolean(preferences.scrollEnabledKey, false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        Log.d(TAG, "onTouch: $event")
        if (!hasActivePointers()) {
            return false
        }
        // Only pointer 0's tool type is checked. Finger touches never reach the mode, while mouse
        // or stylus touches do.
        if (MotionEvent.TOOL_TYPE_FINGER == event.getToolType(0)) {
            // On a finger lift, the cursor jumps to the raw screen point when minimized.
            // Otherwise, with the mouse enabled, a MinimizeEvent is posted for
            // MouseController.enterMinimize.
            if (event.action == MotionEvent.ACTION_UP) {
                if (appState.minimized) {
                    actionDispatcher.moveTo(event.rawX.toInt(), event.rawY.toInt())
                } else if (mouseEnabled) {
                    commandBus.eventBus.post(MinimizeEvent())
                }
            }
        } else {
            mouseEventHandler!!.onMotionEvent(ViewMapper.map(v), event)
        }
        return false
    }

    companion object {

        val TAG = MouseInputEventProcessor::class.java.simpleName

        // Button codes handled by dispatchButtonCommand
        private const val BUTTON_RIGHT_CLICK = 4
        private const val BUTTON_SCROLL_UP = 5
        private const val BUTTON_SCROLL_DOWN = 6
        private const val BUTTON_BACK = 7

        // Z-order of the cursor view in the overlay layout
        private const val MOUSE_VIEW_Z_ORDER = 100
    }
}
