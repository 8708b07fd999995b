/*
 * Shows the settings screen by inflating activity_settings and placing a fresh SettingsFragment in
 * fragment_container_settings.
 */
package com.ixnonor.crafts.fragment.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import makeup.app.artist.tips.tutorial.R;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Initially display SettingsFragment
        SettingsFragment settingsFragment = new SettingsFragment();
        // Replace, not add, so a recreated activity swaps out any restored fragment instead of
        // stacking a second one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_settings, settingsFragment)
                .commit();
    }
}
