package d.a.b.command;

import app.res.ActionConstants;

public class OverviewCommand extends Command 
{
	@Override
	public int getId()
	{
		// The action id from ActionConstants that this command reports.
		return ActionConstants.command_go_overview;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must stay unique.
		return "overview";
	}
}
