package d.a.b.inject;

import app.assist.core.service.AccessibilityHost;
import app.assist.core.service.GestureHandler;
import app.assist.core.util.CrashLogger;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that builds a GestureHandler from the accessibility host and a crash logger, each pulled
 * from its own provider when get runs.
 */
public final class GestureHandlerProvider
		implements Factory<GestureHandler> {
	public final ServiceModule module;

	public final Provider<AccessibilityHost> accessibilityServiceProvider;

	public final Provider<CrashLogger> crashLoggerProvider;

	public GestureHandlerProvider(
			ServiceModule module, Provider<AccessibilityHost> accessibilityServiceProvider, Provider<CrashLogger> crashLoggerProvider) {
		this.module = module;
		this.accessibilityServiceProvider = accessibilityServiceProvider;
		this.crashLoggerProvider = crashLoggerProvider;
	}

	@Override

	public GestureHandler get() {
		// Both dependencies are fetched before construction, so a failure in either provider stops
		// get before any handler exists.
		AccessibilityHost accessibilityServiceExt = accessibilityServiceProvider.get();
		CrashLogger crashLogger = crashLoggerProvider.get();
		// Each call constructs a new handler, so callers share one only if a scope around this
		// factory caches it.
		GestureHandler gestureHandler = new GestureHandler(accessibilityServiceExt, crashLogger);
		Preconditions.checkNotNull(gestureHandler, "Cannot return null from a non-@Nullable @Provides method");
		return gestureHandler;
	}

}
