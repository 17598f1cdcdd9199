/*
 * Tracks three spans against the boot clock. The engine-running and minimized spans follow
 * AppState listener calls, and the screen-off span follows the screen on and off broadcasts. start
 * registers for both sources and opens any span whose state already holds. stop unregisters and
 * closes every open span. Each span, when it closes, adds its length in milliseconds to the total
 * read from the settings preferences and hands the sum to the matching AppSettings setter.
 */
package com.zalnera.ease_apps_common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

import java.util.function.LongConsumer;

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

    /**
     * Makes start and stop idempotent, so the receiver is registered and unregistered at most once
     * per start and stop pair.
     */
    private boolean started;
    private final Span running;
    private final Span minimized;
    private final Span screenOff;

    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions registered in start arrive here, so anything other than screen
            // on means screen off.
            onScreenChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    public UsageMonitor(Context context, AppSettings settings) {
        this.context = context;
        this.settings = settings;
        // TechInfoActivity reads the totals under these same keys.
        running = new Span("total_running_time", settings::setTotalRunningTime);
        minimized = new Span("total_minimized_time", settings::setTotalMinimizedTime);
        screenOff = new Span("total_screen_off_time", settings::setTotalScreenOffTime);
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
        // isInteractive reports whether the screen is on. Without a PowerManager the screen is
        // taken as on, which leaves the screen-off span closed.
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

        // Passing the closed states ends each span and stores its time, even though the states
        // themselves may still hold.
        onEngineRunningChanged(false);
        onMinimizedChanged(false);
        onScreenChanged(true);
    }

    @Override
    public void onEngineRunningChanged(boolean isEngineRunning) {
        running.update(isEngineRunning);
    }

    @Override
    public void onMinimizedChanged(boolean isMinimized) {
        minimized.update(isMinimized);
    }

    @Override
    public void onEnabledChanged(boolean isEnabled) { /* NO-OP: the service starts and stops the monitor. */ }

    private void onScreenChanged(boolean isScreenOn) {
        screenOff.update(!isScreenOn);
    }

    /**
     * One kind of span: open while its state holds, added to the total stored under key when it
     * ends.
     */
    private final class Span {
        private final String key;
        private final LongConsumer store;
        private long since = NONE;

        Span(String key, LongConsumer store) {
            this.key = key;
            this.store = store;
        }

        void update(boolean open) {
            if (open) {
                // A repeated open keeps the first start time, so duplicate notifications do not
                // shorten the span.
                if (since == NONE) since = SystemClock.elapsedRealtime();
            } else if (since != NONE) {
                // For example, a stored total of 60000 and a span opened at elapsed 1000 and
                // closed at 31000 store 90000.
                store.accept(settings.preferences.getLong(key, 0) + SystemClock.elapsedRealtime() - since);
                since = NONE;
            }
        }
    }
}
