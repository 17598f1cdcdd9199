/*
 * The click handler marks setup as complete, which also notifies the SettingsHolder listeners,
 * then swaps this fragment for ContentFragment in the activity's content view.
 */
package com.zalnera.ease_apps_common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnera.ease_apps_common.R;
import com.zalnera.ease_apps_common.common.SettingsHolder;

/**
 * Shown by the launcher until the setup is done. Its button completes the setup and puts the
 * content fragment in its place.
 */
public class SetupFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setup, container, false);
        view.findViewById(R.id.setup_done_button).setOnClickListener(button -> {
            // Saved before the swap, so the listeners and the stored flag already say setup is
            // done when the content appears.
            SettingsHolder.get().completeSetup();
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new ContentFragment())
                    .commit();
        });
        return view;
    }
}
