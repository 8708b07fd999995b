/*
 * Shows the home screen as a WebView page loaded from app assets, with a search button and an
 * optional assistant image laid over it. The page address is built up from helper query
 * parameters, a dark-mode flag and a saved plan value. When there is no network, a dialog that
 * cannot be cancelled offers a retry or a switch to another tab. After the page starts loading, a
 * category list is fetched from the server and one entry is picked at random. That entry is stored
 * under "randomCategory" and passed to CategoryNotification for a delayed notification. The scroll
 * listener hides the two overlay controls when scrolling down and brings them back when scrolling
 * up.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import network.ApiClient;

import cz.msebera.android.httpclient.Header;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.Random;

import webclient.CategoryWebClient;

import makeup.app.artist.tips.tutorial.R;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class NewHome extends Fragment {
    /**
     * Assigned only in loadWebView, so it stays null while the device is offline.
     */
    WebView webView;
    public NewHome() {
        // Required empty public constructor
    }




    /**
     * loadWebView appends to this field in place, so each call builds on whatever value the
     * previous call left.
     */
    String homeUrl ="file:///android_asset/onboarding/newhome.html";

    /**
     * Set in loadWebView and later used by fetchRandomCategory, so the fetch must come after that
     * assignment.
     */
    ApiClient requestHelper;

    ImageView assistantImageView;
    public FloatingActionButton fab;
    CategoryWebClient webViewClient;
    /**
     * This is the package-named preferences file, opened in onViewCreated. The scroll listener and
     * loadWebView both read it, so both must run after it is opened.
     */
    SharedPreferences prefs=null;





    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getActivity().getWindow();
        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before setStatusBarColor has any
        // effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);

        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        assistantImageView = view.findViewById(R.id.assistantImageView);
        try {
            // The default is false, so the assistant stays hidden unless "showAssistant" was
            // stored as true.
            if (prefs.getBoolean("showAssistant",false)){
                assistantImageView.setVisibility(View.VISIBLE);
            }else {
                assistantImageView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onAssistantClick(getActivity());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        try {
            fab = view.findViewById(R.id.main_fab_voice);
            // In packages whose name contains "kids", the button is hidden. The scroll listener
            // repeats this check so that scrolling up does not bring it back.
            if (getActivity().getPackageName().contains("kids")){
             fab.hide();}
            else {
                fab.show();
            }
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Bundle bundle = new Bundle();
                        // Language falls back to "en" when "languageset" was never stored.
                        bundle.putString("language", getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        bundle.putString("app_id", getContext().getPackageName());
                        FirebaseAnalytics.getInstance(getContext()).logEvent("searchButtonClickHome", bundle);

                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    try {
                        Intent intent = new Intent(getActivity(), SecondMainActivity.class);
                        intent.putExtra("searchFragment", true);
                        getActivity().startActivity(intent);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });}catch (Exception e){
            e.printStackTrace();
        }
        // This runs last because the scroll listener installed by loadWebView uses fab and
        // assistantImageView, which are set up above.
        setupContent(getContext(), view);}



    /**
     * Online means load the page; offline means show the dialog. isNetworkAvailable answers true
     * when its own check throws, so in that case the page load is still attempted.
     */
    public void setupContent(Context context, View view) {
        try {
            if (isNetworkAvailable(context)) {
                loadWebView(view);

            }else {




                createNoInternetDialog(context,view).show();


            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * The dialog cannot be cancelled, so the user must pick a button. Retry checks the network
     * again and either loads the page or shows a freshly built dialog, which can repeat any number
     * of times. Null is returned if building fails; the callers' show() then throws, and their own
     * catch blocks absorb it.
     */
    private AlertDialog createNoInternetDialog(Context context, View view) {
        AlertDialog alertDialog=null;
        try{
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)

                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                if (isNetworkAvailable(context)){
                                    loadWebView(view);
                                }else {
                                    createNoInternetDialog(context,view).show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                dialog.dismiss();

                                try {
                                    ((MainActivity)getActivity()).navigator.navigate(R.id.newTrackHomeFragment, null);
                                    BottomNavigationView navigationView = getActivity().findViewById(R.id.nav_view_keto);
                                    // The selected bottom-navigation item is set so the
                                    // highlighted tab matches the destination just navigated to.
                                    navigationView.setSelectedItemId(R.id.newTrackHomeFragment);

                                }catch (Exception e){
                                    e.printStackTrace();
                                }



                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .create();

        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void loadWebView(View view) {

        try {
            webView = view.findViewById(R.id.newHome_webView);
            try {
                // Events where the vertical position does not change match neither branch and
                // leave both controls as they are.
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY1, int oldScrollX, int oldScrollY1) {

                        Animation animation;
                        // A larger Y means the content moved down. For example, 120 to 180 hides
                        // the controls, and 180 to 120 shows them again.
                        if (scrollY1 > oldScrollY1) {
                            // Scrolling down: hide the search button and the assistant
                            try {
                                if (fab!=null){
                                    fab.hide();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            try {
                                // The animation plays only while the view is visible, so repeated
                                // downward events do not restart it.
                                if (assistantImageView.getVisibility()==View.VISIBLE) {
                                    animation = AnimationUtils.loadAnimation(getContext(), makeup.app.artist.tips.tutorial.R.anim.push_down_out);
                                    assistantImageView.startAnimation(animation);
                                    try {
                                        assistantImageView.setVisibility(View.GONE);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                        }

                        if (scrollY1 < oldScrollY1) {
                            // Scrolling up: show them again
                            try {
                                if (fab!=null && !getActivity().getPackageName().contains("kids")){
                                    fab.show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try {
                                // The assistant comes back only if the preference still allows it,
                                // and without an animation.
                                if (prefs.getBoolean("showAssistant",false)) {
                                    assistantImageView.setVisibility(View.VISIBLE);

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Reuses MainActivity's helper when there is one. A null helper, or a host that is
                // not MainActivity, leads to a fresh ApiClient.
                requestHelper = ((MainActivity) getActivity()).appHelper;
                if (requestHelper==null) {
                    requestHelper = new ApiClient(getActivity(), null, null);
                }
            }catch (Exception e){
                requestHelper = new ApiClient(getActivity(), null, null);
            }

            // The dark and prefs additions below start with '&', joining onto whatever this call
            // appends.
            homeUrl = homeUrl + requestHelper.getQueryParameters(getActivity());

            try{
                // This masks out the night bits of uiMode; only an explicit night setting adds
                // "&dark".
                if ((getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    homeUrl = homeUrl + "&dark";
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            webViewClient =  new CategoryWebClient(getActivity(),getActivity(),prefs);
            WebSettings webSettings = webView.getSettings();

            try {
                // The page needs JavaScript and DOM storage turned on.
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }



            try {
                // When MainActivity's enabled flag is set, one load uses the normal cache rules
                // and the flag is cleared. Later loads use LOAD_CACHE_ELSE_NETWORK, which serves
                // any cached copy, even a stale one, before going to the network.
                if (((MainActivity) getActivity()).enabled){
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).enabled = false;

                }else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                }}catch (Exception e){
                // If reading the flag fails, for example on a non-MainActivity host, the load
                // falls back to cache first.
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

                e.printStackTrace();

            }



            // A blank or whitespace-only value is skipped. Otherwise the raw, untrimmed value is
            // appended, so "abc" becomes "&prefs=abc".
            if (!prefs.getString("prefsPlan","").trim().equals("")){
                homeUrl = homeUrl + "&prefs=" + prefs.getString("prefsPlan","");
            }


            Log.d("newhomeopen","url: "+homeUrl);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(homeUrl);
            webView.setWebViewClient(webViewClient);

            // The category request uses the server address from resources, plus versionCode and
            // the helper's extra parameters.
            fetchRandomCategory(getString(R.string.homeurl)+"?versionCode="+ApiClient.versionCode+requestHelper.getExtraQueryParameters(getActivity()));
        }catch (Exception e){
            e.printStackTrace();
        }


        // This sits in its own try, so the open event is logged even if the loading steps above
        // threw.
        try{
            Bundle bundle=new Bundle();
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            String language = sharedPreferences.getString("languageset", "en");
            bundle.putString("language", language);
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);

        }catch (Exception e){
            e.printStackTrace();
        }}


    /**
     * The GET is asynchronous. Only a successful response changes "randomCategory"; on failure,
     * the value from an earlier run is kept.
     */
    void fetchRandomCategory(String endpoint) {
        try {
            requestHelper.getHttpClient().get(getContext(), endpoint, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        // If the fragment has detached by the time the response arrives,
                        // getActivity() returns null and the outer catch drops the response.
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String response = new String(responseBody);
                        JSONArray jsonArray = new JSONArray(response);
                        int arrayLength = 1;
                        try{
                            arrayLength = jsonArray.length();
                            // nextInt gives an index from 0 to length−1; for example, 5 items give
                            // 0 to 4. An empty array makes nextInt throw, and then the fallback's
                            // getJSONObject(0) throws too. In that case nothing is stored or
                            // scheduled.
                            int index = new Random().nextInt(arrayLength);
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            sharedPreferences.edit().putString("randomCategory", jsonObject.getString("category")).apply();

                        }catch (Exception e){
                            // This fallback is also used when the randomly picked item has no
                            // "category" field; it takes the first item instead.
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            sharedPreferences.edit().putString("randomCategory", jsonObject.getString("category")).apply();
                            e.printStackTrace();
                        }
                        // The value is read back from preferences. apply() updates the in-memory
                        // copy at once, so this read sees the category just stored.
                        CategoryNotification.schedule(getActivity(), jsonArray, sharedPreferences.getString("randomCategory", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    public boolean isNetworkAvailable(Context context) {
        try{
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // True only when there is an active network and it reports being connected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();

        }catch (Exception e){
            e.printStackTrace();
            // A failed check counts as online, so callers go ahead and try to load.
            return true;
        }}

    /**
     * Has the same shape as the no-internet dialog, but Retry opens the assistant activity instead
     * of the page. Cancel only dismisses the dialog.
     */
    private AlertDialog createRetryDialog(Context context) {
        AlertDialog alertDialog=null;
        try{
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)

                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                if (isNetworkAvailable(context)){
                                    try {
                                        Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                        intent.putExtra("fromCardView","fromRemyAssistant");

                                        startActivity(intent);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }else {
                                    createRetryDialog(context).show();

                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try{
                                dialog.dismiss();


                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .create();


        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }
    /**
     * Online opens the onboarding activity, marking where it came from. Offline shows the retry
     * dialog, which repeats this same check.
     */
    public void onAssistantClick(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                try {
                    Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView","fromRemyAssistant");

                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                createRetryDialog(context).show();

            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
