/*
 * Opens a bundled HTML page in a WebView, adding query parameters, the calling app's name and a
 * dark-mode flag to its URL, or shows a no-connection dialog when the device is offline. onCreate
 * reads the prefs, makes an ApiClient and hands off to loadPageOrShowDialog. The dialog's retry
 * button runs the same check again, and its cancel button closes the activity.
 */
package com.ixnonor.crafts.fragment.grouping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import appgrouping.OtherAppsWebClient;

import network.ApiClient;

import makeup.app.artist.tips.tutorial.R;

public class OtherAppsActivity extends AppCompatActivity{

    ApiClient requestHelper;
    WebView webView;
    /**
     * Extended in place by loadHomePage rather than rebuilt, so each call adds its parameters
     * after whatever is already there.
     */
    String url = "file:///android_asset/onboarding/newhome.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_apps);
        prefs = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        try {
            // If construction fails, requestHelper stays null and loadHomePage later throws inside
            // its own try, so no page loads.
            requestHelper = new ApiClient(this, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webView = findViewById(R.id.newHome_webView);
        loadPageOrShowDialog(this);
    }

    public void loadPageOrShowDialog(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                loadHomePage();
            } else {
                createNoConnectionDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when an active network reports itself connected; if the check itself throws, it
     * returns true so the page load is tried rather than the dialog shown.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean status = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                status = true;
            } else {
                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = true;
        }
        return status;
    }

    public void loadHomePage() {
        try {
            // A missing "appName" extra is null, which string concatenation writes as
            // "appname=null".
            String appName = getIntent().getStringExtra("appName");
            OtherAppsWebClient otherAppsWebClient = new OtherAppsWebClient(this, this, prefs, appName);
            url = url + requestHelper.getQueryParameters(this);
            url = url + "&appname=" + appName;

            try {
                // Only the night-yes case changes the URL; an undefined night mode is treated like
                // light.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme

                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        url = url + "&dark";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("fafewa", url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            // Cache first: a stored copy of a resource is used even when stale, and the network is
            // used only when there is none.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(otherAppsWebClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must pick retry or
     * cancel. If building it throws, null is returned and the caller's show() throws into its
     * catch, leaving neither page nor dialog.
     */
    private AlertDialog createNoConnectionDialog(Context context) {
        AlertDialog alertDialog = null;
        try {
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(context)) {
                                    loadHomePage();
                                } else {
                                    // Still offline: a new dialog is built and shown, so the retry
                                    // loop lasts until a connection appears or the user cancels.
                                    createNoConnectionDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alertDialog;
    }

    SharedPreferences prefs = null;
}
