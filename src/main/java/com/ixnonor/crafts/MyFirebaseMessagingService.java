/*
 * Handles incoming push messages: each payload is saved to preferences, and one that has a "link"
 * key, with notifications enabled and POST_NOTIFICATIONS granted, becomes a system notification
 * that opens SplashScreen with that link. showNotification reads the title and body from the
 * notification part or the data map, derives an id and a channel, and builds the tap intent. With
 * an "image" URL it downloads the picture through Glide and posts a big-picture notification from
 * the callback; otherwise, or on failure, it posts a plain one with the app logo. It then logs a
 * "notificationShown" analytics event with the saved language.
 */
package com.ixnonor.crafts;

import android.Manifest;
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
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.SplashScreen;

import makeup.app.artist.tips.tutorial.R;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Holds the most recently downloaded image. It is an instance field so the anonymous Glide
     * callback can assign it, and each later image message overwrites it.
     */
    Bitmap iconBitmap =null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            // Defaults to true, so a missing or unreadable preference still lets notifications
            // through.
            boolean isNotificationEnabe=true;
            try {
                isNotificationEnabe=getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("notification", true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The raw data map is saved as text under "notifyreceive" for every message,
                // before the link and permission checks, so even messages that show nothing are
                // recorded.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("notifyreceive",remoteMessage.getData().toString()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only payloads whose data carries a "link" key can produce a notification; any other
            // message is stored above and then dropped.
            if (data.containsKey("link") && isNotificationEnabe) {

                // The notification is posted only when POST_NOTIFICATIONS is granted; otherwise
                // the message is skipped without any feedback.
                if(ContextCompat.checkSelfPermission(MyFirebaseMessagingService.this, Manifest.permission.POST_NOTIFICATIONS)
                        == PackageManager.PERMISSION_GRANTED) {
                    if(getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("notification", true)) {

                        showNotification(remoteMessage);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotification(RemoteMessage remoteMessage) {
        Map<String, String> data;
        // These start as empty strings so the fallback paths below have defaults when a key is
        // missing.
        String title = "", body = "", link = "";
        int id = 0;
        Boolean displaytitle = false;

        try {
            data = remoteMessage.getData();
            try {
                Log.e("datanotify", data + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A notification payload gives the title and body; a payload without a body leaves it "".
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
                if (remoteMessage.getNotification().getBody() != null)
                    body = remoteMessage.getNotification().getBody();
            } else {
                // Without a notification part, the text comes from the data map. A missing key
                // makes toString throw, and the catch turns that into an empty string.
                try {
                    title = data.get("title").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    title = "";
                }
                try {
                    body = data.get("body").toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    body = "";
                }
            }

            try {
                link = data.get("link").toString();
                // The link is URL-decoded, so a value containing %2F ends up containing / in the
                // intent extra.
                link = URLDecoder.decode(link);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A missing or non-numeric "id" throws and leaves id at 0; for example, "42" gives
                // 42 and "abc" gives 0.
                id = Integer.parseInt(data.get("id").toString());
            } catch (Exception e) {
                e.printStackTrace();
                id = 0;
            }
            // A zero or negative id, including the 0 from a failed parse, is replaced with a
            // time-based one so separate messages usually get separate notification slots.
            if (id <= 0) {
                try {
                    id = generateNotificationId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            displaytitle = false;
            try {
                // Only the exact string "1" turns the title on; values such as "true" or "yes"
                // leave it false.
                if (data.get("displaytitle") != null)
                    displaytitle = data.get("displaytitle").toString().equals("1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String channelId = "Others";

            try {
                // Channel choice: a link containing "article" posts to "BeautyTips", and any other
                // link posts to "Others".
                if (link.contains("article")) {
                    channelId = "BeautyTips";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tapping the notification opens SplashScreen with the decoded link and the
            // notification id as extras.
            Intent intent = new Intent(MyFirebaseMessagingService.this, SplashScreen.class);
            intent.putExtra("link", link);
            intent.putExtra("notifyID", id);
            // NEW_TASK is needed to start an activity from a service context. CLEAR_TOP closes any
            // activities above an existing SplashScreen in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The request code is the current time masked so the sign bit is clear. Successive
            // notifications therefore get separate PendingIntents, instead of FLAG_UPDATE_CURRENT
            // rewriting the extras of one shared intent. FLAG_IMMUTABLE satisfies the mutability
            // flag that Android 12+ demands.
            PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, (int) (System.currentTimeMillis() & 0xfffffff), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // A one-element array lets the anonymous Glide target assign the builder, since
            // captured locals must be effectively final.
            final NotificationCompat.Builder[] notificationBuilder = new NotificationCompat.Builder[1];
            // The large custom layout shows the title only when displaytitle is set; the
            // downloaded image is put into it in onResourceReady.
            RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_large);
            if(displaytitle) {
                remoteViews.setTextViewText(R.id.notification_message, title);
                remoteViews.setViewVisibility(R.id.notification_message,View.VISIBLE);
            }
            RemoteViews[] smallView = {new RemoteViews(getPackageName(), R.layout.notification_small_new)};
            smallView[0].setTextViewText(R.id.content_title, title);
            // An empty body leaves the layout's own text in place.
            if (!body.equals(""))
                smallView[0].setTextViewText(R.id.content_text, body);
            // img stays "" when the payload has no "image" key, which leads to the plain
            // notification in the outer else.
            String img = "";
            try {
                if (data.get("image") !=null){
                    img = data.get("image").toString();
                    // drop the query part of the image url
                    if (img.contains("?")) {
                        // split takes a regex, so the ? is escaped. For example, "a.jpg?w=100"
                        // becomes "a.jpg", while "?w=100" yields an empty first part and ends in
                        // the plain-notification branch.
                        String[] split = img.split("\\?");
                        if (split.length > 0 && split[0] != null) {
                            img = split[0];
                        }
                    }
                    Log.e("datanotify",img+" ");
                    if(img!=null && !img.equals("")) {
                        // These are copied into effectively final locals because title, body, id
                        // and channelId were reassigned above, and the anonymous class can only
                        // capture effectively final variables.
                        String finalTitle = title;
                        String finalBody = body;
                        int finalId = id;
                        String finalChannelId = channelId;
                        PendingIntent finalPIntent = pIntent;
                        Uri finalDefaultSoundUri = defaultSoundUri;
                        // Glide loads asynchronously, so this method goes straight on to the
                        // analytics event and the notification is posted later from one of the
                        // callbacks below. The request is tied to the application context rather
                        // than to this service.
                        Glide.with(getApplicationContext()).asBitmap().load(img).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                try {

                                    Log.d("datanotify","on load failed normal notifiation");
                                    Bitmap app_logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                                    notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                            .setSmallIcon(R.drawable.notifications_icon)
                                            .setContentTitle(finalTitle)
                                            .setContentText(finalBody)
                                            .setLargeIcon(app_logo2)
                                            .setAutoCancel(true)
                                            .setSound(finalDefaultSoundUri)
                                            .setContentIntent(finalPIntent);

                                    NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                    notificationManager1.notify(finalId, notificationBuilder[0].build());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                try{
                                    Log.e("datanotify","onResourceReady ");
                                    iconBitmap = resource;
                                    try {

                                        Log.e("datanotify","after loading ");
                                        if (iconBitmap!=null){
                                            remoteViews.setImageViewBitmap(R.id.notification_img, iconBitmap);
                                        }else {
                                            remoteViews.setViewVisibility(R.id.notification_img, View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try{
                                        Bitmap circleBitmap = iconBitmap.copy(iconBitmap.getConfig(), true);
                                        if (iconBitmap!=null){
                                            // The small layout is rebuilt with the title and, when
                                            // the body is non-empty, a visible body line.
                                            smallView[0] = new RemoteViews(getPackageName(), R.layout.notification_small_new);
                                            smallView[0].setTextViewText(R.id.content_title, finalTitle);
                                            if (!finalBody.equals("")) {
                                                smallView[0].setTextViewText(R.id.content_text, finalBody);
                                                smallView[0].setViewVisibility(R.id.content_text, View.VISIBLE);
                                            }
                                        }else {
                                            Log.d("datanotify","getCircleBitmap is null");
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        // A null bitmap gets the same plain notification as
                                        // onLoadFailed.
                                        if (iconBitmap == null) {
                                            Log.d("datanotify", "3");
                                            Bitmap app_logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                                            notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                    .setSmallIcon(R.drawable.notifications_icon)
                                                    .setContentTitle(finalTitle)
                                                    .setContentText(finalBody)
                                                    .setLargeIcon(app_logo2)
                                                    .setAutoCancel(true)
                                                    .setSound(finalDefaultSoundUri)
                                                    .setContentIntent(finalPIntent);

                                            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                            notificationManager.notify(finalId, notificationBuilder[0].build());
                                        } else {
                                            try{
                                                Bitmap app_logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                                                // The big picture expands the notification with the
                                                // downloaded image, while the collapsed view keeps
                                                // the app logo.
                                                notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                        .setSmallIcon(R.drawable.notifications_icon)
                                                        .setContentTitle(finalTitle)
                                                        .setContentText(finalBody)
                                                        .setLargeIcon(app_logo2)
                                                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                        .setAutoCancel(true)
                                                        .setSound(finalDefaultSoundUri)
                                                        .setContentIntent(finalPIntent);
                                                NotificationManager notificationManager1 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager1.notify(finalId, notificationBuilder[0].build());
                                                return;
                                            }catch (Exception e){
                                                // retry without the large icon
                                                Log.d("datanotify","2: "+e.getMessage());
                                                notificationBuilder[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, finalChannelId)
                                                        .setSmallIcon(R.drawable.notifications_icon)
                                                        .setContentTitle(finalTitle)
                                                        .setContentText(finalBody)
                                                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource))
                                                        .setAutoCancel(true)
                                                        .setSound(finalDefaultSoundUri)
                                                        .setContentIntent(finalPIntent);

                                                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                                                notificationManager.notify(finalId,notificationBuilder[0].build());
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        // An image value that is empty after the query is cut off gets the plain
                        // notification with the app logo, posted immediately.
                        Log.d("datanotify", "4");
                        Bitmap app_logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                        notificationBuilder[0] = new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(R.drawable.notifications_icon)
                                .setContentTitle(title)
                                .setContentText(body)
                                .setLargeIcon(app_logo2)
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pIntent);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(id, notificationBuilder[0].build());
                    }
                } else {
                    // With no "image" key, the same plain notification is posted right away
                    // without any download.
                    Log.d("datanotify", "5");
                    Bitmap app_logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                    notificationBuilder[0] = new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setLargeIcon(app_logo2)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(id, notificationBuilder[0].build());

                }
            }catch (Exception e){
                // fall back to a plain notification
                try {
                    // Any exception while handling the image posts the plain notification instead;
                    // if that also throws, nothing is shown.
                    Log.d("datanotify", "6");
                    Bitmap app_logo2 = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1);
                    notificationBuilder[0] = new NotificationCompat.Builder(this, channelId)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setLargeIcon(app_logo2)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pIntent);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(id, notificationBuilder[0].build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }

            try {
                Bundle bundle;
                bundle = new Bundle();
                // The saved language, "en" by default, is sent as the "language" parameter of
                // "notificationShown". With an image, the event is logged before the callback has
                // posted anything, so it does not depend on the download's outcome.
                String lan=getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en");
                bundle.putString("language", lan);
                FirebaseAnalytics mFAnalytics=FirebaseAnalytics.getInstance(this);
                mFAnalytics.logEvent("notificationShown", bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }



    private void sendRegistrationToServer(String token) {

    }

    @Override
    public void onNewToken(String token) {
        try {
            // Firebase calls this when the device token changes; only the fact of a refresh is
            // logged, not the token value.
            Log.d("MyFirebaseMsgService", "Refreshed token");
            sendRegistrationToServer(token);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds an id from day of month, hour, minute and second. For example, day 07 at 14:05:09
     * formats as "07140509" and parses to 7140509. The largest value, 31235959, fits in an int, so
     * parsing cannot overflow. Ids repeat every month, and two messages within the same second get
     * the same id, so the second notification replaces the first. On an exception it returns 0.
     */
    public int generateNotificationId(){
        int id = 0;
        try {
            Date now = new Date();
            id = Integer.parseInt(new SimpleDateFormat("ddHHmmss", Locale.US).format(now));
        } catch (Exception e) {
            e.printStackTrace();

        }
        return id;
    }
}
