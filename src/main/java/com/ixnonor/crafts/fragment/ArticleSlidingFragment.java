/*
 * Shows fetched articles as horizontally swiped pages, each with read-aloud and share controls.
 * onCreateView builds the view once and sets up the pager, the speech engine and analytics, then
 * starts ArticleLoadTask. The HTTP response from that task fills the shared articles list, which
 * ArticlePagerAdapter reads by position. All pages share the fragment-level tts engine and the
 * paragraphIndex and articleIndex cursors, so speaking, skipping and the engine's onDone callback
 * all move the same paragraph counter. Sharing renders a page's scroll content to a JPEG, exposes
 * it through a FileProvider URI and sends it with a short link fetched in the background for each
 * article.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import network.ApiClient;
import cz.msebera.android.httpclient.Header;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.CustomViewPager;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.others.ArticleItem;

import it.sephiroth.android.library.bottomnavigation.BottomNavigation;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import makeup.app.artist.tips.tutorial.R;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import org.json.JSONArray;

/**
 * The root view is kept across view recreation. onCreateView inflates and wires everything only
 * while rootView is null, so later calls return the same tree with its pager, adapter and loaded
 * list intact. No second load is started.
 */
public class ArticleSlidingFragment extends Fragment {

    public CustomViewPager viewPager;
    ArticlePagerAdapter pagerAdapter;
    View rootView;
    ApiClient apiHelper;
    /**
     * Full-screen overlay that covers the pager while loading. It is made visible in onCreateView
     * and hidden only in ArticleLoadTask.onPostExecute.
     */
    private View progressView;
    /**
     * Filled on the main thread by the HTTP response handler and read by index from the adapter,
     * the speech listener, the page-change listener and the share handlers. After the final
     * reverse, page position and list index are the same number.
     */
    private ArrayList<ArticleItem> articles;
    /**
     * Fragment-wide rather than per page, so the end-of-article snackbar appears at most once per
     * fragment instance, whichever page reaches the bottom first.
     */
    boolean snackbarShown = false;
    /**
     * Loaded from the "scrolled" preference and set to true once a page past index 1 is selected.
     * It only decides whether the delayed swipe-tip toast may appear.
     */
    boolean scrolled = false;
    /**
     * Null or empty means the whole feed is requested. Any other value requests that single
     * article by id.
     */
    String articleId = "";
    /**
     * One engine shared by every page. It is assigned in initTextToSpeech, but it only becomes
     * usable after onInit reports success, and every use checks it for null first.
     */
    public TextToSpeech tts = null;
    /**
     * Index of the next paragraph to speak, not the one playing: every speak call passes
     * get(paragraphIndex++). So while paragraph 2 plays, the value is 3. Any pager scroll and the
     * end of an article reset it to 0.
     */
    int paragraphIndex = 0;
    /**
     * Article whose paragraphs onDone continues with. It is set when a page is selected and again
     * when a page's Listen button is tapped.
     */
    int articleIndex = 0;
    View tutorialOverlay;
    /**
     * Draws the view onto a new ARGB_8888 bitmap of the requested size, so anything below
     * desiredHeight rows is clipped. The parameters are height then width, the reverse of
     * Bitmap.createBitmap. At 4 bytes per pixel, a 1080 by 1650 capture takes 1080 × 1650 × 4 =
     * 7,128,000 bytes of memory.
     */
    private Bitmap renderViewToBitmap(View view, int desiredHeight, int desiredWidth) {
        // Create a bitmap with the desired dimensions.
        Bitmap bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);

        // Drawing through this canvas writes straight into the bitmap's pixels, which is how both
        // the fill and view.draw below end up in the returned image.
        Canvas canvas = new Canvas(bitmap);

        // Fill the canvas with the view's background, or with white if it has none.
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);  // Draw the view onto the canvas.

        return bitmap;
    }
    /**
     * Returns a fixed path under the external storage root, inside the app's own Android/data
     * folder, creating the folder when needed. Returns null only when the folder is missing and
     * mkdirs fails. It needs the fragment attached, because getActivity() supplies the package
     * name.
     */
    private File getShareImageFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + "/Android/data/"
                + getActivity().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()){
            if (!mediaStorageDir.mkdirs()){
                return null;
            }
        }
        // The name never changes, so every share writes over the same file instead of adding a new
        // one.
        String imgName = "Article_"+ "share_image" +".jpg";
        return new File(mediaStorageDir.getPath() + File.separator + imgName);
    }
    /**
     * QUEUE_FLUSH drops anything queued or playing, so each call replaces the current paragraph
     * instead of queueing after it. Every utterance uses the same id, so the progress listener
     * cannot tell paragraphs apart and follows paragraphIndex instead. Null or empty text is only
     * logged and nothing is spoken.
     */
    private void speakText(String text) {
        try {
            Log.e("tts callback text", text);
            if (tts != null && text != null && !text.isEmpty()) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
            } else {
                Log.e("tts", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns null only when the target file cannot be obtained. After a write error it still
     * returns the File, which may then be empty or partly written; the stream is closed either way.
     */
    private File saveBitmapToFile(Bitmap bitmap) {
        // A null file here means the share folder could not be created. Callers then pass null on
        // to FileProvider.getUriForFile, which throws and aborts that share.
        File pictureFile = getShareImageFile();
        if (pictureFile == null) {
            Log.d("Articles",
                    "Error creating media file, check storage permissions: ");
            return null;
        }

        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            // When compress or close throws, the catch blocks log and fall through to the final
            // return. The file is shared as a JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            return pictureFile;
        } catch (FileNotFoundException e) {
            Log.d("Articles", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("Articles", "Error accessing file: " + e.getMessage());
        }
        return pictureFile;
    }
    /**
     * The twitter menu id is consumed here and nothing further happens for it. Every other item
     * goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.twitter) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops speech when the fragment leaves the foreground, but keeps the engine alive until
     * onDestroy. paragraphIndex is left as it is, so the play control later replays the
     * interrupted paragraph, because play steps the index back by one before speaking.
     */
    @Override
    public void onPause() {
        try {
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Builds a long deep link for the article at index, then requests a short link with that long
     * link as its target. On success it stores the short URL on the same ArticleItem, and the
     * share handlers prefer it over a link they build themselves. A failed request leaves
     * shortLink unset, so the next page selection asks again. The listener is tied to the given
     * activity and is removed if that activity stops first. An index past the end throws
     * immediately, before any request.
     */
    void fetchShortLink(int index, Activity mContext){
        Uri deppLink = Uri.parse("https://content.example/article/" + articles.get(index).getId());
        Uri dynamicLinkUri = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(deppLink)
                .setDynamicLinkDomain("your-app-id.app.goo.gl")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().setMinimumVersion(13).build())
                .buildDynamicLink().getUri();

        FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(dynamicLinkUri).setDynamicLinkDomain("your-app-id.app.goo.gl").buildShortDynamicLink()
                .addOnCompleteListener(mContext, new OnCompleteListener<ShortDynamicLink>() {
            @Override
            public void onComplete(Task<ShortDynamicLink> task) {
                try {
                    if (task.isSuccessful()) {
                        Uri shortLink = task.getResult().getShortLink();
                        // The result is attached to whatever item sits at index when the request
                        // completes. The shortLink + "" concatenation stores the Uri's string
                        // form.
                        articles.get(index).setShortLink(shortLink+"");
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * TextToSpeech initializes asynchronously and reports through onInit. A stored languageset of
     * "en", or none, selects the device default locale. Any other code is lowercased and used as a
     * language, so "FR" becomes new Locale("fr"). The status string is only logged, and an
     * unsupported language does not disable speaking.
     */
    public void initTextToSpeech() {
        try {
            tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int i) {
                    String status  = "This Language is not supported";
                    if (i == TextToSpeech.SUCCESS) {
                        try {

                            int result = 0;
                            // Reads the same preferences file, named after the package, that the
                            // rest of the fragment uses for "languageset" and "scrolled".
                            if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")) {
                                result = tts.setLanguage(Locale.getDefault());
                            } else {
                                result = tts.setLanguage(new Locale(getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").toLowerCase()));

                            }
                            // Only these two result codes count as unsupported. Every other return
                            // value, including the available and country-variant codes, is logged
                            // as success.
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                status = "This Language is not supported";
                            } else {
                                status = "Initilization Success!";
                            }
                        } catch (Exception e) {
                            // The engine already reported SUCCESS before this block, so an
                            // exception while choosing the language is still logged as success.
                            status = "Initilization Success!";
                            e.printStackTrace();
                        }
                    } else {
                        status = "Initilization Failed!";
                    }
                    try {
                        Log.e("TTS", status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * Everything inside the rootView null check runs only on the first call, and later calls
     * return the cached tree unchanged. Most setup steps sit in their own try, so one failing step
     * does not stop the rest. The pager lookup, setAdapter and listener registration sit outside
     * any try, so a failure there propagates out of onCreateView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        try {
            // Without this call the fragment receives no options-menu callbacks, so
            // onOptionsItemSelected above would never run.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.onboarding_viewpager, viewGroup, false);
            try {
                // Reuses the host activity's client when the host is a SecondMainActivity holding
                // a non-null client. A different host makes the cast throw, and both that case and
                // a null client fall back to a new ApiClient.
                apiHelper = ((SecondMainActivity) getActivity()).apiClient;
                if(apiHelper == null){
                    apiHelper = new ApiClient(getActivity(),null, null);
                }

            }catch (Exception e){
                apiHelper = new ApiClient(getActivity(),null, null);
            }
            try {
                // The overlay stays visible until onPostExecute. Its empty click listener makes it
                // consume taps, so touches do not reach the views beneath it.
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.VISIBLE);
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Do nothing
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                // The engine initializes on its own schedule, so tts can be non-null while speak
                // still fails. Until onInit runs, speakText logs nothing wrong and the engine
                // simply may not speak.
                initTextToSpeech();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                Bundle bundle = new Bundle();
                bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageLoaded", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing arguments Bundle throws and is caught, leaving articleId as the empty
                // string. A Bundle without "id" returns null. ArticleLoadTask treats both null and
                // empty as a request for the whole feed.
                articleId = getArguments().getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The list must exist before the adapter is used, because getCount reads
                // articles.size() as soon as the pager is given the adapter.
                articles = new ArrayList<ArticleItem>();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                pagerAdapter = new ArticlePagerAdapter(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ApiClient.trackEvent("Articles page", "Loaded", ApiClient.eventCategory, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A true value from an earlier session means the swipe tip toast may be shown
                // after loading.
                scrolled = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getBoolean("scrolled", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewPager = rootView.findViewById(R.id.viewpager);
            try{
                tutorialOverlay = rootView.findViewById(R.id.tutorialOverlay);
                // The overlay is hidden here and is only ever set to GONE afterwards, so every
                // later visibility call leaves it hidden.
                tutorialOverlay.setVisibility(View.GONE);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The list is still empty here, so getCount returns 0 and no page exists until the
            // response handler calls notifyDataSetChanged.
            viewPager.setAdapter(pagerAdapter);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float arg1, int arg2) {
                    try{
                        paragraphIndex = 0;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        if (tts != null && tts.isSpeaking()) {
                            tts.stop();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int position) {
                    try{
                        articleIndex = position;
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        try {
                            if(articles.get(position).getShortLink() == null || articles.get(position).getShortLink().isEmpty()){
                                fetchShortLink(position,getActivity());
                            }
                            if(articles.get(position+1).getShortLink() == null || articles.get(position+1).getShortLink().isEmpty()){
                                fetchShortLink(position+1,getActivity());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Selecting index 2 or later, meaning the third article onward, marks the
                        // user as having scrolled. It persists that with apply(), which writes
                        // asynchronously, and logs an analytics event on every such selection, not
                        // only the first.
                        if (position > 1) {
                            scrolled = true;
                            getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("scrolled", true).apply();
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(getActivity()).logEvent("articlePageSwipedforNext", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (position > 0) {
                            try {
                                tutorialOverlay.setVisibility(View.GONE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // When shouldLoad returns false, no request starts, and the progress overlay stays
            // visible because only onPostExecute hides it.
            if (ApiClient.shouldLoad(getContext(), true)) {
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting behind them on the default serial executor.
                new ArticleLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

        }

        return rootView;
    }

    /**
     * Builds the feed URL on a background thread and hands it to the HTTP client, which runs its
     * own asynchronous request. doInBackground returns as soon as the request is queued, so
     * onPostExecute can run before any article arrives. The response handler therefore notifies
     * the adapter itself once the list is filled.
     */
    public class ArticleLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String jsonUrl = null;


                // Without an id, the feed is requested with the client's standard query string.
                // With an id, that one article is requested, URL-encoded, with the client's extra
                // parameters appended after it.
                if (articleId == null || articleId.isEmpty()) {
                    try {
                        // These two packages request the feed under the shared
                        // "com.ixnonor.crafts" app name.
                        if(getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")){
                            jsonUrl = "https://content.example/otherapps/videoFeeds/article_json.php" + apiHelper.getQueryParameters(getActivity())+ "&appname=com.ixnonor.crafts";
                        }else{
                            jsonUrl = "https://content.example/otherapps/videoFeeds/article_json.php" + apiHelper.getQueryParameters(getActivity());
                        }
                    } catch (Exception e) {
                        jsonUrl = "https://content.example/otherapps/videoFeeds/article_json.php" + apiHelper.getQueryParameters(getActivity());
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if(getActivity().getPackageName().equals("com.ixnonor.kidscrafts") || getActivity().getPackageName().equals("rstream.diy.papercrafts")){
                            // The one-argument encode uses the platform's default charset, and
                            // spaces become plus signs, so an id "a b" is sent as "a+b".
                            jsonUrl = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + apiHelper.getExtraQueryParameters(getActivity()) + "&appname=com.ixnonor.crafts";
                        }else{
                            jsonUrl = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + apiHelper.getExtraQueryParameters(getActivity());
                        }

                    } catch (Exception e) {
                        jsonUrl = "https://content.example/otherapps/videoFeeds/article_json.php?id=" + URLEncoder.encode(articleId) + apiHelper.getExtraQueryParameters(getActivity());
                        e.printStackTrace();
                    }
                }
                // For two specific packages, a stored language among the listed codes appends an
                // appname made of the package name and that code, for example the package name
                // plus "_fr" for "fr". Any other code, including the default "en", leaves the URL
                // unchanged.
                if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes")) {
                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                        jsonUrl = jsonUrl + "&appname=com.ixnonor.ketorecipes_ar";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")) {
                        jsonUrl = jsonUrl + "&appname=com.ixnonor.ketorecipes_ru";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                        jsonUrl = jsonUrl + "&appname=com.ixnonor.ketorecipes_fr";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")) {
                        jsonUrl = jsonUrl + "&appname=com.ixnonor.ketorecipes_es";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                        jsonUrl = jsonUrl + "&appname=com.ixnonor.ketorecipes_pl";
                    }

                } else if (getContext().getPackageName().equals("learn.all.anime.drawing")) {

                    if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")) {
                        jsonUrl = jsonUrl + "&appname=learn.all.anime.drawing_ar";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")) {
                        jsonUrl = jsonUrl + "&appname=learn.all.anime.drawing_fr";
                    } else if (getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("th")) {
                        jsonUrl = jsonUrl + "&appname=learn.all.anime.drawing_th";
                    }
                }
                // Giving the handler the main looper makes onSuccess and onFailure run on the UI
                // thread, which is what lets them change articles and notify the adapter without
                // posting.
                apiHelper.getHttpClient().get(getActivity(), jsonUrl, new com.loopj.android.http.AsyncHttpResponseHandler(android.os.Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        try {
                            String fullJson  = new String(body);
                            JSONArray response = new JSONArray(fullJson);

                            for (int i = 0; i < response.length(); ++i) {

                                ArticleItem tempItem = new ArticleItem();
                                // A missing core field stops the whole parse.
                                tempItem.setTitle(response.getJSONObject(i).getString("Title"));
                                tempItem.setAuthor(response.getJSONObject(i).getString("Author"));
                                tempItem.setId(response.getJSONObject(i).getString("id"));
                                // Element 0 of "img" is the main image, and the paragraph images
                                // below start at element 1. With three entries, the main image is
                                // img[0], paragraph 0 shows img[1], paragraph 1 shows img[2], and
                                // paragraph 2 shows none.
                                tempItem.setMainImage(response.getJSONObject(i).getJSONArray("img").getString(0));
                                // Hashtags are stored as the array's JSON text, so ["a","b"] is
                                // kept as ["a","b"] including brackets and quotes. That text is
                                // appended as-is to the share message.
                                tempItem.setHashtags(response.getJSONObject(i).getJSONArray("hastags").toString());
                                ArrayList<String> tempList = new ArrayList<>();
                                try {
                                    // The key names here must match the feed spelling exactly,
                                    // "decsription" and "hastags". A missing description leaves
                                    // the list empty.
                                    JSONArray descrption = response.getJSONObject(i).getJSONArray("decsription");
                                    tempList = new ArrayList<>();
                                    for (int j = 0; j < descrption.length(); j++) {
                                        tempList.add(descrption.getString(j));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ArrayList<String> imgLIst = null;

                                try {
                                    JSONArray descrption = response.getJSONObject(i).getJSONArray("img");
                                    imgLIst = new ArrayList<>();
                                    for (int j = 1; j < descrption.length(); j++) {
                                        imgLIst.add(descrption.getString(j));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Every stored item has a non-null description list, possibly
                                // empty, which the paragraph loops and speech code rely on when
                                // they call size().
                                tempItem.setDescription(tempList);
                                tempItem.setImages(imgLIst);
                                articles.add(tempItem);


                            }

                            // Reverses the whole list, not only the items just added, so a
                            // response [A, B, C] shows C as page 0. One load is started per
                            // fragment instance, so the list holds only this response.
                            Collections.reverse(articles);
                            // Because getItemPosition returns POSITION_NONE, this destroys every
                            // existing page and builds each visible page again from the reversed
                            // list.
                            pagerAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0, Header[] arg1, byte[] errorResponse, Throwable arg3) {
                        try {
                            Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                progressView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                pagerAdapter.notifyDataSetChanged();
                // Only onFinish does any work. It fires after 1500 ms, and with a 1000 ms interval
                // the empty onTick runs at most once or twice first.
                new CountDownTimer(1500, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {

                        try {
                            Random random = new Random();

                            // Without an earlier scroll, the overlay is set to GONE, as it already
                            // is. Otherwise nextInt(5) returns 0 to 4, so the tip toast shows with
                            // probability 1 in 5.
                            if (!scrolled) {
                                tutorialOverlay.setVisibility(View.GONE);
                            }else if(random.nextInt(5) == 1) {
                                Toast.makeText(getActivity(), "Swipe to read more articles", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                }.start();
                try {
                    // Requests page 0's short link directly. If the response has not arrived yet
                    // and the list is empty, get(0) throws and the catch ignores it.
                    fetchShortLink(0,getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops any speech in progress and shuts the engine down before delegating to the superclass.
     */
    @Override
    public void onDestroy() {
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Builds one full article page for each position in articles and inflates a fresh layout every
     * time, with no recycling. getItemPosition returns POSITION_NONE, so every
     * notifyDataSetChanged destroys and rebuilds each live page. Each rebuild repeats the
     * analytics calls and registers the speech progress listener again.
     */
    private class ArticlePagerAdapter extends PagerAdapter {

        /**
         * The fragment's context as of adapter construction. It is used for inflation, Glide
         * requests, fonts and the FileProvider authority.
         */
        private Context context;

        public ArticlePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the live list, so the page count changes as soon as the list does. The pager
            // still needs notifyDataSetChanged to see the change.
            return articles.size();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int m) {
            try {
                ApiClient.trackEvent("Article loaded", articles.get(m).getId(), ApiClient.eventCategory, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ApiClient.trackEvent("Article loaded name", articles.get(m).getTitle(), ApiClient.eventCategory, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m > 0){
                try {
                    ApiClient.trackEvent("Article swiped", articles.get(m).getId(), ApiClient.eventCategory, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            ViewGroup layout = null;
            try {
                layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.article_layout_new, collection, false);
                // The page is added to the container before it is filled. destroyItem later
                // removes it through the same view returned here as the page key.
                collection.addView(layout);

                TextView authorText = layout.findViewById(R.id.authorText);
                TextView dateText = layout.findViewById(R.id.dateText);

                TextView titleText = layout.findViewById(R.id.main_title);
                ImageView mianImage = layout.findViewById(R.id.main_image);
                LinearLayout listenButton = layout.findViewById(R.id.listen_button);
                LinearLayout listenButtonOn = layout.findViewById(R.id.listen_button_on);
                CardView ttsControlView = layout.findViewById(R.id.ttsControlView);
                ImageView skipPrevious = layout.findViewById(R.id.skipPrevious);
                ImageView playAndPause = layout.findViewById(R.id.playAndPause);
                ImageView stopTtsBtn = layout.findViewById(R.id.stopTtsBtn);
                ImageView skipNext = layout.findViewById(R.id.skipNext);
                // A one-element array, so the listener created in the try below can be read later
                // by the Listen tap handler, which can only capture an effectively final variable.
                final UtteranceProgressListener[] pageListener = new UtteranceProgressListener[1];

                try {

                    if (tts != null) {
                        // The engine holds a single progress listener: the page built most recently
                        // owns it until a page's Listen tap hands it that page's, whose onDone
                        // updates that page's buttons.
                        tts.setOnUtteranceProgressListener(pageListener[0] = new UtteranceProgressListener() {
                            @Override
                            public void onStart(String utteranceId) {

                            }

                            // Speak the next paragraph, or reset the controls once the article is finished.
                            @Override
                            public void onDone(String utteranceId) {
                                try{
                                    if (tts != null) {
                                        // Uses articleIndex rather than m, so it continues the
                                        // article last selected or tapped. With three paragraphs:
                                        // Listen speaks 0 and the index becomes 1, onDone speaks 1
                                        // (index 2), then 2 (index 3), and the next onDone finds 3
                                        // < 3 false and resets.
                                        if (paragraphIndex < articles.get(articleIndex).getDescription().size()) {
                                            speakText(articles.get(articleIndex).getDescription().get(paragraphIndex++));

                                        } else {
                                            // onDone comes on the speech engine's thread; the views change on the UI thread.
                                            listenButton.post(() -> {
                                                try {
                                                    if (tts != null && tts.isSpeaking()) {
                                                        tts.stop();
                                                    }
                                                    listenButton.setVisibility(View.VISIBLE);
                                                    listenButtonOn.setVisibility(View.INVISIBLE);
                                                    Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                                                    listenButton.startAnimation(slideIn);
                                                    Log.d("articleTtsPos", "1 bottom: ");
                                                } catch (Exception e) {
                                                    Log.d("articleTtsPos","error one: "+e.getMessage());
                                                    e.printStackTrace();
                                                }
                                                try{
                                                    Animation pushDownOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                                    ttsControlView.startAnimation(pushDownOut);
                                                    ttsControlView.setVisibility(View.GONE);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            });
                                            // Reset here on the engine's thread, before the posted
                                            // view changes have run.
                                            paragraphIndex = 0;
                                        }
                                    }
                                }catch (Exception e){
                                    Log.d("articleTtsPos","main error: "+e.getMessage());
                                    e.printStackTrace();
                                }
                                Log.d("articleTtsPos", "tts ended");

                            }

                            @Override
                            public void onError(String utteranceId) {

                            }

                        });
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The placeholder stays in place until the remote main image loads, and it remains
                // if the load fails.
                Glide.with(context)
                        .load(articles.get(m).getMainImage())
                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null))
                        .into(mianImage);

                // paragraphIndex points one past the paragraph playing, so going back one
                // paragraph subtracts 2. While paragraph 3 plays the index is 4; it becomes 2, and
                // speaking get(2) leaves it at 3. At index 1 this restarts paragraph 0, and at 0
                // nothing happens. This handler uses m, the article shown on this page.
                skipPrevious.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (paragraphIndex > 1) {
                                paragraphIndex = paragraphIndex - 2;
                                if (tts != null && paragraphIndex < articles.get(m).getDescription().size()) {
                                    speakText(articles.get(m).getDescription().get(paragraphIndex++));
                                    // Any tap that starts speech shows the pause icon, so the play
                                    // and pause button matches the engine state.
                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);

                                }
                            } else if (paragraphIndex == 1) {
                                paragraphIndex = 0;
                                if (tts != null && articles.get(m).getDescription().size() > 0) {
                                    speakText(articles.get(m).getDescription().get(paragraphIndex++));
                                    Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                            .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);

                                }

                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }

                    }
                });
                // Stops speech and restores the Listen button but keeps paragraphIndex. Tapping
                // Listen again continues with the paragraph after the interrupted one, because the
                // index already points past it.
                stopTtsBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            if (tts != null && tts.isSpeaking()) {
                                tts.stop();
                            }
                            listenButton.setVisibility(View.VISIBLE);
                            listenButtonOn.setVisibility(View.INVISIBLE);
                            Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                            listenButton.startAnimation(slideIn);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The control card is hidden at once here, while the listenButtonOn
                            // path animates it out and hides it after a delay.
                            ttsControlView.setVisibility(View.GONE);

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                });
                // paragraphIndex already names the next paragraph, so this speaks it directly
                // without adjusting the index. Once the index equals the paragraph count, the tap
                // does nothing.
                skipNext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (tts != null && paragraphIndex < articles.get(m).getDescription().size()) {
                                speakText(articles.get(m).getDescription().get(paragraphIndex++));
                                Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                        .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                try {
                    // TextToSpeech offers no pause, so pausing stops the engine and playing steps
                    // the index back one to replay the paragraph that was cut off. Stopped during
                    // paragraph 2 with the index at 3, play sets 2, speaks get(2) and leaves 3. At
                    // index 0 it starts paragraph 0.
                    playAndPause.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (tts != null) {
                                    if (tts.isSpeaking()) {
                                        tts.stop();
                                        Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_play_arrow_black, null)).into(playAndPause);
                                    } else {
                                        Glide.with(context).load(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null))
                                                .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_baseline_pause_24, null)).into(playAndPause);
                                        if (paragraphIndex > 0) {
                                            paragraphIndex = paragraphIndex - 1;
                                            if (tts != null && paragraphIndex < articles.get(m).getDescription().size()) {
                                                speakText(articles.get(m).getDescription().get(paragraphIndex++));
                                            }

                                        } else if (paragraphIndex == 0) {
                                            if (tts != null && paragraphIndex < articles.get(m).getDescription().size()) {
                                                speakText(articles.get(m).getDescription().get(paragraphIndex++));

                                            }

                                        }
                                    }
                                }

                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Hands the engine this page's progress listener again, so onDone drives this
                    // page's buttons, and speaks the paragraph at paragraphIndex. It then points
                    // articleIndex at this article. The control card appears even when nothing was
                    // spoken, for example when paragraphIndex already equals the paragraph count.
                    listenButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (tts != null && paragraphIndex < articles.get(m).getDescription().size()) {
                                    tts.setOnUtteranceProgressListener(pageListener[0]);
                                    speakText(articles.get(m).getDescription().get(paragraphIndex++));
                                    Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
                                    listenButton.startAnimation(slideOut);
                                    // The no-argument Handler binds to the current thread's
                                    // looper, here the UI thread. After 470 ms it swaps the Listen
                                    // button for its "on" state, once the slide-out animation has
                                    // run.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            listenButton.setVisibility(View.INVISIBLE);
                                            listenButtonOn.setVisibility(View.VISIBLE);
                                        }
                                    }, 470);
                                }
                                try {
                                    articleIndex = m;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                ttsControlView.setVisibility(View.VISIBLE);

                                Animation pushUptIn = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                                ttsControlView.startAnimation(pushUptIn);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Does what the stop button does, but animates the control card out and hides
                    // it after the same 470 ms delay.
                    listenButtonOn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (tts != null && tts.isSpeaking()) {
                                    tts.stop();
                                }
                                listenButton.setVisibility(View.VISIBLE);
                                listenButtonOn.setVisibility(View.INVISIBLE);
                                Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
                                listenButton.startAnimation(slideIn);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Animation pushDownOut = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_out);
                                ttsControlView.startAnimation(pushDownOut);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        ttsControlView.setVisibility(View.GONE);
                                    }
                                }, 470);

                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                authorText.setText(articles.get(m).getAuthor());
                titleText.setText(articles.get(m).getTitle());
                titleText.setLineSpacing(0.1f, 1.0f);
                // Fonts are loaded from assets again for every page that is built. They are not
                // cached across pages.
                Typeface face = Typeface.createFromAsset(context.getAssets(),
                        "Roboto-Light.ttf");
                Typeface dataFace = Typeface.createFromAsset(context.getAssets(),
                        "Roboto-Regular.ttf");

                authorText.setTypeface(face);
                dateText.setTypeface(dataFace);

                // The author text is filled and styled, then hidden, so it takes no space on the
                // page.
                authorText.setVisibility(View.GONE);
                LinearLayout recyclerView = layout.findViewById(R.id.recyclerView);
                // Adds one paragraph view for each description entry. Paragraph i gets images[i]
                // when that exists, so images beyond the paragraph count are never shown.
                for (int i = 0; i < articles.get(m).getDescription().size(); i++) {
                    // Inflating with a null parent drops the layout_ attributes on the XML root.
                    // The view gets default LinearLayout params when it is added below.
                    LinearLayout view = (LinearLayout) View.inflate(getContext(), R.layout.para_article_layout, null);

                    try {
                        TextView textView = view.findViewById(R.id.main_title1);
                        textView.setTypeface(Typeface.createFromAsset(context.getAssets(),
                                "reading-room.ttf"));
                        // An empty first paragraph makes substring(0, 1) throw. The catch below
                        // then skips both setText and the log for that view.
                        if (i != 0) {
                            textView.setText(articles.get(m).getDescription().get(i));
                        } else {
                            // The first paragraph starts with an enlarged capital letter.
                            String firstLetter = articles.get(m).getDescription().get(i).substring(0, 1);
                            String newLetter = articles.get(m).getDescription().get(i).substring(1);
                            String finalStr = firstLetter.toUpperCase() + newLetter;
                            SpannableString spannable = new SpannableString(finalStr);
                            // Only the first character is enlarged, 2.5 times the normal size, so
                            // "once upon" shows as "Once upon" with a large "O".
                            spannable.setSpan(new RelativeSizeSpan(2.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannable, TextView.BufferType.SPANNABLE);
                        }
                        Log.d("articledata", articles.get(m).getDescription().get(i));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (articles.get(m).getImages().size() > i) {
                            Glide.with(context).load(articles.get(m).getImages().get(i))
                                    .placeholder(ResourcesCompat.getDrawable(getResources(), R.drawable.tile_default_diet, null))
                                    .into((ImageView) view.findViewById(R.id.main_image1));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.addView(view);


                }
                ScrollView scrollView1 = layout.findViewById(R.id.mainscroll);
                BottomNavigation navigation = layout.findViewById(R.id.BottomNavigation);
                // Measures how far the content's bottom lies below the visible bottom: diff =
                // childBottom − (height + scrollY). Content 3000 px tall in an 1800 px view
                // scrolled to 1200 gives 0, which counts as reaching the end. The flag is
                // fragment-wide, so the snackbar shows once in total.
                scrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        try {
                            if (scrollView1 != null) {
                                View view = scrollView1.getChildAt(0);

                                int diff = (view.getBottom() - (scrollView1.getHeight() + scrollView1.getScrollY()));

                                if (diff <= 0 && !snackbarShown) {
                                    Snackbar.make(navigation, "Swipe to read more articles", Snackbar.LENGTH_SHORT)
                                            .show();
                                    snackbarShown = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Both callbacks capture the page and share it. Only the reselect one also copies
                // the share text to the clipboard.
                navigation.setOnMenuItemClickListener(new BottomNavigation.OnMenuItemSelectionListener() {
                    @Override
                    public void onMenuItemSelect(int id, int position, boolean fromUser) {

                        try {
                            ApiClient.trackEvent("Article share clicked", articles.get(m).getId(), ApiClient.eventCategory, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Uri imgPath = null;
                        String url = null;
                        String articleTitle = null;
                        try {
                            // Measures the scroll content, not the visible ScrollView. Content
                            // 1080 by 4000 is captured as 1080 by 1650, and content 1080 by 1200
                            // is captured as-is.
                            int width = scrollView1.getChildAt(0).getWidth();
                            int finalHeight = scrollView1.getChildAt(0).getHeight();
                            // The captured image is at most 1650 px tall.
                            if(finalHeight <= 1650){
                                Bitmap bitmap = renderViewToBitmap(scrollView1,finalHeight,width);
                                File photoFile = saveBitmapToFile(bitmap);

                                // FileProvider turns the file into a content URI under this
                                // authority, which must match a provider declared in the manifest.
                                // A null file from saveBitmapToFile makes this throw, which
                                // returns early without sharing.
                                imgPath = FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".my.package.name.provider",
                                        photoFile);

                            }else{
                                Bitmap bitmap = renderViewToBitmap(scrollView1,1650,width);
                                File photoFile = saveBitmapToFile(bitmap);

                                imgPath = FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".my.package.name.provider",
                                        photoFile);
                            }
                            try {
                                articleTitle = articles.get(m).getHashtags();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                url = articles.get(m).getShortLink();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Used when no short link has been stored yet, because the request
                                // is still pending or it failed. The link is built from the
                                // article id.
                                if(url == null || url.isEmpty()){
                                    url = "https://your-app-id.app.goo.gl/?link=https://content.example/article/"+ articles.get(m).getId()+"&apn=com.ixnonor.beautyvideos&amv=13";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        // The share11 id shares through the system chooser with no package
                        // restriction.
                        if (id == R.id.share11) {
                            try {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_STREAM, imgPath);
                                // The text is a fixed lead line, then the link, then the hashtags
                                // JSON text, each on its own line. The image travels separately as
                                // EXTRA_STREAM.
                                share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                share.setType("image/jpeg");
                                startActivity(Intent.createChooser(share, "Share to"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        } else if (id == R.id.whatsapp) {
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                // setPackage limits the intent to one specific app package.
                                shareIntent.setPackage("com.whatsapp");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                shareIntent.setType("image/jpeg");
                                startActivity(Intent.createChooser(shareIntent, "Share to"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        } else if (id == R.id.twitter) {
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.twitter.android");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                shareIntent.setType("image/jpeg");
                                startActivity(Intent.createChooser(shareIntent, "Share to"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        }

                    }

                    @Override
                    public void onMenuItemReselect(int id, int position, boolean fromUser) {
                        try {
                            ApiClient.trackEvent("Article share clicked", articles.get(m).getId(), ApiClient.eventCategory, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Uri imgPath = null;
                        String url = null;
                        String articleTitle = null;
                        try {

                            int width = scrollView1.getChildAt(0).getWidth();
                            int finalHeight = scrollView1.getChildAt(0).getHeight();
                            // The captured image is at most 1650 px tall.
                            if(finalHeight <= 1650){
                                Bitmap bitmap = renderViewToBitmap(scrollView1,finalHeight,width);
                                File photoFile = saveBitmapToFile(bitmap);

                                imgPath = FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".my.package.name.provider",
                                        photoFile);

                            }else{
                                Bitmap bitmap = renderViewToBitmap(scrollView1,1650,width);
                                File photoFile = saveBitmapToFile(bitmap);

                                imgPath = FileProvider.getUriForFile(context,
                                        context.getPackageName() + ".my.package.name.provider",
                                        photoFile);
                            }
                            try {
                                articleTitle = articles.get(m).getHashtags();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                url = articles.get(m).getShortLink();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(url == null || url.isEmpty()){
                                    url = "https://your-app-id.app.goo.gl/?link=https://content.example/article/"+ articles.get(m).getId()+"&apn=com.ixnonor.beautyvideos&amv=13";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        if (id == R.id.share11) {

                            try {
                                Intent share = new Intent();
                                share.setAction(Intent.ACTION_SEND);
                                share.putExtra(Intent.EXTRA_STREAM, imgPath);
                                share.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                share.setType("image/jpeg");
                                startActivity(Intent.createChooser(share, "Share to"));
                                try {
                                    // The clipboard step runs after the chooser has started. A
                                    // failure here is caught on its own, so it neither cancels the
                                    // share nor shows the error toast below.
                                    ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clip = ClipData.newPlainText("readmore", "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(getActivity(), "Paste anywhere to get Article link", Toast.LENGTH_LONG).show();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                try {
                                    Toast.makeText(context, "Sorry, failed to grab article", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        } else if (id == R.id.whatsapp) {
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                shareIntent.setType("image/jpeg");
                                startActivity(Intent.createChooser(shareIntent, "Share to"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        } else if (id == R.id.twitter) {
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setPackage("com.twitter.android");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imgPath);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "Read full article. Download app. \n" + url+ " \n" +articleTitle);
                                shareIntent.setType("image/jpeg");
                                startActivity(Intent.createChooser(shareIntent, "Share to"));
                            } catch (Exception e) {
                                try {
                                    Toast.makeText(context, "App not Installed", Toast.LENGTH_SHORT).show();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                e.printStackTrace();
                            }

                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the page view itself, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Removes the page view. Its click and scroll listeners go with it, but a progress
            // listener this page handed to the shared engine stays registered until another page
            // replaces it.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as gone, so each notifyDataSetChanged rebuilds all live
            // pages from the current list instead of keeping stale ones.
            return PagerAdapter.POSITION_NONE;
        }
    }
}
