/*
 * An empty marker interface with no members to implement.
 */
package core.di;

public interface Injector {
}
