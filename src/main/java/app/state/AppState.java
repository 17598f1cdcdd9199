/*
 * Process-wide state holder. getInstance creates the one instance lazily under a lock, and each
 * setter writes a plain field and then calls the matching method on every listener.
 */
package app.state;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The one shared state of the app: service enabled, engine running, minimized. Every setter
 * stores the value and tells all listeners.
 */
public class AppState {
    private static AppState instance;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * A listener may add or remove itself while being told of a change.
     */
    public final List<ScreenStateListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * setRunning writes this flag, not engineRunning, and calls onEnabledChanged.
     */
    public boolean enabled;
    public boolean minimized;
    public boolean engineRunning;

    private AppState() {
    }

    public void updateMinimized(boolean minimized) {
        this.minimized = minimized;
        // Listeners hear every call, even when the value doesn't change. The list is iterated over
        // a snapshot, so a listener added during a call isn't told of this change.
        for (ScreenStateListener listener : listeners) {
            listener.onMinimizedChanged(minimized);
        }
    }

    public void setRunning(boolean enabled) {
        this.enabled = enabled;
        for (ScreenStateListener listener : listeners) {
            listener.onEnabledChanged(enabled);
        }
    }

    public void setEngineRunning(boolean engineRunning) {
        this.engineRunning = engineRunning;
        for (ScreenStateListener listener : listeners) {
            listener.onEngineRunningChanged(engineRunning);
        }
    }

    public interface ScreenStateListener {
        void onMinimizedChanged(boolean isMinimized);

        void onEnabledChanged(boolean isEnabled);

        void onEngineRunningChanged(boolean isEngineRunning);
    }
}
