package d.a.b.command;

import app.res.ActionConstants;

public class SelectPinchModeCommand extends Command 
{
	@Override
	public int getId()
	{
		// The action id from ActionConstants that this command reports.
		return ActionConstants.command_enter_pinch_mode;

	}

	@Override
	public String getName()
	{
		// This string is the registry key and must stay unique.
		return "select_pinch_mode";
	}
}
