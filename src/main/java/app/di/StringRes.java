package app.di;

import com.zalnera.ease_mouse.R;

public final class StringRes {
    public static final int key_dwell_click_motion_threshold = R.string.key_dwell_click_motion_threshold;
    public static final int key_enable_sound_on_click = R.string.key_enable_sound_on_click;
    public static final int key_hide_bars = R.string.key_hide_bars;
    public static final int key_minimized_button_location = R.string.key_minimized_button_location;
    public static final int key_mode = R.string.key_mode;
    public static final int key_start_engine_on_startup = R.string.key_start_engine_on_startup;
    public static final int key_ui_elements_size = R.string.key_ui_elements_size;
    public static final int key_wait_time = R.string.key_wait_time;
    public static final int key_wait_time_after = R.string.key_wait_time_after;
    public static final int minimized_button_location_default = R.string.minimized_button_location_default;
    public static final int notification_channel_description = R.string.notification_channel_description;
    public static final int notification_channel_name = R.string.notification_channel_name;
    public static final int settings_hide_bars_confirmation = R.string.settings_hide_bars_confirmation;
    public static final int settings_mode_default = R.string.settings_mode_default;
    public static final int toast_app_enabled = R.string.toast_app_enabled;
    public static final int toast_app_minimized = R.string.toast_app_minimized;
    public static final int toast_app_started = R.string.toast_app_started;
    public static final int toast_app_stopped = R.string.toast_app_stopped;
}
