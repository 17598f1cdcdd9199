package com.zalnera.ease_mouse;

import android.content.Context;
import android.util.Log;

import app.di.BaseApplication;

import app.di.config.flavor.AppFlavor;

import app.di.eula.EulaModule;

import app.core.main.di.AppConfig;

import app.di.injection.module.LoggingModule;
import app.di.injection.module.ServiceModule;

import app.res.inject.module.ProviderModule;

import app.service.di.component.AppComponent;
import app.service.di.component.DaggerAppComponent;

import app.service.di.module.ServiceHelper;

import dagger.internal.Preconditions;

import shared.base.core.inject.LibInjector;

public class App extends BaseApplication {
    public static final String TAG = App.class.getSimpleName();

    public static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "Application Ease Mouse started");
        Context context = getApplicationContext();
        // Fails at once with a NullPointerException if there is no application context, rather
        // than passing null into the component.
        if (context == null) {
            throw new NullPointerException();
        }
        EulaModule.Builder eulaBuilder = new EulaModule.Builder(2, getString(R.string.eula, getText(R.string.app_name)));
        AppFlavor.Config flavorConfig = new AppFlavor.Config(AppFlavor.Type.MOUSE);
        // Dagger's check throws an IllegalStateException if any required builder input is null,
        // naming the class that was missing.
        Preconditions.checkBuilderRequirement(context, Context.class);
        Preconditions.checkBuilderRequirement(eulaBuilder, EulaModule.Builder.class);
        Preconditions.checkBuilderRequirement(flavorConfig, AppFlavor.Config.class);
        // Constructs the single component from four modules plus the context, the EULA builder and
        // the flavor config.
        DaggerAppComponent appComponent = new DaggerAppComponent(new ServiceModule(), new ServiceHelper(),
                new ProviderModule(), new LoggingModule(), context, eulaBuilder, flavorConfig, null);
        component = appComponent;
        // the same component also serves the shared libraries
        AppConfig.component = appComponent;
        // LibInjector.component must be set before any activity or view calls inject on it, or
        // those calls would find null.
        LibInjector.component = appComponent;
        // Runs only after all three static fields are set, so anything reached from start that
        // reads them finds the component.
        component.start();
    }
}
