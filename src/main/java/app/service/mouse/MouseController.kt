/*
 * Runs the mouse-mode controller for the accessibility service. It wires a main input source and
 * an optional scroll fallback source into MouseInputEventProcessor, which turns events into
 * actions carried out by the action dispatcher. Minimizing swaps the full-screen overlay for a
 * GestureHelper view and pauses dispatching, and tapping that view or moving its rectangle calls
 * back through MinimizeClickListener and RectChangeListener. These paths share the AppState
 * minimized flag and the base isDisabled flag, which every entry point checks first. Preference
 * changes and CommandBus events keep arriving on the main thread until disable unregisters them.
 */
package app.service.mouse

import android.content.Context
import android.content.SharedPreferences
import android.hardware.input.InputManager
import android.view.View
import app.accessibility.AccessibilityHost
import d.a.b.command.Command
import d.a.b.command.CommandRegistry
import d.a.b.command.DisableCommand
import app.input.InputEventSource
import app.overlay.OverlayHelper
import app.service.di.A11yServiceSubcomponent
import app.service.preferences.Preferences
import app.settings.AppSettings
import app.system.CrashLogger
import com.zalnera.ease_apps_common.common.A11yService
import com.zalnera.ease_apps_common.common.AppServices
import core.service.Controller
import core.service.action.ActionDispatcher
import core.service.action.ActionDispatcherImpl
import core.service.action.ActionListener
import core.service.bus.CommandBus
import core.service.bus.MinimizeEvent
import core.service.gesture.GestureHelper
import app.state.AppState
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MouseController(val accessibilityService: AccessibilityHost) : Controller(accessibilityService), SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var preferencesBase: AppSettings

    @Inject
    lateinit var mPreferences: Preferences

    @Inject
    lateinit var commandRegistry: CommandRegistry

    @Inject
    lateinit var crashLogger: CrashLogger

    @Inject
    lateinit var mAppState: AppState

    @Inject
    lateinit var commandBus: CommandBus

    val actionDispatcher: ActionDispatcher
    val mouseProcessor: MouseInputEventProcessor
    val inputSource: InputEventSource
    /**
     * Exists only while the scroll preference is on and is null otherwise, which is why every use
     * goes through a safe call.
     */
    var fallbackInput: InputEventSource? = null
    /**
     * Non-null only while minimized after enterMinimize found the input source active.
     */
    var gestureHelper: GestureHelper? = null

    init {
        ((accessibilityService as A11yService).getComponent() as A11yServiceSubcomponent).inject(this)
        // overlayLayout comes from the Controller base, so the dispatcher and processor share the
        // same overlay.
        actionDispatcher = ActionDispatcherImpl(accessibilityService, overlayLayout)
        mouseProcessor = MouseInputEventProcessor(overlayLayout, actionDispatcher, preferencesBase, mPreferences, commandRegistry, mAppState, commandBus)
        inputSource = InputEventSource(accessibilityService, mouseProcessor, getScreenOrientation(), getWindowManagerExt(), crashLogger, true, false, null)

        // Both sources pause for the duration of each action and resume in reverse order when it
        // ends. A reset cancels the processor's current mode instead; none of this happens once
        // disabled.
        actionDispatcher.setListener(object : ActionListener {
            override fun onActionStarted() {
                if (!isDisabled) {
                    inputSource.pause()
                    fallbackInput?.pause()
                }
            }

            override fun onActionFinished() {
                if (!isDisabled) {
                    fallbackInput?.resume()
                    inputSource.resume()
                }
            }

            override fun onActionReset() {
                if (!isDisabled) {
                    mouseProcessor.onStop()
                }
            }
        })

        // Show overlay view
        overlayLayout.requestLayout()
        overlayLayout.visibility = View.VISIBLE

        // Register for bus events and start capturing input
        commandBus.register(this)
        inputSource.start()

        // Track changes in the preferences
        mPreferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this)

        // Update the input source
        refreshInputSource()
    }

    /**
     * Undoes enterMinimize. It returns early when disabled or not minimized, so a second click
     * does nothing.
     */
    internal fun exitMinimize() {
        if (isDisabled)
            return

        if (!mAppState.minimized) {
            return
        }
        // Move overlay to visible position
        val helper = inputSource.overlayHelper

        // Widen the overlay back to full screen. The window manager only receives the new params
        // if the view is currently attached.
        helper.mode = OverlayHelper.MODE_FULL_SCREEN
        helper.updateLayout()
        if (helper.isAttached())
            helper.windowManagerExt.updateViewLayout(helper.view, helper.layoutParams)

        // The gesture view goes away before the fallback restarts. The handler is then reset
        // before dispatching resumes, and the minimized flag is cleared last.
        releaseGestureHelper()
        fallbackInput?.start()

        inputSource.eventHandler.reset()

        actionDispatcher.resume()
        mAppState.updateMinimized(false)
    }

    // Receives MinimizeEvent on the main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun enterMinimize(event: MinimizeEvent) {
        if (isDisabled) {
            return
        }
        if (mAppState.minimized)
            return

        // The minimized flag is set even when the input source is inactive. In that case no
        // gesture view is shown and dispatching is not paused.
        if (inputSource.active) {
            actionDispatcher.pause()

            // A click on the gesture view restores the overlay via exitMinimize, and changes to
            // its rectangle reshape the input overlay to those bounds.
            gestureHelper = GestureHelper(accessibilityService, getScreenOrientation(), getWindowManagerExt(), mPreferences).apply {
                clickListener = MinimizeClickListener(this@MouseController)
                rectChangeListener = RectChangeListener(this@MouseController)
                show()
            }
            fallbackInput?.stop()

            // Cancels whatever mode gesture the processor had in progress.
            mouseProcessor.onStop()
        }

        mAppState.updateMinimized(true)
    }

    // Receives every command posted on the bus on the main thread
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommand(command: Command) {
        if (isDisabled)
            return

        // Disabling stops the whole engine, which disables this controller; every other command is
        // carried out by the action dispatcher.
        if (command is DisableCommand) {
            AppServices.instance.controller().serviceHandler.stop()
        } else {
            actionDispatcher.run(command)
        }
    }

    /**
     * Tears down the gesture view: it detaches the view's preference and click listeners, clears
     * and removes its overlay window, and drops the reference. With no helper, it only sets the
     * field to null.
     */
    fun releaseGestureHelper() {
        gestureHelper?.let {
            it.preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(it)
            it.clickListener = null
            val helper = it.overlayHelper
            if (helper != null) {
                helper.views.clear()
                helper.remove()
                it.overlayView = null
                it.overlayHelper = null
            }
        }
        gestureHelper = null
    }

    /**
     * Keeps fallbackInput in step with the scroll preference, which defaults to false. Turning it
     * on creates the source once and starts it unless minimized, where exitMinimize starts it
     * later. Turning it off stops and discards it.
     */
    fun refreshInputSource() {
        if (mPreferences.sharedPreferences.getBoolean(mPreferences.scrollEnabledKey, false)) {
            if (fallbackInput == null) {
                fallbackInput = InputEventSource(accessibilityService, mouseProcessor, getScreenOrientation(), getWindowManagerExt(), crashLogger, false, true, null).apply {
                    if (!mAppState.minimized) {
                        start()
                    }
                }
            }
        } else {
            fallbackInput?.stop()
            fallbackInput = null
        }
    }

    /**
     * Removes the overlay, stops both input sources and the gesture helper, and leaves the bus and
     * the preferences; the processor's mode is released and it stops tracking devices.
     */
    override fun disable() {
        // The base teardown runs first. The steps after it undo every registration made here and
        // in the processor's init.
        super.disable()

        inputSource.stop()
        fallbackInput?.stop()
        releaseGestureHelper()

        commandBus.unregister(this)
        mPreferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)

        // The processor has no teardown of its own, so its mode, preference listener and device
        // listener are released from here.
        mouseProcessor.mouseEventHandler?.release()
        mPreferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(mouseProcessor)
        (accessibilityService.getSystemService(Context.INPUT_SERVICE) as InputManager)
                .unregisterInputDeviceListener(mouseProcessor.inputDeviceListener)
    }

    /**
     * Only the scroll key matters here; the processor's own listener reloads its other settings.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when (key) {
            mPreferences.scrollEnabledKey -> refreshInputSource()
        }
    }
}
