/*
 * Robolectric tests for the article reader pager. The pager is opened either through
 * MainActivity's navigator or through SecondMainActivity with the "articlefragment" extra, and
 * each test waits until it holds three pages. The tests then check page content, swipe tracking in
 * shared preferences, read-aloud through the shadowed TextToSpeech, and the share intents. Pages
 * are looked up by their title text, so the checks do not depend on the order of the pager's
 * children.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.Host;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import makeup.app.artist.tips.tutorial.R;

@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {
    /**
     * The package-named private preferences are the store the swipe assertions read "scrolled"
     * from.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        // Runs before each test so every case begins from the state Host.startApp sets up.
        Host.startApp();
    }

    /**
     * Waits up to 10000 ms until the pager exists, reports the expected page count and has at
     * least one page attached. The one-element array lets the lambda hand the found view back out.
     */
    private static ViewPager loadedPager(Activity activity, int pages) {
        ViewPager[] pager = new ViewPager[1];
        Host.loopUntil(() -> {
            pager[0] = activity.findViewById(R.id.viewpager);
            return pager[0] != null && pager[0].getAdapter().getCount() == pages && pager[0].getChildCount() > 0;
        }, 10000);
        // The wait's result is ignored, so a timeout shows up here as a count mismatch, or as a
        // null pointer if no pager was found.
        assertEquals(pages, pager[0].getAdapter().getCount());
        return pager[0];
    }

    private Activity reader(String id) {
        // "push" is always false, and "id" is added only when given, so reader(null) opens the
        // reader with no chosen article.
        Intent intent = new Intent(context, SecondMainActivity.class).putExtra("articlefragment", true).putExtra("push", false);
        if (id != null) {
            intent.putExtra("id", id);
        }
        // setup() drives the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
    }

    /** The page view of the pager's current article. */
    private static View page(ViewPager pager, String title) {
        // Only attached page views are scanned, so the wanted page must already be laid out;
        // otherwise an AssertionError names the missing title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.main_title)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no page titled " + title);
    }

    @Test
    public void theFeedFillsOnePagePerArticleWithItsParagraphs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigator.navigate(R.id.articleRead);
        // Three articles are expected. On the first one the paragraph container holds two rows,
        // and its second row carries the second paragraph's text.
        ViewPager pager = loadedPager(main, 3);
        View first = page(pager, "Brows in three strokes");
        assertEquals("Mia Rossi", ((TextView) first.findViewById(R.id.authorText)).getText().toString());
        LinearLayout paragraphs = first.findViewById(R.id.recyclerView);
        assertEquals(2, paragraphs.getChildCount());
        assertEquals("Fill the gaps with light strokes.",
                ((TextView) paragraphs.getChildAt(1).findViewById(R.id.main_title1)).getText().toString());
    }

    @Test
    public void anArticleAskedByIdOpensFirstAndSwipingMarksTheReader() {
        // With id "a1" the pager still holds three pages and starts at position 0, where the page
        // titled "Choosing a shadow palette" must be attached.
        ViewPager pager = loadedPager(reader("a1"), 3);
        assertEquals(0, pager.getCurrentItem());
        page(pager, "Choosing a shadow palette");

        pager.setCurrentItem(1);
        // The condition is never met, so the call waits out 100 ms of looper time and the page
        // change is processed.
        Host.loopUntil(() -> false, 100);
        // Moving to page 1 leaves "scrolled" unset; it becomes true only once page 2 is reached.
        assertTrue(!prefs.getBoolean("scrolled", false));
        pager.setCurrentItem(2);
        Host.loopUntil(() -> false, 100);
        assertTrue(prefs.getBoolean("scrolled", false));
    }

    @Test
    public void readAloudSpeaksTheParagraphsWithItsControls() {
        ViewPager pager = loadedPager(reader(null), 3);
        View first = page(pager, "Brows in three strokes");
        first.findViewById(R.id.listen_button).performClick();
        // The shadow of the most recently created TextToSpeech reports the last text handed to it.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("Brush the hairs up.", speech.getLastSpokenText());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ttsControlView).getVisibility());

        // Next moves to the second paragraph and previous moves back to the first. Firing onDone
        // for the utterance id "article_speak" then advances to the second paragraph, as if the
        // first had finished.
        first.findViewById(R.id.skipNext).performClick();
        assertEquals("Fill the gaps with light strokes.", speech.getLastSpokenText());
        first.findViewById(R.id.skipPrevious).performClick();
        assertEquals("Brush the hairs up.", speech.getLastSpokenText());
        speech.getUtteranceProgressListener().onDone("article_speak");
        assertEquals("Fill the gaps with light strokes.", speech.getLastSpokenText());

        // Stop hides the control bar again.
        first.findViewById(R.id.stopTtsBtn).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.ttsControlView).getVisibility());
    }

    @Test
    public void sharingRendersTheArticleAndSendsItWithItsLink() {
        ViewPager pager = loadedPager(reader(null), 3);
        View first = page(pager, "Brows in three strokes");
        // Lets 300 ms of looper time pass before the share tap. Host.forget runs right before the
        // tap whose started intent is read next.
        Host.loopUntil(() -> false, 300);
        Host.forget();
        first.findViewById(R.id.share11).performClick();
        Intent chooser = Host.nextStarted();
        // The share goes through a chooser that wraps the real intent. Its stream is a content URI
        // with the app's provider authority, and its text holds the link for "a3", the article
        // titled "Brows in three strokes".
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri picture = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("makeup.app.artist.tips.tutorial.my.package.name.provider", picture.getAuthority());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("content.example/article/a3"));

        // The second share button also starts a chooser, and its inner intent is limited to a
        // single package.
        first.findViewById(R.id.whatsapp).performClick();
        Intent whatsapp = ((Intent) Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals("com.whatsapp", whatsapp.getPackage());
    }
}
