/*
 * Picks the terms or the privacy policy by whether the intent carries a "termsofuse" extra, and
 * sets both the title and the text from string resources.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import makeup.app.artist.tips.tutorial.R;

/** Shows the privacy policy ("privacy" extra) or the terms of use ("termsofuse" extra). */
public class PrivacyAndTerms extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_terms);
        // Without that extra, whatever else the intent carries, the privacy policy shows.
        boolean terms = getIntent().hasExtra("termsofuse");
        setTitle(terms ? R.string.settings_terms : R.string.settings_privacy);
        ((TextView) findViewById(R.id.policyText)).setText(terms ? R.string.terms_text : R.string.privacy_text);
    }
}
