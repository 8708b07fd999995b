/*
 * Runs as deferred WorkManager work that shows one notification for one category. schedule finds
 * that category's item in a JSON list and enqueues a one-time request, delayed by a day, that
 * carries the title, short description and image URL as input data. doWork reads these back and,
 * if notification permission is granted, hands them to showNotification. That method sets up the
 * channel and tap intent, asks Glide for the image, and blocks the worker thread on a latch until
 * Glide reports either success or failure.
 */
package com.ixnonor.crafts.fragment.newHome;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import makeup.app.artist.tips.tutorial.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Background work that posts one category notification built from its input data. The notification
 * is posted only after its big-picture image has loaded; the work ends once the load has.
 */
public class CategoryNotification extends Worker {
    /**
     * This is the constructor signature that WorkManager's default worker factory calls; the log
     * line only marks that the worker was built.
     */
    public CategoryNotification(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Log.d("categoryNotification","in constructor");
    }



    /**
     * Every post uses the same notification ID, so a new post replaces one from an earlier run
     * that is still showing. With a null or empty image URL, the Glide branch is skipped and
     * nothing is posted.
     */
    private void showNotification(Context context, String category1,String short_description1, String imgurl1) {

        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


            int notificationId = 169;

            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("link","https://app-links.example/category/"+category1);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on top of the task instead
            // of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Fixed request code 100 with FLAG_UPDATE_CURRENT means a later run rewrites the
            // extras of the same PendingIntent. FLAG_IMMUTABLE is required on Android 12 and
            // later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26 on. Creating one that already exists just updates
            // its name, and the builder below must use this same channel ID.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel notificationChannel = new NotificationChannel("16969", "Video Reminder", importance);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            // A one-element array lets the anonymous Glide callback read the launcher bitmap,
            // which is used as the large icon.
            final Bitmap[] bitmap1 = {BitmapFactory
                    .decodeResource(getApplicationContext().getResources(),
                            R.drawable.ic_launcher1)};


            if (imgurl1 != null && !imgurl1.isEmpty()){
                // Count 1: whichever of onLoadFailed or onResourceReady runs first releases the
                // waiting worker thread.
                CountDownLatch loaded = new CountDownLatch(1);
                Glide.with(getApplicationContext())
                        .asBitmap()
                        .load(imgurl1)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // On failure nothing is posted; the only job here is to release
                                // the latch.
                                super.onLoadFailed(errorDrawable);
                                loaded.countDown();
                            }

                            // Left empty because this target keeps no bitmap of its own that would
                            // need releasing.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                // Build the notification with the loaded image as its big picture
                                try {
                                    // This runs later on the Glide callback, while the worker's
                                    // thread waits for it below.
                                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "16969")
                                            .setSmallIcon(R.drawable.video_player_ic)
                                            .setContentTitle(category1)

                                            .setContentText(short_description1)
                                            .setLargeIcon(bitmap1[0])
                                            .setStyle(new NotificationCompat.BigPictureStyle()
                                                    .bigPicture(resource)
                                            )
                                            .setAutoCancel(true)
                                            .setSound(notification)
                                            .setContentIntent(pendingIntent)

                                            .setDefaults(0);

                                    mNotificationManager.notify(notificationId, builder.build());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // This sits outside the try, so the latch is released even when
                                // building or posting the notification throws.
                                loaded.countDown();
                            }
                        });
                // There is no timeout: doWork runs on a background thread, and it stays here until
                // one of the two callbacks above counts down.
                loaded.await();
            }



            // Reached right after the latch opens, or at once when there is no image URL.
            Log.d("enterLastPage","notification endgame");




        } catch (Exception e) {
            // Handle any exceptions that might occur during the notification display

            Log.d("enterLastPage","notification error: "+ e.getMessage());
            e.printStackTrace();
        }


    }



    /**
     * Schedules the notification of the category stored under "randomCategory", its input from that
     * category's item in the list; one unique work, so starts do not stack it.
     */
    public static void schedule(Context context, JSONArray categories, String category) {
        // Scans the list in order and uses the first item whose "category" matches. optString
        // gives "" for a missing field, so items without one simply don't match. With no match, or
        // a null category, nothing is enqueued.
        try {
            for (int i = 0; i < categories.length(); i++) {
                JSONObject item = categories.getJSONObject(i);
                if (item.optString("category").equals(category)) {
                    // The request has a one-day initial delay and no constraints. Missing
                    // description or image fields go in as "".
                    OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CategoryNotification.class)
                            .setInitialDelay(1, TimeUnit.DAYS)
                            .setConstraints(androidx.work.Constraints.NONE)
                            .addTag("categoryNotification")
                            .setInputData(new Data.Builder().putString("category", category)
                                    .putString("short_description", item.optString("short_description"))
                                    .putString("imgurl", item.optString("imgurl")).build())
                            .build();
                    // KEEP drops this request while unique work of the same name is still pending
                    // or running. For example, if the home screen loads twice in one day, the
                    // first category chosen is the one notified.
                    WorkManager.getInstance(context).enqueueUniqueWork("categoryNotification", ExistingWorkPolicy.KEEP, request);
                    // Returning here stops after the first match, so later duplicates of the
                    // category are ignored.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.d("categoryNotification","in do work");
        // getString returns null for a key that was never put, so any of these three may be null.
        String category1 = getInputData().getString("category");
        String short_description1 = getInputData().getString("short_description");
        String imgurl1 = getInputData().getString("imgurl");



        // With the permission not granted, the run ends without showing anything.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
            // Success is returned in every case, including when the permission is missing, so
            // WorkManager never retries this request.
            showNotification(getApplicationContext(), category1,short_description1,imgurl1);}



        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }


}
