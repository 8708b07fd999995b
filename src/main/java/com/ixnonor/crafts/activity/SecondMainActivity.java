package com.ixnonor.crafts.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixnonor.crafts.fragment.ArticleSlidingFragment;
import com.ixnonor.crafts.fragment.SearchFragment;
import com.ixnonor.crafts.fragment.VideoSlidingFragment;
import com.ixnonor.crafts.others.FavoriteItem;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

/**
 * Hosts, by its extras, a category's or tag's video list ("videofragment"), the article reader
 * ("articlefragment") or the search ("searchFragment"), or hands a video ("playerfragment") to the
 * system to play. The extras become the fragment's arguments.
 */
public class SecondMainActivity extends AppCompatActivity {
    public ApiClient apiClient;

    /** Plays a video of a list: the system gets its code. */
    public static Intent playIntent(Context context, FavoriteItem video) {
        // "code" holds the video id, which onCreate appends to the watch url.
        return new Intent(context, SecondMainActivity.class).putExtra("playerfragment", true).putExtra("code", video.getId())
                .putExtra("title", video.getTitle()).putExtra("channel", video.getChannelName());
    }

    /** The video list of a category or keyword. */
    public static Intent videoListIntent(Context context, String name) {
        // The name serves as both the list's code and its title. "sliding" is the string "true",
        // and "tag" false marks a category.
        return new Intent(context, SecondMainActivity.class).putExtra("videofragment", true).putExtra("code", name)
                .putExtra("name", name).putExtra("sliding", "true").putExtra("tag", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Handled before setContentView: this path shows no screen and closes at once.
        if (intent.getBooleanExtra("playerfragment", false)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + intent.getStringExtra("code"))));
            } catch (Exception e) {
                // Nothing on the device may open the url; the error is caught so the activity
                // still finishes.
                e.printStackTrace();
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_second_main);
        apiClient = new ApiClient(this, null, null);
        // On recreation the fragment manager restores the fragment, and replacing it would discard
        // that state.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment;
        // Checked in this order, so the first extra that is set wins.
        if (intent.getBooleanExtra("videofragment", false)) {
            fragment = new VideoSlidingFragment();
        } else if (intent.getBooleanExtra("articlefragment", false)) {
            fragment = new ArticleSlidingFragment();
        } else if (intent.getBooleanExtra("searchFragment", false)) {
            fragment = new SearchFragment();
        } else {
            // No known extra means nothing to host.
            finish();
            return;
        }
        // getExtras is null when the intent carries none, so the fragment still gets a bundle.
        fragment.setArguments(intent.getExtras() == null ? new Bundle() : intent.getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.second_container, fragment).commit();
    }
}
