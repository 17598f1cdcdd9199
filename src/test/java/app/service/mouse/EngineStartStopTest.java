/*
 * Follows one engine from connection to shutdown. Connecting must set engineRunning and put the
 * service in the foreground with a notification whose content intent opens PreferencesActivity. It
 * must also add overlay windows to the window manager. Posting DisableCommand on the engine's bus
 * must then disable the engine, remove every window and clear engineRunning, after which engine()
 * returns null.
 */
package app.service.mouse;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.WindowManager;

import com.zalnera.ease_apps_common.common.A11yService;
import com.zalnera.ease_mouse.preferences.ui.activity.PreferencesActivity;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.state.AppState;
import d.a.b.command.DisableCommand;
import support.AppTest;

public class EngineStartStopTest extends AppTest {
    // The engine starts with its foreground notification (opening preferences) and overlays; DisableCommand stops it.
    @Test
    public void startsWithNotificationAndStopsOnDisableCommand() {
        A11yService service = connectService();
        MouseController engine = engine();
        assertTrue(AppState.getInstance().engineRunning);
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // Shadow.extract exposes the window manager's list of views currently added as windows.
        ShadowWindowManagerImpl wm = Shadow.extract(service.getSystemService(WindowManager.class));
        assertFalse(wm.getViews().isEmpty());
        engine.getCommandBus().getEventBus().post(new DisableCommand());
        assertTrue(engine.isDisabled());
        assertTrue(wm.getViews().isEmpty());
        assertFalse(AppState.getInstance().engineRunning);
        assertNull(engine());
    }
}
