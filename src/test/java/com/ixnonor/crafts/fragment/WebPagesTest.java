/*
 * Robolectric tests for screens built on a WebView that loads bundled HTML from assets: the home
 * page, the baby-led page, the community screen and the app-group pages. Each test finds the
 * WebView once a URL has been loaded and a client set, and checks the loaded URL's query. It then
 * calls the client's shouldOverrideUrlLoading with sample links and reads back the intent that was
 * started. A true result means the app took over the link, while false leaves it for the WebView
 * to load.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Host;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.fragment.community.CommunityActivity;
import com.ixnonor.crafts.fragment.grouping.OtherAppsActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appgrouping.OtherAppsWebClient;
import communityweb.CommunityWebClient;
import makeup.app.artist.tips.tutorial.R;
import webclient.CategoryWebClient;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        Host.startApp();
        // The ad counter is static, so it is reset before each test.
        MainActivity.adCycleCounter = 2;
    }

    /**
     * Waits up to 5000 ms for the view, its last loaded URL and its client. The wait's result is
     * not checked, so after a timeout this returns whatever was found.
     */
    private static WebView page(Activity activity, int id) {
        WebView[] view = new WebView[1];
        Host.loopUntil(() -> (view[0] = activity.findViewById(id)) != null && shadowOf(view[0]).getLastLoadedUrl() != null
                && shadowOf(view[0]).getWebViewClient() != null, 5000);
        return view[0];
    }



    @Test
    public void theHomePageCarriesTheAppsQueryAndItsLinksOpenScreens() {
        // "showAssistant" enables the assistant button, and "prefsPlan" supplies the value of the
        // "prefs" query parameter.
        prefs.edit().putBoolean("showAssistant", true).putString("prefsPlan", "Eyes").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = page(main, R.id.newHome_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries package, versionCode and lang in that order and ends with the saved
        // plan, here "&prefs=Eyes".
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/newhome.html?package=makeup.app.artist.tips.tutorial&versionCode=1&lang=en"));
        assertTrue(url.endsWith("&prefs=Eyes"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client instanceof CategoryWebClient);

        Host.forget();
        // A category link is handled in the app and opens the list for its path segment "Lips". An
        // outside link returns false and stays in the WebView.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app-links.example/category/Lips/all"));
        assertEquals("Lips", Host.started(2000).getStringExtra("code"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://example.org/makeup-guide"));

        // The assistant button opens onboarding tagged "fromRemyAssistant", and the voice button
        // opens search.
        main.findViewById(R.id.assistantImageView).performClick();
        Intent paywall = Host.started(1000);
        assertEquals(OnBoardingMainActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals("fromRemyAssistant", paywall.getStringExtra("fromCardView"));
        main.findViewById(R.id.main_fab_voice).performClick();
        assertTrue(Host.started(1000).getBooleanExtra("searchFragment", false));
        // "randomCategory" is written some time after start and must be one of the three
        // categories.
        assertTrue(Host.loopUntil(() -> prefs.getString("randomCategory", "").matches("Eyes|Lips|Nails"), 5000));
    }

    @Test
    public void offlineTheHomePageOffersRetry() {
        // With no active network, the home page shows the no-connection dialog.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals(context.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theBabyLedPageLinksIntoTheArticles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigator.navigate(R.id.babyLed);
        // Waits out 300 ms of looper time after navigating before looking for the WebView.
        Host.loopUntil(() -> false, 300);
        WebView web = page(main, R.id.newHome_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/babyled/index.html?package="));
        Host.forget();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "deeplink://app/articles"));
        assertTrue(Host.started(2000).getBooleanExtra("articlefragment", false));
    }

    @Test
    public void theCommunityScreenShowsCategoriesOrTheCommunityPage() {
        // Without "showCommunity", the screen loads the category page with a client other than
        // CommunityWebClient. With the flag set, it loads the community page with
        // CommunityWebClient.
        WebView categories = page(Robolectric.buildActivity(CommunityActivity.class).setup().get(), R.id.community_webView);
        assertTrue(shadowOf(categories).getLastLoadedUrl().startsWith("file:///android_asset/milanCategory/index.html?"));
        assertFalse(shadowOf(categories).getWebViewClient() instanceof CommunityWebClient);

        prefs.edit().putBoolean("showCommunity", true).apply();
        Activity community = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        WebView web = page(community, R.id.community_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/onboarding/home.html?"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client instanceof CommunityWebClient);
        Host.forget();
        // An outside link starts a view intent with the URL as its data, while an app link starts
        // an intent that carries the URL in the "link" extra.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/community"));
        assertEquals("https://example.org/community", Host.started(1000).getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app-links.example/article/a1/palette"));
        assertEquals("https://app-links.example/article/a1/palette", Host.started(1000).getStringExtra("link"));
    }

    @Test
    public void appGroupsListTheirAppsWhosePagesRouteAppLinks() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.loopUntil(() -> !prefs.getString("groupingDatas", "").isEmpty(), 10000); // fetched at the start
        main.navigator.navigate(R.id.groupingFragment);
        RecyclerView[] groups = new RecyclerView[1];
        // Waits until exactly one group is in the adapter and one row is laid out.
        assertTrue(Host.loopUntil(() -> (groups[0] = main.findViewById(R.id.groupingRecyclerView)) != null
                && groups[0].getAdapter().getItemCount() == 1 && groups[0].getChildCount() == 1, 10000));
        View row = groups[0].getChildAt(0);
        assertEquals("Beauty", ((TextView) row.findViewById(R.id.groupName)).getText().toString());
        assertTrue(prefs.getString("groupingDatas", "").contains("com.ixnonor.hairstyles"));

        Host.forget();
        ((LinearLayout) row.findViewById(R.id.groupApps)).getChildAt(0).performClick();
        Intent app = Host.started(1000);
        assertEquals("com.ixnonor.hairstyles", app.getStringExtra("appName"));
        WebView web = page(Robolectric.buildActivity(OtherAppsActivity.class, app).setup().get(), R.id.newHome_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("&appname=com.ixnonor.hairstyles"));
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client instanceof OtherAppsWebClient);
        Host.forget();
        // In that page, an app category link leads back to MainActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://app-links.example/category/Eyes/all"));
        assertEquals(MainActivity.class.getName(), Host.started(1000).getComponent().getClassName());
    }
}
