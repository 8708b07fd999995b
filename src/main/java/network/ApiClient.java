package network;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnonor.crafts.others.FavoriteItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import makeup.app.artist.tips.tutorial.R;

/**
 * The app's one helper: the query strings its servers need, the shared HTTP client, analytics,
 * the premium and ads gates, and the favourites and JSON cache kept in the app's preferences.
 */
public class ApiClient {
    private static final AsyncHttpClient httpClient = new AsyncHttpClient() {
        // Each request gets its own context over the client's shared one: requests that run at once
        // would otherwise read each other's target host and send it as their Host header.
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };
    /**
     * Static fields: a later instance built with a null tracker or null analytics keeps the
     * earlier one.
     */
    private static Tracker gaTracker;
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * These statics are overwritten by every init() on any instance.
     */
    public static int versionCode;
    public static String deviceId = "";
    public static int topicId;
    public static boolean isPremium;
    public static String premiumProductId = "";
    public static String monthlyPrice = "";
    public static String priceMacro = "";
    public static String defaultTitle = "";
    public static String eventCategory = "";
    public static String layoutType = "";

    public String appVersion = "";
    public String languageCode = "en";
    public final Storage storage;
    public final Session session;
    private final Context context;

    public ApiClient(Context context, Tracker tracker, FirebaseAnalytics analytics) {
        this.context = context;
        this.storage = new Storage(prefs(context));
        this.session = new Session();
        if (tracker != null) {
            gaTracker = tracker;
        }
        if (analytics != null) {
            firebaseAnalytics = analytics;
        }
        init();
    }

    /** Reads the app's version, the device id, the language and the premium state. */
    public void init() {
        SharedPreferences prefs = prefs(context);
        // If the lookup fails, the previous version values stay. versionCode is 0 before any
        // successful init.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            // topicId always equals versionCode.
            topicId = info.versionCode;
            appVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ANDROID_ID may be null; commonParams sends an empty value in that case.
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        languageCode = prefs.getString("languageset", "en");
        isPremium = isPremiumUser(context);
        defaultTitle = context.getString(R.string.app_name);
        eventCategory = context.getPackageName();
        layoutType = isTablet(context, false) ? "t" : "p";
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Every value is URL-encoded, and the language is read fresh on each call. A language change
     * reaches the next request without init, e.g.
     * "package=a.b&versionCode=12&lang=fr&deviceId=x1".
     */
    private static String commonParams(Context context) {
        return "package=" + Uri.encode(context.getPackageName())
                + "&versionCode=" + versionCode
                + "&lang=" + Uri.encode(prefs(context).getString("languageset", "en"))
                + "&deviceId=" + Uri.encode(deviceId == null ? "" : deviceId);
    }

    /** The query string of a bare URL: "?package=...&versionCode=...&lang=...&deviceId=...". */
    public String getQueryParameters(Context context) {
        return "?" + commonParams(context);
    }

    /** The same parameters to append to a URL that has a query already: "&package=...". */
    public String getExtraQueryParameters(Context context) {
        return "&" + commonParams(context);
    }

    public AsyncHttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Every failure is caught, so analytics never breaks the caller.
     */
    public static void trackEvent(String action, String label, String category, boolean nonInteraction) {
        try {
            if (gaTracker != null) {
                Map<String, String> hit = new HashMap<>();
                hit.put("&t", "event");
                hit.put("&ec", category);
                hit.put("&ea", action);
                hit.put("&el", label);
                hit.put("&ni", nonInteraction ? "1" : "0");
                gaTracker.send(hit);
            }
            if (firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("label", label);
                bundle.putString("category", category);
                // Firebase event names allow only letters, digits and underscores, so "open video"
                // is logged as "open_video".
                firebaseAnalytics.logEvent(action.replaceAll("[^A-Za-z0-9_]", "_"), bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any one of the four flags counts as premium.
     */
    static boolean isPremiumUser(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean("premiumapp", false) || prefs.getBoolean("purchased", false)
                || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false);
    }

    /** Ads show to users who have not bought premium, as the server's "showAds" says (else the default). */
    public static boolean shouldShowAds(Context context, boolean byDefault) {
        // Premium always hides ads, whatever "showAds" says.
        return !isPremiumUser(context) && prefs(context).getBoolean("showAds", byDefault);
    }

    /** Feeds load while the device is online; when that is unknown, the default decides. */
    public static boolean shouldLoad(Context context, boolean byDefault) {
        // No active network counts as offline; the default is used only when the check throws.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = manager.getActiveNetworkInfo();
            return network != null && network.isConnected();
        } catch (Exception e) {
            return byDefault;
        }
    }

    public boolean isTablet(Context context, boolean byDefault) {
        try {
            return !context.getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            return byDefault;
        }
    }

    /** The requests this helper's screen started; released when the screen goes. */
    public class Session {
        /**
         * Cancels every request tied to this helper's context and may interrupt ones already
         * running.
         */
        public void release() {
            httpClient.cancelRequests(context, true);
        }
    }

    /** Favourites ("favslist", Gson) and cached feeds, kept in the app's preferences. */
    public static class Storage {
        private final SharedPreferences prefs;
        private final Gson gson = new Gson();

        public Storage(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /**
         * The key gets "Json" appended, so saveJson(json, "main") is what getMainJson reads.
         */
        public void saveJson(String json, String key) {
            prefs.edit().putString(key + "Json", json).apply();
        }

        public String getMainJson() {
            return prefs.getString("mainJson", null);
        }

        /** The stored favourites, or null while there are none. */
        public ArrayList<FavoriteItem> getFavorites() {
            // An unreadable list is logged and treated as no favourites.
            ArrayList<FavoriteItem> list = null;
            try {
                list = gson.fromJson(prefs.getString("favslist", null), new TypeToken<ArrayList<FavoriteItem>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty list is reported as null, so callers check for null only.
            return list == null || list.isEmpty() ? null : list;
        }

        /** Whether a favourite is stored under this key, its upper-cased title. */
        public boolean hasFavorite(String key) {
            ArrayList<FavoriteItem> list = getFavorites();
            // Stored titles are upper-cased with the default locale, the same one callers use for
            // the key. LocaleWrapper sets that default.
            for (FavoriteItem item : list == null ? new ArrayList<FavoriteItem>() : list) {
                if (item.getTitle() != null && item.getTitle().toUpperCase().equals(key)) {
                    return true;
                }
            }
            return false;
        }

        public void addFavorite(String key, FavoriteItem item) {
            // A duplicate key stores nothing.
            if (hasFavorite(key)) {
                return;
            }
            ArrayList<FavoriteItem> list = getFavorites();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(item);
            // The whole list is rewritten on each add; apply writes it to disk in the background.
            prefs.edit().putString("favslist", gson.toJson(list)).apply();
        }
    }
}
