/*
 * Runs under Robolectric against the app's own preferences file, named after the package. It
 * checks that ApiClient's query strings carry the package, version code and stored language, that
 * the showAds and monthlySubscribed flags gate ads, and that favourites are stored once per key.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import com.ixnonor.crafts.others.FavoriteItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Test
    public void queryStringsCarryPackageVersionAndChosenLanguage() {
        prefs.edit().putString("languageset", "fr").apply();
        ApiClient client = new ApiClient(context, null, null);

        String query = client.getQueryParameters(context);
        String extra = client.getExtraQueryParameters(context);

        assertTrue(query.startsWith("?package=makeup.app.artist.tips.tutorial&versionCode=1&lang=fr&deviceId="));
        // The extra form is the same string with its leading "?" turned into "&", so it can follow
        // other parameters.
        assertEquals("&" + query.substring(1), extra);
    }

    @Test
    public void adsShowOnlyToUnpaidUsersTheServerAllows() {
        // With neither flag stored, ads show.
        assertTrue(ApiClient.shouldShowAds(context, true));
        prefs.edit().putBoolean("showAds", false).apply();
        assertFalse(ApiClient.shouldShowAds(context, true));
        // A monthly subscription hides ads even while showAds is on.
        prefs.edit().putBoolean("showAds", true).putBoolean("monthlySubscribed", true).apply();
        assertFalse(ApiClient.shouldShowAds(context, true));
    }

    @Test
    public void favouritesAreKeptOncePerTitleInThePrefs() {
        ApiClient.Storage storage = new ApiClient(context, null, null).storage;
        FavoriteItem item = new FavoriteItem();
        item.setId("v1");
        item.setTitle("Smoky eyes");

        storage.addFavorite("SMOKY EYES", item);
        // A second add under the same key must not make another entry, as the count of 1 below
        // checks.
        storage.addFavorite("SMOKY EYES", item);

        assertTrue(storage.hasFavorite("SMOKY EYES"));
        assertFalse(storage.hasFavorite("LIPS"));
        // A fresh client still sees one favourite, so the list is kept in the prefs and not only
        // in the first client.
        assertEquals(1, new ApiClient(context, null, null).storage.getFavorites().size());
        // The stored list keeps the item's own title, not the upper-case key.
        assertTrue(prefs.getString("favslist", "").contains("Smoky eyes"));
    }
}
