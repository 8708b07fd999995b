/*
 * Runs as a WorkManager task that posts one premium invitation notification, unless the app's
 * preferences mark the user premium or, on API 33 and later, notification permission is missing.
 * notificationId and message are package-private hooks: a subclass changes the id and the text
 * while doWork stays shared. The notification opens MainActivity with an extra naming this source.
 */
package com.ixnonor.crafts.work_manager;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixnonor.crafts.activity.MainActivity;

import makeup.app.artist.tips.tutorial.R;

/**
 * Scheduled by MainActivity for the morning after the first start: invites an unpaid user to
 * premium. The tap opens the paywall through MainActivity.
 */
public class WmPremiumNewNotify extends Worker {
    public WmPremiumNewNotify(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Used both as the notification id and as the PendingIntent request code, so subclasses with
     * other ids post separate notifications with separate intents instead of replacing this one.
     */
    int notificationId() {
        return 201;
    }

    /**
     * String resource for the notification body; the title is always the premium tab's name.
     */
    int message() {
        return R.string.premium_notify_new;
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Reads only the "premiumapp" flag; the other purchase flags that ApiClient checks play no
        // part here.
        boolean premium = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("premiumapp", false);
        if (premium || (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)) {
            // Returns success rather than failure or retry, so WorkManager does not run the task
            // again for a skipped notice.
            return Result.success();
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel must exist on API 26 and later before posting to it; creating one that
            // already exists does not duplicate it.
            manager.createNotificationChannel(new NotificationChannel("Others", "Others", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("fromCardView", "fromCardNotifyPremium");
        // NEW_TASK is needed to start an activity from this non-activity context; CLEAR_TOP brings
        // an open MainActivity forward instead of stacking another.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId(), open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(notificationId(), new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.drawable.notifications_icon)
                .setContentTitle(context.getString(R.string.tab_premium))
                .setContentText(context.getString(message()))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
        return Result.success();
    }
}
