/*
 * Gives the display size through the context's WindowManager, for OverlayHelper's full-screen
 * layout.
 */
package app.system;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenOrientation {
    public final Context context;

    public ScreenOrientation(Context context) {
        this.context = context;
    }

    /**
     * The full display size in pixels, system bars included, for the current rotation.
     */
    public Point getScreenSize() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A fresh Point on each call and nothing cached, so a call after a turn returns the
        // swapped size.
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        return size;
    }
}
