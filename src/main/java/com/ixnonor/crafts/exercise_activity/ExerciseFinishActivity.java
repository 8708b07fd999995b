/*
 * Shows the end-of-workout screen for one pack and records the finished day in shared preferences.
 * onCreate first appends the pack's finished day to a JSON array under "finishedData". It reads
 * that array back to tick off the days of the current week, so the day just recorded is counted.
 * It also shows time and calorie totals from preferences, runs a confetti stream, plays applause,
 * and starts a random day-end clip after a delay. The share button captures the finish layout to a
 * PNG in the external cache and offers it with a text link through a chooser. onDestroy cancels
 * the pending clip start and releases both players and the speech engine.
 */
package com.ixnonor.crafts.exercise_activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixnonor.crafts.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import makeup.app.artist.tips.tutorial.R;

import nl.dionsegijn.konfetti.KonfettiView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseFinishActivity extends AppCompatActivity {

    KonfettiView konfettiView;
    CardView doneCardView,shareCardView;
    TextToSpeech tts;
    SharedPreferences prefs;

    /**
     * languageCodes and locales are parallel arrays matched by index, so both must keep the same
     * length (ten each); for example "de" at index 1 maps to Locale.GERMAN and "ja" at index 9 to
     * Locale.JAPANESE.
     */
    String[] languageCodes =  { "fr", "de", "es", "it", "pt", "id", "tr", "th", "ru", "ja"};
    Locale[] locales = { Locale.FRENCH , Locale.GERMAN , Locale.US , Locale.ITALIAN, Locale.US, Locale.US, Locale.US, Locale.US, Locale.UK , Locale.JAPANESE};

    /**
     * Holds the day-end clip chosen at random in onCreate; it stays null until that choice is
     * made.
     */
    MediaPlayer mediaPlayer = null;
    MediaPlayer applausePlayer = null;
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread;
     * onDestroy clears it.
     */
    Handler soundHandler = new Handler();
    /**
     * Filled from the "pack_name" extra and can be null if the extra is absent; it is the key that
     * matches entries in "finishedData".
     */
    String packName = "";

    RelativeLayout finishLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The status bar is recoloured with dark icons only on API 23 and up; any failure is
        // logged so the layout still loads.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.exercise_status));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_exercise_finish);

        // This class reads "dateClicked", "totalWorkoutTime" and "metValueSum" from this file but
        // never writes them; it writes only "finishedData".
        prefs = getSharedPreferences(getPackageName(),MODE_PRIVATE);

        packName = getIntent().getStringExtra("pack_name");

        TextView textViewPack = findViewById(R.id.textViewPack);
        if (packName != null){
            textViewPack.setText(packName);
        }


        // Record the finished day for this pack, replacing an older entry
        try {

            // The stored value is a JSON array of objects with "finishCatName" and "finishDay"; an
            // empty string means nothing has been recorded yet.
            String finishedDays = prefs.getString("finishedData","");
            JSONArray dataArr;
            JSONObject newFinishedObj = new JSONObject();
            if(!finishedDays.equals("")){
                dataArr =  new JSONArray(finishedDays);
            } else {
                dataArr = new JSONArray();
            }

            for (int i = 0; i < dataArr.length(); i++){
                // Only the first entry of this pack's name is looked at because of the break
                // below. That entry is dropped only when its day is below the currently clicked
                // day. Otherwise it stays, and the new entry is still appended after it.
                if(dataArr.getJSONObject(i).has("finishCatName") && dataArr.getJSONObject(i).getString("finishCatName").equals(packName)){

                    // If "dateClicked" is missing, the comparison uses 555 but the new entry gets
                    // day 0. For example, with a stored day 3 and dateClicked 4, the old entry is
                    // removed and {4} appended; with a stored day 5, that entry stays and {4} is
                    // added after it.
                    if(dataArr.getJSONObject(i).getInt("finishDay") < prefs.getInt("dateClicked",555)){

                        dataArr.remove(i);
                    }

                    break;
                }
            }

            newFinishedObj.put("finishCatName",packName);
            newFinishedObj.put("finishDay",prefs.getInt("dateClicked",0));
            // Putting at index length() appends to the end of the array.
            dataArr.put(dataArr.length(),newFinishedObj);
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so the read of "finishedData" further down already sees this entry.
            prefs.edit().putString("finishedData",dataArr.toString()).apply();

        } catch (Exception e){

            Log.d("finishedData","error: "+e.getMessage());
            e.printStackTrace();
        }

        Log.d("dataMetVa","total met value: "+prefs.getFloat("metValueSum",0) +" , total workout time: "+prefs.getLong("totalWorkoutTime",0));

        TextView caloriesBurned = findViewById(R.id.caloriesBurned);
        TextView minTotal = findViewById(R.id.minTotal);
        TextView totalWorkoutTime = findViewById(R.id.totalWorkoutTime);
        finishLayout = findViewById(R.id.finishLayout);
        doneCardView = findViewById(R.id.doneCardView);
        shareCardView = findViewById(R.id.shareCardView);
        LinearLayout totalCalorieLayout = findViewById(R.id.totalCalorieLayout);
        LinearLayout totalTimeLayout = findViewById(R.id.totalTimeLayout);

        // For any default language other than English, both summary rows are hidden, though their
        // text views are still filled below.
        if(!Locale.getDefault().getLanguage().equals("en")){
            totalCalorieLayout.setVisibility(View.GONE);
            totalTimeLayout.setVisibility(View.GONE);
        }


        doneCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP closes the activities above an existing MainActivity
                // and hands it this intent rather than creating a new instance; the
                // "fromNotification" extra goes along with it.
                Intent intent = new Intent(ExerciseFinishActivity.this, MainActivity.class);
                intent.putExtra("fromNotification",true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        shareCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 23 and up, the share is not made while WRITE_EXTERNAL_STORAGE is missing;
                // instead the permission is requested with request code 12.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(ExerciseFinishActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(ExerciseFinishActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                } else {
                    shareResult();
                }
            }
        });

        try {
            // The total is in seconds. Under 60 it is shown as seconds, otherwise as whole
            // minutes, truncated: 125 s shows "2" with "Min".
            if (prefs.getLong("totalWorkoutTime", 0) < 60) {
                totalWorkoutTime.setText(prefs.getLong("totalWorkoutTime", 0)+"");
                minTotal.setText("Sec "+getResources().getString(R.string.total));
            } else {
                long totalSeconds = prefs.getLong("totalWorkoutTime", 0);
                long totalMinutes = totalSeconds / 60;
                totalWorkoutTime.setText(totalMinutes + "");
                minTotal.setText("Min "+getResources().getString(R.string.total));
            }
            // Math.round on a float gives an int that rounds half up, so 12.5 shows as 13.
            caloriesBurned.setText(Math.round(prefs.getFloat("metValueSum", 0)) + "");
        } catch (Resources.NotFoundException e){
            e.printStackTrace();
        }

        // The confetti is configured as a stream below. It starts at once in onCreate, with three
        // palette colours, rectangles and circles that fade out, and directions from 200 to 359
        // degrees.
        konfettiView =findViewById(R.id.viewKonfetti);

        // onInit runs asynchronously after the engine binds. The default language is looked up in
        // languageCodes and mapped to the locale at the same index, and any language not listed
        // falls back to Locale.UK, so "en" also gets UK.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {
                if(Arrays.asList(languageCodes).contains(Locale.getDefault().getLanguage())) {
                    tts.setLanguage(locales[Arrays.asList(languageCodes).indexOf(Locale.getDefault().getLanguage())]);
                } else {
                    tts.setLanguage(Locale.UK);
                }

                Log.d("", "status id : " + status + " success id : " + TextToSpeech.SUCCESS);
                // The progress listener is attached only when initialisation succeeded; its
                // callbacks do nothing.
                if(status == TextToSpeech.SUCCESS){

                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override public void onStart(String utteranceId) {
                        }
                        @Override public void onDone(String utteranceId) { }
                        @Override public void onError(String utteranceId) {
                        }
                    });
                }
            }
        });

        try {
            TextView dayOneText,dayTwoText,dayThreeText,dayFourText,dayFiveText,daySixText,daySevenText;
            ImageView dayOneTick,dayTwoTick,dayThreeTick,dayFourTick,dayFiveTick,daySixTick,daySevenTick;
            dayOneText = findViewById(R.id.dayOneText);
            dayTwoText = findViewById(R.id.dayTwoText);
            dayThreeText = findViewById(R.id.dayThreeText);
            dayFourText = findViewById(R.id.dayFourText);
            dayFiveText = findViewById(R.id.dayFiveText);
            daySixText = findViewById(R.id.daySixText);
            daySevenText = findViewById(R.id.daySevenText);
            dayOneTick = findViewById(R.id.dayOneTick);
            dayTwoTick  = findViewById(R.id.dayTwoTick);
            dayThreeTick = findViewById(R.id.dayThreeTick);
            dayFourTick = findViewById(R.id.dayFourTick);
            dayFiveTick = findViewById(R.id.dayFiveTick);
            daySixTick = findViewById(R.id.daySixTick);
            daySevenTick = findViewById(R.id.daySevenTick);

            // This array already holds the entry appended above, so the current day always takes
            // part in the search.
            if (!prefs.getString("finishedData","").equals("")){

                JSONArray dataArr = new JSONArray(prefs.getString("finishedData","")) ;
                // lastday only moves to a finishDay that is at least its current value, so it
                // never drops below 1. Even with no matching entry, day one is ticked below.
                int lastday = 1;
                for (int i=0;i < dataArr.length();i++ ){
                    if(dataArr.getJSONObject(i).has("finishCatName") && dataArr.getJSONObject(i).getString("finishCatName").equals(packName) ){
                        // This is true when finishDay >= lastday, so lastday ends as the highest
                        // finishDay stored under exactly this name. It stays 1 when there is no
                        // match or every match has day 0.
                        if(dataArr.getJSONObject(i).getInt("finishDay") + 1 > lastday){
                            lastday = dataArr.getJSONObject(i).getInt("finishDay");
                        }
                    }
                }
                // Tick off the finished days of the current week
                switch (lastday % 7){
                    // Days are ticked cumulatively by lastday mod 7. For example, lastday 9 gives
                    // 2 and ticks days one and two, while lastday 7 or 14 gives 0 and ticks all
                    // seven; since lastday is at least 1, every remainder has a case.
                    case 1:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE);
                        daySixTick.setVisibility(View.VISIBLE);
                        break;
                    case 0:
                        dayOneText.setVisibility(View.GONE);
                        dayOneTick.setVisibility(View.VISIBLE);
                        dayTwoText.setVisibility(View.GONE);
                        dayTwoTick.setVisibility(View.VISIBLE);
                        dayThreeText.setVisibility(View.GONE);
                        dayThreeTick.setVisibility(View.VISIBLE);
                        dayFourText.setVisibility(View.GONE);
                        dayFourTick.setVisibility(View.VISIBLE);
                        dayFiveText.setVisibility(View.GONE);
                        dayFiveTick.setVisibility(View.VISIBLE);
                        daySixText.setVisibility(View.GONE);
                        daySixTick.setVisibility(View.VISIBLE);
                        daySevenText.setVisibility(View.GONE);
                        daySevenTick.setVisibility(View.VISIBLE);
                        break;

                }

                // The title is set here a second time and now carries the week number, replacing
                // the plain pack name set earlier.
                if (packName != null){

                    // This is a one-based week number. For example, lastday 1..7 gives week 1,
                    // lastday 8 and 9 give week 2.
                    textViewPack.setText(packName+" week "+(((lastday - 1) /7) +1));
                }

            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        // The stream spans x from -50 to the screen width + 50, just above the top edge. It emits
        // 300 pieces per second for 3 s, and each piece lives 3 s. In onCreate the view has not
        // been laid out yet, so the width is the display's.
        konfettiView.build()
                .addColors(getResources().getColor(R.color.pop_up_color_one),
                        getResources().getColor(R.color.pop_up_color_two), getResources().getColor(R.color.pop_up_color_three))
                .setDirection(200, 359)
                .setSpeed(3f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(3000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, getResources().getDisplayMetrics().widthPixels + 50f, -50f, -50f)
                .streamFor(300, 3000L);

        // The applause starts right away. One of three day-end clips, picked uniformly, starts
        // 6300 ms later; onDestroy cancels that start and releases both players.
        applausePlayer = MediaPlayer.create(this,R.raw.applause);
        // The applause is not looped or tied to the day-end clip; only onDestroy stops it.
        applausePlayer.start();

        Random rand = new Random();
        // n is 0, 1 or 2, so each value has its own clip and the default branch never runs.
        int n = rand.nextInt(3);

        switch (n){
            case 0:
                mediaPlayer = MediaPlayer.create(this,R.raw.day_end1);
                break;
            case 1:
                mediaPlayer = MediaPlayer.create(this,R.raw.day_end2);
                break;
            case 2:
                mediaPlayer = MediaPlayer.create(this,R.raw.day_end3);
                break;
            default:
                break;
        }

        // The clip starts 6300 ms after onCreate posts this; removeCallbacksAndMessages(null) in
        // onDestroy drops it if the screen closes first.
        soundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mediaPlayer.start();
            }
        },6300);

    }

    @Override
    protected void onDestroy() {
        // Pending callbacks are removed before the players are released, so the delayed start
        // cannot reach a released player.
        soundHandler.removeCallbacksAndMessages(null);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (applausePlayer != null) {
                applausePlayer.stop();
                applausePlayer.release();
            }
            // The speech engine is shut down inside the same try block as the players, so an
            // exception while stopping a player skips this call.
            tts.shutdown();
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Only the day-end clip is stopped here; the applause player and the pending delayed start
        // are left to onDestroy.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Shares a screenshot of the finish layout together with a link to the app.
     */
    public void shareResult(){
        try {
            // The two buttons are hidden before the capture so they do not show in the image; the
            // capture draws synchronously, and invisible children are skipped.
            doneCardView.setVisibility(View.INVISIBLE);
            shareCardView.setVisibility(View.INVISIBLE);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            Bitmap bitmap = captureView(finishLayout);
            // The folder sits in the app-specific external cache. The file name is fixed, so each
            // share overwrites the previous image.
            File directory = new File(getExternalCacheDir(), "my_images/");
            directory.mkdirs();
            File file = new File(directory, "Image" + "_123"+ ".png");
            FileOutputStream out = new FileOutputStream(file);

            try {
                // captureView never returns null in this class, so this check always passes. If
                // the view has zero width or height, createBitmap throws instead, and the outer
                // catch skips the share.
                if (bitmap != null) {
                    bitmap.compress(Bitmap.CompressFormat.PNG,100, out);
                }
                out.flush();
                out.close();
                file.setReadable(true, false);
                Log.d("shareimage","bitmap set");
            } catch (Exception e) {
                Log.d("shareimage","bitmap error "+e.getMessage());
                e.printStackTrace();
            }

            try {
                // The text is the "take a look at" string, the app name, the link prefix string
                // and the package name, each of the first three followed by a space.
                String storyLink = getResources().getString(R.string.take_a_look_at)+" "+getResources().getString(R.string.app_name);
                storyLink += " " + getResources().getString(R.string.link_start);
                storyLink += getPackageName();

                // The authority must match a FileProvider declared for this app whose paths cover
                // my_images in the external cache. Otherwise getUriForFile throws
                // IllegalArgumentException, which the outer catch logs, and no chooser opens.
                Uri uri = FileProvider.getUriForFile(ExerciseFinishActivity.this, getPackageName()+".my.package.name.provider", file);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);

                shareIntent.putExtra(Intent.EXTRA_TEXT, storyLink);
                // Read access is granted so the receiving app can open the content URI;
                // EXTRA_STREAM carries the image and EXTRA_TEXT carries the link.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share via"));

            } catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // This runs whether or not the share succeeded, because every step above catches its
            // own exceptions, so the buttons always come back.
            doneCardView.setVisibility(View.VISIBLE);
            shareCardView.setVisibility(View.VISIBLE);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Renders a view into a new bitmap at its current laid-out size. The background, or white when
     * there is none, is painted first so the PNG has no transparent areas; view.draw then paints
     * the view over it. ARGB_8888 uses 4 bytes per pixel, so a 1080 by 1920 view needs about 8.3
     * MB.
     */
    public static Bitmap captureView(View view) {
        Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);

        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else{
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return viewBitmap;
    }

}
