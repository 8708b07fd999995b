/*
 * Robolectric tests for the home category grid, category and tag video lists, the favourites list
 * and screen, and category search. The home grid shows the cached "mainJson" from shared
 * preferences first. It then shows the server's categories, which are also written back to
 * "mainJson" and MainActivity.selectedItems. Video lists open through SecondMainActivity with
 * "videofragment" and a code, and favourites are kept as a JSON array under "favslist". Before
 * each test, Host and two static fields are reset so that state from an earlier test in the same
 * process does not carry over.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Host;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import makeup.app.artist.tips.tutorial.R;
import network.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class HomeVideosTest {
    /**
     * One stored favourite video as a JSON object. Tests wrap it in brackets to form the
     * "favslist" array, and one test copies it with the id changed to get two distinct entries.
     */
    private static final String FAVOURITE = "{\"id\":\"vid009\",\"title\":\"Glossy lips\",\"channelName\":\"Lip Lab\","
            + "\"thumbnail\":\"https://images.example/lips.png\"}";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        Host.startApp();
        // Both fields are static, so they keep their values across tests unless they are reset
        // here.
        HomeBannerFragment.initialLoadDone = false;
        MainActivity.adCycleCounter = 2;
    }


    /**
     * Reads the text of the TextView with the given id inside one list row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }


    /**
     * The name goes into both "code" and "name". The tag flag switches the list to tagged videos,
     * and "sliding" is passed as the string "true".
     */
    private Activity videoList(String name, boolean tag) {
        Intent intent = new Intent(context, SecondMainActivity.class).putExtra("videofragment", true)
                .putExtra("code", name).putExtra("name", name).putExtra("sliding", "true").putExtra("tag", tag);
        return Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
    }

    @Test
    public void homeGridShowsTheCacheFirstThenTheServersCategoriesAndOpensOne() {
        // The cache holds a single category named "Cached", and one favourite is stored alongside
        // it.
        prefs.edit().putString("mainJson", "[{\"category\":\"Cached\",\"imgurl\":\"\",\"deeplinkurl\":\"\"}]")
                .putString("favslist", "[" + FAVOURITE + "]").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigator.navigate(R.id.newTrackHomeFragment);
        // One task at a time: the screen shows the cache before the server's answer can arrive.
        RecyclerView shown;
        // Runs one main-looper task per pass and stops as soon as the list has an adapter. The
        // first count seen is therefore the one cached item, before any server reply is handled.
        while ((shown = main.findViewById(R.id.recyclerView)) == null || shown.getAdapter() == null) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        assertEquals(1, shown.getAdapter().getItemCount());

        // After the server answers there are three rows with "Eyes" first. "mainJson" is rewritten
        // to include "Nails", selectedItems becomes Lips and Nails, and the stored favourite is
        // kept.
        RecyclerView grid = Host.list(main, R.id.recyclerView, 3);
        assertEquals("Eyes", text(grid.getChildAt(0), R.id.bannerName));
        assertTrue(prefs.getString("mainJson", "").contains("Nails"));
        assertEquals(Arrays.asList("Lips", "Nails"), MainActivity.selectedItems);
        assertTrue(prefs.getString("favslist", "").contains("vid009"));

        Host.forget();
        // Tapping a category starts a video list for it, with the category name as "code".
        grid.getChildAt(0).performClick();
        Intent videos = Host.started(2000);
        assertTrue(videos.getBooleanExtra("videofragment", false));
        assertEquals("Eyes", videos.getStringExtra("code"));
    }

    @Test
    public void offlineHomeOffersRetry() {
        // A first start whose request fails offers Retry, which fills the grid once the server answers.
        Host.reachable(false);
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        first.navigator.navigate(R.id.newTrackHomeFragment);
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && context.getString(R.string.no_connection).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 10000));
        // Reachability is restored before Retry is pressed, so the retried request fills the grid
        // with "Eyes" first.
        Host.reachable(true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Eyes", text(Host.list(first, R.id.recyclerView, 3).getChildAt(0), R.id.bannerName));
        // Clears the recorded dialog so the next wait cannot match the one already shown.
        ShadowAlertDialog.reset();

        // The second case has a cache but no active network, and the no-connection dialog still
        // appears within 5000 ms.
        prefs.edit().putString("mainJson", "[{\"category\":\"Cached\",\"imgurl\":\"\",\"deeplinkurl\":\"\"}]").apply();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigator.navigate(R.id.newTrackHomeFragment);
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && context.getString(R.string.no_connection).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()), 5000));
    }

    @Test
    public void aCategorysVideosShowWithTheirRelatedArticlesAndPlay() {
        RecyclerView list = Host.list(videoList("Eyes", false), R.id.recyclerView, 3);
        View first = list.getChildAt(0);
        assertEquals("Smoky eyes in five minutes", text(first, R.id.videoTitle));
        assertEquals("Glow Studio", text(first, R.id.videoChannel));
        assertEquals("15K", text(first, R.id.videoViews));
        // The third row starts off screen, so the list is scrolled and the test waits for its
        // holder. That row is an article whose title is prefixed with the category.
        list.scrollToPosition(2);
        Host.loopUntil(() -> list.findViewHolderForAdapterPosition(2) != null, 2000);
        assertEquals("Eyes: choosing a shadow palette", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.videoTitle));

        Host.forget();
        // Tapping the first video starts SecondMainActivity with "vid001" as "code". Building that
        // activity then starts a view intent for the video's watch URL.
        first.performClick();
        Intent play = Host.started(1000);
        assertEquals("vid001", play.getStringExtra("code"));
        Robolectric.buildActivity(SecondMainActivity.class, play).setup();
        assertEquals("https://www.youtube.com/watch?v=vid001", Host.started(1000).getDataString());

        // With the host unreachable, the "Lips" list ends in a "No videos found" dialog.
        Host.reachable(false);
        videoList("Lips", false);
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("No videos found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aTagsVideosAreTheOnesTaggedWithIt() {
        RecyclerView list = Host.list(videoList("smoky", true), R.id.recyclerView, 2);
        assertEquals("Winged liner for beginners", text(list.getChildAt(1), R.id.videoTitle));
        // The last message logged under the "json" tag holds the request URL, which must carry the
        // tag, ApiClient.versionCode and a package parameter.
        String asked = ShadowLog.getLogsForTag("json").get(ShadowLog.getLogsForTag("json").size() - 1).msg;
        assertTrue(asked.contains("?tag=smoky&versionCode=" + ApiClient.versionCode + "&package="));
    }

    @Test
    public void theFavouritesListShowsStoredOnesAndSaysWhenThereAreNone() {
        // With nothing under "favslist", the name "favourites" gives a "No favourites found"
        // dialog. Once one entry is stored, a new list shows exactly that video.
        videoList("favourites", false);
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000));
        assertEquals("No favourites found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        prefs.edit().putString("favslist", "[" + FAVOURITE + "]").apply();
        assertEquals("Glossy lips", text(Host.list(videoList("favourites", false), R.id.recyclerView, 1).getChildAt(0), R.id.videoTitle));
    }

    @Test
    public void searchFiltersTheCategoriesIgnoringCase() {
        // selectedItems is static, so it is filled before the search activity is built.
        MainActivity.selectedItems = new java.util.ArrayList<>(Arrays.asList("Eyes", "Lips", "Nails"));
        Activity search = Robolectric.buildActivity(SecondMainActivity.class,
                new Intent(context, SecondMainActivity.class).putExtra("searchFragment", true)).setup().get();
        EditText box = search.findViewById(R.id.search_box);
        // Matching ignores case: "LI" keeps only "Lips" of the three, while "zzz" matches nothing
        // and shows the no-results view.
        box.setText("LI");
        RecyclerView results = Host.list(search, R.id.recyclerView, 1);
        assertEquals("Lips", text(results.getChildAt(0), R.id.itemText));

        box.setText("zzz");
        assertEquals(View.VISIBLE, search.findViewById(R.id.noresults).getVisibility());
    }

    @Test
    public void theFavouritesScreenListsOneGridsManyAndSaysWhenEmpty() {
        // With no stored favourites, the favourites screen shows its empty-data layout.
        Activity none = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.noDataLayout).getVisibility());

        TextView add = Host.list(videoList("Eyes", false), R.id.recyclerView, 3).getChildAt(0).findViewById(R.id.videoFavourite);
        assertEquals(context.getString(R.string.add_favourite), add.getText().toString());
        // Tapping the row's favourite label switches its text to the in-favourites string and
        // saves the video into "favslist".
        add.performClick();
        assertEquals(context.getString(R.string.in_favourites), add.getText().toString());
        Activity one = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = one.findViewById(R.id.favoriteRecyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(prefs.getString("favslist", "").contains("Smoky eyes in five minutes"));
        // A single favourite is listed without a grid, while two favourites switch the layout to a
        // GridLayoutManager.
        assertTrue(!(list.getLayoutManager() instanceof GridLayoutManager));

        prefs.edit().putString("favslist", "[" + FAVOURITE + "," + FAVOURITE.replace("vid009", "vid010") + "]").apply();
        Activity two = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertTrue(((RecyclerView) two.findViewById(R.id.favoriteRecyclerView)).getLayoutManager() instanceof GridLayoutManager);
    }
}
