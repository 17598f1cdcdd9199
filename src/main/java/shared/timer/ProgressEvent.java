/*
 * Both fields are final and set only by the constructor, so an instance never changes after
 * creation; the constructor stores the values exactly as given.
 */
package shared.timer;

/**
 * One tick of an input mode timer: the elapsed share of its duration in percent, and whether the
 * duration has passed.
 */
public class ProgressEvent {
    private final int progress;
    private final boolean finished;

    public ProgressEvent(int progress, boolean finished) {
        this.progress = progress;
        this.finished = finished;
    }

    /**
     * From 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }
}
