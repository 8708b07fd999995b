/*
 * Runs one start of the app the way the launcher would: the splash screen, then the main screen it
 * hands over to, then each tab of whichever bottom bar is showing, with a picture after each step.
 * Host.startApp must run before the splash is built, and Host.launchNext then picks up the
 * activity that the splash starts.
 */
package com.ixnonor.crafts;

import android.app.Activity;
import android.view.MenuItem;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import makeup.app.artist.tips.tutorial.R;

/**
 * Starts the app as Android does (README: the start command) and saves a picture of each screen it
 * reaches under target/screens/. It checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() {
        Host.startApp();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Host.screenshot(splash, "01-splash");
        // Waits up to 5000 ms for the splash to start MainActivity, then hands back that activity.
        MainActivity main = Host.launchNext(MainActivity.class, 5000).get();
        // A condition that never holds turns this wait into a plain pause, so the first screen can
        // settle before its picture.
        Host.loopUntil(() -> false, 1500);
        Host.screenshot(main, "02-main");
        int[] bars = {R.id.nav_view_keto, R.id.nav_view_premium};
        for (int bar : bars) {
            BottomNavigationView nav = main.findViewById(bar);
            // A bar that is not visible is skipped, so its tabs are never selected or pictured.
            if (nav.getVisibility() != android.view.View.VISIBLE) {
                continue;
            }
            for (int i = 0; i < nav.getMenu().size(); i++) {
                MenuItem item = nav.getMenu().getItem(i);
                // The onboarding item is skipped. Every other item is selected in menu order.
                if (item.getItemId() == R.id.onBoardingMainActivity) {
                    continue;
                }
                nav.setSelectedItemId(item.getItemId());
                Host.loopUntil(() -> false, 1500);
                // The name carries the item's index and title, so index 2 titled Videos gives
                // 03-tab-2-Videos.
                Host.screenshot(main, String.format("03-tab-%d-%s", i, item.getTitle()));
            }
        }
    }
}
