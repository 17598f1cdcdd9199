/*
 * Builds an AnalyticsReporter for Dagger. Each call to get() pulls a fresh Analytics and AppInfo
 * from the two providers and passes them to a new reporter, so nothing is cached here.
 */
package app.di2;

import app.core.common.info.AppInfo;
import app.core.main.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependencyProvider implements Factory<AnalyticsReporter> {
  public final Provider<Analytics> analyticsProvider;
  public final Provider<AppInfo> infoProvider;

  public DependencyProvider(Provider<Analytics> analyticsProvider, Provider<AppInfo> infoProvider) {
    this.analyticsProvider = analyticsProvider;
    this.infoProvider = infoProvider;
  }

  @Override
  public AnalyticsReporter get() {
    return new AnalyticsReporter(analyticsProvider.get(), infoProvider.get());
  }
}
