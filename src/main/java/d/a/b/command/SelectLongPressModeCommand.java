package d.a.b.command;

import app.res.ActionConstants;

public class SelectLongPressModeCommand extends Command
{
	@Override
	public int getId()
	{
		// The action id from ActionConstants that this command reports.
		return ActionConstants.command_make_long_press;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must stay unique.
		return "select_long_press_mode";
	}
}
