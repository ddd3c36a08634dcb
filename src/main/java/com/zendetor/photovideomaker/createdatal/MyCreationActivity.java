/*
 * Hosts two tabs over one fragment container. Tab 0 shows ParticleCreationFragment and tab 1 shows
 * VideoStatusCreationFragment, each swapped in with a replace transaction. The particle fragment
 * is committed up front because the selection listener is attached only after the tabs are added,
 * so the initial selection of the first tab produces no callback.
 */
package com.zendetor.photovideomaker.createdatal;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.zendetor.photovideomaker.R;
import com.zendetor.photovideomaker.Staticdat.Methods;

public class MyCreationActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        activity = this;

        Methods.toolbar(activity, "My Creations", false);

        tabLayout = findViewById(R.id.tabLayout);

        tabLayout.addTab(tabLayout.newTab().setText("Particle"));
        tabLayout.addTab(tabLayout.newTab().setText("Video Status"));

        getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new
                ParticleCreationFragment()).commit();

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection builds a new fragment instance, so switching tabs rescans
                // storage each time. For tab 0 it also requests another interstitial ad.
                if (tab.getPosition() == 0) {
                    ParticleCreationFragment particleCreationFragment = new
                            ParticleCreationFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment,
                            particleCreationFragment).commit();
                } else if (tab.getPosition() == 1) {
                    VideoStatusCreationFragment videoStatusCreationFragment =
                            new VideoStatusCreationFragment();
                    getSupportFragmentManager().beginTransaction().replace(R.id.flFragment,
                            videoStatusCreationFragment).commit();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the tab that is already shown does nothing, so its list is not reloaded.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
