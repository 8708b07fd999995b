/*
 * Stand-in for shts' StoriesProgressView (published only outside the served registries), written
 * from the app's calls: one segment per story page fills over the story duration, then the next
 * starts; skip, reverse, pause and resume act on the running segment.
 */
package jp.shts.android.storiesprogressview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class StoriesProgressView extends LinearLayout {
    private static final int MAX = 1000;

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final List<ProgressBar> segments = new ArrayList<>();
    private StoriesListener listener;
    private long duration = 2000;
    private int current = -1;
    private ValueAnimator animator;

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

    private void play(int index) {
        stop();
        if (index < 0 || index >= segments.size()) {
            return;
        }
        current = index;
        ProgressBar bar = segments.get(index);
        animator = ValueAnimator.ofInt(0, MAX);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> bar.setProgress((Integer) a.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    finishCurrent();
                }
            }
        });
        animator.start();
    }

    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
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
        if (animator != null) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void destroy() {
        stop();
        listener = null;
    }
}
