/*
 * Wraps a single PreferencesContext, exposed as releaseNews, with no other state.
 */
package app.prefs.holder

import app.prefs.store.PreferencesContext

class NewsHolder(val releaseNews: PreferencesContext)
