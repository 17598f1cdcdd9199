/*
 * Shows short toasts naming the app when the shared AppState reports the app being minimized or
 * restored, or its engine starting or stopping. The constructor adds this instance to AppState's
 * listener list. Both handlers share lastToastTime as a one-second throttle, so any change
 * arriving within 1000 ms of the last shown toast is dropped, whichever handler shows it. Minimize
 * toasts appear only while AppState is enabled, and enabled changes produce none.
 */
package app.notify;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zalnera.ease_mouse.R;
import app.state.AppState;
import com.zalnera.ease_lib.util.AppInfo;

/**
 * Emits toasts when app state is changing.
 */
public class StateToaster implements AppState.ScreenStateListener {
    private static final String TAG = StateToaster.class.getSimpleName();

    public final Context context;
    public final AppInfo labelProvider;
    /**
     * Starting at 0 means the first event always passes the throttle, since the current epoch time
     * is far above 1000.
     */
    public long lastToastTime;

    public StateToaster(Context context) {
        lastToastTime = 0;
        this.context = context;
        this.labelProvider = new AppInfo(context);

        // listen for listener state changes
        AppState appState = AppState.getInstance();
        // The check keeps this instance from being listed twice and getting each event twice.
        if(!appState.listeners.contains(this)) {
            appState.listeners.add(this);
        }
    }

    @Override
    public void onMinimizedChanged(boolean isMinimized) {
        // only message while the app is enabled
        if(!AppState.getInstance().enabled)
            return;

        long now = System.currentTimeMillis();
        // Example: a toast at 5000 ms and an event at 5800 ms give 800, which is not above 1000,
        // so it is dropped; an event at 6001 ms gives 1001 and is shown.
        if(now - lastToastTime > 1000) {
            String message;
            if(isMinimized) {
                message = context.getString(R.string.toast_app_minimized, labelProvider.getAppName());
                Log.d(TAG, "isMinimized: " + isMinimized);
            } else {
                message = context.getString(R.string.toast_app_enabled, labelProvider.getAppName());
                Log.d(TAG, "isMinimized: " + isMinimized);
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            // The timestamp moves only when a toast is shown, so dropped events do not extend the
            // quiet period.
            lastToastTime = now;
        }
    }

    @Override
    public void onEngineRunningChanged(boolean isEngineRunning) {
        // This shares the minimize throttle, so an engine change within a second of a minimize
        // toast shows nothing.
        long now = System.currentTimeMillis();
        if(now - lastToastTime > 1000) {
            String message;
            if(isEngineRunning) {
                message = context.getString(R.string.toast_app_started, labelProvider.getAppName());
                Log.d(TAG, "isEngineRunning: " + isEngineRunning);
            } else {
                message = context.getString(R.string.toast_app_stopped, labelProvider.getAppName());
                Log.d(TAG, "isEngineRunning: " + isEngineRunning);
            }

            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            lastToastTime = now;
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) { /* NO-OP. */ }
}
