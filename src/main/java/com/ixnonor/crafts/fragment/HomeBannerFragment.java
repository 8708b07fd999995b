/*
 * Shows the home screen as a scrolling grid of category banners and fills the host's search
 * keyword list from the same data. onCreateView builds the view once, draws banners at once from
 * the JSON cached in dataManager.storage, then calls fetchHomeData for fresh JSON over async HTTP.
 * On success, fetchHomeData stores a random category, schedules a notification and calls
 * populateBanners again when a refresh is forced or the cache is empty or (on the first response
 * only) out of date. populateBanners turns the array into items, builds and attaches a
 * BannerAdapter, and merges the user's saved favorites into storage. The fields lastResponse,
 * dataLoaded and the static initialLoadDone carry state between these steps, and progressView
 * covers the screen while loading.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;
import cz.msebera.android.httpclient.Header;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.newHome.CategoryNotification;
import com.ixnonor.crafts.others.BannerAdapter;
import com.ixnonor.crafts.others.FavoriteItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import makeup.app.artist.tips.tutorial.R;

import org.json.JSONArray;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Expects a MainActivity host for splashDialog, appHelper and selectedItems; each cast sits in a
 * try block, so with another host those steps log a stack trace and the rest goes on.
 */
public class HomeBannerFragment extends Fragment {

    public FloatingActionButton voiceFab;
    /**
     * Static, so it is shared by every instance in the process: once one response has replaced the
     * cache, a later non-forced response that differs no longer repopulates unless the cache is
     * empty.
     */
    static boolean initialLoadDone = false;
    /**
     * Taken from the host's appHelper, or newly built when that is null or the cast fails;
     * supplies both the HTTP client and the storage used for cached JSON and favorites.
     */
    ApiClient dataManager;
    /**
     * Kept across view rebuilds, so onCreateView inflates, logs and loads only the first time and
     * returns this same view after that.
     */
    View rootView;
    RecyclerView recyclerView;
    /**
     * Real display width in pixels. populateBanners derives the row height as half of it and the
     * banner size as 4% of it: 1080 gives 540 and 43.
     */
    int screenWidth;
    int memoryClass;

    /**
     * Indexes in the merged list that receive ad placeholders instead of category items;
     * onCreateView resets it to empty.
     */
    ArrayList<Integer> adPositions = new ArrayList<>();

    /**
     * Number of extra slots added to the merged list's length. It must equal the count of
     * adPositions entries below that length, or the merge loop reads past the end of the item
     * list; onCreateView sets it to 0.
     */
    int extraItemCount = 3;

    BannerAdapter adapter = null;

    boolean showAds;

    /**
     * Last JSON saved under "main". fetchHomeData compares a fresh response against it to decide
     * whether to redraw.
     */
    String lastResponse = "";
    /**
     * Set at the end of populateBanners; onResume then hides the overlay and onFailure stops
     * offering the retry dialog.
     */
    boolean dataLoaded = false;
    private View progressView;

    public HomeBannerFragment() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Each step has its own try block, so a failure hiding the overlay still lets the splash
     * dialog be dismissed.
     */
    @Override
    public void onPause() {
        try {
            progressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (((MainActivity) getActivity()).splashDialog != null && ((MainActivity) getActivity()).splashDialog.isShowing())
                ((MainActivity) getActivity()).splashDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }


    /**
     * Returns null when the asset can't be loaded; the result goes straight into the
     * BannerAdapter.
     */
    public Typeface loadBlackFont(Context context) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Black_2.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tf;
    }


    /**
     * Hides the overlay only after banners were built; while the first fetch is still pending, it
     * stays up.
     */
    @Override
    public void onResume() {
        try {
            if (dataLoaded)
                progressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Reads the Gson list stored under "favslist" in the preferences named after the package.
     * Returns null when the key is absent or parsing fails, which the caller checks for.
     */
    public ArrayList<FavoriteItem> loadFavorites() {
        ArrayList<FavoriteItem> thefavorites = null;
        try {
            SharedPreferences settings;
            settings = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = settings.getString("favslist", null);
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<FavoriteItem>>() {
            }.getType();
            thefavorites = gson.fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return thefavorites;
    }

    /**
     * With forcerefresh true, every successful response redraws and replaces the cache. With
     * false, it redraws only under the condition at the comparison below. Failures show a blocking
     * dialog only when nothing has been drawn yet.
     */
    void fetchHomeData(String url, Boolean forcerefresh) {
        try {
            dataManager.getHttpClient().get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseB) {
                    try {
                        SharedPreferences settings = HomeBannerFragment.this.getActivity().getSharedPreferences(HomeBannerFragment.this.getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String response = new String(responseB);

                        // The body must be a JSON array; otherwise the outer catch takes it and
                        // nothing is saved or redrawn.
                        JSONArray arr = new JSONArray(response);

                        try {
                            int catsCount=arr.length();
                            Random rand = new Random();
                            // nextInt(n) gives 0..n-1, so 5 categories pick index 0 to 4. An empty
                            // array makes nextInt throw, and the fallback to index 0 throws too,
                            // ending in the outer catch.
                            int rand_int = rand.nextInt(catsCount);
                            settings.edit().putString("randomCategory",arr.getJSONObject(rand_int).getString("category")).apply();
                        } catch (Exception e) {
                            settings.edit().putString("randomCategory",arr.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }
                        // Runs on every successful response, forced or not, with the category just
                        // stored (or "" if none was stored).
                        CategoryNotification.schedule(getActivity(), arr, settings.getString("randomCategory", ""));

                        if (forcerefresh) {
                            populateBanners(arr, "category");

                            dataManager.storage.saveJson(response, "main");
                            lastResponse = dataManager.storage.getMainJson();
                            Log.d("json new", "loadfailed");
                        } else {
                            // && binds tighter than ||, so this means: cache empty, or (response
                            // differs and no instance has redrawn from the network yet). A
                            // response equal to the cache never redraws here.
                            if (lastResponse == null || lastResponse.isEmpty()
                                    || !response.equals(lastResponse) && !initialLoadDone) {
                                // Set before redrawing, so even a failed redraw counts as the one
                                // allowed refresh.
                                initialLoadDone = true;
                                populateBanners(arr, "category");

                                dataManager.storage.saveJson(response, "main");
                                lastResponse = dataManager.storage.getMainJson();
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // With nothing shown yet, Retry asks again and Cancel finishes the host activity.
                    try {
                        // Once cached banners are on screen, a failed refresh stays silent.
                        if (!dataLoaded) {
                            new AlertDialog.Builder(getContext()).setCancelable(false)
                                    .setTitle(getString(R.string.no_connection))
                                    .setMessage(getString(R.string.no_internet))
                                    .setPositiveButton(getString(R.string.retry), (dialog, which) -> fetchHomeData(url, forcerefresh))
                                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> getActivity().finish()).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the lookup itself throws, so a connectivity error never blocks attaching
     * the adapter.
     */
    public boolean isNetworkConnected(Context context) {
        boolean isConnected = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return isConnected;
    }

    /**
     * Attaches the adapter when online. Otherwise it shows a dialog that retries the same attach
     * or closes the activity.
     */
    public void setAdapterIfConnected(Context context, RecyclerView recyclerView, BannerAdapter ada) {
        try {
            if (isNetworkConnected(context)) {
                recyclerView.setAdapter(ada);
            } else {
                createNoConnectionDialog(context, recyclerView, ada).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retry checks again and, if still offline, builds and shows a fresh dialog, so the user
     * cannot leave without a connection or Cancel. Cancel casts context to Activity and finishes
     * it. Returns null if building fails; the caller's show() then throws inside its own catch.
     */
    private AlertDialog createNoConnectionDialog(Context context, final RecyclerView recyclerView, final BannerAdapter ada) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context).setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                if (isNetworkConnected(context)) {
                                    recyclerView.setAdapter(ada);
                                } else {
                                    createNoConnectionDialog(context, recyclerView, ada).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    public Typeface loadRegularFont(Context context) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tf;
    }

    /**
     * Writes under the same "favslist" key that loadFavorites reads. apply() writes
     * asynchronously.
     */
    public void saveFavorites(ArrayList<FavoriteItem> thefavorites) {
        try {
            SharedPreferences settings;
            settings = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = gson.toJson(thefavorites);
            editor.putString("favslist", json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one item per array entry, inserts ad placeholders, picks a grid layout, and attaches
     * a new adapter. It then fills the host's search keywords and syncs favorites. It is called
     * twice on a normal start (once from cache, then possibly from the network), so each step
     * rebuilds rather than appends.
     */
    void populateBanners(JSONArray array, String type) {
        // Replacing the list first keeps keywords from the cached pass from piling up with those
        // from the network pass.
        try {
            ((MainActivity) getActivity()).selectedItems = new ArrayList<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            ArrayList<FavoriteItem> full = new ArrayList<>();
            int approvedItemCount = 0;
            for (int i = 0; i < array.length(); i++) {
                FavoriteItem someItem = new FavoriteItem();


                try {
                    // Name and category both come from "category". If that key is missing, the
                    // item is still added, just without them.
                    someItem.setName(array.getJSONObject(i).getString("category"));
                    someItem.setCategory(array.getJSONObject(i).getString("category"));

                    // the first category is not added to the search keywords
                    if (approvedItemCount > 0) {
                        try {
                            // Blank categories and "premium" are kept as banners but left out of
                            // the keywords.
                            if (!array.getJSONObject(i).getString("category").trim().isEmpty() && !array.getJSONObject(i).getString("category").trim().equals("premium")) {
                                ((MainActivity) getActivity()).selectedItems.add(array.getJSONObject(i).getString("category"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The same "imgurl" serves as both full image and thumbnail.
                    someItem.setImageUrl(array.getJSONObject(i).getString("imgurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    someItem.setThumbnailUrl(array.getJSONObject(i).getString("imgurl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Every category item gets the same fixed gradient; ad placeholders use a
                    // different pair.
                    someItem.setStartColor("#24C6DC");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    someItem.setEndColor("#514A9D");
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // A missing "deeplinkurl" falls back to an empty string instead of leaving the
                    // field unset.
                    someItem.setDeepLink(array.getJSONObject(i).getString("deeplinkurl"));
                } catch (Exception e) {
                    someItem.setDeepLink("");
                }
                try {
                    full.add(someItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Counted on every pass, even when the fields failed to read, so only index 0 is
                // left out of the keywords.
                approvedItemCount++;


            }


            int bannerHeight;
            int bannerWidth;
            String orientation = ApiClient.layoutType;
            // Layout type "t" always uses two columns. Positions 0, 3, 6… span both, and 1, 2, 4,
            // 5… take one each.
            if (orientation != null && orientation.equals("t")) {
                GridLayoutManager gridlayout = new GridLayoutManager(getActivity(), 2);
                gridlayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return position % 3 == 0 ? 2 : 1;


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(gridlayout);
                bannerHeight = (int) (screenWidth * .04f);
                bannerWidth = (int) (screenWidth * .04f);

            } else {

                GridLayoutManager gridlayout;
                // Other layouts use that pattern only above 15 items; 15 or fewer are shown in a
                // single column.
                if (full.size() > 15) {

                    gridlayout = new GridLayoutManager(getActivity(), 2);
                    gridlayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                        @Override
                        public int getSpanSize(int position) {
                            try {
                                return position % 3 == 0 ? 2 : 1;


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 1;
                        }
                    });

                } else {
                    gridlayout = new GridLayoutManager(getActivity(), 1);
                }
                recyclerView.setLayoutManager(gridlayout);
                bannerHeight = (int) (screenWidth * .04f);
                bannerWidth = (int) (screenWidth * .04f);

            }
            // Half the screen width: 1080 px gives rows of 540.
            int rowheight = (int) (screenWidth * 0.5);

            ArrayList<FavoriteItem> modified = new ArrayList<>();
            int itemPos = 0;
            // Walks the merged length and takes the next real item wherever no ad goes. With 4
            // items, extraItemCount 1 and adPositions [2], the result is item0, item1, ad, item2,
            // item3.
            for (int adpos = 0; adpos < full.size() + extraItemCount; adpos++) {

                FavoriteItem theItem = new FavoriteItem();
                if (!adPositions.contains(adpos)) {

                    theItem = full.get(itemPos);
                    itemPos++;
                } else {
                    // Placeholders are marked by name and category "ad" and the deep link
                    // "facebook".
                    try {
                        theItem.setName("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        theItem.setStartColor("#606c88");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        theItem.setEndColor("#3f4c6b");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        theItem.setDeepLink("facebook");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        theItem.setCategory("ad");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                try {

                    modified.add(theItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // A new adapter is built on each call, replacing the one from the cached pass.
            adapter = new BannerAdapter(modified, rowheight, screenWidth, bannerHeight, bannerWidth, adPositions, loadRegularFont(getContext()), loadBlackFont(getContext()), showAds, memoryClass, getResources(), getActivity().getPackageName(), getActivity(), null, progressView, true, recyclerView);

            // Offline, the adapter is not attached until the retry dialog finds a connection.
            setAdapterIfConnected(getContext(), recyclerView, adapter);
            // Each call adds one more listener. They all do the same hide/show, so the extra ones
            // only repeat it.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    try {

                        // check for scroll down


                        if (dy > 0) {
                            // Hides the button while scrolling down and shows it on scrolling up,
                            // except in packages containing "kids", matching the rule in
                            // onCreateView.
                            voiceFab.hide();
                        } else if (dy < 0 && !getActivity().getPackageName().contains("kids")) {
                            voiceFab.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            progressView.setVisibility(View.GONE);

            // Only these three packages get built-in keywords. The outer check uses exact
            // equality, so the contains() tests inside match the same three.
            if (getActivity().getPackageName().equals("com.ixnonor.hairstyles") || getActivity().getPackageName().equals("com.ixnonor.crafts") || getActivity().getPackageName().equals("com.ixnonor.beautyvideos")) {

                try {
                    int stringArrayRsourceId = 0;
                    if (getActivity().getPackageName().equals("com.ixnonor.hairstyles")) {
                        stringArrayRsourceId = R.string.keywords_hairstyles;

                    } else if (getActivity().getPackageName().contains("com.ixnonor.crafts")) {
                        stringArrayRsourceId = R.string.keywords_crafts;

                    } else if (getActivity().getPackageName().contains("com.ixnonor.beautyvideos")) {
                        stringArrayRsourceId = R.string.keywords_beauty;
                    }

                    if (stringArrayRsourceId != 0) {

                        // The string resource is a comma-separated list. Nothing is trimmed, so
                        // spaces after commas stay part of the keyword.
                        String[] basesearchkeywords = getString(stringArrayRsourceId).split(",");

                        ArrayList<String> basesearchkeywordsArraylist = new ArrayList<String>(Arrays.asList(basesearchkeywords));

                        // Each part is sorted on its own and the base keywords are appended after
                        // the categories. For example, [Paper, Clay] and [wood, bead] give [Clay,
                        // Paper, bead, wood].
                        Collections.sort(((MainActivity) getActivity()).selectedItems);
                        Collections.sort(basesearchkeywordsArraylist);
                        ((MainActivity) getActivity()).selectedItems.addAll(basesearchkeywordsArraylist);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is set even if populating failed, so onResume hides the progress view in either case.
        dataLoaded = true;
        try {
            // Compares the storage favorites with the copy in preferences; contains() relies on
            // FavoriteItem's equality.
            ArrayList<FavoriteItem> alllist = dataManager.storage.getFavorites();
            ArrayList<FavoriteItem> userList = loadFavorites();
            if (userList != null && userList.size() > 0) {

                try {
                    // Runs backward so each removal only shifts entries already visited.
                    for (int favPos = userList.size() - 1; favPos >= 0; favPos--) {
                        if (alllist.contains(userList.get(favPos))) {
                            userList.remove(favPos);

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (FavoriteItem eachItem : userList) {
                        // Favorites are keyed by upper-cased title, and hasFavorite keeps an
                        // existing key from being added again. A null title throws and stops the
                        // remaining items.
                        if (!dataManager.storage.hasFavorite(eachItem.getTitle().toUpperCase())) {
                            dataManager.storage.addFavorite(eachItem.getTitle().toUpperCase(), eachItem);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Log.d("thelistis", dataManager.storage.getFavorites() != null ?
                    "top " + dataManager.storage.getFavorites() : "null value ");
            // Writes the merged storage list back to preferences, so the two match after each
            // pass.
            saveFavorites(dataManager.storage.getFavorites());
            Log.d("thelistis", "bottom ");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Hides four of the activity's menu items on this screen. A missing item throws and leaves the
     * later ones visible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.share_menu).setVisible(false);
            menu.findItem(R.id.settings_menu).setVisible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Setup happens only on the first call. After that, the saved rootView comes back with its
     * data and listeners as they are.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sliding_fragemnt_adapter, container, false);

            try {
                Bundle bundle = new Bundle();
                SharedPreferences settings2;
                settings2 = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                // Logs the chosen language from the same preferences, defaulting to "en".
                bundle.putString("language", settings2.getString("languageset", "en"));
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                mFirebaseAnalytics.logEvent("homePageLoaded", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                dataManager = ((MainActivity) getActivity()).appHelper;
                if (dataManager == null) {
                    dataManager = new ApiClient(getActivity(), null, null);
                }
            } catch (Exception e) {
                dataManager = new ApiClient(getActivity(), null, null);
            }
            try {
                // Starts hidden; the loading step further down shows it.
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.GONE);
                // consumes clicks while the progress overlay is shown
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                voiceFab = rootView.findViewById(R.id.main_fab_voice);
                // Packages whose name contains "kids" never show the search button, here or in the
                // scroll listener.
                if (getActivity().getPackageName().contains("kids"))
                    voiceFab.hide();
                else
                    voiceFab.show();
                voiceFab.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        try {
                            // The extra tells SecondMainActivity to open its search screen.
                            Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                            intent.putExtra("searchFragment", true);
                            getActivity().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                recyclerView = rootView.findViewById(R.id.recyclerView);
                // A placeholder layout until populateBanners picks one from the data and layout
                // type.
                GridLayoutManager gridlayout = new GridLayoutManager(getActivity(), 2);
                gridlayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int position) {
                        try {
                            return position % 3 == 0 ? 2 : 1;


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return 1;
                    }
                });
                recyclerView.setLayoutManager(gridlayout);

            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // The ad setting only goes to the adapter. With no ad slots and no positions, the
                // merged list is exactly the category list.
                showAds = ApiClient.shouldShowAds(getActivity(), true);
                extraItemCount = 0;
                adPositions = new ArrayList<>();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                DisplayMetrics dm = new DisplayMetrics();
                // From API 17 the real metrics include system bars, so the width is the full
                // physical width.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                } else {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                }
                screenWidth = dm.widthPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                ActivityManager actManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                // The per-app heap class in megabytes, passed to the adapter.
                memoryClass = actManager.getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {

                // The overlay stays visible until populateBanners finishes or onPause/onResume hide it. Its
                // empty click listener keeps taps from reaching the views beneath it.
                progressView.setVisibility(View.VISIBLE);
                String homeurl = getString(R.string.homeurl);
                // Stays null when there is no usable cache, so only the network response can draw
                // banners.
                JSONArray lastReurnedValue = null;

                try {
                    lastResponse = dataManager.storage.getMainJson();
                    // Fails to parse when the cache is missing or not a JSON array; that case is
                    // logged and skipped.
                    lastReurnedValue = new JSONArray(lastResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (lastReurnedValue != null) {
                    // Cached banners appear at once; the fetch below then decides whether fresh
                    // data replaces them.
                    populateBanners(lastReurnedValue, "category");

                }
                // Builds the request from the home URL, the app's version code and any extra
                // parameters from dataManager. false lets an unchanged response leave the screen
                // alone.
                fetchHomeData(homeurl + "?versionCode=" + ApiClient.versionCode + dataManager.getExtraQueryParameters(getActivity()), false);

                try {
                    ApiClient.trackEvent("Home page", "Loaded", ApiClient.eventCategory,true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ApiClient.trackEvent("Sliding page", "created",ApiClient.eventCategory, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }


}
