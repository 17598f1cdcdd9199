/*
 * Wires the app's services by hand. The constructor wraps each factory in a DoubleCheck provider,
 * and the AppComponent, AppServices and subcomponent methods either read from those providers or
 * set fields on the objects passed to inject. start installs this object as AppServices.instance,
 * which OverlayHelper.attach reads for the orientation watcher, so start must run before any
 * overlay is attached. AppSettings and Preferences both read the context's default shared
 * preferences, so they see the same stored values.
 */
package app.service.di.component;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalnera.ease_apps_common.common.AppServices;
import com.zalnera.ease_apps_common.common.PermissionChecker;
import com.zalnera.ease_apps_common.common.PermissionFlow;
import com.zalnera.ease_apps_common.common.ServiceController;
import com.zalnera.ease_apps_common.common.SettingsHolder;
import com.zalnera.ease_apps_common.ui.LauncherActivity;
import com.zalnera.ease_lib.a11y.accessibility_settings.view.activity.ErrorActivity;
import com.zalnera.ease_lib.util.AppInfo;
import com.zalnera.ease_lib.util.OrientationWatcher;
import com.zalnera.ease_mouse.preferences.ui.activity.PreferencesActivity;

import app.core.common.mode.ModeParser;
import app.core.main.debug.DebugMenuHelper;
import app.core.main.di.AppConfig;
import app.di.config.flavor.AppFlavor;
import app.di.eula.EulaModule;
import app.di.injection.module.LoggingModule;
import app.di.injection.module.ServiceModule;
import app.notify.StateToaster;
import app.res.inject.module.ProviderModule;
import app.service.di.A11yServiceSubcomponent;
import app.service.di.module.ServiceHelper;
import app.service.mouse.MouseController;
import app.service.preferences.Preferences;
import app.settings.AppSettings;
import app.settings.base.BasePreferenceFragment;
import app.state.AppState;
import app.system.CrashLogger;
import core.service.bus.CommandBus;
import d.a.b.command.CommandRegistry;
import d.a.b.inject.MenuEntriesProvider;
import d.a.b.inject.MenuModule;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * The object graph of the app, written by hand. Every service is built on its first request and
 * kept from then on, so nothing is built before App has set the static holders.
 */
public final class DaggerAppComponent extends AppServices implements AppComponent, A11yServiceSubcomponent {
    public final Context context;
    public final EulaModule.Builder eulaBuilder;

    public final Provider<Preferences> preferencesProvider;
    public final Provider<CommandRegistry> commandRegistryProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<AppInfo> appInfoProvider;
    private final Provider<ModeParser> modeParserProvider;
    private final Provider<CrashLogger> crashLoggerProvider;
    private final Provider<CommandBus> commandBusProvider;
    private final Provider<ServiceController> serviceControllerProvider;
    private final Provider<OrientationWatcher> orientationWatcherProvider;
    private final Provider<PermissionChecker> permissionCheckerProvider;
    private final Provider<DebugMenuHelper> debugMenuHelperProvider;

    /**
     * @param unused always null
     */
    public DaggerAppComponent(ServiceModule serviceModule, ServiceHelper serviceHelper,
                              ProviderModule providerModule, LoggingModule loggingModule,
                              Context context, EulaModule.Builder eulaBuilder,
                              AppFlavor.Config flavorConfig, Object unused) {
        this.context = context;
        this.eulaBuilder = eulaBuilder;
        appSettingsProvider = single(() -> new AppSettings(context, PreferenceManager.getDefaultSharedPreferences(context)));
        appInfoProvider = single(() -> new AppInfo(context));
        modeParserProvider = single(() -> new ModeParser(context));
        crashLoggerProvider = single(loggingModule::provideCrashLogger);
        commandBusProvider = single(CommandBus::new);
        // Goes through the other providers, so the controller shares the one AppInfo and
        // AppSettings and builds them first if nothing has asked for them yet.
        // provideControllerFactory runs only once.
        serviceControllerProvider = single(() -> new ServiceController(context, appInfoProvider.get(),
                appSettingsProvider.get(), serviceHelper.provideControllerFactory()));
        orientationWatcherProvider = single(() -> new OrientationWatcher(context));
        permissionCheckerProvider = single(() -> new PermissionChecker(context));
        debugMenuHelperProvider = single(DebugMenuHelper::new);
        preferencesProvider = single(() -> serviceModule.providePreferences(context));
        commandRegistryProvider = single(providerModule::provideCommandRegistry);
    }

    /**
     * DoubleCheck runs the factory at most once, under a lock on first use, and returns the same
     * object afterwards.
     */
    private static <T> Provider<T> single(Provider<T> factory) {
        return DoubleCheck.provider(factory);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void start() {
        // Set first, so the services and overlays used from here on can reach this component
        // through AppServices.
        AppServices.instance = this;
        // The status notification opens the preferences screen.
        AppConfig.activityRef = () -> PreferencesActivity.class;
        new StateToaster(context);
    }

    @Override
    public void inject(ErrorActivity activity) {
        activity.appInfo = appInfoProvider.get();
    }

    @Override
    public void inject(BasePreferenceFragment fragment) {
        // Each fragment gets a new set of menu entries, while all fragments share one mode parser.
        fragment.infoItems = new MenuEntriesProvider(new MenuModule()).get();
        fragment.modeParser = modeParserProvider.get();
    }

    @Override
    public void inject(MouseController instance) {
        instance.setPreferencesBase(appSettingsProvider.get());
        instance.setMPreferences(preferencesProvider.get());
        instance.setCommandRegistry(commandRegistryProvider.get());
        instance.setCrashLogger(crashLoggerProvider.get());
        // The process-wide AppState singleton, not a provider, so every controller sees the same
        // state.
        instance.setMAppState(AppState.getInstance());
        instance.setCommandBus(commandBusProvider.get());
    }

    @Override
    public AppSettings appSettings() {
        return appSettingsProvider.get();
    }

    @Override
    public DebugMenuHelper debugMenuHelper() {
        return debugMenuHelperProvider.get();
    }

    @Override
    public AppInfo appInfo() {
        return appInfoProvider.get();
    }

    @Override
    public ServiceController controller() {
        return serviceControllerProvider.get();
    }

    @Override
    public OrientationWatcher orientationWatcher() {
        return orientationWatcherProvider.get();
    }

    @Override
    public Class<?> launcherClass() {
        return LauncherActivity.class;
    }

    @Override
    public PermissionFlow permissionFlow() {
        // Unlike the other services, a new PermissionFlow is made on every call, each with the
        // same EULA text and version.
        return new PermissionFlow(context, eulaBuilder);
    }

    @Override
    public PermissionChecker permissionChecker() {
        return permissionCheckerProvider.get();
    }

    @Override
    public SettingsHolder settingsHolder() {
        return SettingsHolder.get();
    }
}
