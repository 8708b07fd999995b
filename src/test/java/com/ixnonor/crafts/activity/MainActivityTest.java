/*
 * Exercises MainActivity and its splash screen: bar and side-menu navigation, the back-button exit
 * dialog, deep links, the promo dialog, the tabs that depend on server data, billing, sharing and
 * the ad gate. Before each test, freshProcess resets the Host state and the static fields that
 * MainActivity and ApiClient keep, so counters and the premium flag from one test do not carry
 * into the next. Tests open the screen through start, which waits until the navigator has a
 * destination, and find the visible bottom bar through bar. Settings are planted in, and read back
 * from, the preferences file named after the package.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.ixnonor.crafts.Host;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;
import webclient.CategoryWebClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tests expect the app to keep flags such as premiumapp, languageset and courseLangs in
     * this preferences file.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        Host.startApp();
        // Static fields keep their values from one test to the next, so they are put back to the
        // same starting values here.
        MainActivity.splashShown = false;
        MainActivity.adCycleCounter = 2;
        // ApiClient holds the premium flag statically. billingAnswersUnpaidSoNothingUnlocks
        // asserts that it stays false.
        ApiClient.isPremium = false;
    }

    /**
     * setup runs create, start and resume. The wait of up to 3000 ms means callers can read the
     * current destination without a null check.
     */
    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.loopUntil(() -> main.navigator.getCurrentDestination() != null, 3000);
        return main;
    }

    /**
     * Gives the keto bar if it is visible and otherwise the premium bar, whose own visibility is
     * not checked.
     */
    private BottomNavigationView bar(MainActivity main) {
        BottomNavigationView keto = main.findViewById(R.id.nav_view_keto);
        return keto.getVisibility() == android.view.View.VISIBLE ? keto : main.findViewById(R.id.nav_view_premium);
    }

    @Test
    public void splashKeepsPremiumStyleAndLanguageAndHandsTheLinkOn() {
        // Planted before the splash is built, so its creation sees a premium user who has chosen
        // French.
        prefs.edit().putBoolean("premiumapp", true).putString("languageset", "fr").apply();
        Intent link = new Intent(context, SplashScreen.class).putExtra("link", "https://app-links.example/articles");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, link).setup().get();

        // For a premium user the label reads PREMIUM and the layout background takes the premium
        // colour value.
        assertEquals("PREMIUM", ((TextView) splash.findViewById(R.id.textView3)).getText().toString());
        assertEquals(0xFFD6B47D, ((ColorDrawable) splash.findViewById(R.id.main_layout).getBackground()).getColor());
        // The stored language is applied to the splash's resources, so their first locale is fr.
        assertEquals("fr", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // The link extra must reach the MainActivity intent that the splash starts, unchanged.
        Intent main = Host.launchNext(MainActivity.class, 5000).getIntent();
        assertEquals("https://app-links.example/articles", main.getStringExtra("link"));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletTheSideMenuSwitchesDestinations() {
        MainActivity main = start(new Intent(context, MainActivity.class));
        NavigationView keto = main.findViewById(R.id.navigation_view_keto);
        NavigationView menu = keto.getVisibility() == android.view.View.VISIBLE ? keto : main.findViewById(R.id.navigation_view_premium);
        assertEquals(android.view.View.VISIBLE, menu.getVisibility());
        assertEquals(android.view.View.GONE, bar(main).getVisibility());

        // The babyLed item is absent from the tablet side menu.
        assertEquals(null, menu.getMenu().findItem(R.id.babyLed));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer opens without animation. The loop then waits until the side menu's left edge
        // is at 0, which means it is fully out.
        drawer.openDrawer(GravityCompat.START, false);
        Host.loopUntil(() -> drawer.findViewById(R.id.side_menu).getLeft() == 0, 1000);

        // performIdentifierAction runs the item as a tap would, through the menu's selection
        // listener.
        menu.getMenu().performIdentifierAction(R.id.newTrackHomeFragment, 0);
        assertTrue(Host.loopUntil(() -> main.navigator.getCurrentDestination().getId() == R.id.newTrackHomeFragment, 2000));
        // the drawer slides shut as it is drawn
        assertTrue(Host.loopUntil(() -> {
            // Nothing draws the view here, so each poll calls computeScroll by hand to step the
            // close animation.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        }, 2000));
    }

    /** Two starts in three pick the premium bar, whose side menu also holds Courses. */
    private MainActivity startOnThePremiumBar(Intent intent) {
        MainActivity main;
        // Each start picks the premium bar two times in three, so the loop takes on average 1 /
        // (2/3) = 1.5 starts.
        do {
            main = start(intent);
        } while (bar(main).getId() != R.id.nav_view_premium);
        return main;
    }

    @Test
    public void onThePremiumBarBackGoesFromHomeToVideosWhichAsksEachTimeBeforeExiting() {
        MainActivity main = startOnThePremiumBar(new Intent(context, MainActivity.class));
        // The premium bar starts on newHome. One back press moves to the videos tab instead of
        // leaving the screen.
        assertEquals(R.id.newHome, bar(main).getSelectedItemId());
        main.onBackPressed();
        assertEquals(R.id.newTrackHomeFragment, bar(main).getSelectedItemId());

        // A back press on the videos tab opens the exit dialog with the sure_to_exit message.
        main.onBackPressed();
        Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 2000);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.sure_to_exit), shadowOf(ask).getMessage().toString());
        // The negative button closes the dialog and the activity keeps running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.loopUntil(() -> !ask.isShowing(), 1000);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // A second back press must show a new dialog. The loop tells it apart from the first by
        // identity against ask.
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask, 2000));
        assertFalse(main.isFinishing());
        // The positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.loopUntil(main::isFinishing, 1000));
    }

    @Test
    public void onThePremiumBarACoursesLinkOpensCoursesWhenTheLanguageHasThem() {
        // courseLangs is a comma-led list. ",en" marks English, the default language here, as
        // having courses.
        prefs.edit().putString("courseLangs", ",en").apply();
        // A link whose path is courses makes the premium-bar screen navigate to dietListFragment,
        // the Courses destination.
        MainActivity main = startOnThePremiumBar(new Intent(context, MainActivity.class).putExtra("link", "https://app-links.example/courses/"));
        assertTrue(Host.loopUntil(() -> main.navigator.getCurrentDestination().getId() == R.id.dietListFragment, 2000));
    }

    @Test
    public void theAppsAndCoursesTabsShowFromTheNextStartWhenTheServerListsThem() {
        // The first start fetches from the server. The test waits up to 10 s for the grouping
        // data, which must contain Beauty, and for courseLangs to become ",en".
        start(new Intent(context, MainActivity.class));
        assertTrue(Host.loopUntil(() -> prefs.getString("groupingDatas", "").contains("Beauty")
                && prefs.getString("courseLangs", "").equals(",en"), 10000));
        // Tabs are built from the stored data, so the groupingFragment tab appears only on the
        // next start.
        MainActivity next = startOnThePremiumBar(new Intent(context, MainActivity.class));
        assertNotNull(bar(next).getMenu().findItem(R.id.groupingFragment));
        prefs.edit().putBoolean("monthlySubscribed", true).apply(); // a subscriber gets the keto bar
        // On the keto bar the Courses tab, dietListFragment, is present.
        assertNotNull(bar(start(new Intent(context, MainActivity.class))).getMenu().findItem(R.id.dietListFragment));

        // a language without courses is taken off the list, and its bar has no Courses tab
        prefs.edit().putString("languageset", "es").putString("courseLangs", ",en,es").putString("CourseVisibleSeed", "").apply();
        start(new Intent(context, MainActivity.class));
        assertTrue(Host.loopUntil(() -> prefs.getString("courseLangs", "").equals(",en"), 10000));
        // The start after that rewrite has no Courses tab.
        assertNull(bar(start(new Intent(context, MainActivity.class))).getMenu().findItem(R.id.dietListFragment));
    }

    @Test
    public void promoDialogShowsTheServersMessageOnceAndItsButtonRoutesInTheApp() {
        // Started from the splash, as a real launch is. The promo is expected over Home, the first
        // screen.
        Robolectric.buildActivity(SplashScreen.class).setup();
        MainActivity main = Host.launchNext(MainActivity.class, 5000).get(); // on Home, the first screen
        // The promo may take up to 15 s. The poll waits for the latest dialog to exist and be
        // showing.
        assertTrue(Host.loopUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 15000));
        Dialog promo = ShadowDialog.getLatestDialog();
        assertEquals("New: evening looks", ((TextView) promo.findViewById(R.id.textFlash)).getText().toString());
        assertEquals("See them", ((TextView) promo.findViewById(R.id.buttonText)).getText().toString());
        // The same server answer also turns on the showAds, showAssistant and showNewAndHot flags.
        assertTrue(prefs.getBoolean("showAds", false) && prefs.getBoolean("showAssistant", false) && prefs.getBoolean("showNewAndHot", false));

        // Clears what Host has recorded as started, so the next started call returns the intent
        // from the button.
        Host.forget();
        promo.findViewById(R.id.flashButton).performClick();
        // The button routes inside the app: it starts the video list with videofragment set and
        // the code Eyes.
        Intent videos = Host.started(3000);
        assertNotNull(videos);
        assertTrue(videos.getBooleanExtra("videofragment", false));
        assertEquals("Eyes", videos.getStringExtra("code"));
        // The shown message is stored under messageSplash.
        assertTrue(prefs.getString("messageSplash", "").contains("New: evening looks"));

        // splashShown is reset to act like a new process. The stored message still keeps the
        // dialog from showing again, so after 3 s the latest dialog is still promo.
        MainActivity.splashShown = false;
        start(new Intent(context, MainActivity.class));
        Host.loopUntil(() -> false, 3000);
        assertTrue(ShadowDialog.getLatestDialog() == promo);
    }

    @Test
    public void deepLinksReachTheirScreens() {
        MainActivity main = start(new Intent(context, MainActivity.class));
        Host.forget();
        // handleDeepLink takes the link, an empty second argument and the activity. An article
        // link starts a screen with articlefragment set and the id taken from the segment after
        // article.
        main.handleDeepLink("https://app-links.example/article/a2/lining", "", main);
        Intent article = Host.started(2000);
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("a2", article.getStringExtra("id"));
        main.handleDeepLink("https://app-links.example/article/a1/palette", "", main); // the third open, where no ad shows either
        assertEquals("a1", Host.started(2000).getStringExtra("id"));

        // The custom deeplink scheme is routed as well. The category code is the segment after
        // category.
        main.handleDeepLink("deeplink://app/category/Lips/all", "", main);
        assertEquals("Lips", Host.started(2000).getStringExtra("code"));

        // The premium path opens the paywall, OnBoardingMainActivity.
        main.handleDeepLink("https://app-links.example/premium", "", main);
        assertEquals(OnBoardingMainActivity.class.getName(), Host.started(2000).getComponent().getClassName());

        // The share path followed by an app name and a text builds an ACTION_SEND aimed at that
        // app's package.
        main.handleDeepLink("https://app-links.example/share/whatsapp/Look at this", "", main);
        Intent share = Host.started(2000);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());

        // Everything after openurlexternally becomes the data of a view intent that opens outside
        // the app.
        main.handleDeepLink("https://app-links.example/openurlexternally/https://example.org/page", "", main);
        assertEquals("https://example.org/page", Host.started(2000).getDataString());

        // A push link of the old domain reaches the same routes.
        start(new Intent(context, MainActivity.class).putExtra("link", "http://links.example/openurl2/https://example.org/offer"));
        // openurl2 is routed inside the app: MainActivity is started again, with fragment set to
        // webview and the URL in its args bundle.
        Intent web = Host.started(3000);
        assertEquals("webview", web.getStringExtra("fragment"));
        assertEquals("https://example.org/offer", web.getBundleExtra("args").getString("url"));
        // Starting MainActivity with that intent shows the web page fragment.
        MainActivity page = start(web);
        WebView[] view = new WebView[1];
        assertTrue(Host.loopUntil(() -> (view[0] = page.findViewById(R.id.community_webView)) != null, 3000));
        // The loaded URL gains a package query parameter. Splitting on & drops any parameters
        // after it.
        assertEquals("https://example.org/offer?package=makeup.app.artist.tips.tutorial", shadowOf(view[0]).getLastLoadedUrl().split("&")[0]);
        assertEquals(context.getString(R.string.app_name), page.getTitle().toString());
        // The page title is the app name, and its WebViewClient is CategoryWebClient.
        assertTrue(shadowOf(view[0]).getWebViewClient() instanceof CategoryWebClient);
    }

    @Test
    public void billingAnswersUnpaidSoNothingUnlocks() {
        MainActivity main = start(new Intent(context, MainActivity.class));
        // A condition that never holds makes this a 2 s pause, so billing can answer before the
        // flags are read.
        Host.loopUntil(() -> false, 2000);
        assertFalse(prefs.getBoolean("premiumapp", false));
        assertFalse(ApiClient.isPremium);
        // An unpaid user gets ads, so shouldShowAds returns true.
        assertTrue(ApiClient.shouldShowAds(main, true));

        // The paywall offers the product through the same billing, which cannot sell it here.
        Activity paywall = Robolectric.buildActivity(OnBoardingMainActivity.class,
                new Intent(context, OnBoardingMainActivity.class).putExtra("fromCardView", "fromCardView")).setup().get();
        TextView status = paywall.findViewById(R.id.premiumStatus);
        // Billing cannot sell here, so within 5 s the status line changes to purchase_unavailable.
        assertTrue(Host.loopUntil(() -> context.getString(R.string.purchase_unavailable).contentEquals(status.getText()), 5000));
        paywall.findViewById(R.id.buyButton).performClick();
        // The buy button records neither purchased nor premiumapp.
        assertFalse(prefs.getBoolean("purchased", false) || prefs.getBoolean("premiumapp", false));

        // What a purchase changes: the premium theme, no ads.
        prefs.edit().putBoolean("premiumapp", true).apply();
        MainActivity premium = start(new Intent(context, MainActivity.class));
        assertFalse(ApiClient.shouldShowAds(premium, true));
        android.util.TypedValue primary = new android.util.TypedValue();
        // The premium theme's colorPrimary resolves to the same colour value that the splash uses
        // for premium.
        premium.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
        assertEquals(0xFFD6B47D, primary.data);
    }

    @Test
    public void coursesListIsStoredFromTheServer() {
        start(new Intent(context, MainActivity.class));
        // The course ids must reach courseVisibility within 10 s of a plain start, with no tab
        // opened.
        assertTrue(Host.loopUntil(() -> prefs.getString("courseVisibility", "").contains("nails.course"), 10000));
    }

    @Test
    public void sharingStartsTheRightIntents() {
        MainActivity main = start(new Intent(context, MainActivity.class));
        Host.forget();
        // shareToPackage sends the text in an ACTION_SEND aimed at the given package.
        MainActivity.shareToPackage(main, "com.twitter.android", "Look");
        Intent direct = Host.started(1000);
        assertEquals("com.twitter.android", direct.getPackage());
        assertEquals("Look", direct.getStringExtra(Intent.EXTRA_TEXT));

        // Registers one app that takes text/plain shares, so the package manager has a target to
        // list.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "org.example.messenger";
        messenger.activityInfo.name = "org.example.messenger.Share";
        messenger.activityInfo.applicationInfo = new ApplicationInfo();
        messenger.activityInfo.applicationInfo.packageName = "org.example.messenger";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        MainActivity.shareToAllApps(main, "Look");
        // With a target registered, shareToAllApps wraps the share in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, Host.started(1000).getAction());
    }

    @Test
    public void theAdGateOpensTheVideoListWithoutAnAd() {
        // showAds is on, yet the gate opens the video list at once, with the code and the tag flag
        // as passed.
        prefs.edit().putBoolean("showAds", true).apply();
        MainActivity main = start(new Intent(context, MainActivity.class));
        Host.forget();
        main.showAdThenOpen("smoky", "smoky", true, true);
        Intent videos = Host.started(2000);
        assertEquals("smoky", videos.getStringExtra("code"));
        assertTrue(videos.getBooleanExtra("tag", false));
    }
}
