/*
 * Wraps fifteen injected providers and turns them into one AppComponentImpl on demand. The
 * constructor only stores the providers, and nothing is resolved until get() is called. Each get()
 * call pulls one value from every provider and passes them, in the fixed order of the fields,
 * straight into the AppComponentImpl constructor, so every call builds a new component. Because
 * get() returns Object, callers have to cast the result.
 */
package app.di;

import android.content.Context;

import app.di.analytics.AnalyticsTracker;
import app.di.config.AppStyle;
import app.di.config.Controller;
import app.di.config.flavor.AppFlavor;
import app.di.debug.DebugMenuHelper;
import app.di.eula.EulaModule;
import app.di.providers.GestureProvider;
import app.di.providers.OverlayProvider;
import app.di.providers.TimerProvider;
import app.settings.AppSettings;
import app.di.window.helper.WindowManagerHelper;

import app.res.info.AppInfo;
import app.res.info.CrashLogger;
import app.res.info.DeviceInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppComponentFactory implements Factory {
  /**
   * Supplies the Context that becomes the first constructor argument of AppComponentImpl.
   */
  public final Provider<Context> contextProvider;

  /**
   * Fields feed AppComponentImpl by position, not by name.
   */
  public final Provider<CrashLogger> crashLoggerProvider;

  public final Provider<AppInfo> appInfoProvider;

  public final Provider<DebugMenuHelper> debugMenuHelperProvider;

  public final Provider<AppSettings> appSettingsProvider;

  public final Provider<DeviceInfo> deviceInfoProvider;

  public final Provider<WindowManagerHelper> windowManagerHelperProvider;

  public final Provider<AppFlavor> appFlavorProvider;

  public final Provider<AppStyle> appStyleProvider;

  public final Provider<Controller.ControllerFactory> controllerFactoryProvider;

  public final Provider<EulaModule.Builder> eulaBuilderProvider;

  public final Provider<AnalyticsTracker> analyticsTrackerProvider;

  public final Provider<TimerProvider> timerProviderProvider;

  public final Provider<GestureProvider> gestureProviderProvider;

  public final Provider<OverlayProvider> overlayProviderProvider;

  /**
   * Only stores each provider and calls none of them, so building this factory never triggers
   * creation of any dependency; that happens in get().
   */
  public AppComponentFactory(Provider<Context> contextProvider,
      Provider<CrashLogger> crashLoggerProvider,
      Provider<AppInfo> appInfoProvider,
      Provider<DebugMenuHelper> debugMenuHelperProvider,
      Provider<AppSettings> appSettingsProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<WindowManagerHelper> windowManagerHelperProvider,
      Provider<AppFlavor> appFlavorProvider,
      Provider<AppStyle> appStyleProvider,
      Provider<Controller.ControllerFactory> controllerFactoryProvider,
      Provider<EulaModule.Builder> eulaBuilderProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<TimerProvider> timerProviderProvider,
      Provider<GestureProvider> gestureProviderProvider,
      Provider<OverlayProvider> overlayProviderProvider) {
    this.contextProvider = contextProvider;
    this.crashLoggerProvider = crashLoggerProvider;
    this.appInfoProvider = appInfoProvider;
    this.debugMenuHelperProvider = debugMenuHelperProvider;
    this.appSettingsProvider = appSettingsProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.windowManagerHelperProvider = windowManagerHelperProvider;
    this.appFlavorProvider = appFlavorProvider;
    this.appStyleProvider = appStyleProvider;
    this.controllerFactoryProvider = controllerFactoryProvider;
    this.eulaBuilderProvider = eulaBuilderProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.timerProviderProvider = timerProviderProvider;
    this.gestureProviderProvider = gestureProviderProvider;
    this.overlayProviderProvider = overlayProviderProvider;
  }

  @Override
  public Object get() {
    // Java evaluates these arguments left to right, so the providers are asked in field order,
    // from context to overlay, on every call. Whether two calls share an instance depends on each
    // provider, not on this factory. Reordering an argument here shifts every later value into the
    // wrong constructor slot.
    return new AppComponentImpl(contextProvider.get(), crashLoggerProvider.get(), appInfoProvider.get(), debugMenuHelperProvider.get(), appSettingsProvider.get(), deviceInfoProvider.get(), windowManagerHelperProvider.get(), appFlavorProvider.get(), appStyleProvider.get(), controllerFactoryProvider.get(), eulaBuilderProvider.get(), analyticsTrackerProvider.get(), timerProviderProvider.get(), gestureProviderProvider.get(), overlayProviderProvider.get());
  }
}
