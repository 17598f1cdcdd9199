/*
 * A bare View that redraws itself whenever SettingsHolder reports a change.
 */
package com.zalnera.ease_apps_common.ui;

import android.content.Context;
import android.view.View;

import com.zalnera.ease_apps_common.common.SettingsHolder;

/**
 * The service's overlay view. It listens to the settings from its creation and redraws when they
 * change; the service removes it from the listeners when it unbinds.
 */
public class OverlayView extends View implements SettingsHolder.Listener {
    public OverlayView(Context context) {
        super(context);
        SettingsHolder.get().addListener(this);
    }

    @Override
    public void onSettingsChanged() {
        // invalidate only schedules a redraw, so several changes before the next frame draw once.
        invalidate();
    }
}
