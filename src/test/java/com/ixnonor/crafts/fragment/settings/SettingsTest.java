/*
 * Robolectric tests for the settings screen and the screens it opens: language choice, interest
 * editing, privacy and terms, and sign-up. Cards are tapped through tap, which returns the next
 * intent started after the click. State is passed through the package-named shared preferences,
 * both as setup ("purchased", "multiplelanguages", "appLanguages", "prefsPlan") and as the values
 * the tests check. Sign-up is verified against a records file whose path comes from the
 * "server.records" system property.
 */
package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixnonor.crafts.Host;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.favorite.FavoriteActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import makeup.app.artist.tips.tutorial.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        Host.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the card and returns what it started. */
    private static Intent tap(Activity activity, int card) {
        Host.forget();
        activity.findViewById(card).performClick();
        // The condition is never met, so 50 ms of looper time pass for the tap's work before the
        // started intent is read.
        Host.loopUntil(() -> false, 50);
        return Host.nextStarted();
    }

    @Test
    public void eachCardOpensWhatItSays() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // An unpaid user sees the version label and the remove-ads text. The language card is
        // hidden because "multiplelanguages" is unset.
        assertEquals("Version 1.0", text(settings, R.id.version));
        assertEquals(context.getString(R.string.settings_remove_ads), text(settings, R.id.RemoveAdsText));
        assertEquals(View.GONE, settings.findViewById(R.id.changelanguage).getVisibility());

        // Each card's intent is identified by what sets it apart: an extra, a component, the
        // chooser action, a store URI or a developer-page path.
        assertTrue(tap(settings, R.id.privacyPolicy).hasExtra("privacy"));
        assertTrue(tap(settings, R.id.TermsOfUse).hasExtra("termsofuse"));
        assertEquals(FavoriteActivity.class.getName(), tap(settings, R.id.favs).getComponent().getClassName());
        assertEquals(SignupActivity.class.getName(), tap(settings, R.id.newCategory).getComponent().getClassName());
        assertEquals("changePrefs", tap(settings, R.id.changePrefs).getStringExtra("changePrefs"));
        assertEquals(OnBoardingMainActivity.class.getName(), tap(settings, R.id.RemoveAds).getComponent().getClassName());
        assertEquals(Intent.ACTION_CHOOSER, tap(settings, R.id.tellFriendRelative).getAction());
        assertEquals("market://details?id=makeup.app.artist.tips.tutorial", tap(settings, R.id.RateApp).getDataString());
        assertTrue(tap(settings, R.id.moreappsRelative).getDataString().contains("/store/apps/developer"));
        assertEquals(View.GONE, settings.findViewById(R.id.NeedHelpRelative).getVisibility());

        // The notification card toggles. The first tap stores false and shows the off label, and
        // the second stores true. The getBoolean defaults are the opposite of the expected value,
        // so a missing key fails the check.
        assertEquals(context.getString(R.string.notify_on), text(settings, R.id.autoMayarrow));
        tap(settings, R.id.autoMay);
        assertEquals(context.getString(R.string.notify_off), text(settings, R.id.autoMayarrow));
        assertFalse(prefs.getBoolean("notification", true));
        tap(settings, R.id.autoMay);
        assertTrue(prefs.getBoolean("notification", false));

        // With the flag set, a freshly built settings screen shows the language card, and tapping
        // it opens LanguageActivity.
        prefs.edit().putBoolean("multiplelanguages", true).apply();
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(LanguageActivity.class.getName(), tap(again, R.id.changelanguage).getComponent().getClassName());
    }

    @Test
    public void themesArePremiumOnly() {
        Activity unpaid = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Without "purchased", the theme card raises the premium dialog, and its positive button
        // opens onboarding.
        tap(unpaid, R.id.darkTheme);
        AlertDialog upsell = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.discovered_premium), shadowOf(upsell).getTitle().toString());
        upsell.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.loopUntil(() -> false, 100);
        assertEquals(OnBoardingMainActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // With "purchased" set, the label reads premium and the theme shows "Auto". One tap sets
        // night mode to yes, which a rebuilt screen shows as "Dark". The next tap stores
        // MODE_NIGHT_NO under "themeOfApp".
        prefs.edit().putBoolean("purchased", true).apply();
        Activity premium = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(context.getString(R.string.premium_user), text(premium, R.id.RemoveAdsText));
        assertEquals("Auto", text(premium, R.id.darkThemearrow));
        tap(premium, R.id.darkTheme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Activity dark = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Dark", text(dark, R.id.darkThemearrow));
        tap(dark, R.id.darkTheme);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, prefs.getInt("themeOfApp", 0));
    }

    @Test
    public void aChosenLanguageIsKeptAndTheAppStartsAgainInIt() {
        // Three languages come from the stored JSON. Clicking index 1 saves "fr" and restarts at
        // SplashScreen with FLAG_ACTIVITY_CLEAR_TASK, so the existing task is cleared.
        prefs.edit().putString("appLanguages", "{\"languages\":[\"en\",\"fr\",\"es\"]}").apply();
        Activity languages = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = languages.findViewById(R.id.languageList);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        assertEquals("fr", prefs.getString("languageset", ""));
        Intent restart = Host.nextStarted();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void changingPreferencesKeepsTheChosenInterestsForTheHomePage() {
        // The saved plan "Lips" pre-checks the Lips box, and children 1 and 2 are Eyes and Lips.
        // Checking Eyes as well and tapping the last child saves "Eyes,Lips", joined in list order
        // with a comma, and finishes the screen.
        prefs.edit().putString("prefsPlan", "Lips").apply();
        Activity interests = Robolectric.buildActivity(OnBoardingMainActivity.class,
                new Intent(context, OnBoardingMainActivity.class).putExtra("changePrefs", "changePrefs")).setup().get();
        android.widget.LinearLayout list = interests.findViewById(R.id.interests);
        android.widget.CheckBox eyes = (android.widget.CheckBox) list.getChildAt(1);
        android.widget.CheckBox lips = (android.widget.CheckBox) list.getChildAt(2);
        assertEquals("Eyes", eyes.getText().toString());
        assertTrue(lips.isChecked());
        eyes.setChecked(true);
        list.getChildAt(list.getChildCount() - 1).performClick();
        assertEquals("Eyes,Lips", prefs.getString("prefsPlan", ""));
        assertTrue(interests.isFinishing());
    }

    @Test
    public void privacyAndTermsShowTheirOwnText() {
        Activity privacy = Robolectric.buildActivity(PrivacyAndTerms.class,
                new Intent(context, PrivacyAndTerms.class).putExtra("privacy", "privacy")).setup().get();
        assertEquals(context.getString(R.string.privacy_text), text(privacy, R.id.policyText));
        Activity terms = Robolectric.buildActivity(PrivacyAndTerms.class,
                new Intent(context, PrivacyAndTerms.class).putExtra("termsofuse", "termsofuse")).setup().get();
        assertEquals(context.getString(R.string.terms_text), text(terms, R.id.policyText));
    }

    private static String records() throws Exception {
        // The property must be set for Paths.get to get a path. A file that does not exist yet
        // reads as an empty string, and an existing one is read whole as UTF-8.
        Path file = Paths.get(System.getProperty("server.records"));
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void signUpChecksTheFormAndSendsAValidOne() throws Exception {
        Activity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        EditText email = signup.findViewById(R.id.input_email);
        EditText name = signup.findViewById(R.id.user_name);
        // An invalid email with an empty name gives the "Login failed" toast and errors on both
        // fields. After 500 ms, nothing with that address has been recorded.
        email.setText("not-an-address");
        signup.findViewById(R.id.btn_signup).performClick();
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        assertEquals("enter a valid email address", email.getError().toString());
        assertEquals("Cannot be empty", name.getError().toString());
        Host.loopUntil(() -> false, 500);
        assertFalse(records().contains("not-an-address"));

        email.setText("ana.lima@example.org");
        name.setText("Eyeliner for hooded eyes");
        ((android.widget.CheckBox) signup.findViewById(R.id.checkbox_verify)).setChecked(true);
        // A valid form sent while unreachable gives the same toast. The screen stays open and the
        // button is enabled again for another try.
        Host.reachable(false);
        ShadowToast.reset();
        signup.findViewById(R.id.btn_signup).performClick();
        assertTrue(Host.loopUntil(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(signup.isFinishing());
        assertTrue(signup.findViewById(R.id.btn_signup).isEnabled());

        // Once reachable, the same form succeeds: the email error clears and the screen finishes.
        // The record holds the email, the name as "categoryRequest", the checked box as newsletter
        // "1", and action "signup".
        Host.reachable(true);
        signup.findViewById(R.id.btn_signup).performClick();
        assertNull(email.getError());
        assertTrue(Host.loopUntil(signup::isFinishing, 10000));
        String sent = records();
        assertTrue(sent.contains("\"email\":\"ana.lima@example.org\""));
        assertTrue(sent.contains("\"categoryRequest\":\"Eyeliner for hooded eyes\""));
        assertTrue(sent.contains("\"newsletter\":\"1\"") && sent.contains("\"action\":\"signup\""));
    }
}
