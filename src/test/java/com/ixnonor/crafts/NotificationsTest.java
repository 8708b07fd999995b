/*
 * Robolectric tests of the app's notifications: push messages handled by the messaging service, a
 * category reminder scheduled through WorkManager when MainActivity starts, and the premium and
 * one-time reminders. Each test starts from fresh app state with notification permission granted.
 * It then reads what was posted from Robolectric's notification manager by notification id and
 * checks the intent each notification opens. Pictures load and work runs asynchronously, so the
 * tests run the looper through Host.loopUntil until the expected result appears.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.work_manager.WmPremiumNewNotify;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    /**
     * Robolectric's view of the system notification manager, from which posted notifications can
     * be read back by id.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Runs before each test. It sets up providers and HTTP clients as for a new process and grants
     * POST_NOTIFICATIONS so that posting is allowed.
     */
    @Before
    public void freshProcess() {
        Host.startApp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * Builds a data-only message in which title, body, link, image and id all come as data fields;
     * the tests then look for notification 7.
     */
    private static RemoteMessage push() {
        return new RemoteMessage.Builder("app@fcm.example").addData("link", "https://app-links.example/article/a1/palette")
                .addData("title", "A new article").addData("body", "Choosing a shadow palette").addData("id", "7")
                .addData("image", "https://images.example/eyes.png?size=big").build();
    }

    /**
     * Returns the intent saved in the notification's content PendingIntent, that is, what tapping
     * the notification would start.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void aPushPostsItsNotificationWithThePictureAndOpensTheLink() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(push());
        // Waits until notification 7 exists and also carries its picture, which means the image
        // from the message's URL has been loaded.
        assertTrue(Host.loopUntil(() -> notifications.getNotification(7) != null
                && notifications.getNotification(7).extras.get(Notification.EXTRA_PICTURE) != null, 10000));
        Notification shown = notifications.getNotification(7);
        assertEquals("BeautyTips", shown.getChannelId());
        assertEquals("A new article", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Choosing a shadow palette", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping opens the splash screen, which carries the article link as its "link" extra.
        assertEquals(SplashScreen.class.getName(), opens(shown).getComponent().getClassName());
        assertEquals("https://app-links.example/article/a1/palette", opens(shown).getStringExtra("link"));
        // The message is also recorded in the notifyreceive preference, whose text includes its
        // title.
        assertTrue(prefs.getString("notifyreceive", "").contains("A new article"));

        // A message with a notification payload takes its title and body from that payload.
        Bundle payload = new Bundle();
        // Setting "gcm.n.e" to "1" marks the bundle as carrying a notification payload, whose
        // gcm.n.title and gcm.n.body become that payload's title and body.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Lips of the week");
        payload.putString("gcm.n.body", "Three glossy looks");
        payload.putString("link", "https://app-links.example/category/Lips/all");
        payload.putString("id", "8");
        service.onMessageReceived(new RemoteMessage(payload));
        assertTrue(Host.loopUntil(() -> notifications.getNotification(8) != null, 5000));
        // The text comes from gcm.n.body, because this bundle has no data "body" field.
        assertEquals("Three glossy looks", notifications.getNotification(8).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aPushIsOnlyKeptWhenNotificationsAreOffOrNotAllowed() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // With the notification preference off, nothing may be posted, yet the message must still
        // be stored.
        prefs.edit().putBoolean("notification", false).apply();
        service.onMessageReceived(push());
        // This condition never holds, so the call just runs the looper for one second, giving any
        // asynchronous posting time to happen.
        Host.loopUntil(() -> false, 1000);
        assertEquals(0, notifications.size());
        assertTrue(prefs.getString("notifyreceive", "").contains("A new article"));

        prefs.edit().putBoolean("notification", true).apply();
        // With the preference back on but the permission denied, nothing is posted either.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(push());
        Host.loopUntil(() -> false, 1000);
        assertEquals(0, notifications.size());
    }

    @Test
    public void theStartSchedulesOneCategoryNotificationWhichOpensTheCategory() throws Exception {
        // Work runs on a thread of its own, as on a phone.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                new Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build());
        // Waits up to ten seconds for exactly one work item tagged categoryNotification.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(Host.loopUntil(() -> futureCount("categoryNotification") == 1, 10000));
        // A second start must not add another item: the count is still 1 after two more seconds.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.loopUntil(() -> false, 2000);
        assertEquals(1, futureCount("categoryNotification"));

        WorkInfo work = works("categoryNotification").get(0);
        // Marks the initial delay as met so the test driver runs the work now.
        WorkManagerTestInitHelper.getTestDriver(context).setInitialDelayMet(work.getId());
        Thread.sleep(1500); // the picture's callback waits for the main thread: the work may not end before it
        // The work still reads RUNNING at this point, because the picture's callback needs the
        // main thread, which has not been looped since.
        assertEquals(WorkInfo.State.RUNNING, WorkManager.getInstance(context).getWorkInfoById(work.getId()).get().getState());
        // Looping the main looper lets the picture's callback finish so notification 169 gets
        // posted.
        assertTrue(Host.loopUntil(() -> notifications.getNotification(169) != null, 10000));
        Notification shown = notifications.getNotification(169);
        String category = shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
        // The expected text is derived from the title: "Eyes" is lower-cased to "eyes", the one
        // trailing s is dropped, and the result is "New eye looks".
        assertEquals("New " + category.toLowerCase().replaceAll("s$", "") + " looks", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));

        MainActivity.adCycleCounter = 2;
        // Opening MainActivity with the notification's intent must lead it to start an activity
        // whose videofragment extra is true and whose code extra is the category.
        Robolectric.buildActivity(MainActivity.class, opens(shown)).setup();
        Intent[] next = new Intent[1];
        // Each nextStarted call takes one intent off the queue, so started activities without the
        // videofragment flag are skipped until a matching one appears.
        assertTrue(Host.loopUntil(() -> (next[0] = Host.nextStarted()) != null && next[0].getBooleanExtra("videofragment", false), 5000));
        assertEquals(category, next[0].getStringExtra("code"));
    }

    @Test
    public void premiumRemindersAndTheOfferReminderArePosted() {
        // Uses the default test configuration, which is only needed here to record enqueued work
        // for the counts below.
        WorkManagerTestInitHelper.initializeTestWorkManager(context);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity enqueues one new-premium reminder and one evening reminder.
        assertEquals(1, futureCount("newPremiumNotify"));
        assertEquals(1, futureCount("premiumNotifyEvening"));

        // Runs both workers directly rather than through WorkManager; they post notifications 201
        // and 202.
        TestWorkerBuilder.from(context, WmPremiumNewNotify.class, Executors.newSingleThreadExecutor()).build().doWork();
        TestWorkerBuilder.from(context, WmPremiumlNotify.class, Executors.newSingleThreadExecutor()).build().doWork();
        // Notification 201 opens with its fromCardView extra set to fromCardNotifyPremium.
        assertEquals("fromCardNotifyPremium", opens(notifications.getNotification(201)).getStringExtra("fromCardView"));
        assertNotNull(notifications.getNotification(202));

        // Calls the one-time receiver directly with an explicit intent, after which notification
        // 106 is checked.
        new sendNotification().onReceive(context, new Intent(context, sendNotification.class));
        assertTrue(opens(notifications.getNotification(106)).getBooleanExtra("fromOneTimeNotifiacation", false));
    }

    /**
     * Counts every work item with the tag, whatever its state.
     */
    private int futureCount(String tag) {
        return works(tag).size();
    }

    /**
     * Blocks on the WorkInfo future and turns any failure into an AssertionError that fails the
     * test.
     */
    private List<WorkInfo> works(String tag) {
        try {
            return WorkManager.getInstance(context).getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
