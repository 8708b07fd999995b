/*
 * Stand-in for shts' StoriesProgressView (published only outside the served registries), written
 * from the app's calls: one segment per story page fills over the story duration, then the next
 * starts; skip, reverse, pause and resume act on the running segment.
 */
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills each segment by stepping a horizontal ProgressBar every 50 ms on the main looper, not with
 * the library's animated bars. Progress therefore rises in steps: at a 2000 ms duration each tick
 * adds 50 × 1000 / 2000 = 25 of the 1000.
 */
public class StoriesProgressView extends LinearLayout {
    private static final int MAX = 1000;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private static final long TICK = 50;

    private final List<ProgressBar> segments = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::advance;
    private StoriesListener listener;
    private long duration = 2000;
    private int current = -1;
    private long elapsed;
    private boolean running;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener listener) {
        this.listener = listener;
    }

    public void setStoriesCount(int count) {
        removeAllViews();
        segments.clear();
        for (int i = 0; i < count; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(MAX);
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            params.setMargins(2, 0, 2, 0);
            addView(bar, params);
            segments.add(bar);
        }
    }

    public void setStoryDuration(long duration) {
        this.duration = duration;
    }

    public void startStories(int from) {
        for (int i = 0; i < from && i < segments.size(); i++) {
            segments.get(i).setProgress(MAX);
        }
        play(from);
    }

    /** Starts filling one segment from empty. */
    private void play(int index) {
        stop();
        if (index < 0 || index >= segments.size()) {
            return;
        }
        current = index;
        elapsed = 0;
        segments.get(index).setProgress(0);
        resume();
    }

    private void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void advance() {
        if (!running) {
            return;
        }
        elapsed += TICK;
        segments.get(current).setProgress((int) Math.min(MAX, elapsed * MAX / Math.max(1, duration)));
        if (elapsed >= duration) {
            stop();
            finishCurrent();
        } else {
            handler.postDelayed(tick, TICK);
        }
    }

    private void finishCurrent() {
        segments.get(current).setProgress(MAX);
        if (current + 1 < segments.size()) {
            play(current + 1);
            if (listener != null) {
                listener.onNext();
            }
        } else if (listener != null) {
            listener.onComplete();
        }
    }

    public void skip() {
        if (current < 0 || current >= segments.size()) {
            return;
        }
        stop();
        finishCurrent();
    }

    public void reverse() {
        if (current < 0 || current >= segments.size()) {
            return;
        }
        stop();
        segments.get(current).setProgress(0);
        if (current > 0) {
            segments.get(current - 1).setProgress(0);
            play(current - 1);
            if (listener != null) {
                listener.onPrev();
            }
        } else {
            play(0);
        }
    }

    public void pause() {
        stop();
    }

    public void resume() {
        if (!running && current >= 0 && current < segments.size()) {
            running = true;
            handler.postDelayed(tick, TICK);
        }
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
