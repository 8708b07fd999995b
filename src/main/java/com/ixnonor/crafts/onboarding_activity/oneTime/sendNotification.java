/*
 * Receives a broadcast and posts one notification about the premium discount; tapping it opens
 * MainActivity with a "fromOneTimeNotifiacation" extra. It does nothing on Android 13 and later
 * without notification permission, and it creates the "Others" channel on Android 8 and later
 * before posting.
 */
package com.ixnonor.crafts.onboarding_activity.oneTime;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ixnonor.crafts.activity.MainActivity;

import makeup.app.artist.tips.tutorial.R;

/** The daily alarm of a one-time offer not taken: reminds the user of it with a notification. */
public class sendNotification extends BroadcastReceiver {
    /**
     * Used as both the PendingIntent request code and the notification id, so a new reminder
     * replaces the previous one instead of adding another.
     */
    static final int NOTIFICATION_ID = 106;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves it unchanged, so this can run on every
            // broadcast.
            manager.createNotificationChannel(new NotificationChannel("Others", "Others", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("fromOneTimeNotifiacation", true);
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP brings an
        // existing MainActivity forward by clearing the activities above it.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "Others")
                .setSmallIcon(R.drawable.notifications_icon)
                .setContentTitle(context.getString(R.string.premium_discount))
                .setContentText(context.getString(R.string.one_time_offer_text))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
