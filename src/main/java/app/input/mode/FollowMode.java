package app.input.mode;

import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.input.core.BaseInputMode;
import app.input.core.MouseListener;
import app.input.core.MouseView;
import app.settings.AppSettings;
import shared.timer.ProgressEvent;

/**
 * Follow mode. The mouse follows hover events and
 * clicks after a touch has been handled.
 *
 * Order of operations:
 *  - Receive mouse position
 *  - On ACTION_HOVER_EXIT, cancel unless in WAIT_AFTER_ACTION
 *  - If IDLE and ACTION_HOVER_ENTER, ACTION_DOWN or hover movement, set to FOLLOWING
 *  - If FOLLOWING and ACTION_DOWN received, set to COUNTING and start timer
 *    (or straight to WAIT_UP when not counting)
 *  - If COUNTING and ACTION_UP, cancel timer and set to IDLE
 *  - If COUNTING and timer ends, set to WAIT_UP
 *  - If WAIT_UP and ACTION_UP, press at last event location and
 *    set to IDLE, or to WAIT_AFTER_ACTION when waiting after an action
 *  - If WAIT_AFTER_ACTION and timer ends, set to IDLE
 */
public class FollowMode extends BaseInputMode implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final boolean useCounting;
    public final boolean waitAfterAction;
    public final AppSettings settings;

    public FollowState state = FollowState.IDLE;
    public final Point lastPoint = new Point();

    public long delayMillis;

    public FollowMode(MouseListener sink, AppSettings settings, boolean useCounting, boolean waitAfterAction) {
        super(sink, settings);
        this.settings = settings;
        this.useCounting = useCounting;
        this.waitAfterAction = waitAfterAction;

        settings.preferences.registerOnSharedPreferenceChangeListener(this);

        // bring values into cache now that we are listening
        delayMillis = settings.preferences.getInt(settings.waitTimeAfterKey, settings.waitTimeAfterDefault) * 100;
    }

    @Override
    public void cancel() {
        // forces cancel here
        MouseView v = mouseListener.getView();
        if(v != null) {
            // Progress is forced to full before going idle, so the view shows no partial
            // countdown.
            v.progress = 100;
            v.invalidate();
            v.setWaitProgress(100);
        }
        setState(FollowState.IDLE);
    }

    @Override
    public void onMotionEvent(Rect screenSize, MotionEvent event) {
        // hover exit cancels unless waiting after an action
        if(MotionEvent.ACTION_HOVER_EXIT == event.getAction()) {
            // During WAIT_AFTER_ACTION a hover exit falls through, and the wait timer keeps
            // running.
            if(FollowState.WAIT_AFTER_ACTION != state) {
                cancel();
                return;
            }
        }

        MouseView view = mouseListener.getView();
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();

        // The state checks are sequential, not else-if, so one ACTION_DOWN in IDLE moves to
        // FOLLOWING and then to COUNTING or WAIT_UP on the same event. No click fires then,
        // because WAIT_UP needs ACTION_UP.
        if(FollowState.IDLE == state) {
            // start following on hover enter, touch down, or hover movement to a new position
            if(MotionEvent.ACTION_HOVER_ENTER == event.getAction() ||
                    MotionEvent.ACTION_DOWN == event.getAction() ||
                    (MotionEvent.ACTION_HOVER_MOVE == event.getAction() &&
                            (currentX != lastPoint.x || currentY != lastPoint.y))) {

                if (view != null) view.moveCursor(currentX, currentY);

                // send hover immediately
                mouseListener.hover(currentX, currentY);

                setState(FollowState.FOLLOWING);
            }
            // Updated on every idle event, so a hover move only starts following when the position
            // differs from the previous event.
            lastPoint.set(currentX, currentY);
        }

        if(FollowState.FOLLOWING == state) {
            // keep hovering and wait for a touch down
            if(view != null) view.moveCursor(currentX, currentY);

            // send hover immediately
            mouseListener.hover(currentX, currentY);

            if(MotionEvent.ACTION_DOWN == event.getAction()) {
                setState(useCounting ? FollowState.COUNTING : FollowState.WAIT_UP);
            }

            // record at the end
            lastPoint.set(currentX, currentY);
        }

        // releasing before the timer ends cancels
        if(FollowState.COUNTING == state) {
            // While counting the cursor moves but no hover is sent. lastPoint still tracks the
            // finger, so the click lands where it was when counting ended.
            if(view != null) view.moveCursor(currentX, currentY);

            if(MotionEvent.ACTION_UP == event.getAction()) {
                setState(FollowState.IDLE);
            }

            // record at the end
            lastPoint.set(currentX, currentY);
        }

        // click at the last recorded location once the touch is released
        if(FollowState.WAIT_UP == state && MotionEvent.ACTION_UP == event.getAction()) {

            // Uses lastPoint, not the ACTION_UP coordinates. lastPoint is not updated in WAIT_UP.
            mouseListener.click(lastPoint.x, lastPoint.y);

            setState(!waitAfterAction ? FollowState.IDLE : FollowState.WAIT_AFTER_ACTION);
        }

        if(view != null) view.invalidate();

    }

    @Override
    public void onTimerProgress(ProgressEvent event) {
        MouseView v = mouseListener.getView();

        switch(state) {
            case COUNTING:
                if (v != null) v.progress = event.getProgress();
                if (v != null) v.invalidate();

                if (event.isFinished()) {
                    setState(FollowState.WAIT_UP);
                }
                break;

            // No motion block handles this state, so touches are ignored until delayMillis passes.
            case WAIT_AFTER_ACTION:
                if (v != null) v.setWaitProgress(event.getProgress());

                if (event.isFinished()) {
                    setState(FollowState.IDLE);
                }
                break;

            default:
                break;
        }

        if(v != null) v.invalidate();
    }

    public final void setState(FollowState state) {
        MouseView view = mouseListener.getView();
        this.state = state;

        switch(state) {
            case IDLE:
                stopTimer();

                // stop any timers
                if(view != null) {
                    view.hideProgress();
                    view.setWaitProgress(100);
                }
                break;
            case FOLLOWING:
                stopTimer();

                if(view != null) view.showProgress();
                break;
            case COUNTING:
                // start the timer
                startTimer(dwellDelay);
                if(view != null) view.showProgress();
                break;
            case WAIT_UP:
                // WAIT_UP has no countdown and ends only on ACTION_UP or cancel.
                stopTimer();
                break;

            case WAIT_AFTER_ACTION:
                startTimer(delayMillis);
                if(view != null) {
                    view.hideProgress();
                    view.setWaitProgress(0);
                }
                break;
        }
    }

    public enum FollowState {
        IDLE,
        FOLLOWING,
        COUNTING,
        WAIT_UP,
        WAIT_AFTER_ACTION,
    }

    @Override
    public void dispose() {

        // forces cancel
        cancel();

        settings.preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        if(key.equals(settings.waitTimeAfterKey)) {
            delayMillis = settings.preferences.getInt(settings.waitTimeAfterKey, settings.waitTimeAfterDefault) * 100;
        }
    }
}
