/*
 * Declares an empty class; the component builds and keeps one instance.
 */
package app.core.main.debug;

public class DebugMenuHelper {
}
