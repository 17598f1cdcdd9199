/*
 * Sends accessibility gestures through the service and steps through a queue of gestures and timed
 * pauses. A caller fills gestureQueue and sets gestureInProgress, which nothing here sets to true.
 * Each completion reported to the GestureCallback calls processNextGesture to take the next step,
 * while cancellations go to that callback's retry logic. The queue, the flags and the listener are
 * public state shared with the callback, and reset clears them together.
 */
package d.a.b.gesture;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Queue;

public class GestureDispatcher
{
    private static final String TAG = GestureDispatcher.class.getSimpleName();

    public static interface GestureListener
    {
        public void onIdle();
        public void onFinished(boolean done);
    }

    public final AccessibilityService service;
    public final GestureRetryHandler retryHandler;
    public final AccessibilityService.GestureResultCallback callback;
    public final app.assist.core.gesture.retry.RetryPolicy retryPolicy;
    public final boolean retryEnabled;
    public final Handler handler = new Handler();
    /**
     * Tags posted delay steps so that reset removes only those from the shared handler.
     */
    public final Object delayToken = this;

    public Queue<GestureStep> gestureQueue = new ArrayDeque<>();
    public boolean gestureInProgress;
    public boolean cancelled;
    public GestureListener listener;

    public GestureDispatcher(AccessibilityService service, boolean retryEnabled)
    {
        this.service = service;
        this.retryEnabled = retryEnabled;
        retryPolicy = null;
        callback = new GestureCallback(this);
        retryHandler = new GestureRetryHandler(handler);
    }

    public void submit(GestureDescription gesture)
    {
        dispatchGesture(gesture);
    }

    /**
     * Dispatch the given gesture description. If it cannot be dispatched,
     * the state is reset and the listener is notified.
     */
    public final void dispatchGesture(GestureDescription gesture)
    {
        try
        {
            boolean dispatched = service.dispatchGesture(
                gesture, callback, null);
            // A false return from the service goes down the same failure path as a thrown
            // NullPointerException.
            if (!dispatched)
                throw new DispatchException();
        }
        catch(DispatchException | NullPointerException ex)
        {
            Log.e(TAG, "dispatchGesture: cannot dispatch gesture: " + ex);
            // Any failed send ends the whole run: queued steps are dropped and the listener hears
            // false.
            reset();
            if (listener != null)
                listener.onFinished(false);
        }
    }

    public static class DispatchException extends RuntimeException{}

    public final void reset()
    {
        gestureQueue.clear();
        retryHandler.reset();
        handler.removeCallbacksAndMessages(delayToken);
        gestureInProgress = false;
        cancelled = false;
    }

    public final void processNextGesture()
    {
        if (!gestureInProgress)
        {
            Log.e(TAG, "processNextGesture: called but without on-going gesture");
            return;
        }

        // An empty queue means the last step finished. This is the normal end of a run and is
        // reported as idle rather than finished.
        if (gestureQueue.isEmpty())
        {
            reset();
            if (listener != null)
                listener.onIdle();
            return;
        }

        // This is checked after the empty test, so a cancel that arrives during the last step is
        // reported as idle.
        if (cancelled)
        {
            reset();
            if (listener != null)
                listener.onFinished(false);
            return;
        }

        GestureStep step = gestureQueue.remove();
        // A delay step calls this method again after step.delay ms. For example, a delay of 300
        // posts at now + 300, tagged with delayToken so that reset can cancel it.
        if (step.gesture == null)
        {
            handler.postAtTime(
                this::processNextGesture,
                delayToken,
                SystemClock.uptimeMillis() + step.delay);
        }
        else
        {
            dispatchGesture(step.gesture);
        }
    }
}
