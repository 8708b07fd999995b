/*
 * Robolectric tests of CustomViewPager's paging switch. One helper builds a 400x800 pager with
 * three blank pages, and another feeds it a fast right-to-left swipe. With paging off, neither
 * touch entry point takes the swipe and the pager stays on page 0. With paging on, the swipe moves
 * it to page 1.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomViewPagerTest {

    /**
     * Each position gets a plain View that also serves as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    private CustomViewPager pagerWithThreePages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomViewPager pager = new CustomViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        // Measuring and laying out at exactly 400x800 gives the pager a real width, which the
        // swipe distances below are measured against.
        pager.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 400, 800);
        return pager;
    }

    /** A quick right-to-left swipe across the pager; returns whether it took the first touch. */
    private boolean swipeLeft(CustomViewPager pager) {
        long t = SystemClock.uptimeMillis();
        // The swipe starts at x=350, near the right edge of the 400-wide pager.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, 400, 0);
        // Both the intercept check and the dispatch are asked about the first touch; the swipe
        // counts as taken if either reports true.
        boolean intercepted = pager.onInterceptTouchEvent(down);
        boolean handled = pager.dispatchTouchEvent(down);
        // Six moves of 50 px, 10 ms apart, carry the finger from 350 to 50. That is 300 px in 60
        // ms, a long and fast drag towards the next page.
        for (int i = 1; i <= 6; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 350 - i * 50, 400, 0));
        }
        // Lifting at x=40 ends the swipe 310 px left of where it began.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 70, MotionEvent.ACTION_UP, 40, 400, 0));
        return intercepted || handled;
    }

    @Test
    public void disabledPagingIgnoresTouchesAndKeepsThePage() {
        CustomViewPager pager = pagerWithThreePages();
        pager.setPagingEnabled(false);

        // Neither call takes the touch, and the pager keeps index 0.
        assertFalse(swipeLeft(pager));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void enabledPagingSwipesToTheNextPage() {
        CustomViewPager pager = pagerWithThreePages();
        pager.setPagingEnabled(true);

        // Index 1 is the second of the three pages.
        assertTrue(swipeLeft(pager));
        assertEquals(1, pager.getCurrentItem());
    }
}
