package com.ixnonor.crafts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.SearchFragment;
import com.ixnonor.crafts.fragment.VideoSlidingFragment;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/**
 * Hosts, by its extras, a category's or tag's video list ("videofragment"), the article reader
 * ("articlefragment") or the search ("searchFragment"), or hands a video ("playerfragment") to the
 * system to play. The extras become the fragment's arguments.
 */
public class SecondMainActivity extends AppCompatActivity {
    public ApiClient apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getBooleanExtra("playerfragment", false)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + intent.getStringExtra("code"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_second_main);
        apiClient = new ApiClient(this, null, null);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        if (intent.getBooleanExtra("videofragment", false)) {
            fragment = new VideoSlidingFragment();
        } else if (intent.getBooleanExtra("articlefragment", false)) {
            fragment = new ArticleSlidingFragment();
        } else if (intent.getBooleanExtra("searchFragment", false)) {
            fragment = new SearchFragment();
        } else {
            finish();
            return;
        }
        fragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.second_container, fragment).commit();
    }
}
