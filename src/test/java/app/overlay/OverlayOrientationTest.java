/*
 * Turns the emulated device to landscape and checks that both the input overlay view and the
 * overlay layout take the new screen size. The qualifiers change the resources,
 * onConfigurationChanged delivers the new configuration to the service, and idling the main Looper
 * runs the re-layouts posted there.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;

import com.zalnera.ease_apps_common.common.A11yService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.service.mouse.MouseController;
import support.AppTest;

public class OverlayOrientationTest extends AppTest {
    // The engine's overlay windows lay themselves out again when the screen turns.
    @Test
    public void overlaysFollowTheTurn() {
        A11yService service = connectService();
        MouseController engine = engine();
        View input = engine.getInputSource().getOverlayHelper().getView();
        RuntimeEnvironment.setQualifiers("+land");
        // A copy of the current configuration gets the landscape orientation before it is handed
        // to the service.
        Configuration config = new Configuration(service.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(config);
        shadowOf(Looper.getMainLooper()).idle();
        for (View view : new View[]{input, engine.getOverlayLayout()}) {
            assertEquals(470, view.getWidth());
            assertEquals(320, view.getHeight());
        }
    }
}
