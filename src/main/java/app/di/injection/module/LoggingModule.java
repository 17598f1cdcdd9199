/*
 * Creates a new CrashLogger on every call; the component keeps the first.
 */
package app.di.injection.module;

import app.system.CrashLogger;

public class LoggingModule {
    public CrashLogger provideCrashLogger() {
        return new CrashLogger();
    }
}
