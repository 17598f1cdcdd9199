package d.a.b.command;

import com.zalnera.ease_mouse.R;

public class OverviewCommand extends Command 
{
	@Override
	public int getId()
	{
		// The string resource that names this command.
		return R.string.command_go_overview;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must stay unique.
		return "overview";
	}
}
