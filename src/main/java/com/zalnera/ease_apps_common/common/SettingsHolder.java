/*
 * Keeps one process-wide holder over the default shared preferences, created lazily by get from
 * LibInjector's context. The setup flag is read once at construction and cached. completeSetup
 * updates the cache and the preferences, then tells every registered listener. The auto-start
 * choice is read from the preferences on each call, and changes to it reach no listener.
 */
package com.zalnera.ease_apps_common.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.zalnera.ease_apps_common.R;

import java.util.ArrayList;
import java.util.List;

import shared.base.core.inject.LibInjector;

/**
 * Holds whether the first setup is done and the start-up choice that applies once it is.
 */
public class SettingsHolder {
    private static SettingsHolder instance;

    public final SharedPreferences preferences;
    public final String setupDoneKey;
    public final String startEngineOnStartupKey;
    public final boolean startEngineOnStartupDefault;
    private final List<Listener> listeners = new ArrayList<>();

    public boolean setupDone;

    public interface Listener {
        void onSettingsChanged();
    }

    /**
     * The one instance, over the default preferences of the component's context.
     */
    public static synchronized SettingsHolder get() {
        // synchronized so that two threads asking at once still share one holder.
        if (instance == null) {
            instance = new SettingsHolder(LibInjector.component.getContext());
        }
        return instance;
    }

    private SettingsHolder(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final Resources resources = context.getResources();
        setupDoneKey = resources.getString(R.string.key_setup_done);
        startEngineOnStartupKey = resources.getString(R.string.key_start_engine_on_startup);
        startEngineOnStartupDefault = resources.getBoolean(R.bool.start_engine_on_startup_default);
        setupDone = preferences.getBoolean(setupDoneKey, false);
    }

    public void completeSetup() {
        setupDone = true;
        preferences.edit().putBoolean(setupDoneKey, true).apply();
        // A copy, so a listener may remove itself while being told.
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSettingsChanged();
        }
    }

    /**
     * Answers from the field, not the preferences: only construction, completeSetup or a direct
     * write to the public field changes it.
     */
    public boolean isConfigured() {
        return setupDone;
    }

    public boolean isAutoStartEnabled() {
        return preferences.getBoolean(startEngineOnStartupKey, startEngineOnStartupDefault);
    }

    public void addListener(Listener listener) {
        // Adding the same listener twice keeps one entry, so it is told once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
