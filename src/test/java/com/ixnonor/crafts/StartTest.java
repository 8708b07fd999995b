/*
 * Checks the start path end to end: the splash hands over to MainActivity, its navigator opens on
 * newHome, and choosing the track-home tab on the visible bottom bar moves the navigator there.
 * Each check first polls the navigator, because its destination can still be null right after
 * launch.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import makeup.app.artist.tips.tutorial.R;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashOpensTheMainScreenWhoseTabsSwitchDestinations() {
        Host.startApp();
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainActivity main = Host.launchNext(MainActivity.class, 5000).get();
        Host.loopUntil(() -> main.navigator.getCurrentDestination() != null, 2000);
        assertEquals(R.id.newHome, main.navigator.getCurrentDestination().getId());

        BottomNavigationView keto = main.findViewById(R.id.nav_view_keto);
        // Either bar may be the one shown on a given start, so the keto bar is used if it is
        // visible and the premium bar otherwise.
        BottomNavigationView nav = keto.getVisibility() == android.view.View.VISIBLE ? keto : main.findViewById(R.id.nav_view_premium);
        nav.setSelectedItemId(R.id.newTrackHomeFragment);
        Host.loopUntil(() -> main.navigator.getCurrentDestination().getId() == R.id.newTrackHomeFragment, 2000);
        assertEquals(R.id.newTrackHomeFragment, main.navigator.getCurrentDestination().getId());
    }
}
