/*
 * Keeps a retry counter and a start time next to a Handler. Every retry callback shares one token
 * object, so reset() cancels all pending retries with a single removeCallbacksAndMessages call.
 */
package d.a.b.gesture;

import android.os.Handler;

/**
 * Holds the retry state of a GestureDispatcher; retries are posted on the handler with the token.
 */
public class GestureRetryHandler
{
    public final Handler handler;
    public final Object token = new Object();

    public int retryCount;
    public long retryStartTime;

    public GestureRetryHandler(Handler handler)
    {
        this.handler = handler;
    }

    /**
     * Clears the count and drops the retries still pending.
     */
    public void reset()
    {
        retryCount = 0;
        handler.removeCallbacksAndMessages(token);
    }
}
