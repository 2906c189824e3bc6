/*
 * Builds the tab strip from AppUtils.tabTitles and, on every selection, replaces the fragment in
 * R.id.video_frag with one chosen by tab position. Position 1 gets a ToolsFragment. Every other
 * position gets a VideosFragment whose arguments pick its content: position 0 a "more" list
 * carrying mode1 and the first tab title, and any further position the "item" layout with no mode.
 */
package com.renbetia.arthub;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.renbetia.arthub.howtodraw.R;

/**
 * The hub: one tab per AppUtils.tabTitles entry, each showing its fragment in R.id.video_frag.
 * Home is the "more" list of HubMode.mode1, Tools the tool cards, Videos every mode's section.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        TabLayout tabs = findViewById(R.id.tabs);
        for (String title : AppUtils.tabTitles) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab does not call showTab; the savedInstanceState check below shows tab 0
        // instead.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // On recreation the fragment manager restores whatever fragment was in video_frag, so
        // replacing it again is skipped.
        if (savedInstanceState == null) {
            showTab(0);
        }
    }

    private void showTab(int position) {
        Fragment fragment;
        if (position == 1) {
            fragment = new ToolsFragment();
        } else {
            Bundle arguments = new Bundle();
            // Example: position 2 fails both checks and gets a VideosFragment whose only argument
            // is type "item".
            if (position == 0) {
                arguments.putString("type", "more");
                arguments.putSerializable("mode", AppUtils.HubMode.mode1);
                arguments.putString("title", AppUtils.tabTitles[0]);
            } else {
                arguments.putString("type", "item");
            }
            fragment = new VideosFragment();
            fragment.setArguments(arguments);
        }
        // Replace removes any fragment already in the frame, so only one tab's content is shown at
        // a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.video_frag, fragment).commit();
    }
}
