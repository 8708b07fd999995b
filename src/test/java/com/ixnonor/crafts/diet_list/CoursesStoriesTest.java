/*
 * Covers the Courses tab, the stories screen a plan opens, the screen listing another app's
 * categories and blogs, and the workout-finish screen. Most tests reach Courses through
 * coursesTab, which builds MainActivity, waits until the course ids are stored and then navigates
 * to dietListFragment. List checks go through Host.list, which returns a screen's RecyclerView
 * once it holds the given row count. Timed screens are advanced with the main looper's idleFor.
 * Cached data and date seeds are planted in preferences to steer what each screen fetches.
 */
package com.ixnonor.crafts.diet_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Host;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.exercise_activity.ExerciseFinishActivity;
import com.ixnonor.crafts.fragment.newTracking.OtherCategoriesActivity;
import com.ixnonor.crafts.fragment.newTracking.StoriesActivity;
import com.ixnonor.crafts.fragment.newTracking.StoriesFetchCallback;
import com.ixnonor.crafts.fragment.newTracking.model.Base;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import fb.DietGridAdapter;
import makeup.app.artist.tips.tutorial.R;
import nb.RetrofitHolder;
import nb.StoriesApi;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CoursesStoriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    @Before
    public void freshProcess() {
        Host.startApp();
    }


    /**
     * Reads the text of the TextView with the given id inside a row. It throws if the view is
     * missing or is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }


    private MainActivity coursesTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 10 s for nails.course to reach courseVisibility, so the course list is
        // stored before the tab opens.
        Host.loopUntil(() -> prefs.getString("courseVisibility", "").contains("nails.course"), 10000);
        main.navigator.navigate(R.id.dietListFragment);
        return main;
    }

    @Test
    public void coursesShowTheirPlansAndOpenAPlansStoriesOrOtherCategories() {
        MainActivity main = coursesTab();
        // Row 0 is the header, whose chips list the courses, with Nails at chip 1. The rows after
        // the header are plans.
        RecyclerView list = Host.list(main, R.id.dietListRv, 3);
        LinearLayout courses = list.getChildAt(0).findViewById(R.id.headerChips);
        assertEquals("Nails", ((TextView) courses.getChildAt(1)).getText().toString());
        View plan = list.getChildAt(1);
        assertEquals("Everyday makeup", text(plan, R.id.dietName));

        // Back on the list from another tab, its fragment holds each plan once.
        main.navigator.navigate(R.id.settingsFragment2);
        Host.loopUntil(() -> false, 300);
        main.navigator.popBackStack();
        list = Host.list(main, R.id.dietListRv, 3);
        plan = list.getChildAt(1);
        courses = list.getChildAt(0).findViewById(R.id.headerChips);
        // The list fragment is the primary navigation fragment under the host fragment. Its items
        // must still number 2 after the return, so coming back did not add the plans again.
        DietListFragment shown = (DietListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(2, shown.items.size());

        Host.forget();
        // A tap on a plan opens StoriesActivity, with the plan's JSON under dietData.
        plan.performClick();
        Intent stories = Host.started(1000);
        assertEquals(StoriesActivity.class.getName(), stories.getComponent().getClassName());
        assertTrue(stories.getStringExtra("dietData").contains("everyday.makeup"));
        // The plan's more button passes only its package name.
        plan.findViewById(R.id.dietMore).performClick();
        assertEquals("everyday.makeup", Host.started(1000).getStringExtra("package_name"));

        // Tapping the Nails chip reloads the list for that course. The loop waits for a 2-row list
        // whose plan is Nail art basics.
        courses.getChildAt(1).performClick();
        assertTrue(Host.loopUntil(() -> {
            RecyclerView now = main.findViewById(R.id.dietListRv);
            return now != null && now.getAdapter() != null && now.getAdapter().getItemCount() == 2 && now.getChildCount() == 2
                    && "Nail art basics".equals(text(now.getChildAt(1), R.id.dietName));
        }, 10000));
        // The chosen course is remembered as currentCourseId.
        assertEquals("nails.course", prefs.getString("currentCourseId", ""));
    }

    @Test
    public void theCoursesCacheIsRefetchedAtMostOnceADay() {
        // Today's date, in the same dd-MMM-yyyy form the seed uses. A seed equal to it marks the
        // cache as fresh.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
        String cached = "{\"home\":{\"plans\":[{\"name\":\"Cached plan\",\"package_name\":\"cached\"}]}}";
        prefs.edit().putString("dietListJson", cached).putString("courseDataSeed", today).apply();
        MainActivity main = coursesTab();
        assertEquals("Cached plan", text(Host.list(main, R.id.dietListRv, 2).getChildAt(1), R.id.dietName));
        Host.loopUntil(() -> false, 1000);
        // A fresh seed means no refetch, so the cached JSON is unchanged a second later.
        assertEquals(cached, prefs.getString("dietListJson", ""));

        // An old seed date makes the next visit fetch again, replace the JSON and stamp today as
        // the seed.
        prefs.edit().putString("courseDataSeed", "01-Jan-2020").apply();
        main.navigator.navigate(R.id.dietListFragment);
        assertTrue(Host.loopUntil(() -> prefs.getString("dietListJson", "").contains("Everyday makeup"), 10000));
        assertEquals(today, prefs.getString("courseDataSeed", ""));

        // A chosen course shows its own cache, whatever the plain one holds.
        prefs.edit().remove("dietListJson").putString("currentCourseId", "nails.course")
                .putString("dietListJson_nails.course", cached.replace("Cached plan", "Cached nail plan")).apply();
        main.navigator.navigate(R.id.dietListFragment);
        assertTrue(Host.loopUntil(() -> {
            RecyclerView now = main.findViewById(R.id.dietListRv);
            return now != null && now.getAdapter() != null && now.getAdapter().getItemCount() == 2 && now.getChildCount() == 2
                    && "Cached nail plan".equals(text(now.getChildAt(1), R.id.dietName));
        }, 10000));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void onATabletThePlansAreAGrid() {
        // On a sw600dp screen the plans use DietGridAdapter.
        assertTrue(Host.list(coursesTab(), R.id.dietListRv, 3).getAdapter() instanceof DietGridAdapter);
    }

    @Test
    public void offlineScreensSayThereIsNoConnection() {
        // With no active network the app sees no connection, so opening Courses shows an alert
        // titled no_connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        coursesTab();
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals(context.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void storiesPlayPageByPageAndCloseAfterTheLast() throws InterruptedException {
        // The dietData JSON carries only a package name, and the screen fetches that plan's
        // stories itself.
        StoriesActivity stories = Robolectric.buildActivity(StoriesActivity.class,
                new Intent(context, StoriesActivity.class).putExtra("dietData", "{\"package_name\":\"everyday.makeup\"}")).setup().get();
        TextView title = stories.findViewById(R.id.tvStories);
        assertTrue(Host.loopUntil(() -> "Prepare the skin".contentEquals(title.getText()), 10000));
        LinearLayout segments = stories.findViewById(R.id.stories);
        assertEquals(4, segments.getChildCount()); // the pages of both stories

        View next = stories.findViewById(R.id.skip);
        long t = SystemClock.uptimeMillis();
        // A touch down on the skip area holds the page: its progress bar keeps its value through 2
        // s of looper time.
        next.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int held = ((ProgressBar) segments.getChildAt(0)).getProgress();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(held, ((ProgressBar) segments.getChildAt(0)).getProgress());
        Thread.sleep(600); // the screen times a hold by the wall clock: held this long, the release is no tap
        next.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10, 0));

        // A click moves to the next page, and reverse goes back one.
        next.performClick();
        assertEquals("Add colour", title.getText().toString());
        stories.findViewById(R.id.reverse).performClick();
        assertEquals("Prepare the skin", title.getText().toString());

        // Each later idleFor outruns one page's timer, so each step moves exactly one page: Add
        // colour, a page without texts, Set with powder, then the end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals("Add colour", title.getText().toString());
        // A page without texts shows none; the next, without a title, shows its own subtitle.
        TextView subtitle = stories.findViewById(R.id.tvStories2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // A page without texts shows a single space in both lines.
        assertEquals(" ", title.getText().toString());
        assertEquals(" ", subtitle.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals("Set with powder", subtitle.getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // After the fourth and last page the activity finishes.
        assertTrue(stories.isFinishing());

        // An answer without stories shows nothing, and does not fail.
        StoriesActivity none = Robolectric.buildActivity(StoriesActivity.class).setup().get();
        new StoriesFetchCallback(context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE), none, null, "en")
                .onResponse(RetrofitHolder.instance.retrofit.create(StoriesApi.class).getStories("{}", "story", "", "en", "1"),
                        Response.success(new Base()));
        assertEquals("", ((TextView) none.findViewById(R.id.tvStories)).getText().toString());
    }

    @Test
    public void anotherAppsCategoriesAndBlogsAreListed() {
        Intent intent = new Intent(context, OtherCategoriesActivity.class).putExtra("name", "Nail art basics")
                .putExtra("image", "https://images.example/nails.png").putExtra("desc", "Simple nail designs.")
                .putExtra("package_name", "nail.art");
        // A first visit whose requests fail offers Retry.
        Host.reachable(false);
        ActivityController<OtherCategoriesActivity> failed = Robolectric.buildActivity(OtherCategoriesActivity.class, intent).setup();
        assertTrue(Host.loopUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals(View.GONE, failed.get().findViewById(R.id.catProgressBar).getVisibility());
        Host.reachable(true);
        // Retry after reachability returns loads the 4 rows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Host.list(failed.get(), R.id.subCatDataListRV, 4);
        // Turned, the screen keeps its list.
        RuntimeEnvironment.setQualifiers("+land");
        failed.configurationChange();
        assertEquals("Stripes", text(Host.list(failed.get(), R.id.subCatDataListRV, 4).getChildAt(1), R.id.rowTitle));
        // Back to portrait, so the visits below run in the usual orientation.
        RuntimeEnvironment.setQualifiers("+port");

        for (int visit = 0; visit < 3; visit++) { // first visits: the blogs may answer before the categories
            // Removing the cached categories makes each visit fetch again. Three runs give the
            // blog and category answers chances to arrive in either order, while the rows must
            // keep one order: the name first, then categories, with the blog title at row 3.
            prefs.edit().remove("nail.art_en_cat").apply();
            Activity other = Robolectric.buildActivity(OtherCategoriesActivity.class, intent).setup().get();
            RecyclerView list = Host.list(other, R.id.subCatDataListRV, 4);
            assertEquals("Nail art basics", text(list.getChildAt(0), R.id.rowTitle));
            assertEquals("Stripes", text(list.getChildAt(1), R.id.rowTitle));
            assertEquals("Nail art basics: stripes", text(list.getChildAt(3), R.id.rowTitle));
            // The fetched categories are cached under the package name, the language and _cat.
            assertTrue(prefs.getString("nail.art_en_cat", "").contains("Dots"));
        }
    }

    @Test
    public void aFinishedWorkoutIsRecordedCelebratedAndShared() {
        // Day 3, a total of 150 and a sum of 42.4 are planted. The screen shows 2 and 42, with the
        // fractions dropped.
        prefs.edit().putInt("dateClicked", 3).putLong("totalWorkoutTime", 150).putFloat("metValueSum", 42.4f).apply();
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the screen creates, so the end of the test can check that
        // each one was released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<ExerciseFinishActivity> screen = Robolectric.buildActivity(ExerciseFinishActivity.class,
                new Intent(context, ExerciseFinishActivity.class).putExtra("pack_name", "Everyday makeup")).setup();
        ExerciseFinishActivity done = screen.get();
        // Creating the screen appends the finished day to finishedData as JSON, with the pack name
        // and day 3.
        assertEquals("[{\"finishCatName\":\"Everyday makeup\",\"finishDay\":3}]", prefs.getString("finishedData", ""));
        assertEquals("2", text(done.getWindow().getDecorView(), R.id.totalWorkoutTime));
        assertEquals("42", text(done.getWindow().getDecorView(), R.id.caloriesBurned));

        Host.forget();
        // Storage permission is granted before sharing, which writes the card picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.loopUntil(() -> false, 500);
        done.findViewById(R.id.shareCardView).performClick();
        Intent chooser = Host.started(2000);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose stream is a content URI under the app's
        // provider authority.
        android.net.Uri picture = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("makeup.app.artist.tips.tutorial.my.package.name.provider", picture.getAuthority());

        // Done returns to MainActivity and leaves finishedData in place.
        done.findViewById(R.id.doneCardView).performClick();
        assertEquals(MainActivity.class.getName(), Host.started(1000).getComponent().getClassName());
        assertFalse(prefs.getString("finishedData", "").isEmpty());

        // Left before the day-end clip starts: no sound starts later and both players are released.
        screen.pause().stop().destroy();
        // 7 s of looper time would reach any pending clip start. The count must stay at 2 players,
        // each in State.END.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        assertEquals(2, players.size());
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }
}
