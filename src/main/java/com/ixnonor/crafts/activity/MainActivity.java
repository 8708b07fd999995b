/*
 * Runs the app's main screen. onCreate applies the stored theme and locale, schedules reminder
 * work, and picks one of several bottom-bar or drawer menu pairs from the package name, purchase
 * flags and a random draw. It then prunes items from that menu using preferences and server data,
 * routes any deep link, and may open a one-time offer, a server-driven splash dialog or a premium
 * onboarding screen. A billing client started late in onCreate queries purchases and the price,
 * and writes the premium flag to preferences and to ApiClient. Static counters carry ad and splash
 * state across instances in one process.
 */
package com.ixnonor.crafts.activity;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;
import androidx.preference.PreferenceManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.aravind.onetimepurchase.OneTimeOfferHelper;
import com.aravind.onetimepurchase.OneTimePurchase;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.fragment.grouping.GroupingFragment;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.others.FavoriteItem;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import localization.LocaleWrapper;

import makeup.app.artist.tips.tutorial.R;

import network.ApiClient;
import network.UrlPatterns;

import org.json.JSONArray;
import org.json.JSONObject;

import ui.ScreenState;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static, so it outlives a single activity instance. It starts true and is set true again by
     * the one-time notification or article extras. onCreate clears it once the introductoryshow
     * preference is true, so later launches in the same process reach the one-time offer block
     * only through one of those extras.
     */
    public static boolean introAdPending = true;
    /**
     * Written by openVideoList and openArticle from adCycleCounter: false when the counter is a
     * multiple of three and true otherwise. openArticle also forces it true for push links and
     * leaves it untouched for premium users.
     */
    public static boolean randomAdAllowed = false;
    /**
     * Incremented on every openVideoList and openArticle call. Starting at 2 means the first call
     * sees 2 % 3 = 2 and allows the random ad. The second sees 3 and disallows it, and the third
     * and fourth allow it again.
     */
    public static int adCycleCounter = 2;
    /**
     * Set as soon as a SplashTask is started, so later onCreate calls in the same process never
     * start another one, even when the first fetch ends up showing nothing.
     */
    static boolean splashShown = false;
    /**
     * Becomes true once the user dismisses an interstitial; from then on showAdThenOpen goes
     * straight to the video list for the rest of the process. A failed show sets it back to false.
     */
    private static boolean interstitialDismissed = false;
    /**
     * True after a successful load, and while it stays true loadInterstitialAd sends no new
     * request. Only a load failure clears it.
     */
    private static boolean interstitialLoaded = false;
    /**
     * NavController of the main_content_fragment host, looked up in onCreate. Code that navigates
     * with it also selects the matching item in bottomNav and navView, so the visible menu and the
     * back-press logic agree on the current tab.
     */
    public NavController navigator;
    /**
     * Built inside the SplashTask callback; onPause dismisses it if it is showing.
     */
    public Dialog splashDialog;
    public boolean enabled = true;
    public static ArrayList<String> selectedItems = new java.util.ArrayList<>();
    /**
     * Created once in onCreate together with the analytics tracker. It supplies the HTTP client
     * and query parameters for the network calls here, and its session is released in onDestroy.
     */
    public ApiClient appHelper = null;
    /**
     * Taken from the link extra in onCreate. It stays empty when there is none; an empty value
     * skips the deep-link routing and lets the splash dialog run.
     */
    public String deepLinkUrl = "";
    BottomNavigationView bottomNav;
    /**
     * Holds the chosen splash entry's unlimited value as text. Only the exact string true lets an
     * already seen splash show again.
     */
    String unlimitedFlag = "false";
    /**
     * Read from the is_phone boolean resource. True selects the bottom navigation bar and false
     * the side drawer; most menu edits touch only the menu that matches this value.
     */
    boolean isPhone = true;
    private BillingClient billingClient = null;
    /**
     * The last Runnable posted for a delayed screen launch or the exit dialog; each new post
     * overwrites it.
     */
    Runnable pendingAction;
    /**
     * Passed to acknowledgePurchase; the acknowledgement result is not examined.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

        }
    };
    /**
     * The package-named preference file, assigned part-way through onCreate. Billing, network and
     * splash callbacks read it, so it is assigned before the billing client is created.
     */
    SharedPreferences prefs;
    private FirebaseAnalytics analytics;
    /**
     * Set in onPause and cleared in onResume. The splash dialog is shown only while this is false,
     * so an image that finishes loading after the user has left does not pop up a dialog.
     */
    private boolean isPaused = false;
    /**
     * Non-null only when onCreate ran an update check, that is, when the stored updateVersionCode
     * differs from the installed version code. onResume uses it to resume an update already in
     * progress.
     */
    AppUpdateManager updateManager = null;
    private InterstitialAd interstitialAd;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navView;

    /**
     * Registers a notification-permission request contract whose result is ignored. Activity
     * result registration must happen before the activity is created, and the constructor runs
     * early enough for that.
     */
    public MainActivity() {
        registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),
                result -> ignoreResult(result));
    }

    /**
     * Set on the first back press at the home tab. That first press posts the exit dialog; later
     * presses at home reach the branch that shows it directly, so both routes end in the same
     * dialog.
     */
    boolean exitAttempted = false;

    private static void ignoreResult(Boolean result) {
    }

    /**
     * Called with the update info fetched in onCreate. When Play reports an available update, it
     * starts the immediate update flow with request code 167 and stores appVersion, the installed
     * version code, as updateVersionCode. With version 40 installed and 0 stored, the check runs
     * and stores 40, and later launches skip it until the installed code changes. The two try
     * blocks are separate, so the version is stored even if starting the flow throws.
     */
    private void startFlexibleUpdate(int appVersion,
                                     AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            try {
                updateManager.startUpdateFlowForResult(appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        167);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt("updateVersionCode", appVersion).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onResume with fresh update info. It restarts the immediate flow only when an
     * update started by the app is already in progress, which takes a user who left the update
     * screen back into it.
     */
    private void completeDownloadedUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                updateManager.startUpdateFlowForResult(appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        167);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the base context with the language stored under languageset, defaulting to en. It
     * reads the default preference file, while onCreate reads the package-named file; the two are
     * separate stores of the same key.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        try {
            Context context;
            Locale l;
            String localeCountry;

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(newBase);


            localeCountry = prefs.getString("languageset", "en");


            l = new Locale(localeCountry);

            context = LocaleWrapper.wrap(newBase, l);
            super.attachBaseContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before leaving. The dialog cannot be cancelled; Exit closes every
     * activity in the task with finishAffinity and falls back to finish if that throws.
     */
    public void showExitDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setMessage(R.string.sure_to_exit)
                    .setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                finishAffinity();
                            } catch (Exception e) {
                                finish();
                                e.printStackTrace();
                            }
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back handling depends on the package group. For the four-package group the home tab is
     * dietListFragment; otherwise it is newTrackHomeFragment. Secondary tabs navigate back to
     * home, the home tab asks to exit, and anything else uses the default back stack. Both
     * bottomNav and navView are tested because only one is visible but both are kept in sync. If a
     * tested item was removed from its menu, findItem returns null, the call throws, and the outer
     * catch falls back to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            Log.d("backitem", "inside top exitAttempeted : " + exitAttempted);


            if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                // First press on the home tab: exitAttempted is set and the exit dialog is posted
                // through pendingAction to run 1 ms later.
                if ((bottomNav.getSelectedItemId() == R.id.dietListFragment || navView.getMenu().findItem(R.id.dietListFragment).isChecked()) && !exitAttempted) {
                    Log.d("backitem", "inside first");
                    exitAttempted = true;
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showExitDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    try {
                        new Handler().postDelayed(pendingAction, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (bottomNav.getSelectedItemId() == R.id.articleRead || bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.settingsFragment2 || navView.getMenu().findItem(R.id.articleRead).isChecked() || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.settingsFragment2).isChecked()) {
                    Log.d("backitem", "inside second");
                    bottomNav.setSelectedItemId(R.id.dietListFragment);
                    navView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                    navigator.navigate(R.id.dietListFragment, null);
                } else if (bottomNav.getSelectedItemId() == R.id.dietListFragment || navView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                    Log.d("backitem", "inside fourth");
                    try {
                        showExitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("backitem", "inside third");
                    super.onBackPressed();
                }
            } else {
                // Same first-press handling as the other group, with newTrackHomeFragment as home.
                if ((bottomNav.getSelectedItemId() == R.id.newTrackHomeFragment || navView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) && !exitAttempted) {
                    Log.d("backitem", "inside first");
                    exitAttempted = true;
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                showExitDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    try {
                        new Handler().postDelayed(pendingAction, 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((getPackageName().equals("baby.led.weaning.cookbook")) && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || bottomNav.getSelectedItemId() == R.id.babyLed || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.dietListFragment).isChecked() || navView.getMenu().findItem(R.id.babyLed).isChecked())) {
                    Log.d("backitem", "inside second baby");
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navigator.navigate(R.id.newTrackHomeFragment, null);
                } else if (navView.getMenu().findItem(R.id.onBoardingMainActivity) != null && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || bottomNav.getSelectedItemId() == R.id.onBoardingMainActivity || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.dietListFragment).isChecked() || navView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                    Log.d("backitem", "inside second");
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navigator.navigate(R.id.newTrackHomeFragment, null);
                } else if (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.dietListFragment).isChecked()) {
                    Log.d("backitem", "inside second");
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navigator.navigate(R.id.newTrackHomeFragment, null);
                } else if (bottomNav.getSelectedItemId() == R.id.newTrackHomeFragment || navView.getMenu().findItem(R.id.newTrackHomeFragment).isChecked()) {
                    Log.d("backitem", "inside fourth");
                    try {
                        showExitDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("backitem", "inside third");
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("backitem", "inside catch: " + e.getMessage());
            super.onBackPressed();
        }
    }

    /**
     * Reinflates the whole layout and rereads is_phone after a configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            setContentView(R.layout.activity_main_fragmented);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order of steps matters. Theme and locale are applied before super.onCreate and
     * setContentView. The navigator and the active menus are resolved before menus are pruned and
     * deep links are routed. prefs is assigned before the billing callbacks can run. Most steps
     * sit in their own try block, so one failure does not stop the rest.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The premium theme has to be set before super.onCreate so the inflated views pick it
            // up.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false)) {
                setTheme(R.style.Base_Theme_JuneDesignPremium);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any language other than en is pushed into the resource configuration before the layout
        // is inflated; updateLocale itself changes it only when the device language is English.
        try {
            String localeCountry = getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getString("languageset", "en");

            Locale l = new Locale(localeCountry);

            if (!localeCountry.equals("en")) {
                updateLocale(this, l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_fragmented);
        // The update check runs only when updateVersionCode differs from the installed version
        // code; startFlexibleUpdate writes that value once an update is offered.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int verCode = pInfo.versionCode;

            SharedPreferences sharedPref = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

            int lastDownloadedVersion = sharedPref.getInt("updateVersionCode", 0);

            if (lastDownloadedVersion != verCode) {

                updateManager = AppUpdateManagerFactory.create(this);

                updateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> startFlexibleUpdate(verCode, appUpdateInfo));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ads SDK is initialised and an interstitial is requested right away, so one may
        // already be loaded when showAdThenOpen runs. The initialisation callback does nothing.
        try {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Log.d("notifyreceive", getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).getString("notifyreceive", "abc"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both scheduling helpers enqueue work only while a one-shot preference flag is still
        // true, so after the first launch they do nothing. premiumTaken is then rewritten: true
        // when any of purchased, monthlySubscribed or sixMonthSubscribed is set, and false
        // otherwise.
        try {
            scheduleNewPremiumNotify();
            schedulePremiumEveningNotify();
            if (getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("purchased", false) || getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("monthlySubscribed", false) || getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).edit().putBoolean("premiumTaken", true).apply();
            } else {
                getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).edit().putBoolean("premiumTaken", false).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extras set by notifications and onboarding. enterFreeOnboarding marks appOpened, and
        // each fromEnterPremium extra logs NotificationfromPremium with the device language and
        // Intro or Home.
        try {
            if (getIntent().getBooleanExtra("enterFreeOnboarding", false)) {
                getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).edit().putBoolean("appOpened", true).apply();
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    params.putString("fromEnterPremium", "Intro");

                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                    fa.logEvent("NotificationfromPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle params = new Bundle();
                    params.putString("language", Locale.getDefault().getLanguage());
                    params.putString("fromEnterPremium", "Home");

                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                    fa.logEvent("NotificationfromPremium", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opening the main screen cancels any work queued under these three tags.
        try {
            WorkManager workManager = WorkManager.getInstance(this);
            workManager.cancelAllWorkByTag("NotBuyLastPageIntro");
            workManager.cancelAllWorkByTag("NotBuyLastPageHome");
            workManager.cancelAllWorkByTag("notEnterLastPage");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            navigator = Navigation.findNavController(this, R.id.main_content_fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("isphone", getResources().getBoolean(R.bool.is_phone) + "");

        // Tablet layout: a drawer toggle is attached without a toolbar. drawerLayout is assigned
        // only here, and setupNavigation later uses it to close the drawer on each destination
        // change.
        if (!isPhone) {
            drawerLayout = findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();

        }


        // Chooses which menu pair in the layout becomes bottomNav and navView. For the five listed
        // packages rand is fixed at 0, so the premium pair is never chosen. Elsewhere nextInt(3)
        // returns 0, 1 or 2, so a user with no purchase flag gets the premium pair on about two
        // launches out of three.
        try {


            int rand = 0;

            if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep") || getPackageName().equals("baby.led.weaning.cookbook")) {
                rand = 0;
            } else {
                Random rn = new Random();
                rand = rn.nextInt(3);
            }


            // Premium pair: used only when none of the three purchase flags is set and rand is not
            // 0.
            if (!getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) && (rand != 0)) {

                bottomNav = findViewById(R.id.nav_view_premium);
                navView = findViewById(R.id.navigation_view_premium);

                Log.d("fwefwea", "when premium isPhone: " + isPhone);

                if (isPhone) {
                    bottomNav.setVisibility(View.VISIBLE);
                } else {
                    navView.setVisibility(View.VISIBLE);
                }

                // The keto pair and the default pair are hidden; in each pair only the view that
                // matches isPhone is touched.
                try {
                    if (isPhone) {
                        findViewById(R.id.nav_view_keto).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.navigation_view_keto).setVisibility(View.GONE);
                    }

                    if (isPhone) {
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // The four-package group uses its own menu pair.
                if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                    try {
                        bottomNav = findViewById(R.id.nav_view_athul);
                        navView = findViewById(R.id.navigation_view_athul);
                        if (isPhone) {
                            bottomNav.setVisibility(View.VISIBLE);
                        } else {
                            navView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (getPackageName().equals("baby.led.weaning.cookbook")) {
                    bottomNav = findViewById(R.id.nav_view_baby);
                    navView = findViewById(R.id.navigation_view_baby);
                    if (isPhone) {
                        bottomNav.setVisibility(View.VISIBLE);
                    } else {
                        navView.setVisibility(View.VISIBLE);
                    }
                    if (!getSharedPreferences(getPackageName(),
                            Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.babyLed);
                        } else {
                            navView.getMenu().removeItem(R.id.babyLed);
                        }
                    }
                    if (!getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.communityFragment);
                        } else {
                            navView.getMenu().removeItem(R.id.communityFragment);
                        }
                    }

                    Log.d("fwefwea", "babyled view");
                } else {
                    // Keto pair: the fallback for all other packages, and for purchasers or a rand
                    // of 0.
                    bottomNav = findViewById(R.id.nav_view_keto);
                    navView = findViewById(R.id.navigation_view_keto);
                    if (isPhone) {
                        bottomNav.setVisibility(View.VISIBLE);
                    } else {
                        navView.setVisibility(View.VISIBLE);
                    }
                    if (!getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.communityFragment);
                        } else {
                            navView.getMenu().removeItem(R.id.communityFragment);
                        }
                    }
                    Log.d("fwefwea", "keto view");
                }
                // The default pair is hidden in every non-premium case. The communityFragment
                // check repeats the one done above for the chosen pair.
                try {
                    if (isPhone) {
                        findViewById(R.id.nav_view).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.navigation_view).setVisibility(View.GONE);
                    }
                    if (!getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getBoolean("showNewAndHot", false)) {
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.communityFragment);
                        } else {
                            navView.getMenu().removeItem(R.id.communityFragment);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Binds both chosen menus to the NavController. It needs bottomNav and navView from
            // the branches above and, on tablets, drawerLayout.
            setupNavigation();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Search is removed from the active menu for every package outside this set of three.
        try {
            if (!(getPackageName().equals("com.ixnonor.beautyvideos") || getPackageName().equals("com.ixnonor.crafts") || getPackageName().equals("com.ixnonor.hairstyles"))) {
                if (isPhone) {
                    bottomNav.getMenu().removeItem(R.id.searchFragment2);
                } else {
                    navView.getMenu().removeItem(R.id.searchFragment2);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sets the initial tab per package group. The four-package group starts on
        // dietListFragment and loses newTrackHomeFragment, and the babyLed package starts on
        // babyLed. All others keep dietListFragment only when courseLangs contains the current
        // language. The test is a plain substring match: with courseLangs ,en,fr, a language of fr
        // keeps the tab and de removes it.
        try {
            if (getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                bottomNav.setSelectedItemId(R.id.dietListFragment);
                navView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                if (isPhone) {
                    bottomNav.getMenu().removeItem(R.id.newTrackHomeFragment);
                } else {
                    navView.getMenu().removeItem(R.id.newTrackHomeFragment);
                }
                navigator.navigate(R.id.dietListFragment, null);
            } else if (getPackageName().equals("baby.led.weaning.cookbook")) {
                Log.d("fwefwea", "babyled");

                bottomNav.setSelectedItemId(R.id.babyLed);
                navView.getMenu().findItem(R.id.babyLed).setChecked(true);
                navigator.navigate(R.id.babyLed, null);

            } else {
                try {
                    if (!getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getString("courseLangs", "").contains(getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getString("languageset", "en"))) {
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.dietListFragment);
                        } else {
                            navView.getMenu().removeItem(R.id.dietListFragment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        try {
            FirebaseAnalytics.getInstance(this).logEvent("Reached_Mainactivity", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the language is not en, or the package is in this list, search is removed and the
        // articleRead tab usually goes too. articleRead survives only for the two switch cases in
        // their listed languages. For the first case's package with languageset fr it stays, and
        // with de it is removed; the default case removes it for every other package.
        if (!(getSharedPreferences(getPackageName(),
                Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) || getPackageName().equals("com.recipes.cookingvideos") || getPackageName().equals("learn.instruments.free") || getPackageName().equals("rstream.scarf.hijabs") || getPackageName().equals("learn.languages.free") || getPackageName().equals("songs.music.videos.stream") || getPackageName().equals("live.stream.games.esports") || getPackageName().equals("gameplay.guides.reviews.tips") || getPackageName().equals("comics.manga.reviews.toon") || getPackageName().equals("manga.comics.music.toon") || getPackageName().equals("speak.spanish.learning.apps") || getPackageName().equals("learn.drawing.tattoos") || getPackageName().equals("outfit.planner.ideas.fashion") || getPackageName().equals("short.hairstyles.steps") || getPackageName().equals("diy.recycled.craft.ideas") || getPackageName().equals("cocktails.mixed.drinks") || getPackageName().equals("com.ixnonor.travel") || getPackageName().equals("watch.memes.funny.videos") || getPackageName().equals("book.summaries.read.novel") || getPackageName().equals("draw.anime.girl.ideas") || getPackageName().equals("car.racing.videos.bike") || getPackageName().equals("learn.draw.princess.step") || getPackageName().equals("speak.learn.french.apps") || getPackageName().equals("guided.meditation.for.work") || getPackageName().equals("app.guided.meditation.focus") || getPackageName().equals("com.ixnonor.booksummaries") || getPackageName().equals("speak.learn.korean.apps") || getPackageName().equals("ketorecipes.vegetarian") || getPackageName().equals("learn.magic.tricks") || getPackageName().equals("learn.japanese.language.speak") || getPackageName().equals("salad.recipes.weightloss") || getPackageName().equals("yoga.weightloss.workout") || getPackageName().equals("funny.animal.videos") || getPackageName().equals("healthy.recipes.mealplans") || getPackageName().equals("jump.rope.training") || getPackageName().equals("kitty.funny.cat.videos") || getPackageName().equals("dance.weightloss.workout") || getPackageName().equals("learn.english.speaking.today") || getPackageName().equals("tasty.cake.recipe.book") || getPackageName().equals("dance.workouts.cardio.aerobic") || getPackageName().equals("low.carb.weightloss.plan") || getPackageName().equals("aerobics.workout.weightloss") || getPackageName().equals("workout.for.women.female.fitness") || getPackageName().equals("com.ixnonor.crockpotrecipes") || getPackageName().equals("home.diy.idea") || getPackageName().equals("easyworkout.workoutforwomen.homegym.beginnerexercise") || getPackageName().equals("learning.guitar.chords") || getPackageName().equals("summaries.self.help.books") || getPackageName().equals("comics.toon.superheros.daily") || getPackageName().equals("draw.glow.mandalas") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("com.ixnonor.lifehacks")) {


            try {
                if (isPhone) {
                    bottomNav.getMenu().removeItem(R.id.searchFragment2);
                } else {
                    navView.getMenu().removeItem(R.id.searchFragment2);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                switch (getPackageName()) {
                    case ("com.ixnonor.ketorecipes"):
                        if (!(getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("ar") || getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("ru") || getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("fr") || getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("es") || getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("pl"))) {
                            if (isPhone) {
                                bottomNav.getMenu().removeItem(R.id.articleRead);
                            } else {
                                navView.getMenu().removeItem(R.id.articleRead);
                            }
                        }
                        break;
                    case ("learn.all.anime.drawing"):
                        if (!(getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("ar") || getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("th") || getSharedPreferences(getPackageName(),
                                Context.MODE_PRIVATE).getString("languageset", "en").equals("fr"))) {

                            if (isPhone) {
                                bottomNav.getMenu().removeItem(R.id.articleRead);
                            } else {
                                navView.getMenu().removeItem(R.id.articleRead);
                            }
                        }
                        break;
                    default:
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.articleRead);
                        } else {
                            navView.getMenu().removeItem(R.id.articleRead);
                        }
                        break;


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The grouping tab is kept only when the cached groupingDatas JSON has a home object with
        // a non-empty groups array. An empty cache, no home object or no groups array removes it.
        // Text that does not parse as JSON throws and leaves the tab in place.
        try {

            if (getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getString("groupingDatas", "").equals("")) {
                if (isPhone) {
                    bottomNav.getMenu().removeItem(R.id.groupingFragment);
                } else {
                    navView.getMenu().removeItem(R.id.groupingFragment);
                }
            } else {
                JSONObject groupData = new JSONObject(getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).getString("groupingDatas", ""));


                if (groupData.has("home")) {
                    JSONObject homeData = groupData.getJSONObject("home");
                    if (homeData.has("groups")) {
                        if (homeData.getJSONArray("groups").length() <= 0) {
                            if (isPhone) {
                                bottomNav.getMenu().removeItem(R.id.groupingFragment);
                            } else {
                                navView.getMenu().removeItem(R.id.groupingFragment);
                            }
                        }
                    } else {
                        if (isPhone) {
                            bottomNav.getMenu().removeItem(R.id.groupingFragment);
                        } else {
                            navView.getMenu().removeItem(R.id.groupingFragment);
                        }

                    }
                } else {
                    if (isPhone) {
                        bottomNav.getMenu().removeItem(R.id.groupingFragment);
                    } else {
                        navView.getMenu().removeItem(R.id.groupingFragment);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning from course selection opens dietListFragment and marks it in both menus.
        if (getIntent().getBooleanExtra("fromCourseSelect", false)) {
            bottomNav.setSelectedItemId(R.id.dietListFragment);
            navigator.navigate(R.id.dietListFragment, null);
            navView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
            Log.d("afawefaw", "inside bottom");
        }
        // Launched by handleDeepLink: a webview request navigates to webPageFragment with the args
        // bundle it built.
        if ("webview".equals(getIntent().getStringExtra("fragment"))) {
            navigator.navigate(R.id.webPageFragment, getIntent().getBundleExtra("args"));
        }
        // Both one-time extras switch introAdPending back on. The offer block then runs only with
        // a network, the introductoryshow preference set and no premiumapp flag, and each run adds
        // one to appOpenedtime. The offer screen opens while the new count is below 3, so a stored
        // 0 becomes 1 (shown), 1 becomes 2 (shown), and 2 becomes 3 (not shown).
        try {

            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                introAdPending = true;
            }
            if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                introAdPending = true;
            }
            if (introAdPending && isNetworkConnected(this) && getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).getBoolean("introductoryshow", false) && !getSharedPreferences(getPackageName(),
                    Context.MODE_PRIVATE).getBoolean("premiumapp", false)) {
                int appCount = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("appOpenedtime", 0);
                appCount++;
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putInt("appOpenedtime", appCount).apply();
                Log.d("calendartime", "morning data is " + getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getInt("appOpenedtime", 0) + " the data : " + getString(R.string.premium_discount));

                // Handed to OneTimeOfferHelper to restart the app. It starts MainActivity in a
                // cleared new task and finishes this instance in finally, so this instance
                // finishes even if the start throws.
                final OneTimePurchase.RestartListener finish = new OneTimePurchase.RestartListener() {
                    @Override
                    public void restart(Context context) {
                        try {

                            final Intent intent = new Intent(context, MainActivity.class);

                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_TASK);


                            startActivity(intent);


                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }
                    }
                };

                // Schedules a daily repeating broadcast to sendNotification, first firing at the
                // current time. Request code 106 with FLAG_CANCEL_CURRENT replaces any earlier
                // pending intent with that code, so repeated calls do not stack alarms.
                final PremiumOneTime.NotificationListener premiumListner = new PremiumOneTime.NotificationListener() {
                    @Override
                    public void sendOneTimeNotification() {
                        try {
                            Log.d("calendartime", "sendOneTimeNotification is inside listener ");
                            // the daily reminder is only scheduled while the notification permission is granted
                            if (ContextCompat.checkSelfPermission(
                                    MainActivity.this,
                                    POST_NOTIFICATIONS
                            ) == PackageManager.PERMISSION_GRANTED
                            ) {


                                Calendar calendar = Calendar.getInstance();

                                Log.d("calendartime", "morning " + calendar.getTimeInMillis() + " , " + calendar.getTime());
                                final Intent intent = new Intent(MainActivity.this, sendNotification.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                final PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 106, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                                final AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };


                try {

                    if (getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getInt("appOpenedtime", 0) < 3) {

                        final Intent splashIntent = new Intent(this, MainActivity.class);

                        new OneTimeOfferHelper().setup(getPackageName(), premiumListner, this, finish);


                        // The offer screen receives a fixed packageId string and whichever
                        // one-time extra launched this activity. The launch is then logged as
                        // oneTimeNotificationOpened with the stored language.
                        Intent paymentIntent = new Intent(this, com.aravind.onetimepurchase.PremiumOneTime.class);
                        paymentIntent.putExtra("packageId", "keto.weightloss.diet.plan");

                        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                            paymentIntent.putExtra("fromOneTimeNotifiacation", true);
                        }
                        if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                            paymentIntent.putExtra("fromOneTimeArticle", true);
                        }
                        startActivity(paymentIntent);

                        try {
                            Bundle params = new Bundle();
                            params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                            FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                            fa.logEvent("oneTimeNotificationOpened", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Cleared after the offer check, so later onCreate calls in this process reach the offer
        // again only through a one-time extra.
        try {
            if (getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("introductoryshow", false)) {
                introAdPending = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The link extra drives the routing below; without it deepLinkUrl keeps its empty default.
        try {
            if (getIntent().hasExtra("link")) {
                deepLinkUrl = getIntent().getStringExtra("link");
            }

            Log.d("shareitems", deepLinkUrl + " is link ");
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }


        {
            // Billing connects asynchronously, and purchases and the premium price are queried
            // only after setup returns OK. A disconnect is ignored, and no reconnection is
            // attempted here.
            try {

                billingClient = BillingClient
                        .newBuilder(this)
                        .enablePendingPurchases()
                        .setListener(this)
                        .build();
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResponseCode) {
                        if (billingResponseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            try {
                                checkPremiumPurchases();
                            } catch (Exception exception) {
                                exception.printStackTrace();

                            }
                            try {
                                loadPremiumPrice();
                            } catch (Exception exception) {
                                exception.printStackTrace();

                            }

                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {

                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        // Registers the BeautyTips and Others channels on each launch.
        try {
            createNotificationChannels();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A tracker that cannot be read becomes null, so ApiClient is still constructed.
        Tracker tracker;
        try {
            tracker = ((AnalyticsApplication) getApplication()).getTracker();
        } catch (Exception ex) {
            ex.printStackTrace();
            tracker = null;
        }

        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // appHelper is created only once per instance. If construction throws it stays null, and
        // the init call below throws into its own catch.
        try {
            if (appHelper == null) {
                appHelper = new ApiClient(this, tracker, analytics);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            appHelper.init();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            fetchAppLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Network-only caches. Groupings are fetched when none are stored. Course visibility is
        // fetched when it was never stored, or when CourseVisibleSeed differs from today's
        // dd-MMM-yyyy stamp. The stamp is formatted in the default locale, so it matches only on
        // the same day with the same month text.
        try {
            if (isNetworkConnected(this)) {
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("groupingDatas", "").equals("")) {
                    GroupingFragment.cacheGroupings(this, appHelper);
                }
                if (getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).getString("courseVisibility", "").equals("")) {
                    fetchCourseVisibility();

                } else {
                    Date dateNow = Calendar.getInstance().getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                    String timeStamp = dateFormat.format(dateNow);

                    // refresh the course list at most once a day
                    if (!getSharedPreferences(getPackageName(),
                            MODE_PRIVATE).getString("CourseVisibleSeed", "").equals(timeStamp)) {
                        getSharedPreferences(getPackageName(),
                                MODE_PRIVATE).edit().putString("CourseVisibleSeed", timeStamp).apply();
                        fetchCourseVisibility();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The language list is fetched only for one package, and only when online.
        try {
            if (isNetworkConnected(this) && getPackageName().equals("learn.dance.move.step")) {
                fetchLanguageList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One-shot topic setup guarded by subscribed. It joins the general topics, a topic made of
        // package name, underscore and language (also saved as subscribedTopic), a device topic
        // from ApiClient.deviceId and one from ApiClient.topicId. It also leaves the bare package
        // topic. A later language change does not resubscribe here, because subscribed is already
        // true.
        try {
            if (!prefs.getBoolean("subscribed", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                FirebaseMessaging.getInstance().subscribeToTopic("apppromotion");
                FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + '_' + prefs.getString("languageset", "en"));
                prefs.edit().putString("subscribedTopic", getPackageName() + '_' + prefs.getString("languageset", "en")).apply();

                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPackageName());
                String simTopic = "sim_" + ApiClient.deviceId;

                FirebaseMessaging.getInstance().subscribeToTopic(simTopic);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("subscribed", true);
                edit.apply();
                FirebaseMessaging.getInstance().subscribeToTopic(String.valueOf(ApiClient.topicId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Queried here as well as from the billing setup callback; this call may run before the
        // connection has finished.
        try {
            checkPremiumPurchases();


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ApiClient.trackEvent("Main Activity", "started", "", true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String categoryName = "";

        // Deep-link routing, tested in order. /articles is tested before /article/, so a list link
        // never reaches the single-article branch. Each branch logs its own analytics event with
        // the stored language.
        try {
            if (deepLinkUrl != null && deepLinkUrl.contains("/articles")) {
                openArticle("", true);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                    fa.logEvent("notificationArticlesOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLinkUrl != null && deepLinkUrl.contains("/courses/")) {
                // A course link opens dietListFragment only when the current language is in
                // courseLangs. Otherwise the home tab opens and the event is logged as a home-page
                // open.
                if (getSharedPreferences(getPackageName(),
                        Context.MODE_PRIVATE).getString("courseLangs", "").contains(getSharedPreferences(getPackageName(),
                        Context.MODE_PRIVATE).getString("languageset", "en"))) {
                    bottomNav.setSelectedItemId(R.id.dietListFragment);
                    navView.getMenu().findItem(R.id.dietListFragment).setChecked(true);
                    navigator.navigate(R.id.dietListFragment, null);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                        fa.logEvent("notificationCourseOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                    navView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                    navigator.navigate(R.id.newTrackHomeFragment, null);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                        fa.logEvent("notificationHomePageOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (deepLinkUrl != null && deepLinkUrl.contains("/homePage")) {
                bottomNav.setSelectedItemId(R.id.newTrackHomeFragment);
                navView.getMenu().findItem(R.id.newTrackHomeFragment).setChecked(true);
                navigator.navigate(R.id.newTrackHomeFragment, null);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                    fa.logEvent("notificationHomePageOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLinkUrl != null && deepLinkUrl.contains("/article/")) {
                // The id is whatever follows the first article/, so a link ending in /article/42
                // opens id 42. If nothing follows, indexing the split throws, the id stays empty,
                // and the article list opens instead.
                String articleId = "";
                try {
                    articleId = deepLinkUrl.split("article/")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (articleId != null && !articleId.isEmpty()) {
                    openArticle(articleId, true);
                } else {
                    openArticle("", true);
                }
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                    fa.logEvent("notificationArticleOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (deepLinkUrl != null && !deepLinkUrl.isEmpty() && deepLinkUrl.contains("app-links.example")) {
                if (deepLinkUrl.contains("/tags")) {
                    String tagName = "";
                    tagName = URLDecoder.decode(deepLinkUrl.split("/tags/")[1]);
                    showAdThenOpen(tagName, tagName, true, true);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                        fa.logEvent("notificationTagsOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLinkUrl.contains("/category")) {
                    categoryName = "";
                    categoryName = URLDecoder.decode(deepLinkUrl.split("/category/")[1]);
                    showAdThenOpen(categoryName, categoryName, false, true);
                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                        fa.logEvent("notificationCategoryOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (deepLinkUrl.contains("/video")) {
                    // Video links start the player in SecondMainActivity with only the code set;
                    // title and channel are read from a FavoriteItem that had only its code
                    // assigned.
                    String id = "";
                    id = URLDecoder.decode(deepLinkUrl.split("/video/")[1]);
                    try {
                        FavoriteItem item = new FavoriteItem();
                        item.setCode(id);

                        final Intent intent = new Intent(this, com.ixnonor.crafts.activity.SecondMainActivity.class);
                        intent.putExtra("playerfragment", true);
                        intent.putExtra("code", item.getCode());
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("channel", item.getChannel());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {


                    // Any other link on the host goes through handleDeepLink with push as the
                    // title.
                    handleDeepLink(deepLinkUrl, "push", this);


                    try {
                        Bundle params = new Bundle();
                        params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                        FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                        fa.logEvent("notificationDeeplinkOpened", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } else if (deepLinkUrl != null && deepLinkUrl.contains("http://links.example/openurl2/")) {

                // openurl2 links on the short-link host are handled with an empty title, which
                // handleDeepLink replaces with ApiClient.defaultTitle unless the link carries
                // catdisplayname.
                handleDeepLink(deepLinkUrl, "", this);
                try {
                    Bundle params = new Bundle();
                    params.putString("language", getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                    FirebaseAnalytics fa = FirebaseAnalytics.getInstance(this);

                    fa.logEvent("notificationDeeplinkOpened", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The splash dialog is skipped when launched from a one-time notification, when
        // appOpenedtime is exactly 2, or when a deep link is present. The package decides which
        // tabs count as home: for the default case only newHome, for the four-package group also
        // dietListFragment, and for the babyLed package also babyLed. splashShown stops a second
        // SplashTask in the same process.
        try {
            if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false) && getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getInt("appOpenedtime", 0) != 2 && (deepLinkUrl == null || deepLinkUrl.isEmpty())) {
                try {

                    int rand = -1;

                    // Maps the package to a case number for the switch below; any other package
                    // leaves -1 and takes the default case.
                    switch (getPackageName()) {
                        case ("baby.led.weaning.cookbook"):
                            rand = 0;
                            break;
                        case ("academy.learn.piano"):
                            rand = 1;
                            break;
                        case ("learn.crafts.diy.arts"):
                            rand = 2;
                            break;
                        case ("meditate.sleep.relax.app"):
                            rand = 3;
                            break;
                        case ("animedrawing.tutorial.stepbystep"):
                            rand = 4;
                            break;
                    }
                    switch (rand) {
                        case (0):
                            if (!splashShown && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.babyLed || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.babyLed).isChecked())) {
                                new SplashTask().execute();
                                splashShown = true;
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                            if (!splashShown && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.dietListFragment).isChecked())) {
                                new SplashTask().execute();
                                splashShown = true;
                            }
                            break;
                        default:
                            if (!splashShown && (bottomNav.getSelectedItemId() == R.id.newHome || navView.getMenu().findItem(R.id.newHome).isChecked())) {
                                new SplashTask().execute();
                                splashShown = true;
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("notshowingsplash", "true " + getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).getInt("appOpenedtime", 0));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            String fromCard = "";

            if (getIntent().getStringExtra("fromCardView") != null) {
                fromCard = getIntent().getStringExtra("fromCardView");
            }

            // Premium onboarding for users with no purchase flag. It is shown when appOpenedtime
            // is above 2 and even, or when the launch came from the fromCardNotifyPremium card. A
            // count of 4 shows it, while 3 or 2 does not.
            if (((getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getInt("appOpenedtime", 0) > 2 && getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getInt("appOpenedtime", 0) % 2 == 0) || (fromCard.equals("fromCardNotifyPremium"))) && !getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("purchased", false) && !getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                Random rand = new Random();
                int randNum = rand.nextInt(3);


                final Intent intent = new Intent(this, OnBoardingMainActivity.class);


                // A draw of 0 or 1 picks one of two named card variants and stores a matching
                // PremiumBuyFrom source; a draw of 2 falls to the default case and the plain
                // fromCardView variant.
                switch (randNum) {
                    case (0): {
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromRibson").apply();

                        String fromCardView = "fromCardRibson";
                        intent.putExtra("fromCardView", fromCardView);
                        break;
                    }
                    case (1): {
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromNotifyPremium").apply();
                        String fromCardView = "fromCardNotifyPremium";
                        intent.putExtra("fromCardView", fromCardView);
                        break;
                    }
                    default: {
                        getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromOpenApp").apply();

                        String fromCardView = "fromCardView";

                        intent.putExtra("fromCardView", fromCardView);
                        break;
                    }
                }
                startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Channels need API 26 or later. Creating an id that already exists only updates its name and
     * description, so calling this on every launch keeps any importance the user changed.
     */
    private void createNotificationChannels() {
        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence name = "Tips and Suggestions";
                String description = "Weekely Tips";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("BeautyTips", name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                CharSequence name = "Others";
                String description = "All other notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel("Others", name, importance);
                channel.setDescription(description);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the language list for a fixed package id. The languages array is stored as
     * aerobicLangs only when it holds more than one entry; failures and single-language answers
     * leave the preference as it was.
     */
    private void fetchLanguageList() {
        try {
            String testUrl = getString(R.string.language_url) + "aerobics.workout.weightloss";

            Log.d("thelangval", "success url: " + testUrl);

            appHelper.getHttpClient().get(this, testUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String val = new String(response);
                        Log.d("thelangval", "success val: " + val);

                        JSONObject responseObject = new JSONObject(val);
                        if (responseObject.has("languages")) {
                            JSONArray langArray = responseObject.getJSONArray("languages");
                            if (langArray.length() > 1) {
                                Log.d("thelangval", "success languages: " + langArray.toString());
                                prefs.edit().putString("aerobicLangs", langArray.toString()).apply();
                            }
                        }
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

    private void fetchAppLanguages() {
        try {
            String testUrl = getString(R.string.language_url) + getPackageName() + appHelper.getQueryParameters(this);

            Ion.with(this).load(testUrl).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject cards) {
                    try {

                        // The four-package group never stores appLanguages. For the others the raw
                        // JSON is saved before it is parsed, so an answer without a languages
                        // array is still stored. multiplelanguages is set only on more than one
                        // entry and is never cleared here.
                        if (cards != null && !getPackageName().equals("academy.learn.piano") && !getPackageName().equals("learn.crafts.diy.arts") && !getPackageName().equals("meditate.sleep.relax.app") && !getPackageName().equals("animedrawing.tutorial.stepbystep")) {
                            prefs.edit().putString("appLanguages", cards.toString()).apply();
                            JSONObject langObj = new JSONObject(cards.toString());
                            JSONArray langList = langObj.getJSONArray("languages");
                            if (langList.length() > 1) {
                                prefs.edit().putBoolean("multiplelanguages", true).apply();
                            }
                        }
                    } catch (Exception e1) {

                        try {
                            e1.printStackTrace();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the primary locale of a configuration: the first entry of the locale list on API 24
     * and later, the single locale field before that, and null if reading it throws.
     */
    private Locale getLocaleFromConfig(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * One-shot work that sends the first premium reminder at the next 10:00 local time.
     * newPremiumNotify is cleared before enqueueing, so the work is queued once for as long as the
     * preference keeps that value.
     */
    private void scheduleNewPremiumNotify() {
        Calendar premiumEverydayCalendar = Calendar.getInstance();
        premiumEverydayCalendar.set(Calendar.HOUR_OF_DAY, 10);
        premiumEverydayCalendar.set(Calendar.MINUTE, 0);
        premiumEverydayCalendar.set(Calendar.SECOND, 0);

        Calendar currCalendar = Calendar.getInstance();
        currCalendar.set(Calendar.HOUR_OF_DAY, 10);
        currCalendar.set(Calendar.MINUTE, 0);
        currCalendar.set(Calendar.SECOND, 0);
        currCalendar.add(Calendar.DATE, 1);

        long differenceMillisecond = premiumEverydayCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

        // if 10:00 today has already passed, aim for 10:00 tomorrow
        if (differenceMillisecond <= 0) {
            premiumEverydayCalendar = currCalendar;
        }

        differenceMillisecond = premiumEverydayCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();


        // Whole minutes by integer division. At 09:30 the delay is 30 minutes; at 11:00 the target
        // moves to tomorrow, giving 23 hours, or 1380 minutes. Leftover seconds are dropped.
        long time24hour = differenceMillisecond / 1000 / 60;


        if (getSharedPreferences(getPackageName(),
                MODE_PRIVATE).getBoolean("newPremiumNotify", true)) {


            getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).edit().putBoolean("newPremiumNotify", false).apply();

            OneTimeWorkRequest periodicWorkRequest = new OneTimeWorkRequest.Builder(WmPremiumNewNotify.class)
                    .setInitialDelay(time24hour, TimeUnit.MINUTES)
                    .setConstraints(androidx.work.Constraints.NONE)
                    .addTag("newPremiumNotify")
                    .build();

            WorkManager.getInstance(this).enqueue(periodicWorkRequest);
        }
    }

    /**
     * Opens a URL in an external app unless it uses the app's own deeplink scheme.
     * FLAG_ACTIVITY_NEW_TASK is needed because the context passed in need not be an activity; a
     * URL with no handler is only logged.
     */
    public static void openUrlInBrowser(String url, Context context) {
        if (!url.contains("deeplink://app")) {
            try {
                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browseIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Periodic reminder every 3 days, with the first run after 2 days. premiumNotifyEvening is
     * cleared first, so it is enqueued once.
     */
    private void schedulePremiumEveningNotify() {
        try {

            if (getSharedPreferences(getPackageName(),
                    MODE_PRIVATE).getBoolean("premiumNotifyEvening", true)) {
                getSharedPreferences(getPackageName(),
                        MODE_PRIVATE).edit().putBoolean("premiumNotifyEvening", false).apply();

                PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                        .setInitialDelay(2, TimeUnit.DAYS)
                        .setConstraints(androidx.work.Constraints.NONE)
                        .addTag("premiumNotifyEvening")
                        .build();
                WorkManager.getInstance(this).enqueue(periodicWorkRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The value share opens the system chooser. Any other value sends plain text straight to that
     * package, and an app that is not installed only logs ActivityNotFoundException.
     */
    public static void shareToPackage(Context context, String packageName, String s) {


        try {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, s);
            share.setType("text/plain");
            try {

                if (packageName.equals("share")) {
                    context.startActivity(Intent.createChooser(share, "Share Lune"));
                } else {
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.setPackage(packageName);
                    context.startActivity(share);
                }
            } catch (ActivityNotFoundException anfe) {
                anfe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a custom chooser from every app that handles plain-text ACTION_SEND, skipping
     * packages whose names contain any of three excluded substrings. Two social packages get plain
     * text, two mail packages get a subject and message/rfc822, and the rest get plain text. The
     * first list entry becomes the chooser's main target and the rest go into
     * EXTRA_INITIAL_INTENTS. With no matching apps, get(0) throws and nothing is shown.
     */
    public static void shareToAllApps(Context context, String s) {


        try {
            Resources resources = context.getResources();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            PackageManager pm = context.getPackageManager();
            List resolveInfoList = pm.queryIntentActivities(emailIntent, 0);

            List intentList = new ArrayList();

            for (int i = 0; i < resolveInfoList.size(); i++) {

                ResolveInfo resInfo = (ResolveInfo) resolveInfoList.get(i);
                String packageName = resInfo.activityInfo.packageName;


                if (!packageName.contains("riatech") && !packageName.contains("translate") && !packageName.contains("nfc")) {


                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);

                    if (packageName.contains("facebook") || packageName.contains("twitter")) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, s);
                    } else if (packageName.contains("android.apps.inbox")
                            || packageName.contains("android.gm")) {

                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, s);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                        intent.setType("message/rfc822");

                    } else {
                        try {
                            intent.setType("text/plain");
                        } catch (Exception e) {
                            intent.setType("text/plain");
                            e.printStackTrace();
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, s);
                    }


                    // bluetooth goes first, messengers right after it
                    if (packageName.contains("bluetooth")) {
                        // Worked order: resolving app A, then a Bluetooth target, then a messenger
                        // gives [A], then [Bluetooth, A], then [Bluetooth, messenger, A]. A
                        // messenger that resolves first is appended, because insertion at index 1
                        // needs at least one entry already.
                        intentList.add(0, new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                    } else if (intentList.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                        intentList.add(1, new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                    } else {
                        intentList.add(new LabeledIntent(intent, packageName, resInfo.loadLabel(pm), resInfo.icon));
                    }
                }
            }
            // The main target is taken from the list so it is not offered twice.
            Intent openInChooser = Intent.createChooser((Intent) intentList.get(0), resources.getString(R.string.share_with_friends));

            intentList.remove(0);

            LabeledIntent[] extraIntents = (LabeledIntent[]) intentList.toArray(new LabeledIntent[intentList.size()]);

            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
            context.startActivity(openInChooser);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Maps a network key to a fixed target package; an unknown key shares through the full
     * chooser. The Referral event is logged after every case, including the default.
     */
    public static void shareToNetwork(Context context, String network, String s) {
        try {
            switch (network) {
                case "whatsapp":
                    shareToPackage(context, "com.whatsapp", s);
                    break;
                case "facebook":
                    shareToPackage(context, "com.facebook.katana", s);
                    break;
                case "instagram":
                    shareToPackage(context, "com.instagram.android", s);
                    break;
                case "messenger":
                    shareToPackage(context, "com.facebook.orca", s);
                    break;
                case "line":
                    shareToPackage(context, "jp.naver.line.android", s);

                    break;
                case "wechat":
                    shareToPackage(context, "com.tencent.mm", s);

                    break;
                case "imo":
                    shareToPackage(context, "com.imo.android.imoim", s);
                    break;
                case "telegram":
                    shareToPackage(context, "org.telegram.messenger", s);

                    break;
                case "viber":
                    shareToPackage(context, "com.viber.voip", s);
                    break;
                case "snapchat":
                    shareToPackage(context, "com.snapchat.android", s);
                    break;
                case "hangout":
                    shareToPackage(context, "com.google.android.talk", s);

                    break;
                case "skype":
                    shareToPackage(context, "com.skype.raider", s);

                    break;
                case "BBM":
                    shareToPackage(context, "com.bbm", s);

                    break;
                case "tumbler":
                    shareToPackage(context, "com.tumblr", s);

                    break;
                case "twitter":
                    shareToPackage(context, "com.twitter.android", s);

                    break;
                case "kick":
                    shareToPackage(context, "kik.android", s);

                    break;
                case "pinterest":
                    shareToPackage(context, "com.pinterest", s);

                    break;
                case "vk":
                    shareToPackage(context, "com.vkontakte.android", s);

                    break;
                case "flicker":
                    shareToPackage(context, "com.yahoo.mobile.client.android.flickr", s);

                    break;
                case "plus":
                    shareToPackage(context, "com.google.android.apps.plus", s);

                    break;
                case "gmail":
                    shareToPackage(context, "com.google.android.gm", s);

                    break;
                default:
                    shareToAllApps(context, s);
                    break;
            }
            try {
                ApiClient.trackEvent("Referral", "User shared referal url", network, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the ad counter, then starts the video list screen in SecondMainActivity 10 ms later
     * through pendingAction. With adCycleCounter at 5 the call sets randomAdAllowed true and
     * leaves 6; the next call sees 6 and sets it false.
     */
    public void openVideoList(String code, String name, boolean tag, boolean sliding) {
        try {
            Log.d("itemopen", "the code is: " + code);
            Log.d("itemopen", "the effect_name is: " + name);
            try {

                if (adCycleCounter % 3 == 0) {
                    randomAdAllowed = false;
                } else {
                    try {
                        randomAdAllowed = true;

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                adCycleCounter++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            new Handler().postDelayed(pendingAction = new Runnable() {
                @Override
                public void run() {
                    Log.d("showads", "on going to video list page ");
                    try {
                        final Intent intent = new Intent(MainActivity.this, SecondMainActivity.class);
                        intent.putExtra("videofragment", true);
                        intent.putExtra("code", code);
                        intent.putExtra("name", name);
                        intent.putExtra("sliding", "true");
                        intent.putExtra("tag", tag);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Forces the stored language onto the resources only when the device language is English and
     * differs from it. With device en and stored fr it switches to fr; with device de nothing
     * changes. It updates both the default Locale and the resource configuration.
     */
    public void updateLocale(Context context, Locale locale) {
        try {

            Resources rs = context.getResources();

            Configuration config = rs.getConfiguration();


            Locale deviceLocale = getLocaleFromConfig(config);

            if (deviceLocale != null && !deviceLocale.equals(locale) && deviceLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                Locale.setDefault(locale);

                Configuration conf = new Configuration(config);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    conf.setLocale(locale);
                }
                DisplayMetrics metrics = rs.getDisplayMetrics();
                rs.updateConfiguration(conf, metrics);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Looks up the one-time premium product, whose id comes from lifeTime_premiumId with a fixed
     * default. It caches the formatted price as monthlyPrice and the price in micros as
     * price_macro, both in ApiClient and in prefs. A price of 4.99 is 4990000 micros. Nothing
     * happens without a billing client or on a non-OK response.
     */
    public void loadPremiumPrice() {

        try {


            ApiClient.premiumProductId = prefs.getString("lifeTime_premiumId", "rstream_premium__iap_ios3");

            ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                    QueryProductDetailsParams.Product
                            .newBuilder()
                            .setProductId(ApiClient.premiumProductId)
                            .setProductType("inapp")
                            .build());
            QueryProductDetailsParams inappParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();


            if (billingClient != null) {
                billingClient.queryProductDetailsAsync(inappParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (ProductDetails details : skuDetailsList) {
                                if (details.getOneTimePurchaseOfferDetails() != null) {
                                    String skuId = details.getProductId();
                                    String strPrice = details.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                    String strTime = String.valueOf(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros());

                                    if (skuId.equals(ApiClient.premiumProductId)) {
                                        ApiClient.monthlyPrice = strPrice;
                                        prefs.edit().putString("monthlyPrice", strPrice).apply();
                                        ApiClient.priceMacro = strTime;
                                        prefs.edit().putString("price_macro", strTime).apply();
                                    }
                                }
                            }
                        }
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the course list for this app, stores the raw answer as courseVisibility, then
     * rewrites courseLangs for the current language. A failed request changes nothing.
     */
    public void fetchCourseVisibility() {
        try {
            String url = "https://console.example/app-console/get-learn-series-apps-list-api.php?appname=list";
            url += appHelper.getExtraQueryParameters(this);
            url = url + "&appname=list";
            Log.d("afwefawe", "courses: " + url);

            appHelper.getHttpClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, final byte[] response) {
                    try {
                        String data = new String(response);

                        getSharedPreferences(getPackageName(),
                                MODE_PRIVATE).edit().putString("courseVisibility", data).apply();
                        // the chosen language has courses when its list is not empty
                        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        // The language entry is removed and appended again only for a non-empty
                        // array. With courseLangs ,en,fr and language fr, an empty answer leaves
                        // ,en and a non-empty one gives ,en,fr. An answer that is not a JSON array
                        // throws after courseVisibility was saved, leaving courseLangs unchanged.
                        String lang = "," + prefs.getString("languageset", "en");
                        String langs = prefs.getString("courseLangs", "").replace(lang, "");
                        prefs.edit().putString("courseLangs", new JSONArray(data).length() > 0 ? langs + lang : langs).apply();


                        Log.d("afwefawe", "data is: " + data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, final byte[] errorResponse, Throwable e) {

                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Billing calls this with purchase results. Only an OK result with a list is handled, so
     * cancellations and errors change nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        try {

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else {
                billingResult.getResponseCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only the PURCHASED state grants premium; PENDING shows an explanation and grants nothing.
     * Unacknowledged purchases are acknowledged first. Only the first product id is inspected. An
     * id containing premium shows the welcome dialog when ApiClient.isPremium was still false, and
     * its OK button finishes this instance and starts MainActivity again.
     */
    void handlePurchase(Purchase purchase) {
        try {


            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    AcknowledgePurchaseParams bld = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(bld, purchaseListener);
                }
                String skuId = purchase.getProducts().get(0);


                if (skuId != null && !skuId.isEmpty() && skuId.contains("premium")) {

                    try {
                        if (!ApiClient.isPremium) {
                            ApiClient.isPremium = true;
                            new AlertDialog.Builder(this)
                                    .setCancelable(false)
                                    .setTitle(R.string.welcome_premium)
                                    .setMessage(R.string.welcome_premium_message)
                                    .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                ApiClient.isPremium = true;
                                                prefs.edit().putBoolean("premiumapp", true).apply();
                                                final Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("target", "none");
                                                finish();

                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create().show();

                        }
                        ApiClient.isPremium = true;
                        prefs.edit().putBoolean("premiumapp", true).apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Runs for any purchased product, whatever its id, setting premiumapp and
                // ApiClient.isPremium and tracking the purchase.
                try {
                    ApiClient.isPremium = true;
                    prefs.edit().putBoolean("premiumapp", true).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    ApiClient.trackEvent("Premium purchased", ApiClient.deviceId, "PREMIUM", false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setTitle("Sorry, Your purchase is still pending")
                        .setMessage("Please complete the steps mentioned by Google Play or wait for some time, Your purchase will get activated once its marked as complete by Google play. Please contact Google Play team for further support.")
                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the active network's isConnected. If the lookup throws, the method falls through and
     * reports true.
     */
    public boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            if (nInfo != null && nInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Queries owned one-time purchases. For any PURCHASED one whose first product id contains
     * premium, it stores premiumapp and sets ApiClient.isPremium. An empty list leaves premiumapp
     * as it was.
     */
    private void checkPremiumPurchases() {
        try {
            boolean[] premiumPurchaseAvailable = {false};

            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType("inapp")
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult,
                                                             List<Purchase> list) {
                            for (Purchase purchase : list) {
                                String skuId = purchase.getProducts().get(0);

                                if (purchase.getPurchaseState()
                                        == Purchase.PurchaseState.PURCHASED) {
                                    try {
                                        if (skuId != null && !skuId.isEmpty() && skuId.contains("premium")) {
                                            premiumPurchaseAvailable[0] = true;

                                            prefs.edit().putBoolean("premiumapp", true).apply();
                                            if (!ApiClient.isPremium) {
                                                ApiClient.isPremium = true;

                                                // premiumrestart is read before it is written, so
                                                // the welcome-back dialog appears only when the flag
                                                // was already true and isPremium was still false.
                                                // Its OK restarts the app through SplashScreen.
                                                if (prefs.getBoolean("premiumrestart", false)) {
                                                    try {
                                                        prefs.edit().putBoolean("premiumrestart", true).apply();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    new AlertDialog.Builder(MainActivity.this)
                                                            .setCancelable(true)
                                                            .setTitle(R.string.welcome_premium_back)
                                                            .setMessage(R.string.welcome_premium_message)
                                                            .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    try {
                                                                        final Intent intent = new Intent(MainActivity.this, SplashScreen.class);

                                                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        intent.putExtra("target", "none");
                                                                        finish();
                                                                        startActivity(intent);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).create().show();
                                                }
                                            }

                                            ApiClient.isPremium = true;
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // Tracked for each returned purchase, whatever its state.
                                try {
                                    ApiClient.trackEvent("Premium user open the app", ApiClient.deviceId, "PREMIUM", false);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }



    /**
     * Records BuyPremiumIntentMainActivity as the purchase source and opens the onboarding premium
     * screen with the fromCardView variant.
     */
    void openPremiumPurchase(String sku) {
        try {
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "BuyPremiumIntentMainActivity").apply();
            final Intent intent = new Intent(MainActivity.this, OnBoardingMainActivity.class);

            intent.putExtra("fromCardView", "fromCardView");
            startActivity(intent);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Requests an interstitial only when none is marked loaded. The loaded ad is kept in
     * interstitialAd, and a failure clears both so the next call tries again.
     */
    public void loadInterstitialAd() {
        try {
            if (!interstitialLoaded) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(this, getResources().getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("showads", loadAdError.toString());
                        interstitialAd = null;
                        interstitialLoaded = false;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        MainActivity.this.interstitialAd = interstitialAd;
                        interstitialLoaded = true;
                        Log.i("showads", "onAdLoaded");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central router for app links. It first rewrites the short-link host and the deeplink scheme
     * to the app's link host, takes a title from any catdisplayname parameter, logs the link, then
     * picks a branch by path. Links that match no branch, or are not on the host, open in an
     * external app. Branches that need a payload split the URL with a pattern from UrlPatterns and
     * use the second piece; when there is none they throw, and the outer catch only logs.
     */
    public void handleDeepLink(String deepLinkUrl, String mtitle, Context mcontext) {
        try {
            Intent intent;
            String mUrl = "";
            mUrl = deepLinkUrl;
            String deepLtitle = mtitle;
            Log.d("shareitems", deepLinkUrl + " -url " + deepLtitle);
            Log.d("clickedurl", deepLinkUrl + " -url " + deepLtitle);

            if (mUrl.contains("http://links.example/")) {
                mUrl = mUrl.replace("http://links.example/", "app-links.example/");
            }

            if (mUrl.contains("deeplink://app")) {
                mUrl = mUrl.replace("deeplink://app", "app-links.example");
            }


            try {
                // Everything after catdisplayname= is URL-decoded and used as the title, so any
                // parameters that follow it become part of the title.
                if (mUrl.contains("catdisplayname=")) {
                    mtitle = URLDecoder.decode(mUrl.split("catdisplayname=")[1]);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ApiClient.trackEvent("Deeplink", mUrl, ApiClient.deviceId, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mUrl.contains("app-links.example")) {
                // Referral link: the second piece becomes a web page URL, opened in a new
                // MainActivity that shows webPageFragment. A #noparams marker sets params to
                // false. The later title put replaces referFriendsTitle, so the shown title is
                // mtitle or ApiClient.defaultTitle.
                if (mUrl.contains("app-links.example/referralurl/")) {
                    String[] mSplitString = UrlPatterns.referral.split(mUrl);


                    if (mSplitString != null && mSplitString.length > 1) {

                        String msplitURL = mSplitString[1];
                        intent = new Intent(mcontext, com.ixnonor.crafts.activity.MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", msplitURL);
                        try {
                            args.putString("title", mcontext.getString(R.string.referFriendsTitle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mSplitString[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);

                        }

                        args.putBoolean("referal", true);
                        args.putString("title", mtitle == null || mtitle.isEmpty() ? ApiClient.defaultTitle : mtitle);
                        intent.putExtra("args", args);
                        mcontext.startActivity(intent);
                    } else {
                        throw new Exception();
                    }

                } else if (mUrl.contains("app-links.example/share/")) {
                    String[] mSplitString = UrlPatterns.share.split(mUrl);
                    if (mSplitString != null && mSplitString.length > 1) {
                        String[] mNetname = mSplitString[1].split("/");
                        if (mNetname != null && mNetname.length > 1) {
                            shareToNetwork(mcontext, mNetname[0], mSplitString[1].replace(mNetname[0] + "/", ""));
                        }
                    } else {
                        throw new Exception();
                    }

                } else if (mUrl.contains("app-links.example/category/")) {
                    String[] mSplitString = UrlPatterns.category.split(mUrl);
                    if (mSplitString != null && mSplitString.length > 1) {
                        String[] mNetname = mSplitString[1].split("/");
                        if (mNetname != null && mNetname.length > 1) {
                            showAdThenOpen(mNetname[0], mNetname[0], false, true);
                        }
                    } else {
                        throw new Exception();
                    }

                } else if (mUrl.contains("app-links.example/article/")) {
                    String[] mSplitString = UrlPatterns.article.split(mUrl);
                    if (mSplitString != null && mSplitString.length > 1) {
                        String[] mNetname = mSplitString[1].split("/");
                        if (mNetname != null && mNetname.length > 1) {
                            openArticle(mNetname[0], false);
                        }
                    } else {
                        throw new Exception();
                    }

                } else if (mUrl.contains("app-links.example/articles")) {


                    try {
                        openArticle("", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (mUrl.contains("app-links.example/buypremium") || mUrl.contains("app-links.example/premium")) {
                    try {
                        openPremiumPurchase(ApiClient.premiumProductId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mUrl.contains("app-links.example/openurl/")) {
                    String[] mSplitString = UrlPatterns.openUrl.split(mUrl);
                    if (mSplitString != null && mSplitString.length > 1) {
                        intent = new Intent(mcontext, com.ixnonor.crafts.activity.MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", mSplitString[1]);
                        if (mSplitString[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }

                        args.putString("title", mtitle == null || mtitle.isEmpty() ? ApiClient.defaultTitle : mtitle);
                        intent.putExtra("args", args);
                        mcontext.startActivity(intent);
                    } else {
                        throw new Exception();
                    }

                } else if (mUrl.contains("app-links.example/openurl2/")) {
                    String[] mSplitString = UrlPatterns.openUrl2.split(mUrl);
                    if (mSplitString != null && mSplitString.length > 1) {
                        Log.d("shareitems", " mSplitString: " + mSplitString[1]);
                        intent = new Intent(mcontext, com.ixnonor.crafts.activity.MainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", mSplitString[1]);
                        if (mSplitString[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }

                        args.putString("title", mtitle == null || mtitle.isEmpty() ? ApiClient.defaultTitle : mtitle);
                        intent.putExtra("args", args);
                        mcontext.startActivity(intent);
                    } else {
                        throw new Exception();
                    }
                } else if (mUrl.contains("app-links.example/openurlexternally/")) {
                    String[] mSplitString = UrlPatterns.openUrlExternally.split(mUrl);
                    if (mSplitString != null && mSplitString.length > 1) {
                        openUrlInBrowser(mSplitString[1], mcontext);
                    } else {
                        throw new Exception();
                    }
                } else if (mUrl.contains("app-links.example/review")) {

                    // Review link: opens the store listing for the calling context's package and
                    // shows a toast. If building the intent throws the method returns, and a
                    // failed start is ignored.
                    try {
                        Uri uri = Uri.parse("market://details?id=" + mcontext.getPackageName());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(mcontext, mcontext.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    try {
                        mcontext.startActivity(intent);
                    } catch (Exception e) {
                    }

                } else if (mUrl.contains("app-links.example/feedback")) {

                    // Feedback opens webPageFragment with an empty URL and the feedback flag set.
                    intent = new Intent(mcontext, com.ixnonor.crafts.activity.MainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle args = new Bundle();
                    args.putBoolean("feedback", true);
                    args.putString("url", "");
                    args.putString("title", "Feedback");
                    intent.putExtra("args", args);
                    mcontext.startActivity(intent);
                } else if (mUrl.contains("app-links.example/goback")) {

                    // goback needs mcontext to be an Activity; any other context makes the cast
                    // throw, and the error is logged.
                    try {
                        ((Activity) mcontext).onBackPressed();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    openUrlInBrowser(mUrl, mcontext);
                }
            } else {
                openUrlInBrowser(mUrl, mcontext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * For non-premium users, push links always allow the random ad, and other calls follow the
     * multiple-of-three rule: with adCycleCounter at 3, a non-push call sets randomAdAllowed
     * false. The counter goes up on every call, premium or not. The article screen opens 10 ms
     * later through pendingAction, and an empty id is passed on unchanged.
     */
    public void openArticle(String articleId, boolean push) {
        try {
            boolean openImmediate = true;

            if (!ApiClient.isPremium) {
                if (push || (adCycleCounter % 3 != 0)) {
                    try {
                        randomAdAllowed = true;

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else {
                    randomAdAllowed = false;
                }
            }

            adCycleCounter++;
            Handler launchQotdHandler = new Handler();

            // the article page opens on every call, as the video list does on every third open
            pendingAction = new Runnable() {
                @Override
                public void run() {

                    try {
                        final Intent intent = new Intent(MainActivity.this, SecondMainActivity.class);
                        intent.putExtra("articlefragment", true);
                        intent.putExtra("id", articleId);
                        intent.putExtra("push", push);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            };
            if (openImmediate) {
                launchQotdHandler.postDelayed(pendingAction, 10);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ApiClient.trackEvent("Article page opened", articleId, "category page", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void onContentSelected(String code, String title, FavoriteItem item) {
    }

    /**
     * Shows the cached interstitial before the video list when an ad is loaded, none has been
     * dismissed yet in this process, showAds is true and no purchase flag is set; otherwise it
     * opens the list at once. The dismissed and the failed-to-show callbacks both open the list,
     * so the user reaches it either way.
     */
    public void showAdThenOpen(String code, String name, boolean tag, boolean sliding) {

        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        Log.d("showads", interstitialAd != null ? "mInterstitialAd not null" : "mInterstitialAd is null");
        Log.d("showads", "firstTimeAdsShown: " + !interstitialDismissed);
        if (interstitialAd != null &&
                !interstitialDismissed && prefs.getBoolean("showAds", false)
                && !prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false)) {
            Log.d("showads", "interstetial listeners ");
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d("showads", "onAdDismissed FullScreenContent");
                    interstitialDismissed = true;
                    openVideoList(code, name, tag, sliding);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d("showads", "onAdFailedToShowFullScreenContent");
                    interstitialDismissed = false;

                    openVideoList(code, name, tag, sliding);
                }
            });
            interstitialAd.show(this);
        } else {
            Log.d("showads", "else case");
            openVideoList(code, name, tag, sliding);
        }
    }


    /**
     * Loads the Roboto asset font; each call creates a new Typeface.
     */
    public Typeface loadRobotoTypeface(final Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    /**
     * Binds the chosen bottom bar and drawer menu to the nav host's controller and hides whichever
     * one does not match isPhone. On tablets each destination change closes the drawer, which
     * relies on drawerLayout being set in onCreate.
     */
    public void setupNavigation() {

        try {
            NavHostFragment navHostFragment =
                    (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);

            NavController navController = navHostFragment.getNavController();

            NavigationUI.setupWithNavController(bottomNav, navController);
            NavigationUI.setupWithNavController(navView, navController);


            if (isPhone) {
                navView.setVisibility(View.GONE);
            } else {
                bottomNav.setVisibility(View.GONE);
                navController.addOnDestinationChangedListener((controller, destination, arguments) -> drawerLayout.closeDrawers());
                Log.d("fwefwea", "set up navigation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onResume() {
        try {
            isPhone = getResources().getBoolean(R.bool.is_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A selected onboarding tab is swapped for newHome on return, so coming back from the
            // onboarding screen lands on home.
            if (navView.getMenu().findItem(R.id.onBoardingMainActivity) != null && (bottomNav.getSelectedItemId() == R.id.onBoardingMainActivity || navView.getMenu().findItem(R.id.onBoardingMainActivity).isChecked())) {
                bottomNav.setSelectedItemId(R.id.newHome);
                navView.getMenu().findItem(R.id.newHome).setChecked(true);
                navigator.navigate(R.id.newHome, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // showPremium is a one-shot request: it is cleared before the premium screen opens, so
            // it fires only once.
            if (prefs.getBoolean("showPremium", false)) {
                prefs.edit().putBoolean("showPremium", false).apply();
                openPremiumPurchase(ApiClient.premiumProductId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Cleared before super.onResume, so a splash image that finishes loading from now on
            // can show the dialog.
            isPaused = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();

        try {
            // Present only when onCreate ran an update check; it resumes an update the app started
            // that is still in progress.
            if (updateManager != null) {
                updateManager.getAppUpdateInfo().addOnSuccessListener(this::completeDownloadedUpdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Fetches and shows the server-driven splash dialog. doInBackground only builds the request
     * URL. onPostExecute starts an asynchronous Ion request whose callback picks a splash entry,
     * stores remote feature flags and builds the dialog, which is shown only after its image has
     * loaded.
     */
    public class SplashTask extends AsyncTask<Void, Void, Void> {
        /**
         * These fields are filled in the Ion callback and read later by the click listeners.
         */
        String message = "";
        String type = "";
        String priority;
        String splashUrl;
        String url = "";
        String fragment = "";
        String imageUrl = "";
        String buttonText = "";
        Boolean shouldShow = false;

        SplashTask() {
        }

        /**
         * Builds the splash URL from the common query parameters and the home page marker. pass=1
         * is added on the very first launch only, because firstAppLaunch is cleared at the same
         * time.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {

                splashUrl = "https://splash.example/splash.php";
                splashUrl = splashUrl + appHelper.getQueryParameters(getApplicationContext());
                splashUrl += "&apppage=home";
                if (prefs.getBoolean("firstAppLaunch", true)) {
                    splashUrl += "&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch", false).apply();
                }

            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Log.e("notshowingsplash", "url : " + splashUrl);
                // The request uses a 60 second timeout, and the header value comes from a string
                // resource.
                Ion.with(getApplicationContext()).load(splashUrl).setTimeout(60 * 1000).setHeader("bolton", getString(R.string.colour)).asJsonObject()
                        .setCallback(new FutureCallback<JsonObject>() {
                            @Override
                            public void onCompleted(Exception exception, JsonObject result) {
                                try {
                                    Log.e("splash_url", "result : " + result);
                                    JsonObject mMessage = null;

                                    // first splash that was not shown yet (or is unlimited); the single "splash" entry is only a fallback on errors
                                    try {
                                        // An entry counts as seen when its message is a substring
                                        // of messageSplash. An entry with no message makes
                                        // contains throw, and the catch then uses the single
                                        // splash object instead of continuing the loop.
                                        JsonArray array = result.getAsJsonArray("splashes");
                                        for (int i = 0; i < array.size(); i++) {
                                            String mmessage = null;
                                            String mUnlimited = null;
                                            try {
                                                mmessage = array.get(i).getAsJsonObject().get("message").getAsString();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            try {
                                                mUnlimited = array.get(i).getAsJsonObject().get("unlimited").getAsString();
                                            } catch (Exception e1) {
                                            }
                                            if (!prefs.getString("messageSplash", "empty").contains(mmessage) || (mUnlimited != null && mUnlimited.equals("true"))) {
                                                mMessage = array.get(i).getAsJsonObject();
                                                break;
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        mMessage = result.getAsJsonObject("splash");
                                    }
                                    if (mMessage != null) {
                                        try {
                                            message = mMessage.get("message").getAsString();

                                            imageUrl = mMessage.get("image").getAsString();
                                            buttonText = mMessage.get("button").getAsString();
                                            priority = "0";
                                            type = mMessage.get("type").getAsString();

                                            // Remote flags are stored only when a splash entry was
                                            // found. showAds and showAssistant default to false
                                            // and showNewAndHot to true when the response lacks
                                            // them. showAdThenOpen reads showAds, and the next
                                            // onCreate reads showNewAndHot to keep or remove
                                            // communityFragment.
                                            try {
                                                JSONObject mObject_remote = new JSONObject(result.toString());

                                                boolean mNAdPrefs_remote = false;

                                                if (mObject_remote.has("showAds")) {
                                                    mNAdPrefs_remote = mObject_remote.getBoolean("showAds");
                                                }
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("showAds", mNAdPrefs_remote).apply();
                                                Log.d("remoteCon", "3 showads: " + mNAdPrefs_remote);

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }


                                            try {
                                                JSONObject mObject_remote = new JSONObject(result.toString());

                                                boolean mNAdPrefs_remote = false;

                                                if (mObject_remote.has("showAssistant")) {
                                                    mNAdPrefs_remote = mObject_remote.getBoolean("showAssistant");
                                                }
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("showAssistant", mNAdPrefs_remote).apply();
                                                Log.d("remoteCon", "3 showAssistant: " + mNAdPrefs_remote);

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            try {
                                                JSONObject mObject_remote = new JSONObject(result.toString());

                                                boolean mNAdPrefs_remote = true;

                                                if (mObject_remote.has("showNewAndHot")) {
                                                    mNAdPrefs_remote = mObject_remote.getBoolean("showNewAndHot");
                                                }
                                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("showNewAndHot", mNAdPrefs_remote).apply();
                                                Log.d("remoteCon", "3 showNewAndHot: " + mNAdPrefs_remote);

                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    try {
                                        if (type.contains("http://links.example/")) {
                                            type = type.replace("http://links.example/", "app-links.example/");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // url and inapp types carry their target in url or fragment.
                                    // unlimited is read for any type and falls back to false.
                                    if (type != null && !type.equals("null") && !type.isEmpty()) {


                                        if (type.toLowerCase().equals("url")) {

                                            url = mMessage.get("url").getAsString();
                                        } else if (type.toLowerCase().equals("inapp")) {
                                            fragment = mMessage.get("fragment").getAsString();
                                        }
                                        try {
                                            unlimitedFlag = mMessage.get("unlimited").getAsString();
                                        } catch (Exception e1) {
                                            unlimitedFlag = "false";
                                        }
                                    }

                                    // A message already in the history shows again only when
                                    // unlimited is true. The message is added to the history only
                                    // when the user taps the image or the button, so a splash
                                    // closed with the close icon shows again on the next fetch.
                                    try {
                                        if (prefs.getString("messageSplash", "empty").contains(message)) {
                                            if (unlimitedFlag != null && unlimitedFlag.equals("true")) {
                                                shouldShow = true;
                                            }
                                        } else {
                                            shouldShow = true;
                                        }

                                    } catch (Exception e2) {
                                        e2.printStackTrace();
                                    }

                                    if (!shouldShow) {
                                        return;
                                    }
                                    try {
                                        // A transparent, title-less, cancelable dialog; it is
                                        // built now but shown from the image callback.
                                        splashDialog = new Dialog(MainActivity.this);
                                        try {
                                            splashDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                        splashDialog.setCancelable(true);
                                        try {
                                            splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }


                                        splashDialog.setContentView(R.layout.flash_dialog_new);
                                        ImageView imageLayout = splashDialog.findViewById(R.id.flashButton);
                                        ImageView imageFlash = splashDialog.findViewById(R.id.imageFlash);
                                        TextView textFlash = splashDialog.findViewById(R.id.textFlash);
                                        TextView buttonTextView = splashDialog.findViewById(R.id.buttonText);
                                        ImageView closeFlash = splashDialog.findViewById(R.id.flashClose);


                                        textFlash.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                                        textFlash.setText(message);
                                        buttonTextView.setText(buttonText);

                                        try {
                                            buttonTextView.setTypeface(loadRobotoTypeface(getApplicationContext()));
                                            textFlash.setTypeface(loadRobotoTypeface(getApplicationContext()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {

                                            imageFlash.setClipToOutline(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        Log.e("splash_url", "resourse start image: " + imageUrl);
                                        // The dialog is shown only after the image loads, while
                                        // the activity is not paused and a home-type tab is
                                        // selected; the tab list depends on the package group, as
                                        // in onCreate. The Splash dialog shown event is tracked
                                        // even when those checks keep the dialog hidden.
                                        Picasso.get()
                                                .load(imageUrl)
                                                .into(imageFlash, new Callback() {
                                                    @Override
                                                    public void onSuccess() {

                                                        try {

                                                            Log.e("splash_url", "resourse ready");


                                                            if ((getPackageName().equals("academy.learn.piano") || getPackageName().equals("learn.crafts.diy.arts") || getPackageName().equals("meditate.sleep.relax.app") || getPackageName().equals("animedrawing.tutorial.stepbystep")) && (bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.dietListFragment || navView.getMenu().findItem(R.id.newHome).isChecked() || (navView.getMenu().findItem(R.id.dietListFragment).isChecked())) && !isPaused) {
                                                                splashDialog.show();
                                                            }
                                                            if (getPackageName().equals("baby.led.weaning.cookbook")) {
                                                                if ((bottomNav.getSelectedItemId() == R.id.newHome || bottomNav.getSelectedItemId() == R.id.babyLed || navView.getMenu().findItem(R.id.newHome).isChecked() || navView.getMenu().findItem(R.id.babyLed).isChecked()) && !isPaused) {
                                                                    splashDialog.show();
                                                                }
                                                            } else {
                                                                if ((bottomNav.getSelectedItemId() == R.id.newHome || navView.getMenu().findItem(R.id.newHome).isChecked()) && !isPaused) {
                                                                    splashDialog.show();
                                                                }
                                                            }


                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            ApiClient.trackEvent("Splash dialog shown", message, "AppVersion: " + appHelper.appVersion, false);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        Log.e("splash_url", "resourse failed");
                                                    }
                                                });

                                        Log.e("splash_url", "resourse end after image ");
                                        // The close icon cancels and logs, but does not record the
                                        // message as seen.
                                        closeFlash.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    try {
                                                        splashDialog.cancel();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        ApiClient.trackEvent("Splash dialog Cancelled", message, "AppVersion: " + appHelper.appVersion, false);

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        // Tapping the image or button records the message in the
                                        // history, then acts by type. display only closes. url
                                        // hands links on the app's link host to handleDeepLink and
                                        // opens other links in a browser. inapp rewrites its
                                        // custom scheme to the link host and routes it through
                                        // handleDeepLink.
                                        View.OnClickListener listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                try {
                                                    try {
                                                        prefs.edit().putString("messageSplash", prefs.getString("messageSplash", "empty") + " | " + message).apply();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        try {
                                                            ApiClient.trackEvent("Splash dialog clicked", message, "AppVersion: " + appHelper.appVersion, false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        if (type != null && !type.equals("null") && !type.isEmpty()) {

                                                            if (type.toLowerCase().equals("display")) {
                                                                try {
                                                                    splashDialog.cancel();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else if (type.toLowerCase().equals("url")) {

                                                                if (url != null && url.contains("app-links.example")) {
                                                                    handleDeepLink(url, "", MainActivity.this);
                                                                } else if (url != null && !url.isEmpty()) {
                                                                    try {
                                                                        final Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                                                        browserIntent.setData(Uri.parse(url));
                                                                        startActivity(browserIntent);

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                                splashDialog.cancel();
                                                            } else if (type.toLowerCase().equals("inapp")) {

                                                                if (fragment != null && !fragment.isEmpty()) {
                                                                    if (fragment.contains("instacam://app")) {
                                                                        fragment = fragment.replace("instacam://app", "app-links.example");
                                                                    }
                                                                    if (fragment.contains("app-links.example")) {
                                                                        handleDeepLink(fragment, "", MainActivity.this);
                                                                    }
                                                                    try {
                                                                        splashDialog.cancel();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                } else {
                                                                    try {
                                                                        splashDialog.cancel();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }


                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        imageLayout.setOnClickListener(listener);
                                        imageFlash.setOnClickListener(listener);

                                    } catch (Exception e) {

                                        Log.e("splash_url", "resourse error: " + e.getMessage());
                                        e.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * isPaused is set after super.onPause, so a splash whose image loads later does not show; a
     * visible one is dismissed so it does not outlive the window.
     */
    @Override
    protected void onPause() {


        super.onPause();
        try {
            isPaused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the ApiClient session and resets ScreenState.pageNumber to 1 before the activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {

        try {
            appHelper.session.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ScreenState.pageNumber = 1;

        } catch (Exception e1) {
            e1.printStackTrace();
        }
        super.onDestroy();
    }


}
