package app.prefs.store

import android.content.Context
import android.content.SharedPreferences
import app.system.AppInfo

/**
 * Bundles the context, shared preferences and app info into one value.
 */
class PreferencesContext(val context: Context,
                         val preferences: SharedPreferences,
                         val info: AppInfo)
