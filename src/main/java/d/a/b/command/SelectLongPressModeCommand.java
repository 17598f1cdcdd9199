package d.a.b.command;

import com.zalnera.ease_mouse.R;

public class SelectLongPressModeCommand extends Command
{
	@Override
	public int getId()
	{
		// The string resource that names this command.
		return R.string.command_make_long_press;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must stay unique.
		return "select_long_press_mode";
	}
}
