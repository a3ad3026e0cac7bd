/*
 * Shows a tab's title as the tab's whole content: newInstance stores the title in the arguments,
 * and onCreateView inflates fragment_tab_title as a TextView and sets that title on it.
 */
package com.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bravatro.assemble.R;

/**
 * A main-screen tab whose content is not in the app yet: it shows the tab's title.
 */
public class TabTitleFragment extends Fragment {
    private static final String KEY_TITLE = "title";

    public static TabTitleFragment newInstance(String title) {
        TabTitleFragment fragment = new TabTitleFragment();
        Bundle args = new Bundle();
        // Kept in the arguments rather than in a field, so the title survives the system
        // recreating the fragment.
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_tab_title, container, false);
        // Requires creation through newInstance; a fragment built another way has no arguments and
        // fails here.
        view.setText(getArguments().getString(KEY_TITLE));
        return view;
    }
}
