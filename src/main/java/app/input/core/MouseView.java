/*
 * Custom view that keeps the pointer's state in fields and redraws on invalidate. Setters store a
 * value and invalidate. onDraw converts the stored screen position into view coordinates and
 * paints the wait ring, then the countdown ring, then the dot, all centred on the cursor.
 */
package app.input.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the mouse pointer in the overlay: a cursor at the last position, the click countdown
 * ring while shown, and the wait ring while the wait after an action runs.
 */
public class MouseView extends View {
    /**
     * The click countdown, from 0 to 100.
     */
    public int progress;

    /**
     * Starts at 100, so no wait ring is drawn until a lower value is set.
     */
    private int waitProgress = 100;
    private boolean progressShown;
    private boolean cursorShown;
    private int cursorX;
    private int cursorY;

    private final float cursorRadius;
    private final float ringRadius;
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint waitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final int[] location = new int[2];

    public MouseView(Context context) {
        super(context);

        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp turned into pixels: at density 2 the dot has radius 12 px and the rings
        // 32 px.
        cursorRadius = 6 * density;
        ringRadius = 16 * density;

        cursorPaint.setColor(Color.WHITE);
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(1.5f * density);
        progressPaint.setColor(Color.rgb(33, 150, 243));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        waitPaint.setColor(Color.GRAY);
        waitPaint.setStyle(Paint.Style.STROKE);
        waitPaint.setStrokeWidth(4 * density);
    }

    /**
     * Takes screen coordinates.
     */
    public void moveCursor(int x, int y) {
        cursorX = x;
        cursorY = y;
        cursorShown = true;
        invalidate();
    }

    public void showProgress() {
        progressShown = true;
        invalidate();
    }

    public void hideProgress() {
        progressShown = false;
        invalidate();
    }

    /**
     * From 0 to 100; at 100 the wait ring is gone.
     */
    public void setWaitProgress(int waitProgress) {
        this.waitProgress = waitProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first moveCursor, and no method here hides the cursor again.
        if(!cursorShown) return;

        // The cursor arrives in screen coordinates, the canvas is in this view's.
        getLocationOnScreen(location);
        // For a view placed at (0, 48) on screen, a cursor at (200, 300) is drawn at (200, 252).
        float x = cursorX - location[0];
        float y = cursorY - location[1];
        ringBounds.set(x - ringRadius, y - ringRadius, x + ringRadius, y + ringRadius);

        if(waitProgress < 100) {
            // Arcs start at -90 degrees, the top, and sweep clockwise: a value of 25 sweeps 90
            // degrees, a quarter ring. Both rings share bounds and stroke width, so the countdown
            // is painted over the wait ring.
            canvas.drawArc(ringBounds, -90, 360f * waitProgress / 100, false, waitPaint);
        }
        if(progressShown) {
            canvas.drawArc(ringBounds, -90, 360f * progress / 100, false, progressPaint);
        }

        // Fill first and outline second, so the black stroke stays visible around the white dot.
        canvas.drawCircle(x, y, cursorRadius, cursorPaint);
        canvas.drawCircle(x, y, cursorRadius, outlinePaint);
    }
}
