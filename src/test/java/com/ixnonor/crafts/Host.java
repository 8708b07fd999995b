package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The host's part of running the app in Robolectric: the clock, started activities, screenshots. */
public final class Host {
    private Host() {
    }

    /**
     * What Android does at the app's start before any activity: creates the manifest's providers.
     * Retrofit also learns here that it runs on Android, so its callbacks come on the main thread.
     */
    public static void startApp() {
        // Retrofit chooses its platform from this property once, when retrofit2.Platform is
        // initialised. Forcing Dalvik at that moment makes it choose Android, and the first call
        // in a class loader decides.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored even when the lookup fails, so later code sees the real VM name.
            System.setProperty("java.vm.name", vm);
        }
        // A new process: no file roots cached from an earlier run.
        try {
            // sCache is static and outlives a test. Clearing it makes FileProvider build its roots
            // anew.
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // ... and no activities of an earlier run that a theme change would recreate.
        try {
            java.lang.reflect.Field active = androidx.appcompat.app.AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
            active.setAccessible(true);
            ((java.util.Collection<?>) active.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Reset as well, since the default night mode is static too.
        androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(
                androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // The device plays every sound the app has (one second each).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The HTTP clients are static, so an earlier test may have left them pointed at the dead
        // proxy.
        reachable(true);
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class,
                "makeup.app.artist.tips.tutorial.androidx-startup");
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class,
                "makeup.app.artist.tips.tutorial.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class,
                "makeup.app.artist.tips.tutorial.com.squareup.picasso");
    }

    /** Whether the device reaches the servers: when not, each connection of the app's HTTP clients is refused. */
    public static void reachable(boolean up) {
        try {
            // The loopj client is a static field of ApiClient, read by reflection. Ion's client
            // belongs to its default instance for the application.
            java.lang.reflect.Field shared = network.ApiClient.class.getDeclaredField("httpClient");
            shared.setAccessible(true);
            com.loopj.android.http.AsyncHttpClient loopj = (com.loopj.android.http.AsyncHttpClient) shared.get(null);
            com.koushikdutta.async.http.AsyncHttpClient ion = com.koushikdutta.ion.Ion.getDefault(RuntimeEnvironment.getApplication()).getHttpClient();
            if (up) {
                loopj.getHttpClient().getParams().removeParameter(cz.msebera.android.httpclient.conn.params.ConnRoutePNames.DEFAULT_PROXY);
                ion.getSSLSocketMiddleware().disableProxy();
            } else { // through a proxy at a port where nothing listens
                // Nothing listens there, so each connection is refused.
                loopj.setProxy("127.0.0.1", 9);
                ion.getSSLSocketMiddleware().enableProxy("127.0.0.1", 9);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, moving the clock, until the condition holds or the time is up. */
    public static boolean loopUntil(BooleanSupplier done, long timeoutMs) {
        // The deadline is wall-clock time, not the looper's clock. With a timeout of 0 or less,
        // the loop never runs and the condition is checked once, without running the looper.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The real sleep lets background threads post their results. idleFor then moves
                // the looper clock 5 ms, so delayed messages come due.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        return done.getAsBoolean();
    }

    /** The next activity the app asked Android to start, or null. */
    public static Intent nextStarted() {
        // Each call removes the intent it returns, so the next call gives the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next activity the app starts within the time, or null. */
    public static Intent started(long timeoutMs) {
        Intent[] next = new Intent[1];
        loopUntil(() -> (next[0] = nextStarted()) != null, timeoutMs);
        return next[0];
    }

    /** Forgets the activities started so far: a test looks at those its own taps start. */
    public static void forget() {
        while (nextStarted() != null) {
            // not this step's
        }
    }

    /** The list of that id once its adapter holds this many rows and some are laid out. */
    public static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView[] list = new RecyclerView[1];
        loopUntil(() -> {
            list[0] = activity.findViewById(id);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getItemCount() == rows
                    && list[0].getChildCount() > 0;
        }, 10000);
        // After the wait, only the row count decides. A list with the right count but no laid-out
        // rows is still returned.
        if (list[0] == null || list[0].getAdapter() == null || list[0].getAdapter().getItemCount() != rows) {
            throw new AssertionError("the list did not show " + rows + " rows");
        }
        return list[0];
    }

    /** Waits for the app to start an activity of this class, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> launchNext(Class<T> type, long timeoutMs) {
        Intent[] found = new Intent[1];
        loopUntil(() -> {
            Intent next;
            // Intents for other activities are consumed and dropped while searching.
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        if (found[0] == null) {
            throw new AssertionError("the app did not start " + type.getSimpleName());
        }
        return Robolectric.buildActivity(type, found[0]).setup();
    }

    /** Saves what the activity's window shows as target/screens/NAME.png. */
    public static void screenshot(Activity activity, String name) {
        try {
            View root = activity.getWindow().getDecorView();
            // A window not yet laid out is drawn at 1080 by 1920 instead.
            int width = root.getWidth() > 0 ? root.getWidth() : 1080;
            int height = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            // A failure is printed, not thrown, so a screenshot never fails a test.
            e.printStackTrace();
        }
    }
}
