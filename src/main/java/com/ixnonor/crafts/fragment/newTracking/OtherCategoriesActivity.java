/*
 * Shows a screen for one selected app: a header row, one row per category of that app, and a row
 * of articles found by searching the app's name. onCreate reads name, image, desc and package name
 * from the launching intent and stores them in shared preferences. loadData then searches blogs,
 * and fetches categories only when no cached copy exists. onCreate shows a cached copy at once and
 * refetches it when online. showCategories builds the adapter; parseSearchResults holds early
 * search results in pendingSearch until that adapter exists. When offline, or when a fetch fails
 * with nothing cached, a retry dialog repeats the requests or closes the screen.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.CategoryAdapter;
import network.ApiClient;
import com.ixnonor.crafts.others.ArticleItem;
import categories.CategoryItem;
import com.loopj.android.http.AsyncHttpResponseHandler;
import makeup.app.artist.tips.tutorial.R;
import cz.msebera.android.httpclient.Header;

public class OtherCategoriesActivity extends AppCompatActivity {


    /**
     * Holds the four intent values and the category JSON cache, keyed
     * "<package>_<languageset>_cat", where languageset defaults to "en" when unset.
     */
    SharedPreferences prefs;
    ApiClient apiClient;
    RecyclerView dataListView;
    CategoryAdapter categoryAdapter = null;
    /**
     * A search response that arrived before the adapter was built; showCategories replays it and
     * then clears it.
     */
    String pendingSearch = null;
    /**
     * Parallel to categoryIds: each position describes one list row by a type tag ("topImage",
     * "catName" or "articles"). These same two list objects are handed to CategoryAdapter.
     */
    ArrayList<String> categoryNames;
    /**
     * Row index matching categoryNames: 0 for the header and articles rows, the category's
     * position for each category row.
     */
    ArrayList<Integer> categoryIds;
    /**
     * Set from the is_phone boolean resource; if that lookup throws it keeps its last value, true
     * at start.
     */
    boolean isPhone = true;
    ProgressBar progressBar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After a configuration change the layout is inflated again; dataListView and progressBar
        // are looked up in it, and the list gets its adapter back.
        super.onConfigurationChanged(newConfig);
        try {
            setContentView(R.layout.activity_other_categories);
            dataListView = findViewById(R.id.subCatDataListRV);
            progressBar = findViewById(R.id.catProgressBar);
            // The spinner stays visible only while no adapter has been built, so a rotation during
            // the first load keeps showing progress.
            progressBar.setVisibility(categoryAdapter == null ? View.VISIBLE : View.GONE);
            dataListView.setLayoutManager(new LinearLayoutManager(this));
            dataListView.setAdapter(categoryAdapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Read again because the boolean resource may differ under the new configuration.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_categories);
        // A private preferences file named after the package; it is shared with every other reader
        // of that name.
        prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        apiClient = new ApiClient(this, null, null);

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        dataListView = findViewById(R.id.subCatDataListRV);
        progressBar = findViewById(R.id.catProgressBar);
        categoryNames = new ArrayList<>();
        categoryIds = new ArrayList<>();

        // getStringExtra returns null for a missing extra, so each of these four values can end up
        // null rather than the empty default.
        String name = "";
        try {
            name = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String image = "";
        try {
            image = getIntent().getStringExtra("image");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String desc = "";
        try {
            desc = getIntent().getStringExtra("desc");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String package_name = "";
        try {
            package_name = getIntent().getStringExtra("package_name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored so other code can read them back; fetchCategories' failure handler reads
        // otherCatTopName from here to retry the search.
        prefs.edit().putString("otherCatTopImage", image).apply();
        prefs.edit().putString("otherCatTopName", name).apply();
        prefs.edit().putString("currentAppName", package_name).apply();
        prefs.edit().putString("otherCatTopDesc", desc).apply();

        // Requests start before the cache check below, so a fetch may already be running when the
        // spinner is shown.
        loadData(this, package_name, name);

        // Category JSON is cached per package and language
        if (prefs.getString(package_name + "_" + prefs.getString("languageset", "en") + "_cat", "").equals("")) {
            // The spinner stays up until the fetch started in loadData either shows categories or
            // fails and opens the retry dialog.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // The cached list is shown at once. Because the cache is non-empty, the refresh below
            // only overwrites the cache and does not redraw this screen.
            showCategories(prefs.getString(package_name + "_" + prefs.getString("languageset", "en") + "_cat", ""));
            if (isNetworkAvailable(this)) {
                fetchCategories(package_name);
            }
        }

        Log.d("safefa", "name: " + name);
        Log.d("safefa", "package_name: " + package_name);
    }

    /**
     * Expects a JSON array of objects. A missing or unreadable id, title, image or description
     * leaves 0 or "" for that field, so one bad field never drops the article.
     */
    public void parseSearchResults(String response) {
        // Results are deferred because the articles row has to follow the header and category rows
        // that only showCategories adds.
        if (categoryAdapter == null) {
            pendingSearch = response;
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(response);
            // An empty array adds no articles row.
            if (jsonArray.length() > 0) {
                ArrayList<ArticleItem> articleItems = new ArrayList<>();
                int i = 0;
                while (i < jsonArray.length()) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int post_id = 0;
                    try {
                        if (jsonObject.has("id")) {
                            post_id = jsonObject.getInt("id");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String post_title = "";
                    try {
                        if (jsonObject.has("title")) {
                            post_title = jsonObject.getString("title");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String post_image = "";
                    try {
                        if (jsonObject.has("image")) {
                            post_image = jsonObject.getString("image");
                            // A comma-separated image list keeps only its first entry, e.g.
                            // "a.jpg,b.jpg" becomes "a.jpg".
                            if (post_image.contains(",")) {
                                String[] split = post_image.split(",");
                                if (split[0] != null) {
                                    post_image = split[0];
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String post_desc = "";
                    try {
                        if (jsonObject.has("decsription")) {
                            JSONArray descArray = jsonObject.getJSONArray("decsription");
                            // Only the first element of the description array is used.
                            post_desc = descArray.getString(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    articleItems.add(i, new ArticleItem("", post_title, post_id, post_image, post_desc));
                    i++;
                }
                // Appends one "articles" row after the header and category rows that
                // showCategories already added. Search results that arrive before showCategories has
                // created the adapter wait in pendingSearch until it has.
                categoryNames.add("articles");
                categoryIds.add(0);
                categoryAdapter.addArticles(articleItems, categoryNames, categoryIds);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds rows from a category JSON array. For three categories, categoryNames becomes
     * [topImage, catName, catName, catName] and categoryIds becomes [0, 0, 1, 2]. A later search
     * result appends "articles" with id 0, giving five rows.
     */
    public void showCategories(String response) {
        try {
            progressBar.setVisibility(View.GONE);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width in pixels is passed to the adapter together with isPhone.
            int screenWidth = metrics.widthPixels;
            categoryNames.add("topImage");
            categoryIds.add(0);
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<CategoryItem> arrayList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                String category = "";
                if (jsonArray.getJSONObject(i).has("category"))
                    category = jsonArray.getJSONObject(i).getString("category");
                String imgurl = "";
                if (jsonArray.getJSONObject(i).has("imgurl"))
                    imgurl = jsonArray.getJSONObject(i).getString("imgurl");
                arrayList.add(i, new CategoryItem(category, imgurl));
                categoryNames.add("catName");
                categoryIds.add(i);
            }
            dataListView.setItemViewCacheSize(20);
            dataListView.setDrawingCacheEnabled(true);
            dataListView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            dataListView.setLayoutManager(layoutManager);
            categoryAdapter = new CategoryAdapter(this, arrayList, apiClient, categoryNames, categoryIds, screenWidth, isPhone);
            dataListView.setAdapter(categoryAdapter);
            // The adapter now exists, so the replayed response is processed instead of being
            // deferred again.
            if (pendingSearch != null) {
                parseSearchResults(pendingSearch);
                pendingSearch = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The query is URL-encoded as UTF-8 and the client's extra parameters are appended. The
     * response bytes are decoded with the platform default charset. A failed search does nothing,
     * so only a category failure opens the retry dialog.
     */
    public void searchBlogs(String query) {
        try {
            String url = "https://search.example/blog-editing-console/blogs-search-api.php?query=" + java.net.URLEncoder.encode(query, "UTF-8");
            url += apiClient.getExtraQueryParameters(this);
            apiClient.getHttpClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String responseString = new String(response);
                        parseSearchResults(responseString);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first successful response is shown only when nothing was cached; every success then
     * overwrites the cache. A refresh of an existing cache therefore becomes visible only on a
     * later visit to this screen.
     */
    void fetchCategories(String packagename) {
        try {
            String url = "https://videos.example/videos_api/cdn/" + packagename;
            url += apiClient.getExtraQueryParameters(this);
            url += "&appname=" + packagename;
            Log.d("premiumidUrl", url);
            apiClient.getHttpClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, Header[] headers, final byte[] response) {
                    try {
                        final String responseString = new String(response);
                        try {
                            // The language is read when the response arrives, so the key follows
                            // the current languageset setting.
                            if (prefs.getString(packagename + "_" + prefs.getString("languageset", "en") + "_cat", "").equals("")) {
                                showCategories(responseString);
                            }
                            prefs.edit().putString(packagename + "_" + prefs.getString("languageset", "en") + "_cat", responseString).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // With nothing cached to show, the spinner gives way to the retry dialog.
                    try {
                        // With a cache present a failure is silent, because cached categories are
                        // already on screen.
                        if (prefs.getString(packagename + "_" + prefs.getString("languageset", "en") + "_cat", "").equals("")) {
                            progressBar.setVisibility(View.GONE);
                            buildRetryDialog(OtherCategoriesActivity.this, packagename, prefs.getString("otherCatTopName", "")).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            Log.d("premiumidUrl", url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only for an active, connected network. If the lookup throws it returns true, so the
     * requests are still tried.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                return true;
            } else
                return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Built as non-cancelable, so the user must choose Retry or Cancel. Retry while still offline
     * opens a fresh copy of the dialog. Cancel finishes the context, which must be an Activity.
     * Returns null if building throws.
     */
    private AlertDialog buildRetryDialog(final Context context, final String package_name, final String name) {
        AlertDialog alertDialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    // Categories are refetched only when none are cached, matching
                                    // loadData.
                                    if (prefs.getString(package_name + "_" + prefs.getString("languageset", "en") + "_cat", "").equals(""))
                                        fetchCategories(package_name);
                                    pendingSearch = null; // the blogs are asked for again
                                    searchBlogs(name);
                                } else {
                                    buildRetryDialog(context, package_name, name).show();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    });
            alertDialog = builder.create();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return alertDialog;
    }

    /**
     * Online: categories are fetched only when uncached, and blogs are always searched by name.
     * Offline: only the retry dialog is shown, and onCreate still shows any cached categories
     * behind it.
     */
    public void loadData(final Context context, final String package_name, final String name) {
        try {
            if (isNetworkAvailable(context)) {
                if (prefs.getString(package_name + "_" + prefs.getString("languageset", "en") + "_cat", "").equals(""))
                    fetchCategories(package_name);
                searchBlogs(name);
            } else {
                buildRetryDialog(context, package_name, name).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
