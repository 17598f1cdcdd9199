/*
 * Holds command providers keyed by the name of the command each provider yields, in registration
 * order. register asks the provider for its command once, to read that name, and returns the
 * registry so calls can be chained.
 */
package d.a.b.command;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandRegistry 
{
	public interface CommandProvider
	{
		Command getCommand();
	}

	public final Map<CharSequence, CommandProvider> commands;

	public CommandRegistry()
	{
		commands = new LinkedHashMap<>();
	}

	public CommandProvider get(CharSequence commandName)
	{
		return commands.get(commandName);
	}

	public CommandRegistry register(CommandProvider commandProvider)
	{
		Command command = commandProvider.getCommand();
        // A repeated name throws before the map is touched, so the first provider registered under
        // that name stays in place.
        if(commands.get(command.getName()) != null)
        	throw new  IllegalArgumentException(
        			"duplicated command id");

        Log.d("Command", "registerCommandId: " + command.getName());
        commands.put(command.getName(), commandProvider);
        return this;
	}
}
