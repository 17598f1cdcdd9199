package com.zalnera.ease_mouse.common;

import app.settings.ui.SettingsActivity;

/**
 * Adds no members, so all behaviour is inherited from SettingsActivity.
 */
public class PreferencesActivity extends SettingsActivity {

}
