/*
 * Exercises OverlayLayout's z-ordered insertion and removal. It checks that the returned indexes,
 * the child views and the entry list all stay in the same order.
 */
package app.overlay;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.system.ScreenOrientation;
import support.AppTest;

public class OverlayLayoutTest extends AppTest {
    // OverlayLayout: sorted by z-order, equal z-orders after, removal keeps entries and children together
    @Test
    public void orderAndRemoval() {
        Context c = RuntimeEnvironment.getApplication();
        OverlayLayout layout = new OverlayLayout(c, new ScreenOrientation(c), new WindowManagerExt(c));
        View a = new View(c), b = new View(c), d = new View(c), e = new View(c);
        // a(2) alone goes to index 0; b(1) goes before it at 0; d(2) goes after a, which has an
        // equal z-order, at 2.
        assertEquals(0, layout.insertSorted(a, 2));
        assertEquals(0, layout.insertSorted(b, 1));
        assertEquals(2, layout.insertSorted(d, 2));
        // Removing a returns its former index 1; removing it again returns -1 because it is no
        // longer present.
        assertEquals(1, layout.removeOverlayView(a));
        assertEquals(-1, layout.removeOverlayView(a));
        // e(1) goes after b, giving the final order b, e, d.
        assertEquals(1, layout.insertSorted(e, 1));
        View[] order = {b, e, d};
        for (int i = 0; i < order.length; i++) {
            assertSame(order[i], layout.getChildAt(i));
            assertSame(order[i], layout.getEntries().get(i).getView());
        }
        assertEquals(3, layout.getChildCount());
        // An index of -2 is out of range and throws.
        assertThrows(IndexOutOfBoundsException.class, () -> layout.addViewAt(new View(c), -2));
    }
}
