/*
 * Holds one immutable menu entry: a key, a title number and two flags that the defaults mask can
 * force to true.
 */
package app.assist.core.menu;

/**
 * An entry of the action menu. Configurable entries get a checkbox in the settings.
 */
public class ActionItem {
    public final String key;
    public final int title;
    public final boolean defaultValue;
    public final boolean configurable;

    /**
     * @param defaults mask of the arguments that take their default instead: bit 4 makes
     *                 defaultValue true, bit 8 makes configurable true
     */
    public ActionItem(String key, int title, boolean defaultValue, boolean configurable, int defaults) {
        this.key = key;
        this.title = title;
        // A set bit wins over the argument. Defaults 12 makes both flags true whatever was passed,
        // and defaults 0 keeps the arguments as given.
        this.defaultValue = (defaults & 4) != 0 || defaultValue;
        this.configurable = (defaults & 8) != 0 || configurable;
    }
}
