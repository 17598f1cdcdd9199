/*
 * Abstract Command subtype that adds no members, so subclasses still supply a name and an id.
 */
package d.a.b.command;

public abstract class NoOpCommand extends Command
{

}
