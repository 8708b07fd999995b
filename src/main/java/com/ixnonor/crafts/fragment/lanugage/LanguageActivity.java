/*
 * Reads the JSON stored under "appLanguages", takes its "languages" array of language codes and
 * lists each code by its name in that language, keeping codes and names as parallel lists. The
 * stored "languageset" (default "en") is shown checked. Choosing another stores its code and
 * restarts the app from SplashScreen.
 */
package com.ixnonor.crafts.fragment.lanugage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.activity.SplashScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import makeup.app.artist.tips.tutorial.R;

/**
 * Lists the languages the server offers this app (prefs "appLanguages"); a choice is stored in
 * "languageset" and the app starts again in it.
 */
public class LanguageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        ArrayList<String> codes = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        try {
            // A missing key parses as an empty object, so getJSONArray throws and the list stays
            // empty; a failure midway keeps the entries read so far.
            JSONArray languages = new JSONObject(prefs.getString("appLanguages", "{}")).getJSONArray("languages");
            for (int i = 0; i < languages.length(); i++) {
                String code = languages.getString(i);
                Locale locale = new Locale(code);
                codes.add(code);
                // Each name is given in its own language; for example, "de" shows as "Deutsch".
                names.add(locale.getDisplayLanguage(locale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ListView list = findViewById(R.id.languageList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setItemChecked(codes.indexOf(prefs.getString("languageset", "en")), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The list position indexes codes, which match names one to one.
            prefs.edit().putString("languageset", codes.get(position)).apply();
            Intent restart = new Intent(this, SplashScreen.class);
            // Clearing the task drops every open screen, so the app starts over from SplashScreen
            // with the new setting stored.
            restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(restart);
            finish();
        });
    }
}
