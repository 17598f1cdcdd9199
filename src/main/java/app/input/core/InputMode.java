/*
 * Three calls make up a mode. BaseInputMode implements release by calling dispose, and
 * EmptyInputMode ignores all three.
 */
package app.input.core;

import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * Turns the mouse's motion events into hovers and clicks.
 */
public interface InputMode {
    void cancel();

    void release();

    void onMotionEvent(Rect screenSize, MotionEvent event);
}
