/*
 * Shows a branded splash screen, sets up app state and hands off to MainActivity. onCreate applies
 * the premium theme and any stored language before super.onCreate and setContentView, so the
 * layout uses them. It also clears the current-course keys in the package-named SharedPreferences
 * and captures a "link" extra. A background thread waits one second, starts MainActivity with that
 * link, then starts a two-second timer that finishes the splash. showPermissionDialog and
 * onRequestPermissionsResult share retryCount and splashThread, and request code 224 links the
 * dialog's request to its result.
 */
package com.ixnonor.crafts.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import makeup.app.artist.tips.tutorial.R;

public class SplashScreen extends Activity {
    Thread splashThread;
    /**
     * Incremented by each showPermissionDialog call. The result handler shows the dialog again
     * only once this reaches 2.
     */
    int retryCount=0;
    /**
     * An empty string means there is no link to forward. It is set from the "link" extra in
     * onCreate and passed on to MainActivity.
     */
    String pendingLink="";

    /**
     * Returns the primary locale: the first entry of getLocales on API 24 and up, or the locale
     * field below that. Returns null if reading it throws.
     */
    private Locale getLocaleFromConfig(Configuration c) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return c.getLocales().get(0);
            } else{
                return c.locale;
            }
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Takes effect only when the current language is English. For example, if the current locale
     * is en_US and fr is requested, both the default locale and the resources switch to fr; if the
     * current locale is de, nothing changes. Below API 17 the copied configuration keeps its old
     * locale, so only Locale.setDefault changes.
     */
    public void setAppLocale(Context context, Locale locale) {
        try {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            Locale langLocale = getLocaleFromConfig(config);

            // Only switch away from English when a different locale is requested
            if(langLocale != null && !langLocale.equals(locale)) {
                if(langLocale.getLanguage().equals(new Locale("en").getLanguage())){
                    Locale.setDefault(locale);
                    Configuration newConfig = new Configuration(config);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        newConfig.setLocale(locale);
                    }
                    resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
                }
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Returns false at the first permission that is not granted. It returns true when all are
     * granted, below API 23, when context or permissions is null, or when a check throws.
     */
    public static boolean hasPermissions(Context context, String... permissions) {

        try {
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M && context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * A new Typeface is created from the asset on each call, so onCreate's two calls load the font
     * twice.
     */
    public Typeface loadRobotoTypeface(Context context) {
        Typeface t1 = Typeface.createFromAsset(context.getAssets(),
                "Roboto-Regular.ttf");
        return t1;

    }
    @Override
    protected void onCreate(Bundle icicle) {

        try {
            // The theme has to be set before super.onCreate and setContentView for the views to
            // pick it up.
            if(getSharedPreferences(getPackageName(),Context.MODE_PRIVATE).getBoolean("premiumapp",false)){
                setTheme(R.style.Base_Theme_JuneDesignPremium);
            }
        }catch (Exception e){e.printStackTrace();}

        // Clear the stored state of the current course
        try {
            // The key "dietListJson_" plus currentCourseId is built before currentCourseId is
            // removed. Removing the id first would make the key collapse to "dietListJson_" alone.
            Log.d("afawefaw", "id: dietListJson_"+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("currentCourseId",""));
            Log.d("afawefaw", "dietListJson_ : "+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("dietListJson_"+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("currentCourseId",""),""));
            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("dietListJson_"+getSharedPreferences(getPackageName(),MODE_PRIVATE).getString("currentCourseId","")).apply();
            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("currentCourseIdPos").apply();
            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("currentCourseId").apply();
            getSharedPreferences(getPackageName(),MODE_PRIVATE).edit().remove("currentCourseName").apply();
        }catch (Exception e){e.printStackTrace();}

        try {
            // The default "en" means no stored choice leaves the locale alone. Any other code goes
            // through setAppLocale, which acts only when the device language is English.
            String languageText = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
            Locale locale = new Locale(languageText);
            if(!languageText.equals("en"))
                setAppLocale(this,locale);
        }catch (Exception e){e.printStackTrace();}
        super.onCreate(icicle);
        // requestWindowFeature has to come before setContentView, which is why it follows
        // super.onCreate here but precedes the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        try {
            if(getSharedPreferences(getPackageName(),MODE_PRIVATE).getBoolean("premiumapp",false)){
                findViewById(R.id.main_layout).setBackgroundColor(Color.parseColor("#D6B47D"));
                ((TextView)findViewById(R.id.textView3)).setText("PREMIUM");
            }
        }catch (Exception e){e.printStackTrace();}

        try {
            // pendingLink stays "" when there is no extra. If the extra is present but null, the
            // isEmpty call in the thread throws, that throw is caught there, and no link is added.
            if(getIntent().hasExtra("link"))
                pendingLink = getIntent().getStringExtra("link");
        }catch (Exception e){e.printStackTrace();}
        try {
            TextView textView3 = findViewById(R.id.textView3);
            TextView textView = findViewById(R.id.textView);
            ImageView imageView4 = findViewById(R.id.imageView4);
            ImageView imageView = findViewById(R.id.imageView);
            textView3.setTypeface(loadRobotoTypeface(getApplicationContext()));
            textView.setTypeface(loadRobotoTypeface(getApplicationContext()));
            textView3.setVisibility(View.VISIBLE);
            imageView4.setImageResource(R.drawable.ic_launcher1);
            imageView.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
        // The timer runs for 2000 ms and its ticks do nothing. Because finish runs after
        // MainActivity has started, Back from MainActivity does not come back to the splash.
        final CountDownTimer timer = new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {}

            public void onFinish() {
                try {
                    finish();

                }catch (Exception e){e.printStackTrace();}
            }
        };

        // Sleeping off the main thread keeps the splash drawn. The finally block starts
        // MainActivity even if the sleep is interrupted. MainActivity opens about 1 s after
        // onCreate, and the splash finishes about 2 s after that.
        splashThread = new Thread() {

            @Override
            public void run() {
                try {
                    sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                } finally {
                    Intent intent;

                    intent = new Intent(SplashScreen.this, MainActivity.class);

                    try {if(!pendingLink.isEmpty()){intent.putExtra("link",pendingLink);}}catch (Exception e){e.printStackTrace();}

                    startActivity(intent);
                    try {
                        timer.start();
                    }catch (Exception e){e.printStackTrace();}
                }
            }

        };
        splashThread.start();




        try {
            // Set on every launch, whatever the earlier value.
            getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("changeLogShown", true).apply();
        }catch (Exception e){e.printStackTrace();}

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each call increments retryCount and shows a dialog after 800 ms; since the 1000 ms interval
     * is longer than the duration, only onFinish matters. The dialog cannot be cancelled, so only
     * OK dismisses it, and OK requests storagePermissions with code 224.
     */
    void showPermissionDialog(){
        try {
            retryCount += 1;
            new CountDownTimer(800,1000){
                public void onTick(long arg0) {
                }

                public void onFinish() {
                    try {
                        new AlertDialog.Builder(SplashScreen.this).setCancelable(false)
                                .setMessage(R.string.promt_permissions2)
                                .setPositiveButton(R.string.ok_text, new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        try {
                                            ActivityCompat.requestPermissions(SplashScreen.this, storagePermissions, 224);
                                        }catch (Exception e){e.printStackTrace();}
                                    }
                                })
                                .create()
                                .show();
                    }catch (Exception e){e.printStackTrace();}
                }
            }.start();

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The permission requested by the dialog and checked again in the result handler.
     */
    String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Only request code 224 is handled, and both branches make the same choice. If the permission
     * is still missing and retryCount is at least 2, the dialog is shown again; otherwise
     * splashThread.start is called. For example, a denial with retryCount 1 goes straight to
     * splashThread.start.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 224:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(!hasPermissions(SplashScreen.this, storagePermissions) && retryCount>=2){
                            showPermissionDialog();
                        }else {
                            try {
                                splashThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if(!hasPermissions(SplashScreen.this, storagePermissions) && retryCount>=2){
                            showPermissionDialog();
                        }else {
                            try {
                                splashThread.start();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (Exception e){e.printStackTrace();}
                break;
        }
    }

}
