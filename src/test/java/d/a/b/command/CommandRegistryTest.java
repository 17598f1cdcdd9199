/*
 * Checks the CommandRegistry that the app component provides and the rule that register enforces
 * on names.
 */
package d.a.b.command;

import static org.junit.Assert.*;

import com.zalnera.ease_mouse.App;

import org.junit.Test;

import app.service.di.component.DaggerAppComponent;
import support.AppTest;

public class CommandRegistryTest extends AppTest {
    // command registry: the component's registry holds the sixteen commands, each by its name
    @Test
    public void componentRegistryHoldsSixteenCommands() {
        CommandRegistry registry = ((DaggerAppComponent) App.component).commandRegistryProvider.get();
        // Sixteen commands are expected, so adding or removing a registration changes this count.
        assertEquals(16, registry.commands.size());
        for (CharSequence name : registry.commands.keySet()) {
            // Each key maps to a provider whose command carries that key as its name.
            assertEquals(name, registry.get(name).getCommand().getName());
        }
        assertTrue(registry.get("disable").getCommand() instanceof DisableCommand);
    }

    // rule: a second command with a registered name is rejected, the first stays
    @Test
    public void duplicateNameRejected() {
        // register returns the registry, so it can be chained from the constructor.
        CommandRegistry registry = new CommandRegistry().register(HomeCommand::new);
        try {
            registry.register(HomeCommand::new);
            fail();
        } catch (IllegalArgumentException expected) {
            // The throw leaves the single first registration in place.
            assertEquals(1, registry.commands.size());
        }
    }
}
