/*
 * Home screen fragment that loads a bundled HTML page into a WebView, with a floating assistant
 * image and a voice button over it, and that fetches a category list used to schedule a
 * notification. onViewCreated colors the status bar, wires both buttons and calls
 * loadContentOrShowDialog. When online, that runs setupWebView; otherwise it shows a dialog that
 * retries or switches to another bottom-navigation tab. setupWebView rebuilds the url field, picks
 * a cache mode from a one-shot flag on MainActivity, loads the page and starts
 * fetchRandomCategory. The "showAssistant" preference decides both the assistant's first
 * visibility and whether scrolling up may show it again.
 */
package com.ixnonor.crafts.fragment.newHome;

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

import androidx.fragment.app.Fragment;

import network.ApiClient;

import cz.msebera.android.httpclient.Header;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.Random;

import makeup.app.artist.tips.tutorial.R;

import webclient.CategoryWebClient;

import org.json.JSONArray;

import com.loopj.android.http.AsyncHttpResponseHandler;

public class BabyLed extends Fragment {

    //voice Assistant
    public FloatingActionButton voiceFab;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_home, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Color the status bar
        Window window = getActivity().getWindow();
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds, so this flag is added first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLUE);
        prefs = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        assistantImageView = view.findViewById(R.id.assistantImageView);
        try {
            // The assistant starts hidden unless "showAssistant" is true; the default of false
            // also covers a missing key.
            if (prefs.getBoolean("showAssistant", false)) {
                assistantImageView.setVisibility(View.VISIBLE);
            } else {
                assistantImageView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        assistantImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // openAssistant checks the connection first and shows the onboarding
                    // no-connection dialog when offline.
                    openAssistant(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            voiceFab = view.findViewById(R.id.main_fab_voice);
            // The voice button is tied to the package name: packages containing "kids" and the one
            // named package hide it, every other package shows it.
            if (getActivity().getPackageName().contains("kids")||getActivity().getPackageName().equals("baby.led.weaning.cookbook")) {
                voiceFab.hide();
            } else {
                voiceFab.show();
            }
            voiceFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The extra asks SecondMainActivity to open its search fragment.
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
        // Runs after both buttons are wired, so they respond even when the page cannot load.
        loadContentOrShowDialog(getContext(), view);
    }

    /**
     * Called from loadContentOrShowDialog and from the retry button, so it may run more than once
     * on one view; each run loads the page again, adds another scroll listener setup and sends
     * another category request.
     */
    private void setupWebView(View view) {
        try {
            webView = view.findViewById(R.id.newHome_webView);
            try {
                webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        try {
                            // Scrolling down hides a visible assistant with a slide-out animation.
                            // Scrolling up shows it again only while the preference allows, so a
                            // user who turned it off never sees it reappear. A zero change does
                            // nothing.
                            if (scrollY > oldScrollY) {
                                if (assistantImageView.getVisibility() == View.VISIBLE) {
                                    Animation slideDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                    assistantImageView.startAnimation(slideDownAnimation);
                                    try {
                                        assistantImageView.setVisibility(View.GONE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (scrollY < oldScrollY) {
                                try {
                                    if (prefs.getBoolean("showAssistant", false)) {
                                        assistantImageView.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The same fallback as in onViewCreated of other screens: a host that is not
                // MainActivity, or one with no appHelper, gets a fresh ApiClient.
                requestHelper = ((MainActivity) getActivity()).appHelper;
                if (requestHelper == null) {
                    requestHelper = new ApiClient(getActivity(), null, null);
                }
            } catch (Exception e) {
                requestHelper = new ApiClient(getActivity(), null, null);
            }

            // url is a field: what an earlier run appended is cut off before the query parameters
            // and "&dark" are added again.
            url = url.split("\\?")[0] + requestHelper.getQueryParameters(getActivity());
            try {
                // Only the night-yes case adds "&dark"; an undefined night mode loads the light
                // page.
                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        // Night mode is not active, we're using the light theme
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        // Night mode is active, we're using dark theme
                        url += "&dark";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            webClient = new CategoryWebClient(getActivity(), getActivity(), prefs);
            WebSettings webSettings = webView.getSettings();
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // MainActivity.enabled acts as a one-shot flag. When true, this load uses the
                // normal cache policy and the flag is reset, so every later setup goes back to
                // cache-first. A host that is not MainActivity makes the cast throw and also gets
                // cache-first.
                if (((MainActivity) getActivity()).enabled) {
                    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                    ((MainActivity) getActivity()).enabled = false;
                } else {
                    webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                }
            } catch (Exception e) {
                webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                e.printStackTrace();
            }
            Log.d("newhomeopen", "url: " + url);
            webSettings.setAllowContentAccess(true);
            webView.loadUrl(url);
            webView.setWebViewClient(webClient);

            //fetch random category
            fetchRandomCategory(getString(R.string.homeurl) + "?versionCode=" + ApiClient.versionCode + requestHelper.getExtraQueryParameters(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The analytics event carries the language stored under "languageset", or "en" when
            // none is stored.
            Bundle bundle = new Bundle();
            bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Entry point for page loading; an exception from showing the dialog, such as a null one from
     * a failed build, is only logged.
     */
    public void loadContentOrShowDialog(Context context, View view) {
        try {
            if (isNetworkAvailable(context)) {
                setupWebView(view);
            } else {
                createNoConnectionDialogWithRetry(context, view).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by openAssistant. Retry opens onboarding once online or shows a new copy of this
     * dialog, and cancel just closes it, leaving the home page as it was.
     */
    private AlertDialog createNoConnectionDialogWithOnboarding(Context context) {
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
                                    try {
                                        Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                                        // openAssistant sends the same extra pair, so both launch
                                        // paths look alike to the onboarding screen.
                                        intent.putExtra("fromCardView", "fromRemyAssistant");
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    createNoConnectionDialogWithOnboarding(context).show();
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
                                dialog.dismiss();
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

    /**
     * Used when the page itself cannot load. Retry runs setupWebView on the same view once online,
     * and cancel leaves this screen for another bottom-navigation destination.
     */
    private AlertDialog createNoConnectionDialogWithRetry(Context context, View view) {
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
                                    setupWebView(view);
                                } else {
                                    createNoConnectionDialogWithRetry(context, view).show();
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
                                dialog.dismiss();
                                // The bottom bar's selected item is set to the same destination as
                                // the navigation, so the highlighted tab matches the screen shown.
                                try {
                                    ((MainActivity) getActivity()).navigator.navigate(R.id.newTrackHomeFragment, null);
                                    ((BottomNavigationView) getActivity().findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.newTrackHomeFragment);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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

    /**
     * Returns true only for an active, connected network; if the lookup throws it returns true, so
     * loading is attempted instead of showing a dialog.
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
            status = true;
            e.printStackTrace();
        }
        return status;
    }

    public void openAssistant(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                try {
                    Intent intent = new Intent(getActivity(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromRemyAssistant");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                createNoConnectionDialogWithOnboarding(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called from setupWebView with the homeurl resource plus the version code and ApiClient's
     * extra parameters; its handler never touches the WebView.
     */
    void fetchRandomCategory(String url) {
        try {
            // Runs asynchronously; the handler fetches the activity again, so a response arriving
            // after the fragment is detached throws inside its try and is dropped.
            requestHelper.getHttpClient().get(getContext(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        // This local prefs shadows the field and is looked up from the activity at
                        // response time.
                        SharedPreferences prefs = BabyLed.this.getActivity().getSharedPreferences(BabyLed.this.getActivity().getPackageName(), Context.MODE_PRIVATE);
                        String jsonString = new String(response);

                        // The body must be a JSON array of objects, each with a "category" string.
                        JSONArray categories = new JSONArray(jsonString);
                        int randomCategory = 0;
                        try {
                            Random random = new Random();
                            // nextInt(number) picks an index from 0 to number − 1, so with five
                            // categories any of 0–4 is stored. An element without "category" sends
                            // the fallback to the first element. An empty array makes nextInt
                            // throw, the fallback to index 0 throws too, and the outer catch skips
                            // the notification.
                            int number = categories.length();
                            randomCategory = random.nextInt(number);
                            prefs.edit().putString("randomCategory", categories.getJSONObject(randomCategory).getString("category")).apply();
                        } catch (Exception e) {
                            prefs.edit().putString("randomCategory", categories.getJSONObject(0).getString("category")).apply();
                            e.printStackTrace();
                        }
                        // Scheduled with the whole array and the name just stored.
                        CategoryNotification.schedule(getActivity(), categories, prefs.getString("randomCategory", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    WebView webView;
    /**
     * Local asset path that setupWebView extends into the full page address.
     */
    String url = "file:///android_asset/babyled/index.html";
    CategoryWebClient webClient;
    /**
     * Null until setupWebView runs; fetchRandomCategory relies on it being set first.
     */
    ApiClient requestHelper;

    //assistant view
    ImageView assistantImageView;

    // shared prefs
    SharedPreferences prefs = null;

}
