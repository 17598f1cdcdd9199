/*
 * Receives the outcome of each gesture the dispatcher sends, and drives the dispatcher's shared
 * public state from it. A completed gesture clears the retry bookkeeping and asks the dispatcher
 * for the next queued step. A cancelled gesture ends the run when the run was cancelled or retries
 * are off. Otherwise the same gesture is posted again after 150 ms on the retry handler, up to
 * five attempts within 4000 ms of the first cancellation; once either limit is passed the run is
 * dropped and the listener hears true.
 */
package d.a.b.gesture;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;
import android.os.SystemClock;
import android.util.Log;

public class GestureCallback extends AccessibilityService.GestureResultCallback
{
    private static final String TAG = GestureCallback.class.getSimpleName();

    public final GestureDispatcher dispatcher;

    public GestureCallback(GestureDispatcher disp)
    {
        super();
        dispatcher = disp;
    }

    @Override
    public void onCancelled(GestureDescription gestureDescription)
    {
        super.onCancelled(gestureDescription);
        Log.i(TAG, "gesture cancelled");
        // A callback that arrives after the dispatcher was reset has nothing to retry or report,
        // so it is ignored.
        if (!dispatcher.gestureInProgress)
            return;
        if (
            dispatcher.cancelled 
            || 
            !dispatcher.retryEnabled
        )
        {
            Log.i(TAG, "no retries");
            // The flag is read before reset clears it: a cancelled run reports false, and a run
            // with retries switched off reports true.
            boolean wasCancelled = dispatcher.cancelled;
            dispatcher.reset();
            if (dispatcher.listener != null)
                dispatcher.listener.onFinished(!wasCancelled);
            return;
        }
        GestureRetryHandler retryHandler = dispatcher.retryHandler;
        Runnable retry = () -> dispatcher.dispatchGesture(gestureDescription);
        // at most 5 retries, within 4 s of the first cancellation
        if (retryHandler.retryCount == 0)
            retryHandler.retryStartTime = SystemClock.uptimeMillis();
        // Example: the first cancellation stores the start time and gives attempt 1. The sixth
        // gives attempt 6 and stops retrying even if fewer than 4000 ms have passed.
        int attempt = ++retryHandler.retryCount;
        boolean retryScheduled = false;
        if (attempt > 5)
        {
            Log.w(TAG, "gesture cancelled: max retry count exceeded");
            retryHandler.reset();
        }
        else if (SystemClock.uptimeMillis() > retryHandler.retryStartTime + 4000L)
        {
            Log.w(TAG, "gesture cancelled: retry time timeout");
            retryHandler.reset();
        }
        else
        {
            Log.w(TAG, "gesture cancelled: retrying after 150");
            retryHandler.handler.postAtTime(
                retry,
                retryHandler.token,
                SystemClock.uptimeMillis() + 150L);
            retryScheduled = true;
        }
        if (!retryScheduled)
        {
            Log.e(TAG, "no more retries. forget gesture.");
            dispatcher.reset();
            if (dispatcher.listener != null)
                dispatcher.listener.onFinished(true);
        }
        else
        {
            Log.i(TAG, "retry gesture");
        }
    }

    @Override
    public void onCompleted(GestureDescription gestureDescription)
    {
        super.onCompleted(gestureDescription);
        Log.i(TAG, "gesture completed");

        dispatcher.retryHandler.reset();
        dispatcher.processNextGesture();
    }
}
