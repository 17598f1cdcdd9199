/*
 * Runs the engine end to end from emulated mouse events fed into the input source's overlay view.
 * It checks taps, global actions, mode switching, minimizing and overlay order. Before each test,
 * plugMouse registers an input device with id 7 and the mouse source, and ev() names that device,
 * so the events appear to come from a plugged-in mouse. Any preference the engine must see at
 * start-up has to be written before start(), which connects the service and captures the engine
 * and its view. Time moves only through idle(), which advances the main Looper in virtual time.
 */
package app.service.mouse;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAccessibilityService;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.input.InputEventSource;
import app.overlay.OverlayHelper;
import app.overlay.OverlayLayout;
import app.state.AppState;
import support.AppTest;

public class MouseEngineTest extends AppTest {
    /**
     * Tests write the default shared preferences with raw keys such as "mode" and
     * "scroll_enabled".
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ShadowAccessibilityService service;
    private MouseController engine;
    private View view;

    @Before
    public void plugMouse() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(InputManager.class)).addInputDevice(
                new InputDevice.Builder().setId(7).setName("mouse").setSources(InputDevice.SOURCE_MOUSE).build());
    }

    private void start() {
        service = shadowOf((AccessibilityService) connectService());
        engine = engine();
        view = engine.getInputSource().getOverlayHelper().getView();
    }

    private static MotionEvent ev(int action, int x, int y, int tool, int buttons) {
        PointerProperties pp = new PointerProperties();
        pp.toolType = tool;
        PointerCoords pc = new PointerCoords();
        pc.x = x;
        pc.y = y;
        pc.setAxisValue(AXIS_VSCROLL, 1);
        // The arguments build one pointer with the given tool type and a vertical scroll value of
        // 1; deviceId 7 and SOURCE_MOUSE tie the event to the device added in plugMouse.
        return obtain(0, SystemClock.uptimeMillis(), action, 1, new PointerProperties[]{pp},
                new PointerCoords[]{pc}, 0, buttons, 1, 1, 7, 0, InputDevice.SOURCE_MOUSE, 0);
    }

    private boolean hover(int action, int x, int y) {
        // Returns whether the view consumed the event, which the scroll check relies on.
        return view.dispatchGenericMotionEvent(ev(action, x, y, TOOL_TYPE_MOUSE, 0));
    }

    private void touch(int action, int x, int y, int tool) {
        view.dispatchTouchEvent(ev(action, x, y, tool, 0));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void assertTaps(int... xy) {
        List<ShadowAccessibilityService.GestureDispatch> g = service.getGesturesDispatched();
        // xy holds x, y pairs, one per expected single-point tap, so a call with no arguments
        // asserts that nothing was dispatched.
        assertEquals(xy.length / 2, g.size());
        for (int i = 0; i < g.size(); i++) {
            RectF r = new RectF();
            g.get(i).description().getStroke(0).getPath().computeBounds(r, true);
            assertEquals(new RectF(xy[2 * i], xy[2 * i + 1], xy[2 * i], xy[2 * i + 1]), r);
        }
    }

    private void finishGesture(int i) {
        ShadowAccessibilityService.GestureDispatch g = service.getGesturesDispatched().get(i);
        g.callback().onCompleted(g.description());
    }

    // dwell click: cursor follows hover, holding still taps at the last point, moving restarts, leaving cancels
    @Test
    public void dwellClick() {
        start();
        hover(ACTION_HOVER_ENTER, 100, 100);
        // Leaving after 500 ms cancels the count, so the following two seconds bring no tap.
        idle(500);
        hover(ACTION_HOVER_EXIT, 100, 100);
        idle(2000);
        hover(ACTION_HOVER_MOVE, 200, 200);
        idle(600);
        // Neither 600 ms wait taps, because the 30 px move restarts the count.
        hover(ACTION_HOVER_MOVE, 230, 200);
        idle(600);
        assertTaps();
        // The small move to 232,201 does not restart the count from 230,200: 600 + 400 ms brings
        // the tap, placed at the last hover point.
        hover(ACTION_HOVER_MOVE, 232, 201);
        // The cursor view already follows the newest hover x.
        assertEquals(232, (int) ReflectionHelpers.getField(engine.getMouseProcessor().getView(), "cursorX"));
        idle(400);
        assertTaps(232, 201);
    }

    // follow click mode 2: release before the countdown cancels, then click at the followed point, then wait
    @Test
    public void followClickCountsDownAndWaitsAfter() {
        prefs.edit().putString("mode", "2").commit();
        start();
        hover(ACTION_HOVER_MOVE, 200, 200);
        touch(ACTION_DOWN, 200, 200, TOOL_TYPE_MOUSE);
        idle(500);
        // Released after 500 ms, before the countdown ends, so no tap is sent.
        touch(ACTION_UP, 200, 200, TOOL_TYPE_MOUSE);
        touch(ACTION_DOWN, 250, 250, TOOL_TYPE_MOUSE);
        idle(1000);
        // Held for 1000 ms, so the tap lands at 250,250 where the press began, not at the release
        // point 260,260.
        touch(ACTION_UP, 260, 260, TOOL_TYPE_MOUSE);
        assertTaps(250, 250);
        // Completing the tap starts the wait that follows an action.
        finishGesture(0);
        touch(ACTION_DOWN, 300, 300, TOOL_TYPE_MOUSE);
        idle(1000);
        touch(ACTION_UP, 300, 300, TOOL_TYPE_MOUSE);
        // A press during that wait is ignored, so there is still only the first tap.
        assertTaps(250, 250);
        touch(ACTION_DOWN, 300, 300, TOOL_TYPE_MOUSE);
        idle(1000);
        touch(ACTION_UP, 300, 300, TOOL_TYPE_MOUSE);
        // Once the wait has run out, the same press and hold taps at 300,300.
        assertTaps(250, 250, 300, 300);
    }

    // mode switch: the dwell mode is released, follow mode 1 clicks on press and release
    @Test
    public void modePreferenceSwitchesMode() {
        start();
        hover(ACTION_HOVER_MOVE, 100, 100);
        // Switching to "1" while a dwell count runs at 100,100 releases dwell mode, so two seconds
        // pass with no tap.
        prefs.edit().putString("mode", "1").commit();
        idle(2000);
        assertTaps();
        touch(ACTION_DOWN, 150, 150, TOOL_TYPE_MOUSE);
        touch(ACTION_UP, 150, 150, TOOL_TYPE_MOUSE);
        // In follow mode 1, a press and release taps at once, with no idle time between them.
        assertTaps(150, 150);
    }

    // mouse buttons: right click runs the tap-right choice, Back runs back, the wheel is consumed;
    // scrolling enabled in the settings while the engine runs takes effect at once
    @Test
    public void mouseButtonsPostCommands() {
        // tap_right is set before start(), while scroll_enabled is changed after it to show that
        // the change applies while the engine runs.
        prefs.edit().putString("tap_right", "home").commit();
        start();
        prefs.edit().putBoolean("scroll_enabled", true).commit();
        // A secondary-button press and release runs the tap_right choice, home; the Back key then
        // runs GLOBAL_ACTION_BACK, in that order.
        view.dispatchGenericMotionEvent(ev(ACTION_BUTTON_PRESS, 10, 10, TOOL_TYPE_MOUSE, BUTTON_SECONDARY));
        view.dispatchGenericMotionEvent(ev(ACTION_BUTTON_RELEASE, 10, 10, TOOL_TYPE_MOUSE, 0));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList(AccessibilityService.GLOBAL_ACTION_HOME, AccessibilityService.GLOBAL_ACTION_BACK),
                service.getGlobalActionsPerformed());
        // The wheel event is consumed, so dispatch returns true.
        assertTrue(hover(ACTION_SCROLL, 10, 10));
    }

    // fallback source: exists and runs only while scrolling is enabled
    @Test
    public void fallbackSourceFollowsScrollPreference() {
        start();
        // With scrolling off at start, no fallback source exists.
        assertNull(engine.getFallbackInput());
        prefs.edit().putBoolean("scroll_enabled", true).commit();
        InputEventSource fallback = engine.getFallbackInput();
        assertTrue(fallback.getActive());
        prefs.edit().putBoolean("scroll_enabled", false).commit();
        assertNull(engine.getFallbackInput());
        // Turning scrolling off removes the source and deactivates the instance the test still
        // holds.
        assertFalse(fallback.getActive());
    }

    // minimize and restore: finger lift shrinks input to the edge button and pauses actions
    @Test
    public void fingerLiftMinimizesAndButtonRestores() {
        prefs.edit().putString("minimized_button_location", "left").commit();
        start();
        // The ACTION_UP comes from a finger tool, not a mouse, and that is what minimizes.
        touch(ACTION_UP, 40, 50, TOOL_TYPE_FINGER);
        assertTrue(AppState.getInstance().minimized);
        OverlayHelper button = engine.getGestureHelper().getOverlayHelper();
        OverlayHelper input = engine.getInputSource().getOverlayHelper();
        assertTrue(button.isAttached());
        assertEquals(0, button.getBounds().left);
        // While minimized, the input helper is in mode 6 and takes the edge button's bounds.
        assertEquals(6, input.getMode());
        assertEquals(button.getBounds(), input.getBounds());
        // Clicks are paused while minimized, so no tap is dispatched.
        engine.getMouseProcessor().click(5, 5);
        assertTaps();
        touch(ACTION_UP, 70, 80, TOOL_TYPE_FINGER);
        // A finger lift while minimized still records its point in the action dispatcher.
        assertEquals(new Point(70, 80), ReflectionHelpers.getField(engine.getActionDispatcher(), "point"));
        // Clicking the edge button restores everything: minimized clears, the input mode returns
        // to 5, the button window detaches and the engine drops its GestureHelper.
        button.getViews().get(0).performClick();
        assertFalse(AppState.getInstance().minimized);
        assertEquals(5, input.getMode());
        assertFalse(button.isAttached());
        assertNull(engine.getGestureHelper());
    }

    // overlay z-order: the cursor view sits at z-order 100 in the overlay layout
    @Test
    public void cursorViewAtItsZOrder() {
        start();
        OverlayLayout layout = engine.getOverlayLayout();
        View below = new View(layout.getContext()), above = new View(layout.getContext());
        // Inserting above first and below second shows that order follows z-order, not insertion:
        // below(99), cursor(100), above(101).
        layout.insertSorted(above, 101);
        layout.insertSorted(below, 99);
        assertSame(engine.getMouseProcessor().getView(), layout.getChildAt(1));
        assertSame(above, layout.getChildAt(2));
    }
}
