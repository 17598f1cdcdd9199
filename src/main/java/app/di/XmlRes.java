package app.di;

import com.zalnera.ease_mouse.R;

public final class XmlRes {
    public static final int preference_fragment = R.xml.preference_fragment;
    public static final int preference_fragment_base = R.xml.preference_fragment_base;
}
