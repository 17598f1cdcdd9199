/*
 * Holds two int constants, assigned once in a static block, named as scroll-button defaults.
 */
package app.res;

public final class ScrollIntegerRes {
    public final static int enable_scroll_buttons_default;
    public final static int simplify_scroll_buttons_default;

    static {
        enable_scroll_buttons_default = 2131034116;
        simplify_scroll_buttons_default = 2131034121;
    }
}
