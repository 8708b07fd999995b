/*
 * Builds the settings screen from cards whose labels, visibility and click handlers depend on
 * values in the app's private preferences file. onCreateView reads the premium, notification and
 * theme preferences once to set the initial labels. It then attaches listeners that read those
 * preferences again, or write them, when tapped. Most cards open another activity, a share chooser
 * or a store page. Several of those taps also log an analytics event tagged with the stored
 * language. Most steps are wrapped in their own try/catch so that one failing card leaves the rest
 * of the screen working.
 */
package com.ixnonor.crafts.fragment.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import makeup.app.artist.tips.tutorial.R;

public class SettingsFragment extends Fragment {
    /**
     * Inflated layout, kept in a field as well as returned from onCreateView.
     */
    View rootView;

    /**
     * Hidden for premium users so the remove-ads card shows no navigation cue.
     */
    ImageView removeAdsArrow;
    /**
     * Kept as a field because the theme click listener updates this label after creation; it is
     * assigned only inside the typeface block below.
     */
    TextView darkThemeText;
    /**
     * Kept as a field so the notification toggle can rewrite it; it is also assigned only inside
     * the typeface block.
     */
    TextView notificationText;
    /**
     * Preferences file named after the package, opened in private mode; every read and write on
     * this screen goes through it.
     */
    SharedPreferences prefs;
    /**
     * Computed once in onCreateView; the theme listener re-reads the flags instead, so a purchase
     * made while this screen is open unlocks the theme toggle without rebuilding the view.
     */
    boolean isPremium = false;
    /**
     * Defaults to true, so a user who never touched the toggle is treated as having notifications
     * on.
     */
    boolean notificationsEnabled = true;
    /**
     * Builds a Typeface from the bundled asset on every call; each label below calls it
     * separately.
     */
    public Typeface loadRobotoTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings2, container, false);

        // Must run before anything else here, because every later check and listener reads this
        // preferences file.
        prefs = requireActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        // Premium means any one of the three purchase or subscription flags is true; all three
        // default to false.
        isPremium = prefs.getBoolean("purchased" ,false) || prefs.getBoolean("monthlySubscribed" ,false)  || prefs.getBoolean("sixMonthSubscribed" ,false) ;
        notificationsEnabled = prefs.getBoolean("notification" ,true) ;
        CardView tellFriendsButton = rootView.findViewById(R.id.tellFriendRelative);
        CardView privacyPolicyButton = rootView.findViewById(R.id.privacyPolicy);
        CardView termsOfUseButton = rootView.findViewById(R.id.TermsOfUse);
        CardView rateAppButton = rootView.findViewById(R.id.RateApp);
        CardView moreAppsButton = rootView.findViewById(R.id.moreappsRelative);
        CardView removeAdsButton = rootView.findViewById(R.id.RemoveAds);
        CardView autoMayButton = rootView.findViewById(R.id.autoMay);
        CardView changePrefsButton = rootView.findViewById(R.id.changePrefs);
        CardView favsButton = rootView.findViewById(R.id.favs);
        CardView changeLanguageButton = rootView.findViewById(R.id.changelanguage);
        CardView newCategoryButton = rootView.findViewById(R.id.newCategory);
        CardView darkThemeButton = rootView.findViewById(R.id.darkTheme);
        CardView needHelpButton = rootView.findViewById(R.id.NeedHelpRelative);
        removeAdsArrow = rootView.findViewById(R.id.RemoveAdsarrow);

        try {
            // Hides the more-apps card only when the package name matches this exact id.
            if (getActivity().getPackageName().equals("draw.animals.stepbystep.tutorial")){
                moreAppsButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // The help card is always hidden; its click handler does nothing.
            needHelpButton.setVisibility(View.GONE);
            needHelpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any package name containing "kids" hides the request-category card.
        if (getActivity().getPackageName().contains("kids")) {
            newCategoryButton.setVisibility(View.GONE);
        } else {
            newCategoryButton.setVisibility(View.VISIBLE);
        }


        try {
            // Flags 0 requests only basic package info; for example, a versionName of 2.1 is shown
            // as "Version 2.1".
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String versionName = "Version " + pInfo.versionName;
            TextView versionTextView = rootView.findViewById(R.id.version);
            versionTextView.setText(versionName);
            versionTextView.setTypeface(loadRobotoTypeface(getContext()));
            Log.d("versionnum", "no: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("versionnum", "error: " + e.getMessage());
            e.printStackTrace();
        }


        // One try covers all these labels, so an exception on one lookup skips every later step in
        // the block, including the notification label and the permission check.
        try {
            TextView privacyPolicyText = rootView.findViewById(R.id.privacyPolicyText1);
            privacyPolicyText.setTypeface(loadRobotoTypeface(getContext()));

            TextView changeLanguageText = rootView.findViewById(R.id.changelanguageText);
            changeLanguageText.setTypeface(loadRobotoTypeface(getContext()));

            TextView termsOfUseText = rootView.findViewById(R.id.TermsOfUseText1);
            termsOfUseText.setTypeface(loadRobotoTypeface(getContext()));

            TextView moreAppsText = rootView.findViewById(R.id.text1);
            moreAppsText.setTypeface(loadRobotoTypeface(getContext()));

            TextView newCategoryText = rootView.findViewById(R.id.newCategoryText);
            newCategoryText.setTypeface(loadRobotoTypeface(getContext()));

           darkThemeText = rootView.findViewById(R.id.darkThemearrow);
            darkThemeText.setTypeface(loadRobotoTypeface(getContext()));

            TextView rateAppText = rootView.findViewById(R.id.text4);
            rateAppText.setTypeface(loadRobotoTypeface(getContext()));

            TextView removeAdsText = rootView.findViewById(R.id.RemoveAdsText);
            removeAdsText.setTypeface(loadRobotoTypeface(getContext()));

            // Only the label changes here; the card itself is disabled further down.
            if (isPremium ){
                removeAdsText.setText(getString(R.string.premium_user));
            }
            notificationText = rootView.findViewById(R.id.autoMayarrow);
            notificationText.setTypeface(loadRobotoTypeface(getContext()));

            // First pass sets the label from the stored preference; the permission check just
            // below can override it.
            if (notificationsEnabled){
                notificationText.setText(getString(R.string.notify_on));
            }else {
                notificationText.setText(getString(R.string.notify_off));
            }
            try {

                // If the notification permission is not granted, the label switches to the plain
                // off string and the stored preference is forced to false, so the toggle starts
                // from off on its next tap.
                int hasPostNotificationsPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS);
                if (hasPostNotificationsPermission != PackageManager.PERMISSION_GRANTED) {

                    notificationText.setText(getContext().getResources().getString(R.string.off));
                    prefs.edit().putBoolean("notification", false).apply();
                }

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            TextView autoMayText = rootView.findViewById(R.id.autoMayText);
            autoMayText.setTypeface(loadRobotoTypeface(getContext()));

            TextView favsText = rootView.findViewById(R.id.favsText);
            favsText.setTypeface(loadRobotoTypeface(getContext()));

            TextView changePrefsText = rootView.findViewById(R.id.changePrefsText);
            changePrefsText.setTypeface(loadRobotoTypeface(getContext()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A disabled card ignores taps, so premium users cannot reach the remove-ads listener.
        if (isPremium){
            removeAdsArrow.setVisibility(View.GONE);
            removeAdsButton.setEnabled(false);
        }


        try {
            // AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM is -1, the same value as the default
            // here, so both a missing key and a stored follow-system mode show "Auto". Any other
            // stored value matches no branch and leaves the layout's own text.
            if (prefs.getInt("themeOfApp" ,-1)==-1){
                darkThemeText.setText("Auto");
            }else if (prefs.getInt("themeOfApp" ,-1)==AppCompatDelegate.MODE_NIGHT_YES){
                darkThemeText.setText("Dark");
            } else if (prefs.getInt("themeOfApp" ,-1)==AppCompatDelegate.MODE_NIGHT_NO) {
                darkThemeText.setText("Light");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            darkThemeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // The premium flags are read again at tap time rather than taken from
                        // isPremium.
                        if (prefs.getBoolean("purchased" ,false) || prefs.getBoolean("monthlySubscribed" ,false)   || prefs.getBoolean("sixMonthSubscribed" ,false) )        {
                            try {
                                // Each tap moves one step around a cycle of three: -1 (Auto) to
                                // MODE_NIGHT_YES (Dark), then MODE_NIGHT_NO (Light), then
                                // MODE_NIGHT_FOLLOW_SYSTEM. Because that last value is -1, the
                                // next tap matches the first branch again. The stored int, the
                                // applied night mode and the label are updated together.
                                if (prefs.getInt("themeOfApp" ,-1)==-1){
                                    prefs.edit().putInt("themeOfApp" ,AppCompatDelegate.MODE_NIGHT_YES).apply();
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                    darkThemeText.setText("Dark");
                                }else if (prefs.getInt("themeOfApp" ,-1)==AppCompatDelegate.MODE_NIGHT_YES){
                                    prefs.edit().putInt("themeOfApp" ,AppCompatDelegate.MODE_NIGHT_NO).apply();
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                    darkThemeText.setText("Light");
                                } else if (prefs.getInt("themeOfApp" ,-1)==AppCompatDelegate.MODE_NIGHT_NO) {
                                    prefs.edit().putInt("themeOfApp" ,AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM).apply();
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                    darkThemeText.setText("Auto");

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            // Reaching this branch means all three flags read false, so this check
                            // passes and the dialog opens.
                            boolean premiumUser = prefs.getBoolean("sixMonthSubscribed" ,false);
                            if (!premiumUser){
                                // Offers premium; the positive button dismisses the dialog and
                                // opens the onboarding flow with the same fromCardView extra that
                                // the remove-ads card sends.
                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.setTitle(getString(R.string.discovered_premium));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.get_it_now), (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                    try {
                                        Intent i1=new Intent(getContext(),OnBoardingMainActivity.class);
                                        i1.putExtra("fromCardView","fromCardView");
                                        getContext().startActivity(i1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    }
            });
        } catch (Exception e) {
            Log.d("settingstheme", "error: " + e.getMessage());
            e.printStackTrace();
        }



        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears premiumFromSettings before the onboarding activity starts.
                prefs.edit().putBoolean("premiumFromSettings",false ).apply();
                try {

                    Intent intent = new Intent(getContext(), OnBoardingMainActivity.class);
                    intent.putExtra("fromCardView", "fromCardView");
                    getContext() .startActivity(intent);
                    Log.d("clickedcard", "ads");

                    // The analytics log has its own try, so a logging failure does not undo the
                    // navigation already started. The language comes from languageset, defaulting
                    // to "en".
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsPremiumButton", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Opens the signup activity and logs a request-category event with the stored language.
        newCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent=new Intent(getActivity(), SignupActivity.class);

                    startActivity(intent);

                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingsRequestCategory", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Flips the stored notification flag and its label. A missing key reads as true, so the
        // first tap on a fresh install turns notifications off.
        autoMayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!prefs.getBoolean("notification" ,true)){
                    notificationText.setText(getString(R.string.notify_on));
                    prefs.edit().putBoolean("notification" ,true ).apply();
                    // On Android 13 and later, turning notifications on without the runtime
                    // permission resets NotifyPermissionAsked to false. This toggle does not
                    // request the permission itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
                            try {

                                prefs.edit().putBoolean("NotifyPermissionAsked" ,false).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.d("notificatonis", "f "+ prefs.getBoolean("notification" ,true));

                }else if (prefs.getBoolean("notification" ,true)){

                    notificationText.setText(getString(R.string.notify_off));
                    prefs.edit().putBoolean("notification" ,false ).apply();

                    Log.d("notificatonis", "t "+ prefs.getBoolean("notification" ,true));

                }


                Log.d("clickedcard", "notification");
            }
        });
        changePrefsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent intent = new Intent(getContext() , OnBoardingMainActivity.class);
                    intent.putExtra("changePrefs","changePrefs" );
                    getContext() .startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        // This visibility is overridden right below by the multiplelanguages flag, which decides
        // the final state.
        try {

            changeLanguageButton.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("premiumidVals", "5 multiplelanguages: " + prefs.getBoolean("multiplelanguages" ,false));
        // The flag defaults to false, so the language card stays hidden unless it has been set to
        // true.
        if (prefs.getBoolean("multiplelanguages" ,false)){
            changeLanguageButton.setVisibility(View.VISIBLE);
        }else {
            changeLanguageButton.setVisibility(View.GONE);
        }
        // Opens the language picker and logs a language-chooser event with the stored language.
        changeLanguageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                   Intent intent=new Intent(getContext(),LanguageActivity.class);
                   startActivity(intent);
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(getActivity()).logEvent("settingslanguageChoser", bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
               } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The activity receives an extra whose key and value are both "privacy".
        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intentSettings=new Intent(getContext(), PrivacyAndTerms.class);
                    intentSettings.putExtra("privacy","privacy");
                    startActivity(intentSettings);
                    Log.d("clickedcard", "pirvacy policy");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Opens the same activity as privacy policy, this time with a "termsofuse" extra.
        termsOfUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intentSettings=new Intent(getContext(), PrivacyAndTerms.class);
                    intentSettings.putExtra("termsofuse","termsofuse");
                    startActivity(intentSettings);
                    Log.d("clickedcard", "terms of use");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
        // Starts the favorites screen from the host activity rather than from the fragment.
        favsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intentSettings=new Intent(getActivity(), FavoriteActivity.class);
                    getActivity().startActivity(intentSettings);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
        // Sends plain text with a store link built from this app's package name through a chooser,
        // so the user picks the target app.
        tellFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Log.d("clickedcard", "tell friends");
                    Intent share = new Intent(Intent.ACTION_SEND);

                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Enjoy this awesome app");
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                    startActivity(Intent.createChooser(share, "Enjoy this awesome app"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        rateAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Log.d("clickedcard", "rate app");
                    Toast.makeText(getContext(), "Please add review in Google Play.", Toast.LENGTH_SHORT).show();
                    // The market: scheme opens the store app directly. The flags keep it out of
                    // this app's back stack and launch it as a separate document task.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the developer's store listing through a plain view intent; if nothing can handle
        // it, the exception is only printed.
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d("clickedcard", "more apps");
            }
        });


        // Adds a ripple foreground to nine cards; the change-preferences, change-language and help
        // cards are not included. A failure here stops the remaining ripples but not the
        // listeners, which are already attached.
        try {
            privacyPolicyButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            termsOfUseButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            tellFriendsButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            newCategoryButton.setForeground( ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            moreAppsButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            rateAppButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            removeAdsButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            favsButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            darkThemeButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            try {
                // This card has its own try, so a missing drawable for it is caught locally.
                autoMayButton.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.ripple, null));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }
}
