package com.zalnera.ease_mouse.common;

import com.zalnera.ease_apps_common.ui.BasePreferencesActivity;

/**
 * Adds no members, so all behaviour is inherited from BasePreferencesActivity.
 */
public class PreferencesActivity extends BasePreferencesActivity {

}
