/*
 * Checks that on unbind the service adds each span to the stored totals: running time, minimized
 * time and screen-off time. The spans are produced by idling the main looper for set lengths while
 * state changes and screen broadcasts happen in between.
 */
package com.zalnera.ease_apps_common.common;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.state.AppState;
import support.AppTest;

public class UsageMonitorTest extends AppTest {
    /**
     * Advancing the looper clock by ms is what makes each span pass.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Engine-running, minimized and screen-off spans are added to the stored totals.
    @Test
    public void spansAddToStoredTotals() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app);
        p.edit().putLong("total_running_time", 1000).commit();
        A11yService service = connectService();
        idle(5000);
        AppState.getInstance().updateMinimized(true);
        idle(2000);
        AppState.getInstance().updateMinimized(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(3000);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(4000);
        service.onUnbind(null);
        // The stored 1000 plus 5000, 2000, 3000 and 4000 of idling gives 15000, so minimized and
        // screen-off spans also count as running time.
        assertEquals(15000, p.getLong("total_running_time", 0));
        assertEquals(2000, p.getLong("total_minimized_time", 0));
        assertEquals(3000, p.getLong("total_screen_off_time", 0));
    }
}
