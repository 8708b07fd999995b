package com.ixnonor.crafts.work_manager;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.WorkerParameters;

import makeup.app.artist.tips.tutorial.R;

/** The premium invitation repeated every three days in the evening (see WmPremiumNewNotify). */
public class WmPremiumlNotify extends WmPremiumNewNotify {
    public WmPremiumlNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Its own id and request code keep it from replacing the morning notification or sharing its
     * tap.
     */
    @Override
    int notificationId() {
        return 202;
    }

    @Override
    int message() {
        return R.string.premium_notify_evening;
    }
}
