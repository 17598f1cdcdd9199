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

import i.a.b;

import k.a.a;

/**
 * Each get() builds a new AppComponentImpl. Nothing is cached between calls.
 */
public final class AppComponentFactory implements b {
  public final a<Context> contextProvider;

  /**
   * Fields feed AppComponentImpl by position, not by name. settingsProvider supplies the
   * CrashLogger and storeProvider the AppInfo.
   */
  public final a<CrashLogger> settingsProvider;

  public final a<AppInfo> storeProvider;

  public final a<DebugMenuHelper> debugMenuHelperProvider;

  public final a<AppSettings> appSettingsProvider;

  public final a<DeviceInfo> deviceInfoProvider;

  public final a<WindowManagerHelper> windowManagerHelperProvider;

  public final a<AppFlavor> appFlavorProvider;

  public final a<AppStyle> appStyleProvider;

  public final a<Controller.ControllerFactory> controllerFactoryProvider;

  public final a<EulaModule.Builder> eulaBuilderProvider;

  public final a<AnalyticsTracker> analyticsTrackerProvider;

  public final a<TimerProvider> timerProviderProvider;

  public final a<GestureProvider> gestureProviderProvider;

  public final a<OverlayProvider> overlayProviderProvider;

  /**
   * Arguments are stored unchecked, so a null one only fails when get() is called.
   */
  public AppComponentFactory(a<Context> contextProvider,
      a<CrashLogger> settingsProvider,
      a<AppInfo> storeProvider,
      a<DebugMenuHelper> debugMenuHelperProvider,
      a<AppSettings> appSettingsProvider,
      a<DeviceInfo> deviceInfoProvider,
      a<WindowManagerHelper> windowManagerHelperProvider,
      a<AppFlavor> appFlavorProvider,
      a<AppStyle> appStyleProvider,
      a<Controller.ControllerFactory> controllerFactoryProvider,
      a<EulaModule.Builder> eulaBuilderProvider,
      a<AnalyticsTracker> analyticsTrackerProvider,
      a<TimerProvider> timerProviderProvider,
      a<GestureProvider> gestureProviderProvider,
      a<OverlayProvider> overlayProviderProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.storeProvider = storeProvider;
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
    // Calls get() on all fifteen fields in declaration order on every call. This order must match
    // the AppComponentImpl constructor exactly, since several parameters could be swapped
    // unnoticed only where their types happen to agree.
    return new AppComponentImpl(contextProvider.get(), settingsProvider.get(), storeProvider.get(), debugMenuHelperProvider.get(), appSettingsProvider.get(), deviceInfoProvider.get(), windowManagerHelperProvider.get(), appFlavorProvider.get(), appStyleProvider.get(), controllerFactoryProvider.get(), eulaBuilderProvider.get(), analyticsTrackerProvider.get(), timerProviderProvider.get(), gestureProviderProvider.get(), overlayProviderProvider.get());
  }
}
