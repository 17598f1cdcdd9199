/*
 * Checks which toasts appear as the engine and minimized states change, reading the newest text or
 * the total count from ShadowToast. The class is instrumented so Robolectric's shadows cover
 * toasts created from app.notify. Each step first idles just over one second of virtual
 * main-Looper time, since toasts closer together than that are dropped.
 */
package app.notify;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.state.AppState;
import core.service.bus.MinimizeEvent;
import d.a.b.command.DisableCommand;
import support.AppTest;

@Config(instrumentedPackages = "app.notify")
public class StateToasterTest extends AppTest {
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // Toasts: started, minimized, enabled, stopped.
    @Test
    public void toastsOnEngineAndMinimizedChanges() {
        idle(1001);
        connectService();
        assertEquals("Mouse Control started", toast());
        idle(1001);
        // The MinimizeEvent posted on the engine's own bus is what puts the app into the minimized
        // state here.
        engine().getCommandBus().getEventBus().post(new MinimizeEvent());
        assertEquals("Mouse Control minimized", toast());
        idle(1001);
        AppState.getInstance().updateMinimized(false);
        assertEquals("Mouse Control enabled", toast());
        idle(1001);
        engine().getCommandBus().getEventBus().post(new DisableCommand());
        assertEquals("Mouse Control stopped", toast());
    }

    // Rule: one toast a second (exactly 1000 ms is too soon), shared by both kinds; minimized toasts only while enabled.
    @Test
    public void oneToastPerSecondAndMinimizedOnlyWhileEnabled() {
        AppState state = AppState.getInstance();
        idle(1001);
        state.setEngineRunning(true);
        // Exactly 1000 ms after the started toast, so the stopped toast is dropped.
        idle(1000);
        state.setEngineRunning(false);
        idle(1);
        // 1001 ms after the last shown toast, but dropped because setRunning(true) has not been
        // called yet.
        state.updateMinimized(true);
        assertEquals(1, ShadowToast.shownToastCount());
        state.setRunning(true);
        state.updateMinimized(true);
        // Comes right after the minimized toast, so the shared one-second limit drops this started
        // toast, and the minimized text stays the latest.
        state.setEngineRunning(true);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Mouse Control minimized", toast());
    }
}
