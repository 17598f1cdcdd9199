/*
 * Every InputMode method returns at once and changes nothing, so the mode can be cancelled,
 * released or fed events any number of times.
 */
package app.input.core;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Ignores every event; the mode in place before the first one is selected.
 */
public class EmptyInputMode implements InputMode {
    @Override
    public void cancel() {
    }

    @Override
    public void release() {
    }

    @Override
    public void onMotionEvent(Rect screenSize, MotionEvent event) {
    }
}
