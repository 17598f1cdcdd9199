/*
 * Bundles an Android Context, a SharedPreferences instance and an AppInfo into one value that is
 * passed around together.
 */
package app.prefs.store

import android.content.Context
import android.content.SharedPreferences
import com.zalnera.ease_lib.util.AppInfo

class PreferencesContext(val context: Context,
                         val preferences: SharedPreferences,
                         val info: AppInfo)
