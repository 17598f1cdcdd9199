/*
 * Holds the orientation as a Configuration constant, read from the context's resources at
 * construction. Nothing here updates it or calls the listeners.
 */
package com.zalnera.ease_lib.util;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the last known orientation; the accessibility service updates it and tells the listeners.
 */
public class OrientationWatcher {
    public int orientation;
    /**
     * A listener may add or remove itself while being told of a change.
     */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public OrientationWatcher(Context context) {
        orientation = context.getResources().getConfiguration().orientation;
    }

    public interface Listener {
        void onOrientationChanged(int orientation);
    }
}
