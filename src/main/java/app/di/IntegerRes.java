package app.di;

import com.zalnera.ease_mouse.R;

public final class IntegerRes {
    public static final int dwell_click_motion_threshold_default = R.integer.dwell_click_motion_threshold_default;
    public static final int wait_time_after_default = R.integer.wait_time_after_default;
    public static final int wait_time_default = R.integer.wait_time_default;
}
