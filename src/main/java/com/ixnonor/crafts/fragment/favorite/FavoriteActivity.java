/*
 * Screen that hosts the favorites list. Each time it is created, it inflates its layout and
 * replaces its fragment container's contents with a new Favorite fragment.
 */
package com.ixnonor.crafts.fragment.favorite;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import makeup.app.artist.tips.tutorial.R;

public class FavoriteActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        Favorite favoriteFragment = new Favorite();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_favs, favoriteFragment).commit();

    }
}
