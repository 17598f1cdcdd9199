package app.input.mode;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.MotionEvent;

import app.input.core.BaseInputMode;
import app.input.core.EmptyInputMode;
import app.input.core.InputMode;
import app.input.core.MouseListener;
import app.settings.AppSettings;

/**
 * Manages the active {@link InputMode} for dispatching
 * screen events and switches it when the input mode
 * preference changes.
 */
public class ModeSelector implements InputMode, SharedPreferences.OnSharedPreferenceChangeListener {
    public final MouseListener sink;
    public final AppSettings settings;

    public boolean immediateStart;

    /**
     * Never null. It starts as an EmptyInputMode so the first selectMode has something to release.
     */
    public InputMode mode;

    public ModeSelector(MouseListener sink, AppSettings settings, boolean isImmediateStart) {
        this.sink = sink;
        this.settings = settings;
        this.immediateStart = isImmediateStart;

        // start off not doing anything
        this.mode = new EmptyInputMode();

        // watch for changes to the input mode type
        this.settings.preferences.registerOnSharedPreferenceChangeListener(this);

        // now that we're listening, apply the settings values
        selectMode();
    }

    @Override
    public void cancel() {
        mode.cancel();
    }

    @Override
    public void release() {
        // stop watching for changes to the input mode type
        settings.preferences.unregisterOnSharedPreferenceChangeListener(this);

        mode.release();
    }

    @Override
    public void onMotionEvent(Rect screenSize, MotionEvent event) {
        mode.onMotionEvent(screenSize, event);
    }

    public final void selectMode() {
        // The old mode is released before the new one is built, so two modes never handle events
        // together. A stored value other than 0, 1 or 2 throws after this release.
        mode.release();

        BaseInputMode selectedMode;

        int inputMode = Integer.parseInt(settings.preferences.getString(settings.modeKey, settings.modeDefault));
        switch(inputMode) {
            case 0:
                // dwell click
                selectedMode = new DwellMode(sink, settings, immediateStart);
                break;
            case 1:
                // Mode 1 follows without counting or a wait after the click. Mode 2 enables both.
                selectedMode = new FollowMode(sink, settings, false, false);
                break;
            case 2:
                selectedMode = new FollowMode(sink, settings, true, true);
                break;
            default:
                // invalid state
                throw new IllegalStateException("invalid input event mode");
        }

        this.mode = selectedMode;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(key.equals(settings.modeKey)) {
            selectMode();
        }
    }
}
