/*
 * Builds the command registry by registering sixteen command constructors in a fixed chain: back
 * navigation first, then mode selection, swipes and zoom, and disabling last.
 */
package app.res.inject.module;

import d.a.b.command.BackCommand;
import d.a.b.command.CommandRegistry;
import d.a.b.command.DisableCommand;
import d.a.b.command.HomeCommand;
import d.a.b.command.OpenActionMenuCommand;
import d.a.b.command.OpenNotificationsCommand;
import d.a.b.command.OverviewCommand;
import d.a.b.command.SelectDoubleTapModeCommand;
import d.a.b.command.SelectLongPressModeCommand;
import d.a.b.command.SelectPinchModeCommand;
import d.a.b.command.SelectScrollModeCommand;
import d.a.b.command.SwipeDownCommand;
import d.a.b.command.SwipeLeftCommand;
import d.a.b.command.SwipeRightCommand;
import d.a.b.command.SwipeUpCommand;
import d.a.b.command.ZoomInCommand;
import d.a.b.command.ZoomOutCommand;

public class ProviderModule {
    /**
     * The registration order is the order of the choices in the preference lists.
     */
    public CommandRegistry provideCommandRegistry() {
        // A new registry is made on every call; the component keeps the first.
        CommandRegistry registry = new CommandRegistry();
        // Constructor references are passed, not instances. A new command goes in at the place it
        // should take in the lists, and inserting one moves every later choice down by one.
        registry.register(BackCommand::new)
                .register(HomeCommand::new)
                .register(OverviewCommand::new)
                .register(OpenNotificationsCommand::new)
                .register(OpenActionMenuCommand::new)
                .register(SelectLongPressModeCommand::new)
                .register(SelectDoubleTapModeCommand::new)
                .register(SelectScrollModeCommand::new)
                .register(SelectPinchModeCommand::new)
                .register(SwipeUpCommand::new)
                .register(SwipeDownCommand::new)
                .register(SwipeLeftCommand::new)
                .register(SwipeRightCommand::new)
                .register(ZoomInCommand::new)
                .register(ZoomOutCommand::new)
                .register(DisableCommand::new);
        return registry;
    }
}
