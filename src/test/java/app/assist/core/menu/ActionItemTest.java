/*
 * Builds two ActionItems that differ only in their final int argument and reads the resulting
 * defaultValue and configurable fields directly. The other arguments are held fixed, so only that
 * value can explain the difference between the two items.
 */
package app.assist.core.menu;

import static org.junit.Assert.*;

import org.junit.Test;

import support.AppTest;

public class ActionItemTest extends AppTest {
    // rule: mask 12 makes an entry on and configurable, mask 4 on but not configurable
    @Test
    public void defaultMask() {
        ActionItem menuEntry = new ActionItem("k", 0, false, false, 12);
        ActionItem direction = new ActionItem("k", 0, false, false, 4);
        assertTrue(menuEntry.defaultValue && menuEntry.configurable);
        assertTrue(direction.defaultValue);
        assertFalse(direction.configurable);
    }
}
