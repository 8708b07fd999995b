/*
 * Shows a locally bundled HTML page in a WebView, choosing one of two asset pages from the
 * "showCommunity" preference. onViewCreated reads the app's private preferences, resets the base
 * URL and checks connectivity. When online, loadWebView appends query parameters from the
 * ApiClient and a dark-mode flag, configures the WebView, loads the page, logs an analytics event
 * and installs the matching WebViewClient. When offline, a non-cancelable dialog lets the user
 * retry, which repeats the check, or cancel, which triggers the activity's back handling.
 */
package com.ixnonor.crafts.fragment.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import network.ApiClient;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import communityweb.CommunityWebClient;
import webclient.CategoryWebClient;

import makeup.app.artist.tips.tutorial.R;

public class CommunityFragment extends Fragment {
    ApiClient store;
    WebView webView;
    /**
     * Base page address. loadWebView appends to it with +=, so onViewCreated resets it before each
     * load.
     */
    String url = "file:///android_asset/onboarding/home.html?";
    /**
     * Assigned in onViewCreated. loadWebView reads it, so loadWebView must not run earlier.
     */
    SharedPreferences prefs = null;
    /**
     * Builds the offline dialog but does not show it, and returns null if building throws. Retry
     * loads the page once the network is back; otherwise it builds and shows a fresh dialog, so
     * the user loops until connected or cancels.
     */
    private AlertDialog showNoConnectionDialog(final Context context, final View view){
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context).
                    setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                if(isNetworkAvailable(context)){
                                    loadWebView(view);
                                }else{
                                    showNoConnectionDialog(context, view).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try {
                                dialog.dismiss();
                                try{
                                    // The page cannot load offline, so cancel hands control to the
                                    // activity's back handling.
                                    getActivity().onBackPressed();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return dialog;
    }
    private void loadWebView(View view){
        try {
            webView = view.findViewById(R.id.community_webView);
            // Fall back to a fresh helper when the activity has none or is not a MainActivity
            try {
                if(((MainActivity) getActivity()).appHelper != null) {
                    store = ((MainActivity) getActivity()).appHelper;
                }else{
                    store = new ApiClient(getActivity(),null,null);
                }
            }catch (Exception e){
                store = new ApiClient(getActivity(),null,null);
            }
            // The client's extra query parameters go directly after the "?" of the base address.
            url += store.getExtraQueryParameters(getActivity());


            try {
                int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        url += "&android&dark" ;
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;
                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            WebSettings webSettings = webView.getSettings();
            try {
                // Without JavaScript the page's scripts would not run, and DOM storage gives them
                // localStorage.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            }catch (Exception e){e.printStackTrace();}
            // LOAD_CACHE_ELSE_NETWORK serves cached resources even when stale and goes to the
            // network only on a cache miss.
            try{webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);}catch (Exception e){webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();}
            Log.d("communityurl","url: "+url);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            // This is the same preference onViewCreated used, so the analytics event and
            // WebViewClient match the page chosen there.
            if(prefs.getBoolean("showCommunity",false)){
                try {
                    Bundle params = new Bundle();
                    // The language tag comes from the "languageset" key of the same private
                    // preferences file, defaulting to "en".
                    params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    firebaseAnalytics.logEvent("communityfragmentopened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.setWebViewClient(new CommunityWebClient(getActivity(),getActivity(),prefs));
            }
            else{
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                    FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
                    firebaseAnalytics.logEvent("MilanCategoryPageOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                webView.setWebViewClient(new CategoryWebClient(getActivity(),getActivity(),prefs));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }
    /**
     * Returns true when an active network is connected and false when not. It also returns true if
     * the check itself throws, so a failed check lets loading go ahead.
     */
    public boolean isNetworkAvailable(Context ctx) {
        try {
            ConnectivityManager manager = (ConnectivityManager) ctx
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
    /**
     * Single entry point for loading: it loads at once when online and otherwise shows the retry
     * dialog. A null dialog makes show() throw, which the catch absorbs.
     */
    public void checkConnectionAndLoad(Context context, View view){
        try {
            if(isNetworkAvailable(context)){
                loadWebView(view);
            }else{
                showNoConnectionDialog(context, view).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Preferences are read here, before the load, because loadWebView dereferences prefs.
        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        // Resetting the address here stops the += in loadWebView from piling up parameters when
        // the view is recreated for the same fragment instance.
        if(prefs.getBoolean("showCommunity",false)){
            url = "file:///android_asset/onboarding/home.html?";
        }
        else
            url = "file:///android_asset/milanCategory/index.html?";
        checkConnectionAndLoad(getContext(), view);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
