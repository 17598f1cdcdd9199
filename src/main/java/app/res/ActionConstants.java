package app.res;

import com.zalnera.ease_mouse.R;

public final class ActionConstants {
    public static final int a11y_done = R.string.a11y_done;
    public static final int a11y_no_accessibility_settings = R.string.a11y_no_accessibility_settings;
    public static final int action_drag_and_drop = R.string.action_drag_and_drop;
    public static final int action_menu_back = R.string.action_menu_back;
    public static final int action_menu_double_touch_action = R.string.action_menu_double_touch_action;
    public static final int action_menu_home = R.string.action_menu_home;
    public static final int action_menu_long_press = R.string.action_menu_long_press;
    public static final int action_menu_minimize_button = R.string.action_menu_minimize_button;
    public static final int action_menu_move_menu = R.string.action_menu_move_menu;
    public static final int action_menu_notifications = R.string.action_menu_notifications;
    public static final int action_menu_overview = R.string.action_menu_overview;
    public static final int action_menu_pinch_action = R.string.action_menu_pinch_action;
    public static final int action_menu_scroll = R.string.action_menu_scroll;
    public static final int action_menu_scroll_down = R.string.action_menu_scroll_down;
    public static final int action_menu_scroll_left = R.string.action_menu_scroll_left;
    public static final int action_menu_scroll_mode = R.string.action_menu_scroll_mode;
    public static final int action_menu_scroll_right = R.string.action_menu_scroll_right;
    public static final int action_menu_scroll_up = R.string.action_menu_scroll_up;
    public static final int action_menu_swipe_action = R.string.action_menu_swipe_action;
    public static final int action_menu_swipe_down = R.string.action_menu_swipe_down;
    public static final int action_menu_swipe_left = R.string.action_menu_swipe_left;
    public static final int action_menu_swipe_right = R.string.action_menu_swipe_right;
    public static final int action_menu_swipe_up = R.string.action_menu_swipe_up;
    public static final int action_menu_zoom_in = R.string.action_menu_zoom_in;
    public static final int action_menu_zoom_out = R.string.action_menu_zoom_out;
    public static final int command_disable = R.string.command_disable;
    public static final int command_enter_pinch_mode = R.string.command_enter_pinch_mode;
    public static final int command_enter_scroll_mode = R.string.command_enter_scroll_mode;
    public static final int command_go_back = R.string.command_go_back;
    public static final int command_go_home = R.string.command_go_home;
    public static final int command_go_overview = R.string.command_go_overview;
    public static final int command_make_double_tap = R.string.command_make_double_tap;
    public static final int command_make_long_press = R.string.command_make_long_press;
    public static final int command_open_action_menu = R.string.command_open_action_menu;
    public static final int command_open_notifications = R.string.command_open_notifications;
    public static final int command_swipe_down = R.string.command_swipe_down;
    public static final int command_swipe_left = R.string.command_swipe_left;
    public static final int command_swipe_right = R.string.command_swipe_right;
    public static final int command_swipe_up = R.string.command_swipe_up;
    public static final int command_zoom_in = R.string.command_zoom_in;
    public static final int command_zoom_out = R.string.command_zoom_out;
}
