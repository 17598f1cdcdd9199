/*
 * Inflates the ready-screen layout. attachToRoot is false because the fragment manager adds the
 * returned view to the container itself.
 */
package com.zalnera.ease_apps_common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.ease_apps_common.R;

/**
 * Shown by the launcher once the setup is done: it tells that the app is ready.
 */
public class ContentFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_content, container, false);
    }
}
