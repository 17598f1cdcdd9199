package d.a.b.command;

import com.zalnera.ease_mouse.R;

public class BackCommand extends Command
{
	@Override
	public int getId()
	{
		// The string resource that names this command.
		return R.string.command_go_back;
	}

	@Override
	public String getName()
	{
		// This string is the registry key and must not match another command's name.
		return "back";
	}
}
