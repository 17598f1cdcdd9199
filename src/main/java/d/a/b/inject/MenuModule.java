/*
 * Declares no members, so it contributes nothing beyond its type.
 */
package d.a.b.inject;

public class MenuModule {
}
