/*
 * Shows home-screen plans from a JSON document shaped {"home": {"plans": [...]}}, fetched over
 * HTTP and cached as a string in SharedPreferences. The cache key is "dietListJson" when no
 * "currentCourseId" is set, and "dietListJson_" plus the id when one is. onViewCreated prepares
 * preferences, row lists and views, and starts an interstitial load. It then calls loadDietData,
 * which picks a fetch, a cache render or a no-connection dialog; the "courseDataSeed" date lets a
 * filled cache be refetched only on a new day. Each parse builds DietItem objects plus parallel
 * itemTypes and itemPositions lists headed by one "coursesSelect" row, and showDietList hands them
 * to a list or two-column grid adapter.
 */
package com.ixnonor.crafts.diet_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import network.ApiClient;

import cz.msebera.android.httpclient.Header;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import fb.DietGridAdapter;
import fb.DietListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import makeup.app.artist.tips.tutorial.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * Expects a MainActivity host: its appHelper is reused for networking and its navigator is used by
 * the dialog's Cancel button. With another host, the failed casts are caught, and a local
 * ApiClient is built or the navigation is skipped.
 */
public class DietListFragment extends Fragment
{
    /**
     * Package-named private preferences, assigned in onViewCreated before any load. All caches,
     * the course id and the refresh date are read through this field, so every load and parse
     * method needs onViewCreated to have run first.
     */
    SharedPreferences preferences;
    /**
     * Null until the load callback succeeds, and set back to null on failure. Adapters built
     * before the ad arrives receive null here and get the ad later through setInterstitialAd in
     * onAdLoaded.
     */
    private InterstitialAd interstitialAd;
    /**
     * Taken from MainActivity.appHelper when that is non-null, otherwise built locally.
     * fetchDietList uses it for both the HTTP client and the extra query parameters appended to
     * the request URL.
     */
    ApiClient networkHelper;
    /**
     * Shared output of getCourseNames and getPackageNames: each call replaces it. Because
     * showDietList calls the names getter first and the package getter second, this field ends up
     * holding the package-name list after a render.
     */
    ArrayList<String> courseNames = null;
    /**
     * Made anew with itemTypes in onViewCreated; every parse adds its plans at their indexes.
     */
    ArrayList<fb.DietItem> items = new ArrayList<>();
    /**
     * Each keeps the last adapter of its kind so onAdLoaded can hand a late ad to it. A render
     * sets only one of the two; the other keeps whatever it held before.
     */
    DietListAdapter listAdapter;
    DietGridAdapter gridAdapter;
    /**
     * Hidden only after a render actually builds rows; nothing in this class makes it visible
     * again.
     */
    ProgressBar progressBar;
    /**
     * Guards loadInterstitialAd against a second request once an ad is held; cleared on load
     * failure so a later call asks again.
     */
    public boolean adLoaded = false;
    RecyclerView recyclerView;
    /**
     * Row kinds for the adapter, parallel to itemPositions. Index 0 is the "coursesSelect" header
     * and each parsed plan appends "newDietData", so both lists are one longer than items. With
     * three plans: types [coursesSelect, newDietData, newDietData, newDietData] and positions [0,
     * 0, 1, 2].
     */
    ArrayList<String> itemTypes;
    /**
     * For each plan row, the index of its plan in items; the header row also holds 0.
     */
    ArrayList<Integer> itemPositions;
    /**
     * True builds a vertical list, false a two-column grid in showDietList. Read from the is_phone
     * boolean resource; it stays true if that read fails.
     */
    boolean isPhone = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(makeup.app.artist.tips.tutorial.R.layout.fragment_diet_list, container, false);
        return root;
    }

    /**
     * Builds a non-cancelable dialog, so back and outside taps do nothing and the user must pick
     * Retry or Cancel. Returns null if building throws; loadDietData's show() on that null then
     * lands in its own catch.
     */
    private AlertDialog buildNoConnectionDialog(final Context context) {
        AlertDialog dialog = null;
        try {
            // Use an alert dialog box to let a user know that there is no connection
            dialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(context.getString(makeup.app.artist.tips.tutorial.R.string.no_connection)).setMessage(context.getString(makeup.app.artist.tips.tutorial.R.string.no_internet)).setPositiveButton(context.getString(makeup.app.artist.tips.tutorial.R.string.retry),
                    new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog_, int whichButton)
                        {
                            // Retry walks the same decision tree as loadDietData with the dialog's
                            // context. The button has already closed this dialog, so when the
                            // device is still offline a fresh one is shown in its place.
                            try
                            {
                                if (isNetworkAvailable(context))
                                {
                                    // No course selected: the shared "dietListJson" key is the
                                    // cache.
                                    if (preferences.getString("currentCourseId", "").equals(""))
                                    {

                                        // An empty cache has nothing to show, so a fetch runs
                                        // whatever date is stored.
                                        if (preferences.getString("dietListJson", "").equals(""))
                                        {
                                            fetchDietList();
                                        }
                                        else
                                        {
                                            try
                                            {
                                                // The date string changes at each calendar day, and
                                                // also when the default locale changes, since the
                                                // month is written as a localized name; either
                                                // change counts as a new day below.
                                                Date c = Calendar.getInstance().getTime();

                                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                                String formattedDate = df.format(c);

                                                // Different day: today is recorded before fetching,
                                                // so a failed request still won't be retried until
                                                // tomorrow. fetchDietList draws the existing cache
                                                // at once and the response only updates storage.
                                                if (!preferences.getString("courseDataSeed", "").equals(formattedDate))
                                                {
                                                    preferences.edit().putString("courseDataSeed", formattedDate).apply();
                                                    fetchDietList();
                                                }
                                                else
                                                {
                                                    // Same day: the cache counts as fresh and is drawn
                                                    // without a request.
                                                    parseCachedDietList();
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // Course mode keys its cache by course id but shares the
                                        // one courseDataSeed date with plain mode. A refresh in
                                        // either mode therefore marks the day as done for both.
                                        if (preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "").equals(""))
                                        {
                                            fetchDietList();
                                        }
                                        else
                                        {
                                            try
                                            {
                                                Date c = Calendar.getInstance().getTime();

                                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                                String formattedDate = df.format(c);

                                                if (!preferences.getString("courseDataSeed", "").equals(formattedDate))
                                                {
                                                    preferences.edit().putString("courseDataSeed", formattedDate).apply();
                                                    fetchDietList();
                                                }
                                                else
                                                {
                                                    parseCachedDietList();
                                                }
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    }


                                }
                                else
                                {
                                    // Still offline: shows a new dialog, so Retry can be pressed
                                    // again.
                                    buildNoConnectionDialog(context).show();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }


                        }
                    }).setNegativeButton(context.getString(makeup.app.artist.tips.tutorial.R.string.cancel),
                    new DialogInterface.OnClickListener()
                    {

                        // Cancel leaves this screen: it dismisses the dialog, navigates to
                        // newTrackHomeFragment and selects the same item in the bottom bar so tab
                        // and page match. A failure in the navigation is only printed; the dialog
                        // is gone either way.
                        public void onClick(DialogInterface dialog_, int whichButton)
                        {
                            try {
                                dialog_.dismiss();

                                try {
                                    ((MainActivity) getActivity()).navigator.navigate(R.id.newTrackHomeFragment, null);
                                    BottomNavigationView navigation = getActivity().findViewById(R.id.nav_view_keto);

                                    navigation.setSelectedItemId(R.id.newTrackHomeFragment);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }).create();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }


    /**
     * Reads the "courseVisibility" preference as a JSON array of objects and returns each entry's
     * "name" in array order. Returns null when the value is empty, "[]", not valid JSON, or any
     * entry lacks a string-readable "name". The list is also stored in courseNames.
     */
    public ArrayList<String> getCourseNames()
    {
        try {
            String courseJson = preferences.getString("courseVisibility", "");

            if (courseJson.equals("") || courseJson.equals("[]"))
            {
                return null;
            }

            JSONArray courses = new JSONArray(courseJson);


            courseNames = new ArrayList<>();

            for (int cs = 0; cs < courses.length(); cs++)
            {
                // Adding at index cs appends, since the list starts empty and cs counts up from 0.
                courseNames.add(cs, courses.getJSONObject(cs).getString("name"));
            }

            return courseNames;
        }
        catch (Exception ignored)
        {

        }

        return null;
    }

    /**
     * Same walk over "courseVisibility" as getCourseNames, but reading "package_name". When both
     * succeed, the two lists line up by index, entry for entry. It overwrites the same courseNames
     * field.
     */
    public ArrayList<String> getPackageNames()
    {
        try {
            String courseJson = preferences.getString("courseVisibility", "");

            if (courseJson.equals("") || courseJson.equals("[]"))
            {
                return null;
            }

            JSONArray courses = new JSONArray(courseJson);


            courseNames = new ArrayList<>();

            for (int cs = 0; cs < courses.length(); cs++)
            {
                courseNames.add(cs, courses.getJSONObject(cs).getString("package_name"));
            }

            return courseNames;
        }
        catch (Exception ignored)
        {

        }

        return null;
    }

    /**
     * Starts an asynchronous GET for the plan document and then, without waiting, draws whatever
     * the cache holds. The response handler renders only when the mode's cache was empty. In that
     * case the immediate parse drew nothing, so rows are never built twice. Otherwise the handler
     * just stores newer data for the next parse.
     */
    public void fetchDietList()
    {
        try
        {
            // Fixed endpoint. The helper's extra query parameters are appended as returned, and in
            // course mode the course id follows as appname.
            String getDietListUrl = "https://learn.example/app-console/get-learn-series-api.php?page=home&type=home";

            getDietListUrl = getDietListUrl + networkHelper.getExtraQueryParameters(getActivity());

            if (!preferences.getString("currentCourseId", "").equals(""))
            {
                getDietListUrl += "&appname=" + preferences.getString("currentCourseId", "");
            }

            Log.d("newbasevalues", "url: " + getDietListUrl);

            try {
                networkHelper.getHttpClient().get(getDietListUrl, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            String fetchedData = new String(responseBody);

                            // An empty body, "[]", or a body equal to the mode's current cache
                            // ends here without any write, so unchanged data leaves both storage
                            // and rows untouched.
                            if (preferences.getString("currentCourseId", "").equals(""))
                            {
                                if (fetchedData.equals("") || fetchedData.equals("[]"))
                                {
                                    return;
                                }
                                else if (fetchedData.equals(preferences.getString("dietListJson", "")))
                                {
                                    return;
                                }
                            }
                            else
                            {
                                if (fetchedData.equals("") || fetchedData.equals("[]"))
                                {
                                    return;
                                }
                                else if (fetchedData.equals(preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "")))
                                {
                                    return;
                                }
                            }


                            // Plain mode. When "dietListJson" is already filled, the immediate
                            // parse has drawn it; the block below stores the new body and returns
                            // without redrawing.
                            if (preferences.getString("currentCourseId", "").equals(""))
                            {

                                try {
                                    if (!preferences.getString("dietListJson", "").equals("")) {

                                        // cached data is already shown, only store the new data
                                        if (!preferences.getString("currentCourseId", "").equals(""))
                                        {
                                            preferences.edit().putString("dietListJson_" + preferences.getString("currentCourseId", ""), fetchedData).apply();
                                        }
                                        else
                                        {
                                            preferences.edit().putString("dietListJson", fetchedData).apply();
                                        }
                                        return;
                                    }

                                    if (!preferences.getString("currentCourseId", "").equals("") && !preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "").equals(""))
                                    {
                                        preferences.edit().putString("dietListJson_" + preferences.getString("currentCourseId", ""), fetchedData).apply();
                                    }
                                    else
                                    {
                                        preferences.edit().putString("dietListJson", fetchedData).apply();
                                    }

                                    // Parses back from preferences rather than from fetchedData.
                                    // apply() updates the in-memory values at once, so the string
                                    // stored just above is what gets read here.
                                    JSONObject homeDietListJson = !preferences.getString("currentCourseId", "").equals("") ? new JSONObject(preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "")) : new JSONObject
                                            (preferences.getString("dietListJson", ""));

                                    // A body without "home" or "plans" throws JSONException, which
                                    // is caught below: nothing is drawn, though the body is
                                    // already stored and will fail the same way in later parses.
                                    JSONArray diets = homeDietListJson.getJSONObject("home").getJSONArray("plans");

                                    for (int d = 0; d < diets.length(); d++)
                                    {
                                        ArrayList<String> goals = new ArrayList<>();

                                        // Any missing field becomes an empty string. shortDesc and
                                        // longDesc both take the same "description" value.
                                        String dietName0 = diets.getJSONObject(d).has("name") ? diets.getJSONObject(d).getString("name") : "";
                                        String packageName = diets.getJSONObject(d).has("package_name") ? diets.getJSONObject(d).getString("package_name") : "";
                                        String coverImg = diets.getJSONObject(d).has("coverImage") ? diets.getJSONObject(d).getString("coverImage") : "";
                                        String shortDesc = diets.getJSONObject(d).has("description") ? diets.getJSONObject(d).getString("description") : "";
                                        String longDesc = diets.getJSONObject(d).has("description") ? diets.getJSONObject(d).getString("description") : "";
                                        String quote = diets.getJSONObject(d).has("quote") ? diets.getJSONObject(d).getString("quote") : "";

                                        // Goals are read in array order with getString. Without a
                                        // "goals" key the list stays empty.
                                        if (diets.getJSONObject(d).has("goals"))
                                        {
                                            JSONArray goalsJson = diets.getJSONObject(d).getJSONArray("goals");
                                            for (int g = 0; g < goalsJson.length(); g++)
                                            {
                                                try {
                                                    goals.add(g, goalsJson.getString(g));
                                                }
                                                catch (JSONException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // If a string lookup below throws, the label stays empty
                                        // and the plan is still added.
                                        String featStatus = "";

                                        try
                                        {
                                            // nextInt(6) yields 0 to 5. Values 1 to 4 map to their
                                            // own strings, while 0 and 5 both fall to default. So
                                            // the trending string comes up with chance 2/6 and
                                            // each other label 1/6. The label is drawn again on
                                            // every parse, so the same plan can show different
                                            // labels across renders.
                                            int randomNum = (new Random()).nextInt(6);

                                            switch (randomNum)
                                            {
                                                case 1:
                                                {
                                                    featStatus = getContext().getResources().getString(R.string.featured);
                                                    break;
                                                }

                                                case 2:
                                                {
                                                    featStatus = getContext().getResources().getString(R.string.our_favorites);
                                                    break;
                                                }

                                                case 3:
                                                {
                                                    featStatus = getContext().getResources().getString(R.string.try_something_new);
                                                    break;
                                                }

                                                case 4:
                                                {
                                                    featStatus = getContext().getResources().getString(R.string.newly_added);
                                                    break;
                                                }

                                                default:
                                                {
                                                    featStatus = getContext().getResources().getString(R.string.trending);
                                                    break;
                                                }
                                            }
                                        }
                                        catch (Exception errorWhileOperatingFunction)
                                        {
                                            errorWhileOperatingFunction.printStackTrace();
                                        }



                                        // Each plan adds one row to itemTypes and itemPositions in
                                        // step with items, keeping the header's offset of one.
                                        // With a single parse, row r holds plan r - 1.
                                        itemTypes.add("newDietData");
                                        itemPositions.add(d);

                                        // Appends to items. The plan's whole JSON object is passed
                                        // as a string alongside the extracted fields.
                                        items.add(new fb.DietItem(dietName0, packageName, coverImg, shortDesc, featStatus, longDesc, quote, goals, diets.getJSONObject(d).toString()));
                                    }

                                    // Rows exist only now, so the spinner is hidden and a fresh
                                    // adapter is built.
                                    progressBar.setVisibility(View.GONE);
                                    showDietList(items);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Log.d("afawefaw", "before dietListJson top");
                                    Log.d("afawefaw", "before dietListJson id: dietListJson_" + preferences.getString("currentCourseId", ""));
                                    if (preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "").equals(""))
                                    {
                                        Log.d("afawefaw", "before dietListJson_ item top: " + preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), ""));
                                        preferences.edit().putString("dietListJson_" + preferences.getString("currentCourseId", ""), fetchedData.toString()).apply();
                                        Log.d("afawefaw", "before dietListJson_ item bottom: " + preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), ""));
                                        JSONObject homeDietListJson0 = new JSONObject(preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), ""));

                                        JSONArray diets0 = homeDietListJson0.getJSONObject("home").getJSONArray("plans");

                                        for (int d0 = 0; d0 < diets0.length(); d0++)
                                        {
                                            // Each plan is parsed in its own try, so a bad plan is
                                            // skipped while the rest are still shown. Its
                                            // itemTypes and itemPositions entries are added only
                                            // after its fields have been read.
                                            try {
                                                ArrayList<String> goals = new ArrayList<>();

                                                String dietName = diets0.getJSONObject(d0).has("name") ? diets0.getJSONObject(d0).getString("name") : "";
                                                String packageName = diets0.getJSONObject(d0).has("package_name") ? diets0.getJSONObject(d0).getString("package_name") : "";
                                                String coverImg = diets0.getJSONObject(d0).has("coverImage") ? diets0.getJSONObject(d0).getString("coverImage") : "";
                                                String shortDesc = diets0.getJSONObject(d0).has("description") ? diets0.getJSONObject(d0).getString("description") : "";
                                                String longDesc = diets0.getJSONObject(d0).has("description") ? diets0.getJSONObject(d0).getString("description") : "";
                                                String quote = diets0.getJSONObject(d0).has("quote") ? diets0.getJSONObject(d0).getString("quote") : "";

                                                if (diets0.getJSONObject(d0).has("goals"))
                                                {
                                                    JSONArray goalsJson = diets0.getJSONObject(d0).getJSONArray("goals");
                                                    for (int g = 0; g < goalsJson.length(); g++)
                                                    {
                                                        try {
                                                            goals.add(g, goalsJson.getString(g));
                                                        }
                                                        catch (JSONException e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }

                                                String featStatus = "";

                                                try
                                                {
                                                    int randomNum = (new Random()).nextInt(6);

                                                    switch (randomNum)
                                                    {
                                                        case 1:
                                                        {
                                                            featStatus = getActivity().getResources().getString(R.string.featured);
                                                            break;
                                                        }

                                                        case 2:
                                                        {
                                                            featStatus = getActivity().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        }

                                                        case 3:
                                                        {
                                                            featStatus = getActivity().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        }

                                                        case 4:
                                                        {
                                                            featStatus = getActivity().getResources().getString(R.string.newly_added);
                                                            break;
                                                        }

                                                        default:
                                                        {
                                                            featStatus = getActivity().getResources().getString(R.string.trending);
                                                            break;
                                                        }
                                                    }
                                                }
                                                catch (Exception errorWhileOperatingFunction)
                                                {
                                                    // The label here comes from the activity's
                                                    // resources; any failure leaves it empty, logs the
                                                    // message and continues.
                                                    Log.d("grher", "error: " + errorWhileOperatingFunction.getMessage());
                                                    errorWhileOperatingFunction.printStackTrace();
                                                }

                                                itemTypes.add("newDietData");
                                                itemPositions.add(d0);

                                                items.add(new fb.DietItem(dietName, packageName, coverImg, shortDesc, featStatus, longDesc, quote, goals, diets0.getJSONObject(d0).toString()));
                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Only this first-fill path renders in course mode; the
                                        // return skips the store below, since the body was stored
                                        // above.
                                        progressBar.setVisibility(View.GONE);
                                        showDietList(items);

                                        return;
                                    }

                                    // The course already had a cache on screen: store the newer
                                    // body for the next parse without redrawing.
                                    if (!preferences.getString("currentCourseId", "").equals(""))
                                    {
                                        preferences.edit().putString("dietListJson_" + preferences.getString("currentCourseId", ""), fetchedData).apply();
                                    }
                                    else
                                    {
                                        preferences.edit().putString("dietListJson", fetchedData).apply();
                                    }
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            Log.d("artilceitem", "error in async: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    // Request failures do nothing. Rows already drawn from the cache stay; with no
                    // cache, nothing is drawn and the progress bar keeps its layout state.
                    @Override
                    public void onFailure(
                            int statusCode,
                            Header[] headers,
                            byte[] responseBody,
                            Throwable error) {

                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // fetch cached data for instant view
            parseCachedDietList();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the active network reports connected, and false when there is none or it
     * isn't connected. If the lookup itself throws, the initial true is returned, so callers
     * proceed as if online.
     */
    public boolean isNetworkAvailable(Context context)
    {
        boolean available = true;

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            available = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch (Exception ignored)
        {
            ignored.printStackTrace();
        }

        return available;
    }

    /**
     * Order matters: preferences, the three row lists, the progress bar, the RecyclerView and
     * networkHelper are all set before loadDietData. That call reads preferences, may parse and
     * render synchronously from cache, and may call fetchDietList, which needs networkHelper.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        try
        {
            // The resource can differ by device configuration; onConfigurationChanged rereads it.
            isPhone = getResources().getBoolean(R.bool.is_phone);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Keys this class never writes, such as "currentCourseId" and "courseVisibility", are read
        // from this same file.
        preferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        try
        {
            // Logs the screen opening with the language stored under "languageset" (default "en")
            // and the package name. A failure is only printed and doesn't stop loading.
            Bundle bundle = new Bundle();
            bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            bundle.putString("app_id", getActivity().getPackageName());
            FirebaseAnalytics.getInstance(getActivity()).logEvent("CourseFragmentOpened", bundle);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Fresh lists for each view, so rows from an earlier view of this fragment aren't carried
        // over. The header row is seeded first, so each plan row sits one position after its index
        // in items.
        items = new ArrayList<>();
        itemTypes = new ArrayList<>();
        itemPositions = new ArrayList<>();

        itemTypes.add("coursesSelect");
        itemPositions.add(0);

        progressBar = view.findViewById(R.id.dietListProgress);
        recyclerView = view.findViewById(R.id.dietListRv);

        try
        {
            // Reuses the activity's helper when it is non-null. A null helper or a failed cast
            // both fall back to a new ApiClient built with null for its last two arguments.
            if ((networkHelper = ((MainActivity) getActivity()).appHelper) == null)
            {
                networkHelper = new ApiClient(getActivity(), null, null);
            }
        }
        catch (Exception cannotRetrieveAppHelperNow)
        {
            networkHelper = new ApiClient(getActivity(), null, null);
        }

        // The ad and the data load independently. If the ad arrives after a render, onAdLoaded
        // pushes it into the existing adapter; if it arrives first, showDietList passes it in.
        loadInterstitialAd();
        loadDietData(getActivity());
    }

    /**
     * Requests one interstitial unless one is already held. Any exception while building the
     * request or reading the ad unit id is only printed.
     */
    public void loadInterstitialAd() {
        try {
            if (!adLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                // The ad unit id comes from a string resource.
                String INTERSTITIAL_AD_ID = getResources().getString(makeup.app.artist.tips.tutorial.R.string.interstitial_ad_id);
                InterstitialAd.load(getActivity(), INTERSTITIAL_AD_ID, adRequest,
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(@NonNull InterstitialAd interstitialAd_) {
                                interstitialAd = interstitialAd_;

                                DietListAdapter adapter = listAdapter;

                                if (adapter != null) {
                                    adapter.setInterstitialAd(interstitialAd_);
                                }

                                DietGridAdapter adapter2 = gridAdapter;

                                if (adapter2 != null) {
                                    adapter2.setInterstitialAd(interstitialAd_);
                                }

                                adLoaded = true;
                                Log.i("learnads", "onAdLoaded");
                            }

                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                Log.d("learnads", loadAdError.toString());
                                interstitialAd = null;
                                adLoaded = false;
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online with no course: an empty "dietListJson" fetches. A filled one whose courseDataSeed is
     * from an earlier day stores today and fetches, drawing the cache at once. A filled one with
     * today's seed just draws the cache. Course mode does the same on its own key. Offline always
     * shows the dialog, even when a cache exists.
     */
    public void loadDietData(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                if (preferences.getString("currentCourseId", "").equals("")) {

                    if (preferences.getString("dietListJson", "").equals("")) {
                        fetchDietList();
                    } else {
                        try {
                            Date c = Calendar.getInstance().getTime();

                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            String formattedDate = df.format(c);

                            if (!preferences.getString("courseDataSeed", "").equals(formattedDate)) {
                                preferences.edit().putString("courseDataSeed", formattedDate).apply();
                                fetchDietList();
                            } else {
                                // use cached data
                                parseCachedDietList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    if (preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "").equals("")) {

                        fetchDietList();
                    } else {
                        try {
                            Date c = Calendar.getInstance().getTime();

                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                            String formattedDate = df.format(c);

                            if (!preferences.getString("courseDataSeed", "").equals(formattedDate)) {
                                preferences.edit().putString("courseDataSeed", formattedDate).apply();
                                fetchDietList();
                            } else {
                                // use cached data
                                parseCachedDietList();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                AlertDialog netDialog = buildNoConnectionDialog(context);
                // Offline, the cached rows are not drawn here; only the dialog's Retry can lead to
                // a render.
                netDialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Renders the cached list for the current mode: the plain "dietListJson" key with no course,
     * the course's own key with one.
     */
    public void parseCachedDietList()
    {
        // Plain mode with an empty "dietListJson" has nothing to draw and only logs. Course mode
        // always passes this check, even when the plain key is empty.
        if (preferences.getString("dietListJson", "").equals("") && preferences.getString("currentCourseId", "").equals(""))
        {
            Log.d("dietitem", " empty ");
        }
        else
        {
            try
            {
                if (!preferences.getString("currentCourseId", "").equals(""))
                {
                    // A course with no cache returns without touching the row lists or the
                    // progress bar.
                    if (preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), "").equals(""))
                    {
                        return;
                    }

                    // Rows are rebuilt from the stored string on each call, and every plan gets a
                    // freshly drawn label.
                    JSONObject homeDietListCacheJson0 = new JSONObject(preferences.getString("dietListJson_" + preferences.getString("currentCourseId", ""), ""));

                    JSONArray diets0 = homeDietListCacheJson0.getJSONObject("home").getJSONArray("plans");

                    for (int d0 = 0; d0 < diets0.length(); d0++) {
                        ArrayList<String> goals = new ArrayList<>();

                        String dietName0 = diets0.getJSONObject(d0).has("name") ? diets0.getJSONObject(d0).getString("name") : "";
                        String packageName = diets0.getJSONObject(d0).has("package_name") ? diets0.getJSONObject(d0).getString("package_name") : "";
                        String coverImg = diets0.getJSONObject(d0).has("coverImage") ? diets0.getJSONObject(d0).getString("coverImage") : "";
                        String shortDesc = diets0.getJSONObject(d0).has("description") ? diets0.getJSONObject(d0).getString("description") : "";
                        String longDesc = diets0.getJSONObject(d0).has("description") ? diets0.getJSONObject(d0).getString("description") : "";
                        String quote = diets0.getJSONObject(d0).has("quote") ? diets0.getJSONObject(d0).getString("quote") : "";

                        if (diets0.getJSONObject(d0).has("goals")) {
                            JSONArray goalsJson0 = diets0.getJSONObject(d0).getJSONArray("goals");
                            for (int g0 = 0; g0 < goalsJson0.length(); g0++) {
                                try {
                                    goals.add(g0, goalsJson0.getString(g0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        String featStatus0 = "";

                        // Only NotFoundException is caught here. Any other exception from this
                        // block leaves through the outer catch and ends the whole parse before
                        // showDietList, so nothing is drawn.
                        try {
                            int randomNum = (new Random()).nextInt(6);

                            switch (randomNum) {
                                case 1: {
                                    featStatus0 = getContext().getResources().getString(R.string.featured);
                                    break;
                                }

                                case 2: {
                                    featStatus0 = getContext().getResources().getString(R.string.our_favorites);
                                    break;
                                }

                                case 3: {
                                    featStatus0 = getContext().getResources().getString(R.string.try_something_new);
                                    break;
                                }

                                case 4: {
                                    featStatus0 = getContext().getResources().getString(R.string.newly_added);
                                    break;
                                }

                                default: {
                                    featStatus0 = getContext().getResources().getString(R.string.trending);
                                    break;
                                }
                            }
                        } catch (Resources.NotFoundException notFoundException) {
                            notFoundException.printStackTrace();
                        }

                        itemTypes.add("newDietData");
                        itemPositions.add(d0);

                        // Inserts at index d0, which appends while items started empty.
                        items.add(d0, new fb.DietItem(dietName0, packageName, coverImg, shortDesc, featStatus0, longDesc, quote, goals, diets0.getJSONObject(d0).toString()));
                    }

                    progressBar.setVisibility(View.GONE);
                    showDietList(items);
                }
                else
                {
                    // Reached only with a non-empty "dietListJson", as the first check guarantees
                    // in plain mode.
                    JSONObject homeDietListCacheJson = new JSONObject(preferences.getString("dietListJson", ""));
                    JSONArray diets = homeDietListCacheJson.getJSONObject("home").getJSONArray("plans");

                    for (int d = 0; d < diets.length(); d++) {
                        ArrayList<String> goals = new ArrayList<>();

                        String dietName0 = diets.getJSONObject(d).has("name") ? diets.getJSONObject(d).getString("name") : "";
                        String packageName = diets.getJSONObject(d).has("package_name") ? diets.getJSONObject(d).getString("package_name") : "";
                        String coverImg = diets.getJSONObject(d).has("coverImage") ? diets.getJSONObject(d).getString("coverImage") : "";
                        String shortDesc = diets.getJSONObject(d).has("description") ? diets.getJSONObject(d).getString("description") : "";
                        String longDesc = diets.getJSONObject(d).has("description") ? diets.getJSONObject(d).getString("description") : "";
                        String quote = diets.getJSONObject(d).has("quote") ? diets.getJSONObject(d).getString("quote") : "";

                        if (diets.getJSONObject(d).has("goals")) {
                            JSONArray goalsJson = diets.getJSONObject(d).getJSONArray("goals");
                            for (int g = 0; g < goalsJson.length(); g++) {
                                try {
                                    goals.add(g, goalsJson.getString(g));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        String featStatus = "";

                        try {
                            int randomNum = (new Random()).nextInt(6);

                            switch (randomNum) {
                                case 1: {
                                    featStatus = getContext().getResources().getString(R.string.featured);
                                    break;
                                }

                                case 2: {
                                    featStatus = getContext().getResources().getString(R.string.our_favorites);
                                    break;
                                }

                                case 3: {
                                    featStatus = getContext().getResources().getString(R.string.try_something_new);
                                    break;
                                }

                                case 4: {
                                    featStatus = getContext().getResources().getString(R.string.newly_added);
                                    break;
                                }

                                default: {
                                    featStatus = getContext().getResources().getString(R.string.trending);
                                    break;
                                }
                            }
                        } catch (Resources.NotFoundException notFoundException) {
                            notFoundException.printStackTrace();
                        }

                        itemTypes.add("newDietData");
                        itemPositions.add(d);

                        // As in the course branch, index d appends only while items started empty.
                        // If items already held rows from an earlier parse, the new plans go in
                        // front of them: two old rows and two new plans give [new0, new1, old0,
                        // old1], while itemTypes and itemPositions just grow at the end.
                        items.add(d, new fb.DietItem(dietName0, packageName, coverImg, shortDesc, featStatus, longDesc, quote, goals, diets.getJSONObject(d).toString()));
                    }

                    progressBar.setVisibility(View.GONE);
                    showDietList(items);
                }
            }
            catch (Exception e)
            {
                // A cache that isn't valid JSON, or lacks "home" or "plans", ends here: no rows
                // are drawn and the progress bar stays.
                e.printStackTrace();
            }
        }
    }

    /**
     * Replaces the RecyclerView's layout manager and adapter on every call. The items argument is
     * passed on, while itemTypes and itemPositions come from the fields; every caller here passes
     * the items field, which keeps the three lists consistent.
     */
    public void showDietList(ArrayList<fb.DietItem> items)
    {
        // Keeps up to 20 off-screen row views ready for reuse without rebinding, and turns on the
        // view drawing cache at high quality.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        RecyclerView.Adapter adapter;

        // isPhone is read at call time, so a configuration change only takes effect at the next
        // render.
        if (isPhone) {

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);

            //Generate your Adapter

            adapter = new DietListAdapter(getActivity(), getActivity(), items, interstitialAd, networkHelper, getCourseNames(), getPackageNames(), this, itemTypes, itemPositions);
            // Kept so onAdLoaded can hand a late ad to this adapter. The constructor received
            // interstitialAd as it stood, possibly null, and course name and package name lists
            // that may each be null.
            listAdapter = (DietListAdapter) adapter;
        }
        else
        {
            // Non-phone layouts get two columns.
            int spanCount = 2;

            GridLayoutManager gridManager = new GridLayoutManager(getActivity(), spanCount);

            // the first row spans the full width
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // Position 0, the header row, spans both columns and every other row takes one. So
                // with six plans the grid shows the header, then three rows of two.
                @Override
                public int getSpanSize(int position) {
                    switch (position) {
                        default:
                            return position == 0 ? spanCount : 1;
                    }
                }
            });

            recyclerView.setLayoutManager(gridManager);

            adapter = new DietGridAdapter(getActivity(), getActivity(), items, interstitialAd, networkHelper, getCourseNames(), getPackageNames(), this, itemTypes, itemPositions);
            // Kept for onAdLoaded in the same way as listAdapter.
            gridAdapter = (DietGridAdapter) adapter;
        }

        //Set the Adapter
        recyclerView.setAdapter(adapter);
    }

    /**
     * Refreshes isPhone for the new configuration but doesn't rebuild the list; the current layout
     * manager and adapter stay until showDietList runs again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        try
        {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Adds nothing beyond the default; all setup waits for onViewCreated, where the view's widgets
     * exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
