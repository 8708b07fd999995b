/*
 * Screen that hosts the community web page. It inflates its own layout, then replaces whatever the
 * fragment container holds with a new CommunityFragment.
 */
package com.ixnonor.crafts.fragment.community;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import makeup.app.artist.tips.tutorial.R;

public class CommunityActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        CommunityFragment communityFragment = new CommunityFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_community, communityFragment).commit();
    }
}
