/*
 * Drives the running engine with command objects posted on its CommandBus and checks what reaches
 * the accessibility service: global actions and dispatched gestures. Each gesture is read through
 * Robolectric shadows, where the first and last points of a stroke path give its direction. Each
 * gesture is then completed by hand through its callback so the engine can go on. setUp idles the
 * main Looper once so that start-up work posted there has run before any test begins.
 */
package app.service.mouse;

import static android.accessibilityservice.AccessibilityService.*;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.os.Looper;
import android.view.ViewConfiguration;

import com.zalnera.ease_apps_common.common.A11yService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAccessibilityService.GestureDispatch;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.state.AppState;
import d.a.b.command.*;
import support.AppTest;

public class MouseCommandsTest extends AppTest {
    private A11yService service;
    private MouseController engine;

    @Before
    public void setUp() {
        service = connectService();
        engine = engine();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void post(Command command) {
        engine.getCommandBus().getEventBus().post(command);
    }

    private List<GestureDispatch> sent() {
        return shadowOf(service).getGesturesDispatched();
    }

    /** Completes the last gesture sent and returns it. */
    private GestureDescription complete() {
        // Only the most recent dispatch is completed; the tests complete each gesture before the
        // next one is sent.
        GestureDispatch d = sent().get(sent().size() - 1);
        d.callback().onCompleted(d.description());
        return d.description();
    }

    /** Start and end of a stroke: {x0, y0, x1, y1}. */
    private static float[] ends(GestureDescription g, int stroke) {
        // The legacy path shadow records the points added to the path, so its first and last
        // points are the ends of the stroke.
        List<ShadowPath.Point> p = ((ShadowLegacyPath) Shadow.extract(g.getStroke(stroke).getPath())).getPoints();
        ShadowPath.Point a = p.get(0), b = p.get(p.size() - 1);
        return new float[]{a.getX(), a.getY(), b.getX(), b.getY()};
    }

    private boolean touchable() {
        // The input source counts as touchable while FLAG_NOT_TOUCHABLE is clear in its window
        // flags.
        return (engine.getInputSource().getOverlayHelper().getLayoutParams().flags & FLAG_NOT_TOUCHABLE) == 0;
    }

    // Commands on the bus run global actions and swipe/zoom gestures.
    @Test
    public void busCommandsRunGlobalActionsAndGestures() {
        post(new BackCommand());
        post(new HomeCommand());
        post(new OverviewCommand());
        post(new OpenNotificationsCommand());
        assertEquals(Arrays.asList(GLOBAL_ACTION_BACK, GLOBAL_ACTION_HOME, GLOBAL_ACTION_RECENTS,
                GLOBAL_ACTION_NOTIFICATIONS), shadowOf(service).getGlobalActionsPerformed());
        Command[] commands = {new SwipeUpCommand(), new SwipeDownCommand(), new SwipeLeftCommand(),
                new SwipeRightCommand(), new ZoomInCommand(), new ZoomOutCommand()};
        // {dx sign, dy sign} of the first stroke, and the stroke count
        int[][] expected = {{0, -1, 1}, {0, 1, 1}, {-1, 0, 1}, {1, 0, 1}, {-1, 0, 2}, {1, 0, 2}};
        for (int i = 0; i < commands.length; i++) {
            post(commands[i]);
            // Each command must add exactly one dispatch, and completing it lets the next
            // command's gesture go out.
            assertEquals(i + 1, sent().size());
            GestureDescription g = complete();
            float[] e = ends(g, 0);
            // The command name labels any failing assertion.
            assertEquals(commands[i].getName(), expected[i][2], g.getStrokeCount());
            assertEquals(commands[i].getName(), expected[i][0], (int) Math.signum(e[2] - e[0]));
            assertEquals(commands[i].getName(), expected[i][1], (int) Math.signum(e[3] - e[1]));
        }
    }

    // The select_*_mode commands change the next click only; disable stops the engine.
    @Test
    public void selectModesChangeNextClickAndDisableStops() {
        post(new SelectLongPressModeCommand());
        engine.getMouseProcessor().click(100, 200);
        GestureDescription g = complete();
        // Long-press mode gives a stroke twice the system long-press timeout, ending at the
        // click's x of 100.
        assertEquals(ViewConfiguration.getLongPressTimeout() * 2L, g.getStroke(0).getDuration());
        assertEquals(100f, ends(g, 0)[2], 0f);
        // The selected mode lasts for one click only; the next click is a plain 50 ms tap.
        engine.getMouseProcessor().click(100, 200);
        assertEquals(50, complete().getStroke(0).getDuration());
        post(new SelectPinchModeCommand());
        engine.getMouseProcessor().click(100, 200);
        g = complete();
        float[] e = ends(g, 0);
        // Pinch sends two strokes, and the first one moves right along the click's row at y 200.
        assertTrue(g.getStrokeCount() == 2 && e[2] - e[0] > 0 && e[3] == 200f);
        post(new SelectScrollModeCommand());
        engine.getMouseProcessor().click(100, 200);
        e = ends(complete(), 0);
        // Scroll sends a stroke that moves upward from the click, keeping x at 100 and ending
        // above y 200.
        assertTrue(e[3] < 200f && e[2] == 100f);
        post(new DisableCommand());
        assertTrue(engine.isDisabled());
        assertFalse(AppState.getInstance().engineRunning);
        assertNull(engine());
    }

    // A queued double tap runs tap, pause, tap with the input source not touchable meanwhile.
    @Test
    public void gestureQueueRunsStepsWithPauseWhileSourceNotTouchable() {
        post(new SelectDoubleTapModeCommand());
        assertTrue(touchable());
        engine.getMouseProcessor().click(100, 200);
        // The source stops taking touches as soon as the queued gesture starts.
        assertFalse(touchable());
        complete();
        // 99 ms after the first tap completes is one short of the pause, so nothing new is sent;
        // the 100th ms sends the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertEquals(1, sent().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, sent().size());
        assertFalse(touchable());
        complete();
        // Touchability comes back only when the last queued gesture completes.
        assertTrue(touchable());
    }
}
