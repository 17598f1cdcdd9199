package d.a.b.command;

import app.res.ActionConstants;

public class BackCommand extends Command
{
	@Override
	public int getId()
	{
		// The action id from ActionConstants that this command reports.
		return ActionConstants.command_go_back;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must not match another command's name.
		return "back";
	}
}
