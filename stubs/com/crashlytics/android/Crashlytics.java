/*
 * Real Crashlytics records non-fatal exceptions for upload; this only logs.
 */
package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-reporting service, which cannot be reached here: it writes each reported
 * exception to the log instead of sending it.
 */
public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
