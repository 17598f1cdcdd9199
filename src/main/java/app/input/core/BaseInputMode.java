/*
 * Base for input modes that keeps the mouse listener, the dwell delay from settings and at most
 * one progress timer. Ticks run through a main-looper Handler. Each tick measures uptime elapsed
 * since startTimer and passes a ProgressEvent to the subclass's onTimerProgress.
 */
package app.input.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.settings.AppSettings;
import shared.timer.ProgressEvent;

/**
 * Base of the input modes: holds the listener and the dwell delay, and runs one timer on the main
 * looper that reports its progress to onTimerProgress.
 */
public abstract class BaseInputMode implements InputMode, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Time between two progress reports.
     */
    private static final long TICK_MILLIS = 40;

    public final MouseListener mouseListener;
    private final AppSettings preferencesBase;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The wait-time preference, stored in tenths of a second, in milliseconds.
     */
    public long dwellDelay;

    /**
     * The running timer's tick, or null.
     */
    private Runnable ticker;

    public BaseInputMode(MouseListener mouseListener, AppSettings settings) {
        this.mouseListener = mouseListener;
        this.preferencesBase = settings;

        // Converts tenths of a second to milliseconds: a stored 15 gives 1500.
        dwellDelay = settings.preferences.getInt(settings.waitTimeKey, settings.waitTimeDefault) * 100;
    }

    /**
     * Starts the timer again from zero. It reports its progress every TICK_MILLIS and, once the
     * duration has passed, reports finished and stops.
     */
    public final void startTimer(final long duration) {
        // Cancels any earlier ticker, so only one timer runs and its count starts over.
        stopTimer();

        final long startTime = SystemClock.uptimeMillis();
        ticker = new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - startTime;
                // With a duration of 0 or less, the first tick finishes at once, reporting 100
                // with no progress reports. Past this test the duration is positive, so the
                // division below never divides by zero.
                if(elapsed >= duration) {
                    // Cleared before the finished report, so the callback may start a new timer,
                    // and a stopTimer there does nothing.
                    ticker = null;
                    onTimerProgress(new ProgressEvent(100, true));
                } else {
                    // Posted before reporting, so a stopTimer or startTimer in the callback wins.
                    handler.postDelayed(this, TICK_MILLIS);
                    // For duration 1000, a tick at 520 ms reports 52. Ticks come about every 40
                    // ms, so roughly 25 reports come before the finished one.
                    onTimerProgress(new ProgressEvent((int) (elapsed * 100 / duration), false));
                }
            }
        };
        handler.post(ticker);
    }

    public final void stopTimer() {
        if(ticker != null) {
            handler.removeCallbacks(ticker);
            ticker = null;
        }
    }

    @Override
    public void release() {
        dispose();
    }

    public abstract void onTimerProgress(ProgressEvent event);

    public abstract void dispose();

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The constructor doesn't register this listener. A null key never matches, because
        // equals(null) is false.
        if(preferencesBase.waitTimeKey.equals(key)) {
            dwellDelay = preferencesBase.preferences.getInt(preferencesBase.waitTimeKey, preferencesBase.waitTimeDefault) * 100;
        }
    }
}
