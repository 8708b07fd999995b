/*
 * Shows a list of video items in a RecyclerView, taken either from locally stored favourites or
 * from a JSON array fetched from a server URL built from the fragment's arguments. onCreateView
 * inflates the view once, reads the "sliding", "tag" and "name" arguments, and starts loading.
 * Favourites go straight to showVideos, while other queries pass through loadVideos, which checks
 * connectivity and either calls fetchVideos or shows a retry dialog. fetchVideos turns the
 * response into FavoriteItem objects and hands them to showVideos, which picks a layout manager,
 * builds the ItemAdapter and hides the progress view; for English on phones it then fetches
 * related articles and passes them to that adapter. The fields query, adapter, progressView and
 * dataLoaded are shared across these steps and the onResume and onPause callbacks.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.FavoriteItem;
import com.ixnonor.crafts.others.ItemAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import network.ApiClient;
import cz.msebera.android.httpclient.Header;
import makeup.app.artist.tips.tutorial.R;
import com.ixnonor.crafts.others.ArticleItem;

import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class VideoSlidingFragment extends Fragment {

    /**
     * Inflated once and reused: onCreateView only builds the view and starts loading while this is
     * null, so later calls return the same view without reloading.
     */
    View rootView;
    /**
     * Comes from the host SecondMainActivity when it has one, else a new instance; supplies the
     * HTTP client, favourites storage, language code, extra query parameters and event tracking
     * used below.
     */
    ApiClient appUtils;
    private View progressView;
    boolean isTagSearch = false;
    RecyclerView recyclerView;
    boolean dataLoaded = false;
    /**
     * Number of extra rows the ad loop in showVideos adds to the list length; showVideos resets it
     * to 0 before the loop.
     */
    int adOffset = 3;
    boolean isTablet;
    /**
     * Per-app heap limit in megabytes from ActivityManager, passed to ItemAdapter; stays 0 if the
     * lookup fails.
     */
    int memoryClassMb;
    /**
     * Indexes in the final list where showVideos places a placeholder ad item instead of a video;
     * onCreateView replaces it with an empty list.
     */
    ArrayList<Integer> adPositions = new ArrayList<>();
    /**
     * Built by showVideos on each load that succeeds; the article response in fetchVideos calls
     * setArticles on whichever adapter is current when it arrives.
     */
    ItemAdapter adapter = null;
    /**
     * True only when the "sliding" argument is the string "true"; in showVideos it selects a
     * vertical list over a two-column grid, and it is passed to ItemAdapter.
     */
    boolean isSlidingLayout = false;
    int screenHeight, screenWidth;

    @Override
    public void onPause() {
        try {
            // The progress view is hidden when onPause runs, so the overlay cannot stay on screen.
            progressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Needed so that onCreateOptionsMenu runs and this fragment can hide menu items.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (rootView == null) {

            // Inflated without attaching to container; the framework adds the returned view
            // itself.
            rootView = inflater.inflate(R.layout.video_fragemnt_adapter, container, false);

            try {
                // A host of another activity type throws a ClassCastException here, and the catch
                // falls back to a new ApiClient, just as a null field does.
                appUtils = ((SecondMainActivity) getActivity()).apiClient;

                if (appUtils == null) {
                    appUtils = new ApiClient(getActivity(), null, null);
                }
            } catch (Exception e) {
                appUtils = new ApiClient(getActivity(), null, null);
            }

            //for progress dalog
            try {
                // Starts hidden. If the id is missing, the exception is caught here, and each
                // later progressView call fails inside its own try block.
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.GONE);
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //hack to prevent clicking on items in background
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


//for video item recycler view
            try {
                recyclerView = rootView.findViewById(R.id.recyclerView);
                // Horizontal list as a starting layout only; showVideos replaces this manager once
                // data arrives.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                try {
                    isSlidingLayout = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Missing arguments throw here and are caught after the layout manager is already
                // set, leaving isSlidingLayout false; any value other than "true" also leaves it
                // false.
                String view_type = getArguments().getString("sliding");

                if (view_type != null) {
                    if (view_type.equals("true")) {
                        isSlidingLayout = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            //fetching information from activiy
            try {
                try {
                    // Kept in its own try so that a failure leaves isTagSearch false and still
                    // lets the query be read and the load start.
                    isTagSearch = getArguments().getBoolean("tag", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The "name" argument is both the search term encoded into the URL and the marker
                // "favourites" that selects local storage instead of the network.
                query = getArguments().getString("name");
                String urlBase = getString(R.string.homeurl);
                String urlPrefix;

                // Tag searches use the tag parameter and others the lurl parameter; loadVideos
                // appends the encoded query after either prefix.
                if (isTagSearch) {
                    urlPrefix = urlBase + "?tag=";

                } else {
                    urlPrefix = urlBase + "?lurl=";

                }
                if (query.equals("favourites")) {
                    loadFavourites();
                } else {
                    loadVideos(getActivity(), urlPrefix);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                isTablet = appUtils.isTablet(getActivity(), true);
                // With an empty list, showVideos finds no ad slot and copies each video in order.
                adOffset = 0;
                adPositions = new ArrayList<>();

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // getRealMetrics, available from API 17, measures the full display including
                // system bars; older versions fall back to getMetrics, which leaves out system
                // decorations.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                } else {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                // showVideos passes the width and a quarter of this height to ItemAdapter.
                screenHeight = displayMetrics.heightPixels;
                screenWidth = displayMetrics.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                //checking ram of phone
                final ActivityManager activityManager = (ActivityManager) getActivity().getSystemService(
                        Context.ACTIVITY_SERVICE);
                memoryClassMb = activityManager.getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The spinner is shown after a synchronous favourites load would already have
                // hidden it, so favourites rely on onResume hiding it again once dataLoaded is true.
                progressView.setVisibility(View.VISIBLE);
                try {
                    appUtils.trackEvent("Sliding page", "effects added", appUtils.eventCategory, false);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                appUtils.trackEvent("Sliding page", "created", appUtils.eventCategory, true);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // findItem returns null for an id not in the menu, and the resulting exception skips
            // the remaining hides in this block.
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.favs).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Search term from the "name" argument. onResume reads it to decide whether to reload
     * favourites, and showVideos clears it after a failed load.
     */
    String query = "";

    @Override
    public void onResume() {

        try {
            // Favourites are reloaded on every onResume call so that changes made elsewhere show up. The
            // old adapter is detached first.
            if (query.equals("favourites")) {
                try {
                    recyclerView.setAdapter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                loadFavourites();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Before any load finishes, the progress view is left as it is; after showVideos has
            // run once, it is hidden on each resume.
            if (dataLoaded) {
                progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


    void loadFavourites() {
        try {
            // Favourites come synchronously from storage with the id "favs"; if reading them
            // throws, the error is caught here and showVideos is not called.
            showVideos(appUtils.storage.getFavorites(), "favs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered thresholds for formatCount: floorEntry picks the largest power of 1000 not above the
     * value. The largest key, 10^18, still fits in a long.
     */
    static final private NavigableMap<Long, String> UNIT_SUFFIXES = new TreeMap<>();

    static {
        UNIT_SUFFIXES.put(1_000L, "k");
        UNIT_SUFFIXES.put(1_000_000L, "M");
        UNIT_SUFFIXES.put(1_000_000_000L, "G");
        UNIT_SUFFIXES.put(1_000_000_000_000L, "T");
        UNIT_SUFFIXES.put(1_000_000_000_000_000L, "P");
        UNIT_SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /**
     * Shortens a count to at most one decimal plus a unit letter. For example, 1500 finds key 1000
     * ("k") and truncated = 1500 / 100 = 15; 15 / 10d = 1.5 differs from 15 / 10 = 1, so the
     * result is "1.5k". 12345 gives truncated 123, not below 100, so "12k". 1000 gives 10, and 1.0
     * equals 1, so "1k".
     */
    public static String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negatives are formatted as their magnitude with a leading minus sign.
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        // Never null here, since value is at least 1000, which is the smallest key.
        Map.Entry<Long, String> e = UNIT_SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps exactly one extra digit, so the decimal is tested
        // on whole numbers.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only for values under 10 units whose tenth digit is nonzero, e.g.
        // 9.9k, while 10500 gives truncated 105 and prints as 10k.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Requests url with the shared HTTP client. In its callbacks it turns the JSON array into
     * FavoriteItem objects for showVideos, then starts the article request for English phones.
     */
    void fetchVideos(String url) {

        try {

            Log.e("json", "json data from server " + url);
            // Both callbacks run asynchronously. onSuccess handles a successful response and onFailure handles a
            // failed one.
            appUtils.getHttpClient().get(getContext(), url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decoded with the platform default charset.
                        String json = new String(responseBody);

                        // A body that is not a JSON array throws here, which skips the item loop
                        // entirely.
                        JSONArray json_data_lat = new JSONArray(json);
                        ArrayList<FavoriteItem> favList = new ArrayList<>();


                        // k advances together with i, so each item reads the object at the same
                        // index as the loop counter.
                        for (int i = 0, k = 0; i < json_data_lat.length(); i++) {
                            // Each field is set in its own try block, so an object missing a key
                            // still yields an item with the remaining fields.
                            FavoriteItem item = new FavoriteItem();
                            try {
                                String channelName = json_data_lat.getJSONObject(k).getString("channelname");
                                item.setChannelName(channelName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The "high thumbnail" value fills both the thumbnail and the
                                // image.
                                String channelDesc = json_data_lat.getJSONObject(k).getString("high thumbnail"); //high thumbnail
                                item.setThumbnail(channelDesc);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String channelImage = json_data_lat.getJSONObject(k).getString("high thumbnail");
                                item.setImage(channelImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Every fetched item gets the same fixed pair of gradient colors.
                                String color1 = "#24C6DC";
                                item.setColor1(color1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String color2 = "#514A9D";
                                item.setColor2(color2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String topic = json_data_lat.getJSONObject(k).getString("title");
                                item.setTitle(topic);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String catID = json_data_lat.getJSONObject(k).getString("id");

                                item.setId(catID);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Missing tags or viewcount, or a viewcount that is not a number, are
                            // skipped without logging, leaving those fields unset.
                            try {
                                JSONArray tagsarray = json_data_lat.getJSONObject(k).getJSONArray("tags");
                                item.setTags(tagsarray);
                            } catch (Exception e) {

                            }
                            try {
                                // Parsed as a long, shortened by formatCount, then upper-cased, so
                                // 1500 becomes 1.5K.
                                String viewCount = json_data_lat.getJSONObject(k).getString("viewcount");
                                long view = Long.parseLong(viewCount);
                                String value = formatCount(view);
                                item.setViewCount(value.toUpperCase());
                            } catch (Exception e) {

                            }

                            k++;
                            try {
                                favList.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // showVideos gets the list only when the whole response parsed as a JSON
                        // array. Otherwise the exception is caught below, and showVideos gets no
                        // list, which shows the "No videos found" dialog.
                        showVideos(favList, "category");


                    } catch (Exception e) {
                        e.printStackTrace();
                        showVideos(null, "category");
                    }

                    // Runs after showVideos has built the adapter that receives the articles, and
                    // only when the language code is "en".
                    if (appUtils.languageCode.equals("en")) {
                        try {

                            // Runs only where the is_phone boolean resource is true.
                            if (getResources().getBoolean(R.bool.is_phone)) {
                                // A fresh list for each response, so articles from an earlier
                                // query are not kept.
                                articles = new ArrayList<>();

                                AsyncHttpClient fetcher = new AsyncHttpClient();
                                String newA = URLEncoder.encode(query, "UTF-8");

                                String urlFilesCreate;
                                try {
                                    // For one specific package name, " Keto" is appended to the
                                    // query before encoding; any other package, or an exception
                                    // from this check, uses the plain encoded query.
                                    if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {
                                        urlFilesCreate = "https://recipes-api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=";

                                        urlFilesCreate = urlFilesCreate + URLEncoder.encode(query + " Keto", "UTF-8");

                                    } else {
                                        urlFilesCreate = "https://recipes-api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=";

                                        urlFilesCreate = urlFilesCreate + URLEncoder.encode(query, "UTF-8");
                                    }
                                } catch (Exception e) {
                                    urlFilesCreate = "https://recipes-api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=";

                                    urlFilesCreate = urlFilesCreate + URLEncoder.encode(query, "UTF-8");
                                    e.printStackTrace();
                                }


                                // The extra query parameters from appUtils go after the encoded
                                // search term.
                                fetcher.get(urlFilesCreate + appUtils.getExtraQueryParameters(getActivity()), new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            String json = new String(responseBody);
                                            JSONArray articleArray = new JSONArray(json);
                                            // Missing keys default to empty strings, so each
                                            // object in the array yields one ArticleItem.
                                            for (int i = 0; i < articleArray.length(); i++) {
                                                JSONObject articleData = articleArray.getJSONObject(i);

                                                String heading = "";
                                                String sentences = "";
                                                String articleurl = "";
                                                String image = "";

                                                if (articleData.has("heading")) {
                                                    heading = articleData.getString("heading");
                                                }
                                                if (articleData.has("url")) {
                                                    articleurl = articleData.getString("url");
                                                }
                                                if (articleData.has("img")) {
                                                    image = articleData.getString("img");
                                                }
                                                if (articleData.has("sentences")) {
                                                    sentences = articleData.getString("sentences");
                                                }
                                                articles.add(new ArticleItem(heading, articleurl, image, sentences));
                                            }

                                            // Uses the adapter current when the response arrives;
                                            // a null adapter makes this throw, and the catch below
                                            // drops the articles.
                                            adapter.setArticles(articles);


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // A failed article request changes nothing, and the video list
                                    // stays as shown.
                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // No list: the "No videos found" dialog, as for a list that fails to build.
                    showVideos(null, "category");
                }


            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<ArticleItem> articles = null;




    /**
     * Returns false when there is no active network or it is not connected, and true when the
     * lookup itself throws, so loading is still attempted.
     */
    public boolean isNetworkConnected(Context context) {
        try {
            // 1. Get the connectivity manager
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // 2. Get active network info
            NetworkInfo netInfo = cm.getActiveNetworkInfo();

            // 3. Check for network connection
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Builds a dialog that cannot be cancelled and offers retry or cancel. Retry checks
     * connectivity again and either fetches the same URL loadVideos builds or shows a fresh
     * dialog, so the user loops until a connection exists or they cancel. Cancel casts the context
     * to Activity and finishes it.
     */
    private AlertDialog createNoConnectionDialog(final Context context, final String urlPrefix) {
        final AlertDialog dialog = null;
        try {

            AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).
                            setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try {
                                        if (isNetworkConnected(context)) {
                                            fetchVideos(urlPrefix + URLEncoder.encode(query, "UTF-8") + "&versionCode=" + ApiClient.versionCode + appUtils.getExtraQueryParameters(getActivity()));
                                        } else {
                                            createNoConnectionDialog(context, urlPrefix).show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            try {
                                Activity mActivity = (Activity) context;
                                mActivity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    }).create();


            return alertDialog;
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Null is returned only when building threw; the caller's show call then throws inside its
        // own try block, which catches it.
        return dialog;
    }

    /**
     * Entry point for network loads: urlPrefix is the base URL with its tag or lurl parameter
     * name.
     */
    public void loadVideos(Context context, String urlPrefix) {

        try {
            if (isNetworkConnected(context)) {
                // The encoded query and versionCode follow urlPrefix, and the URL-params string
                // goes at the end.
                fetchVideos(urlPrefix + URLEncoder.encode(query, "UTF-8") + "&versionCode=" + ApiClient.versionCode + appUtils.getExtraQueryParameters(getActivity()));
            } else {
                createNoConnectionDialog(context, urlPrefix).show();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


    }


    /**
     * Builds the list for both favourites and fetched videos. A null videosList throws at size()
     * and goes to the catch, which shows the not-found dialog.
     */
    void showVideos(ArrayList<FavoriteItem> videosList, String id) {

        try {
            String spantype = ApiClient.layoutType;
            LinearLayoutManager mLayoutManager2 = null;
            // A static layout type of "t" gives a two-column grid; otherwise the sliding flag
            // picks a vertical list, and the default is a two-column vertical grid. Each branch
            // replaces the horizontal manager set in onCreateView.
            if (spantype != null && spantype.equals("t")) {
                mLayoutManager2 = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager2);

            } else {
                if (isSlidingLayout) {
                    mLayoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager2);
                } else {
                    mLayoutManager2 = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager2);
                }
            }


            //for ad support
            ArrayList<FavoriteItem> videoItems = new ArrayList<>();
            // With adOffset at 0 the loop runs once per video. An index found in adPositions gets
            // a placeholder in place of the next video, and j advances only for real videos: for
            // three videos and adPositions {1}, the list is video0, ad, video1.
            adOffset = 0;
            for (int i = 0, j = 0; i < videosList.size() + adOffset; i++) {
                FavoriteItem item = new FavoriteItem();
                if (adPositions.contains(i)) {
                    try {
                        // Placeholder entries carry title and id "ad" and their own fixed colors,
                        // which tells them apart from real videos.
                        item.setTitle("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String color1 = "#606c88";
                        item.setColor1(color1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String color2 = "#3f4c6b";
                        item.setColor2(color2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String catID = "facebook";
                        item.setChannelName(catID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String catID = "ad";
                        item.setId(catID);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    item = videosList.get(j);
                    j++;
                }

                try {
                    videoItems.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The adapter receives the typefaces, device values, progressView and recyclerView,
            // plus the full screen width and a quarter of the screen height.
            adapter = new ItemAdapter(videoItems, adPositions, loadRegularTypeface(getContext()), loadBlackTypeface(getContext()), isTablet, memoryClassMb, getResources(), getActivity().getPackageName(), getActivity(), null, progressView, isSlidingLayout, this.recyclerView, screenWidth, screenHeight / 4, query, isTagSearch);
            recyclerView.setAdapter(adapter);
            // On success the spinner is hidden here. On failure the catch block shows a dialog
            // instead, and either way dataLoaded is set afterwards, so onResume will hide the spinner on
            // its next call.
            progressView.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
            String title = "";
            try {
                // Any query containing "fav" gets the favourites title. Both the OK button and
                // cancelling the dialog call onBackPressed on the activity.
                if (query.contains("fav")) {
                    title = "No favourites found";
                } else {
                    title = "No videos found";
                }
                // Clearing query means a later onResume no longer reloads favourites after this failed
                // load.
                query = "";
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setCancelable(true)
                        .setTitle(title)

                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                try {
                                    getActivity().onBackPressed();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            getActivity().onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
                alertDialog.show();
            } catch (Exception d) {
                d.printStackTrace();
            }

        }
        // dataLoaded is set even when loading failed, so that onResume hides the progress view from then
        // on.
        dataLoaded = true;
    }

    /**
     * Loads the font from the app assets; if the asset is missing or context is null, it returns
     * null, and ItemAdapter receives that null.
     */
    public Typeface loadBlackTypeface(Context context) {
        try {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Black_2.ttf");

            return custom_font;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as loadBlackTypeface, but for the regular-weight asset.
     */
    public Typeface loadRegularTypeface(Context context) {
        try {
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");

            return custom_font;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
