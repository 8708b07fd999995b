/*
 * Shows app groups in a vertical RecyclerView, built from a JSON document that is cached in the
 * package-named SharedPreferences under "groupingDatas". When the view is created, a cached
 * document is parsed at once and a fresh copy is then requested. That response is parsed only when
 * no cache existed; otherwise it is just saved for the next time the view opens. parseGroupings
 * turns the JSON into GroupItem and AppItem objects and hands them, with two parallel lists it
 * grows, to the GroupingAdapter that onViewCreated built over those same lists. The static
 * cacheGroupings sends the same request from a detached instance so the cache is filled ahead of
 * time.
 */
package com.ixnonor.crafts.fragment.grouping;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appgrouping.AppItem;
import appgrouping.GroupItem;
import appgrouping.GroupingAdapter;

import cz.msebera.android.httpclient.Header;

import network.ApiClient;

import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import makeup.app.artist.tips.tutorial.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class GroupingFragment extends Fragment{

    /**
     * Taken from MainActivity when possible; fetchGroupings uses it both to build the request URL
     * and to send it.
     */
    ApiClient requestHelper;
    RecyclerView groupingRecycler;
    /**
     * groupingNames and groupingIndexes are handed to the adapter and appended to by
     * parseGroupings, one entry each per group, so they stay the same length.
     */
    ArrayList<String> groupingNames;
    ArrayList<Integer> groupingIndexes;
    GroupingAdapter groupingAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grouping, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // A host that is not MainActivity makes the cast throw, and a MainActivity whose
            // appHelper is still null falls through; both cases get a new client of their own.
            requestHelper = ((MainActivity) getActivity()).appHelper;
            if (requestHelper == null) {
                requestHelper = new ApiClient(getActivity(), null, null);
            }
        } catch (Exception e) {
            requestHelper = new ApiClient(getActivity(), null, null);
        }
        // The prefs field must be set before fetchGroupings runs, since its response handler both
        // reads and writes it.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        // Screen width and height in pixels are only passed on to the adapter.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenHeight = displaymetrics.heightPixels;
        int screenWidth = displaymetrics.widthPixels;
        groupingNames = new ArrayList<>();
        groupingIndexes = new ArrayList<>();
        // A failure while building the list is only logged, and the cache and network steps below
        // still run.
        try {
            groupingRecycler = view.findViewById(R.id.groupingRecyclerView);
            groupingRecycler.setItemViewCacheSize(20);
            groupingRecycler.setDrawingCacheEnabled(true);
            groupingRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            groupingRecycler.setLayoutManager(linearLayoutManager);
            groupingAdapter = new GroupingAdapter(getActivity(), getActivity(), requestHelper, groupingNames, groupingIndexes, screenWidth, screenHeight);
            groupingRecycler.setAdapter(groupingAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Showing the cached document first gives the list content before the network answers;
            // fetchGroupings is called whether or not a cache exists.
            if (!prefs.getString("groupingDatas", "").equals("")) {
                parseGroupings(prefs.getString("groupingDatas", ""));
            }
            fetchGroupings();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an object of the form home.groups[], each group with optional id, name,
     * shortDescription, imageUrl and apps[], and each app with optional id, name, packageName,
     * frontImageUrl, backImageUrl and color; any absent key becomes an empty string. An empty
     * string, malformed JSON, or an object lacking home or groups leaves the adapter untouched,
     * and every exception ends in the empty catch.
     */
    public void parseGroupings(String jsonString) {
        try {
            if (!jsonString.equals("")) {
                JSONObject object = new JSONObject(jsonString);

                if (object.has("home")) {
                    JSONObject home = object.getJSONObject("home");
                    if (home.has("groups")) {
                        JSONArray groups = home.getJSONArray("groups");

                        ArrayList<GroupItem> groupItems = new ArrayList<>();
                        // appItems is made anew for each group, so a group without "apps" has none.
                        ArrayList<AppItem> appItems = null;
                        for (int i = 0; i < groups.length(); i++) {
                            // Every group gets the same title plus its position in the groups
                            // array, so three groups add "groupings" three times and 0, 1, 2. The
                            // lists are appended to, not cleared, so a second call on one instance
                            // adds to the first call's entries.
                            String groupingTitle = "groupings";
                            groupingNames.add(groupingTitle);
                            groupingIndexes.add(i);

                            String groupId = "";
                            String groupName = "";
                            String groupDescription = "";
                            String iconUrl = "";

                            if(groups.getJSONObject(i).has("id")) {
                                groupId = groups.getJSONObject(i).getString("id");
                            }
                            if(groups.getJSONObject(i).has("name")) {
                                groupName = groups.getJSONObject(i).getString("name");
                            }
                            if(groups.getJSONObject(i).has("shortDescription")) {
                                groupDescription = groups.getJSONObject(i).getString("shortDescription");
                            }
                            if(groups.getJSONObject(i).has("imageUrl")) {
                                iconUrl = groups.getJSONObject(i).getString("imageUrl");
                            }

                            appItems = new ArrayList<>();
                            if(groups.getJSONObject(i).has("apps")) {
                                JSONArray apps = groups.getJSONObject(i).getJSONArray("apps");
                                for(int appCount = 0; appCount < apps.length(); appCount++) {
                                    String id = "";
                                    String name = "";
                                    String packageName = "";
                                    String imageUrl = "";
                                    String frontImageUrl = "";
                                    String color = "";

                                    if(apps.getJSONObject(appCount).has("id")) {
                                        id = apps.getJSONObject(appCount).getString("id");
                                    }
                                    if(apps.getJSONObject(appCount).has("name")) {
                                        name = apps.getJSONObject(appCount).getString("name");
                                    }
                                    if(apps.getJSONObject(appCount).has("packageName")) {
                                        packageName = apps.getJSONObject(appCount).getString("packageName");
                                    }
                                    if(apps.getJSONObject(appCount).has("frontImageUrl")) {
                                        frontImageUrl = apps.getJSONObject(appCount).getString("frontImageUrl");
                                    }
                                    // The backImageUrl value is held in imageUrl and passed after
                                    // frontImageUrl, so the AppItem receives the front URL and
                                    // then the back URL.
                                    if(apps.getJSONObject(appCount).has("backImageUrl")) {
                                        imageUrl = apps.getJSONObject(appCount).getString("backImageUrl");
                                    }
                                    if(apps.getJSONObject(appCount).has("color")) {
                                        color = apps.getJSONObject(appCount).getString("color");
                                    }
                                    // Adding at index appCount is a plain append, since appCount
                                    // starts at 0 and grows by one per item; the same holds for
                                    // groupItems at index i.
                                    appItems.add(appCount, new AppItem(id, name, packageName, frontImageUrl, imageUrl, color));
                                }
                            }
                            groupItems.add(i, new GroupItem(groupId, groupName, groupDescription, iconUrl, appItems));
                        }
                        // The adapter gets the whole list at once, only after every group has been
                        // read; an exception partway leaves the names and indexes already added
                        // but sends no update.
                        groupingAdapter.updateData(groupItems, groupingNames, groupingIndexes);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /** MainActivity's start: fetches the groups into the cache, from which it shows the Apps tab. */
    public static void cacheGroupings(Context context, ApiClient client) {
        // This instance is never attached to an activity, so its lists and adapter stay null; with
        // an empty cache, onSuccess calls parseGroupings, which ends in its own catch, and the
        // lasting effect is the stored response.
        GroupingFragment groups = new GroupingFragment();
        groups.requestHelper = client;
        groups.prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        groups.fetchGroupings(context);
    }

    /**
     * Uses the current host activity as context, so it is meant for calls while the fragment is
     * attached.
     */
    public void fetchGroupings() {
        fetchGroupings(getActivity());
    }

    public void fetchGroupings(Context context) {
        try {
            // The fixed endpoint is followed by whatever query string ApiClient.getQueryParameters
            // builds for this context.
            String url = "https://apps.example/apps-grouping-console/get-apps-api.php"+requestHelper.getQueryParameters(context);
            requestHelper.getHttpClient().get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decoded with the platform default charset.
                        String response = new String(responseBody);

                        // Parsing only when the cache was empty keeps a list already filled from
                        // the cache from being filled a second time; the fresh data appears on the
                        // next open.
                        if(prefs.getString("groupingDatas", "").equals("")) {
                            parseGroupings(response);
                        }
                        // The response is stored even when it is not parsed, so the next open
                        // shows it from the cache; a body that is no JSON object throws here and
                        // is not stored.
                        new JSONObject(response);
                        prefs.edit().putString("groupingDatas", response).apply();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A failed request changes nothing: the cached document, if any, stays as it was.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until onViewCreated or cacheGroupings assigns it.
     */
    SharedPreferences prefs = null;
}
