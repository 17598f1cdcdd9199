/*
 * Base type for commands: each supplies a name string and an integer resource id.
 */
package d.a.b.command;

public abstract class Command 
{
	public abstract String getName();
	public abstract int getId();
}
