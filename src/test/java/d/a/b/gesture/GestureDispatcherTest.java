/*
 * Drives a GestureDispatcher built on a connected service and records its listener calls. The
 * tests check how a queue of steps is sent, stopped by a cancel, retried when a gesture is
 * cancelled, and reset when dispatch is refused. Each test fills the queue and calls
 * processNextGesture directly, then feeds completion and cancel callbacks by hand while the shadow
 * service records every gesture sent.
 */
package d.a.b.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.GestureDescription;
import android.graphics.Path;
import android.os.Looper;

import com.zalnera.ease_apps_common.common.A11yService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAccessibilityService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppTest;

public class GestureDispatcherTest extends AppTest {
    private A11yService service;
    private GestureDispatcher dispatcher;
    /**
     * Listener calls in order, as "idle" or as "finished" plus the done flag.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Two distinct instances, so the tests can tell which gesture was sent.
     */
    private final GestureDescription g1 = gesture(), g2 = gesture();

    @Before
    public void setUp() {
        service = connectService();
        dispatcher = new GestureDispatcher(service, true);
        dispatcher.listener = new GestureDispatcher.GestureListener() {
            public void onIdle() { events.add("idle"); }
            public void onFinished(boolean done) { events.add("finished " + done); }
        };
    }

    /**
     * A single stroke on a one-point path at 10,10, lasting 50 ms from time 0.
     */
    private static GestureDescription gesture() {
        Path path = new Path();
        path.moveTo(10, 10);
        return new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, 50)).build();
    }

    /**
     * Queues the steps, marks a sequence as running, and sends the first step right away.
     */
    private void start(GestureStep... steps) {
        dispatcher.gestureQueue.addAll(Arrays.asList(steps));
        dispatcher.gestureInProgress = true;
        dispatcher.processNextGesture();
    }

    private List<ShadowAccessibilityService.GestureDispatch> sent() {
        return shadowOf(service).getGesturesDispatched();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Rule: a cancel stops the sequence between steps with onFinished(false); later completions are ignored.
    @Test
    public void cancelTakesEffectBetweenStepsAndStaleCompletionIsIgnored() {
        start(new GestureStep(g1), new GestureStep(g2));
        dispatcher.cancelled = true;
        // The flag is seen when the first step completes: g2 is never sent and the listener hears
        // finished false.
        dispatcher.callback.onCompleted(g1);
        assertEquals(Arrays.asList("finished false"), events);
        assertEquals(1, sent().size());
        assertFalse(dispatcher.gestureInProgress);
        // A second completion for the same gesture changes neither the events nor the sends.
        dispatcher.callback.onCompleted(g1);
        assertEquals(1, events.size());
        assertEquals(1, sent().size());
    }

    // Rule: a cancelled gesture is sent again 150 ms later; the sixth cancel gives up with onFinished(true).
    @Test
    public void retriesUntilTheSixthCancel() {
        start(new GestureStep(g1));
        for (int i = 1; i <= 5; i++) {
            dispatcher.callback.onCancelled(g1);
            // Each resend comes exactly 150 ms after its cancel: none at 149, one more at 150, and
            // it is g1 again.
            idle(149);
            assertEquals(i, sent().size());
            idle(1);
            assertEquals(i + 1, sent().size());
            assertEquals(g1, sent().get(i).description());
        }
        assertEquals(0, events.size());
        // After five resends, six sends in all, the sixth cancel sends nothing more and reports
        // finished true.
        dispatcher.callback.onCancelled(g1);
        idle(1000);
        assertEquals(6, sent().size());
        assertEquals(Arrays.asList("finished true"), events);
    }

    // Rule: retries stop once a cancel comes more than 4 s after the first one.
    @Test
    public void retriesGiveUpAfterFourSeconds() {
        start(new GestureStep(g1));
        dispatcher.callback.onCancelled(g1);
        idle(4000);
        // The first cancel comes at 0 and its resend at 150. This cancel at 4000 is exactly 4 s
        // after the first, so it is still retried, with the third send at 4150. The next cancel at
        // 4150 is more than 4 s after the first, so it gives up.
        dispatcher.callback.onCancelled(g1);
        idle(150);
        assertEquals(3, sent().size());
        assertEquals(0, events.size());
        dispatcher.callback.onCancelled(g1);
        idle(1000);
        assertEquals(3, sent().size());
        assertEquals(Arrays.asList("finished true"), events);
    }

    // Rule: a refused dispatch resets the queue and reports onFinished(false).
    @Test
    public void dispatchFailureResetsAndReportsNotDone() {
        shadowOf(service).setCanDispatchGestures(false);
        // A step built from 100 sits between the two gestures; the refusal on the first send
        // clears all three and reports finished false.
        start(new GestureStep(g1), new GestureStep(100), new GestureStep(g2));
        assertEquals(Arrays.asList("finished false"), events);
        assertEquals(0, dispatcher.gestureQueue.size());
        assertFalse(dispatcher.gestureInProgress);
    }
}
