package app;

import com.zalnera.ease_mouse.R;

public final class DrawableRes {
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int ic_notification_enabled = R.drawable.ic_notification_enabled;
}
