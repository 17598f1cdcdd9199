/*
 * Checks the input modes held by the engine's ModeSelector by feeding them hand-built MotionEvents
 * directly, without going through overlay windows. startEngine() connects the service and takes
 * the engine's settings and preferences. Preference commits then switch modes or thresholds while
 * the engine runs. Timed steps advance the main Looper in virtual time, and tap positions are read
 * back from the gestures recorded by the shadow accessibility service.
 */
package app.input.mode;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.time.Duration;

import app.input.core.InputMode;
import app.input.mode.DwellMode.DwellState;
import app.input.mode.FollowMode.FollowState;
import app.settings.AppSettings;
import support.AppTest;

public class InputModeRulesTest extends AppTest {
    private ShadowAccessibilityService service;
    private AppSettings settings;
    private SharedPreferences prefs;

    @Before
    public void startEngine() {
        service = shadowOf((AccessibilityService) connectService());
        settings = engine().getPreferencesBase();
        prefs = settings.preferences;
    }

    private InputMode mode() {
        // Reads the selector's mode field on every call, so it returns the instance swapped in by
        // the latest mode preference commit.
        return ((ModeSelector) engine().getMouseProcessor().getMouseEventHandler()).mode;
    }

    private static void on(InputMode mode, int action, int x, int y) {
        // downTime, eventTime and metaState are all 0 and the Rect is empty, so only the action
        // and the position vary between calls.
        mode.onMotionEvent(new Rect(), obtain(0, 0, action, x, y, 0));
    }

    // DwellMode: a move exactly at the threshold stays within slop; the threshold preference applies at once
    @Test
    public void dwellSlopFollowsThresholdPreference() {
        prefs.edit().putInt(settings.dwellClickMotionThresholdKey, 5).commit();
        DwellMode dwell = (DwellMode) mode();
        // 3,4 is exactly 5 from the origin (3² + 4² = 25), the boundary case that must stay IDLE.
        on(dwell, ACTION_HOVER_MOVE, 3, 4);
        assertEquals(DwellState.IDLE, dwell.state);
        on(dwell, ACTION_HOVER_MOVE, 6, 9);
        assertEquals(DwellState.COUNTING, dwell.state);
        on(dwell, ACTION_UP, 6, 9);
        assertEquals(DwellState.IDLE, dwell.state);
        // With threshold 0, any nonzero move counts: repeating 6,9 is distance 0 and stays IDLE,
        // while 6,10 is 1 away and starts counting.
        prefs.edit().putInt(settings.dwellClickMotionThresholdKey, 0).commit();
        on(dwell, ACTION_HOVER_MOVE, 6, 9);
        assertEquals(DwellState.IDLE, dwell.state);
        on(dwell, ACTION_HOVER_MOVE, 6, 10);
        assertEquals(DwellState.COUNTING, dwell.state);
    }

    // FollowMode: idle without movement, exit cancels, countdown, click at last point, wait ignores exit
    @Test
    public void followStates() {
        // Mode "2" selects FollowMode, and the commit reaches the selector before it returns, so
        // mode() below already gives the new instance.
        prefs.edit().putString(settings.modeKey, "2").commit();
        FollowMode follow = (FollowMode) mode();
        on(follow, ACTION_HOVER_MOVE, 0, 0);
        assertEquals(FollowState.IDLE, follow.state);
        on(follow, ACTION_HOVER_MOVE, 10, 10);
        assertEquals(FollowState.FOLLOWING, follow.state);
        on(follow, ACTION_HOVER_EXIT, 10, 10);
        assertEquals(FollowState.IDLE, follow.state);
        on(follow, ACTION_DOWN, 20, 20);
        assertEquals(FollowState.COUNTING, follow.state);
        on(follow, ACTION_UP, 20, 20);
        assertEquals(FollowState.IDLE, follow.state);
        on(follow, ACTION_DOWN, 30, 30);
        // By 1000 ms of virtual time the countdown has ended while the press is still held, so the
        // mode waits for the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(FollowState.WAIT_UP, follow.state);
        on(follow, ACTION_UP, 40, 40);
        RectF tap = new RectF();
        service.getGesturesDispatched().get(0).description().getStroke(0).getPath().computeBounds(tap, true);
        // The tap lands at 30,30, where the press began, not at the release point 40,40; a
        // zero-size bounds rectangle means a single-point stroke.
        assertEquals(new RectF(30, 30, 30, 30), tap);
        on(follow, ACTION_HOVER_EXIT, 40, 40);
        // After the click, HOVER_EXIT no longer resets to IDLE as it did while FOLLOWING.
        assertEquals(FollowState.WAIT_AFTER_ACTION, follow.state);
        // 600 ms is enough for the post-action wait to expire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(FollowState.IDLE, follow.state);
    }

    // ModeSelector: a stored mode other than 0, 1 or 2 throws
    @Test
    public void invalidModeThrows() {
        // The exception surfaces from commit() because the mode preference listener runs inside it
        // and rejects "3".
        assertThrows(IllegalStateException.class, () -> prefs.edit().putString(settings.modeKey, "3").commit());
    }
}
