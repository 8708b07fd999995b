/*
 * Robolectric tests that set up the app as a fresh process, open MainActivity, and run the main
 * looper until data fetched over HTTP reaches the screen or the shared preferences. One test
 * checks the home category grid and the colour of its first picture. The other checks that the
 * app's language list gets stored.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import makeup.app.artist.tips.tutorial.R;

/**
 * The HTTP clients no screen test checks on their own get their answers from the stand-in servers, through
 * the app's own code (Retrofit: CoursesStoriesTest's stories; loopj: the screen tests).
 */
@RunWith(RobolectricTestRunner.class)
public class AppServersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the preferences file named after the package; the language test reads the stored
     * languages from it.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCategoriesComeThroughLoopjAndTheirPicturesThroughGlide() {
        // Resets process-wide state and creates the providers before any activity, so each test
        // begins like a new app start.
        Host.startApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigator.navigate(R.id.newTrackHomeFragment);
        // Waits up to ten seconds for the adapter to hold the three categories and for at least
        // one row to be laid out.
        assertTrue(Host.loopUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recyclerView);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0;
        }, 10000));
        RecyclerView grid = main.findViewById(R.id.recyclerView);
        // This condition never holds, so the call just runs the looper and clock for 300 ms before
        // the first row is read.
        Host.loopUntil(() -> false, 300);
        assertEquals("Eyes", ((TextView) grid.getChildAt(0).findViewById(R.id.bannerName)).getText().toString());
        ImageView picture = grid.getChildAt(0).findViewById(R.id.bannerImage);
        // The picture of Eyes in the data is brown; the placeholder is pink.
        assertTrue(Host.loopUntil(() -> picture.getDrawable() instanceof BitmapDrawable && centre((BitmapDrawable) picture.getDrawable()) == Color.rgb(121, 85, 72), 10000));
    }

    /**
     * Reads the pixel at the bitmap's centre using integer division; for a 200x120 bitmap that is
     * (100, 60).
     */
    private static int centre(BitmapDrawable drawable) {
        return drawable.getBitmap().getPixel(drawable.getBitmap().getWidth() / 2, drawable.getBitmap().getHeight() / 2);
    }

    @Test
    public void appLanguagesComeThroughIon() {
        Host.startApp();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The languages arrive asynchronously, and the multiplelanguages flag turning true marks
        // that they have been stored.
        assertTrue(Host.loopUntil(() -> prefs.getBoolean("multiplelanguages", false), 10000));
        // The stored value is text holding quoted codes, so the check looks for "fr" together with
        // its quotes.
        assertTrue(prefs.getString("appLanguages", "").contains("\"fr\""));
    }

}
