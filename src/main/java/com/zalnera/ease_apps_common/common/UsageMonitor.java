package com.zalnera.ease_apps_common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

import app.settings.AppSettings;
import app.state.AppState;

/**
 * Adds up how long the engine runs, stays minimized and the screen stays off. Each span is added
 * to its stored total when it ends.
 */
public class UsageMonitor implements AppState.ScreenStateListener {
    /**
     * Start time of a span that is not open.
     */
    private static final long NONE = -1;

    private final Context context;
    private final AppSettings settings;

    private boolean started;
    private long runningSince = NONE;
    private long minimizedSince = NONE;
    private long screenOffSince = NONE;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    public UsageMonitor(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;

        AppState appState = AppState.getInstance();
        if (!appState.listeners.contains(this)) {
            appState.listeners.add(this);
        }
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(screenReceiver, filter);

        // Spans already open when monitoring starts are counted from now.
        onEngineRunningChanged(appState.engineRunning);
        onMinimizedChanged(appState.minimized);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        onScreenChanged(powerManager == null || powerManager.isInteractive());
    }

    /**
     * Open spans end here and are added to the totals.
     */
    public void stop() {
        if (!started) {
            return;
        }
        started = false;

        AppState.getInstance().listeners.remove(this);
        context.unregisterReceiver(screenReceiver);

        onEngineRunningChanged(false);
        onMinimizedChanged(false);
        onScreenChanged(true);
    }

    @Override
    public void onEngineRunningChanged(boolean isEngineRunning) {
        if (isEngineRunning) {
            if (runningSince == NONE) runningSince = SystemClock.elapsedRealtime();
        } else if (runningSince != NONE) {
            settings.setTotalRunningTime(total("total_running_time", runningSince));
            runningSince = NONE;
        }
    }

    @Override
    public void onMinimizedChanged(boolean isMinimized) {
        if (isMinimized) {
            if (minimizedSince == NONE) minimizedSince = SystemClock.elapsedRealtime();
        } else if (minimizedSince != NONE) {
            settings.setTotalMinimizedTime(total("total_minimized_time", minimizedSince));
            minimizedSince = NONE;
        }
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) { /* NO-OP: the service starts and stops the monitor. */ }

    private void onScreenChanged(boolean isScreenOn) {
        if (!isScreenOn) {
            if (screenOffSince == NONE) screenOffSince = SystemClock.elapsedRealtime();
        } else if (screenOffSince != NONE) {
            settings.setTotalScreenOffTime(total("total_screen_off_time", screenOffSince));
            screenOffSince = NONE;
        }
    }

    /**
     * The stored total under key with the span from since to now added.
     */
    private long total(String key, long since) {
        return settings.preferences.getLong(key, 0) + SystemClock.elapsedRealtime() - since;
    }
}
