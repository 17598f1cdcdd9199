package d.a.b.command;

import app.res.ActionConstants;

public class OpenActionMenuCommand extends Command
{
	@Override
	public int getId()
	{
		// The action id from ActionConstants that this command reports.
		return ActionConstants.command_open_action_menu;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must stay unique.
		return "open_action_menu";
	}
}
