/*
 * Hands each caught throwable to Crashlytics.logException, which records it as a non-fatal report.
 */
package app.system;

import com.crashlytics.android.Crashlytics;

/**
 * Reports caught exceptions to the crash-reporting service.
 */
public class CrashLogger {
    public void logException(Throwable throwable) {
        Crashlytics.logException(throwable);
    }
}
