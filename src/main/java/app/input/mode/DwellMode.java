package app.input.mode;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.input.core.BaseInputMode;
import app.input.core.InputMode;
import app.input.core.MouseListener;
import app.input.core.MouseView;
import app.settings.AppSettings;
import shared.timer.ProgressEvent;

/**
 * Dwell clicking: click the current location
 * after a period of not moving.
 *
 * Order of operations:
 * - Receive mouse position
 * - On ACTION_HOVER_EXIT or ACTION_OUTSIDE, go to IDLE
 * - If IDLE and moved beyond slop threshold, or (without immediate start)
 *   ACTION_DOWN or ACTION_HOVER_ENTER, set to COUNTING and start timer
 * - If COUNTING and ACTION_UP, go to IDLE
 * - If COUNTING and moved beyond slop threshold, restart timer
 * - If COUNTING and timer ends,
 *   press at last event location and go to IDLE
 */
public class DwellMode extends BaseInputMode implements InputMode {
    public final AppSettings settings;
    public final boolean immediateStart;

    public final Point currentPoint = new Point();
    public final Point previousPoint = new Point();

    /**
     * Squared so movedBeyondSlop can compare without a square root. A threshold of 5 gives 25, and
     * a move of (3, 4) has a squared distance of 25, so it stays within slop.
     */
    public int slopSquared;

    public DwellState state = DwellState.IDLE;

    public DwellMode(MouseListener sink, AppSettings settings, boolean immediateStart) {
        super(sink, settings);

        this.settings = settings;
        this.immediateStart = immediateStart;

        // Registered before the threshold is read, so a change made after this point still updates
        // slopSquared.
        settings.preferences.registerOnSharedPreferenceChangeListener(this);

        // store the square of the motion discard threshold
        int motionThreshold = settings.preferences.getInt(settings.dwellClickMotionThresholdKey, settings.dwellClickMotionThresholdDefault);
        this.slopSquared = motionThreshold * motionThreshold;
    }

    @Override
    public void cancel() {
        // forces a cancel
        setState(DwellState.IDLE);
    }

    @Override
    public void onMotionEvent(Rect screenSize, MotionEvent event) {
        // Exit and outside events return before the points are updated, so the exit position never
        // becomes the click location.
        switch(event.getAction()) {
            case MotionEvent.ACTION_HOVER_EXIT:
            case MotionEvent.ACTION_OUTSIDE:
                setState(DwellState.IDLE);
                return;
        }

        // Copy before overwriting currentPoint, or every delta is zero. On the first event
        // previousPoint is still (0, 0), so a first event away from the origin counts as movement.
        previousPoint.set(currentPoint.x, currentPoint.y);
        currentPoint.set((int) event.getRawX(), (int) event.getRawY());

        MouseView view = mouseListener.getView();
        if(view != null) {
            view.moveCursor(currentPoint.x, currentPoint.y);
        }

        mouseListener.hover(currentPoint.x, currentPoint.y);

        switch(state) {
            case IDLE:
                // start counting on movement, or on touch down / hover enter unless immediate start is set
                if(movedBeyondSlop() || (!immediateStart && (event.getAction() == MotionEvent.ACTION_DOWN ||
                        event.getAction() == MotionEvent.ACTION_HOVER_ENTER))) {
                    setState(DwellState.COUNTING);
                }
                break;
            case COUNTING:
                if(event.getAction() == MotionEvent.ACTION_UP) setState(DwellState.IDLE);
                else if(movedBeyondSlop()) {
                    // Movement while counting restarts the full delay without calling setState, so
                    // the progress view is not shown again.
                    startTimer(dwellDelay);
                }
                break;
        }

        MouseView v = mouseListener.getView();
        if(v != null) v.invalidate();
    }

    @Override
    public void onTimerProgress(ProgressEvent event) {
        MouseView view = mouseListener.getView();

        switch(state) {
            case COUNTING:
                if(event.isFinished()) {
                    // Clicks where the last motion event was, not where counting began.
                    mouseListener.click(currentPoint.x, currentPoint.y);
                    setState(DwellState.IDLE);
                }
                else if(view != null) {
                    view.progress = event.getProgress();
                    view.invalidate();
                }
                break;

            case IDLE:
                break;
        }

        if(view != null) view.invalidate();
    }

    public final void setState(DwellState state) {
        MouseView view = mouseListener.getView();
        this.state = state;

        switch(state) {
            case IDLE:
                stopTimer();

                if(view != null) view.hideProgress();

                break;

            case COUNTING:
                startTimer(dwellDelay);

                if(view != null) view.showProgress();

                break;
        }
    }

    public final boolean movedBeyondSlop() {
        int deltaX = previousPoint.x - currentPoint.x;
        int deltaY = previousPoint.y - currentPoint.y;

        // Strictly greater, so a move exactly at the threshold is ignored, and a threshold of 0
        // counts any movement.
        return deltaX * deltaX + deltaY * deltaY > slopSquared;
    }

    @Override
    public void dispose() {
        // forces cancel
        setState(DwellState.IDLE);

        settings.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        if(key.equals(settings.dwellClickMotionThresholdKey)) {
            // store the square of the motion discard threshold
            int motionThreshold = settings.preferences.getInt(settings.dwellClickMotionThresholdKey, settings.dwellClickMotionThresholdDefault);
            this.slopSquared = motionThreshold * motionThreshold;
        }
    }

    public enum DwellState {
        IDLE,
        COUNTING,
    }
}
