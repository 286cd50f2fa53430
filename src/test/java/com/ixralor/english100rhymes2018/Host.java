package com.ixralor.english100rhymes2018;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.impl.WorkManagerImpl;

import com.android.billingclient.api.BillingClient;
import com.ixralor.english100rhymes2018.activity.HomeActivity;
import com.ixralor.english100rhymes2018.model.RealmVideo;

import io.realm.Realm;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

/** The host's part of a run: sounds that open, the catalogue stand-in, and waiting on the app. */
public final class Host {

    /** The controller of the activity launched last, to pause and resume it as the system does. */
    public static ActivityController<?> launched;

    private Host() {
    }

    public static void start() throws Exception {
        // Each sound reports a 600 000 ms (10 minute) duration and no preparation delay, so the
        // app's music can open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Purchases held by an earlier test, as with testHoldPurchase, are cleared so they do not
        // carry into this run.
        BillingClient.testReset();
        // The active network reports internet access and a validated connection, so the app sees
        // itself as online.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        CatalogueServer.serve(CatalogueServer.sampleData());
        // The WorkManager singleton is cleared so the next getInstance builds one for this run's
        // application rather than reusing the previous test's.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts an activity as the system does, its window made visible as the window manager would. */
    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // setup() takes the activity through create, start, resume and visible.
        launched = Robolectric.buildActivity(activityClass, intent).setup();
        T activity = activityClass.cast(launched.get());
        Object viewRoot = activity.getWindow().getDecorView().getViewRootImpl();
        // Robolectric does not do this itself. Without it, the view root does not treat the window
        // as visible for drawing.
        ReflectionHelpers.callInstanceMethod(viewRoot, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Runs whatever became due when the window turned visible.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the app from its launcher and waits for the home list the refresh fills. */
    public static HomeActivity home() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Waits until the adapter is set and has items, then gives layout and images 300 ms more.
        await(() -> list(home).getAdapter() != null && list(home).getAdapter().getItemCount() > 0);
        idle(300);
        return home;
    }

    /** The video list of the fragment the activity shows. */
    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.container).findViewById(R.id.recyclerView);
    }

    /** The item view at a list position, laid out. */
    public static View item(RecyclerView list, int position) {
        // Pending layout must run first. findViewHolderForAdapterPosition returns null for a
        // position that is not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Whether a drawable was loaded from this resource (they share the resource's state). */
    public static boolean shows(Drawable drawable, int resource) {
        // Drawables loaded from the same resource share one constant state, so this is an identity
        // check.
        return drawable.getConstantState() == RuntimeEnvironment.getApplication().getDrawable(resource).getConstantState();
    }

    /** The activity the app asked to start last, if any. */
    public static Intent started() {
        // Each call consumes the intent it returns and gives null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Writes a video row, as the app's own writes do (no refresh time: the row counts as old). */
    public static void storeVideo(String id, String title, String category, String link, boolean favourite) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                RealmVideo video = new RealmVideo();
                video.setId(id);
                video.setVideoTitle(title);
                video.setVideoCategory(category);
                video.setVideoImage(link + ".png");
                video.setVideoLink(link);
                video.setFavourite(favourite);
                // insertOrUpdate overwrites every field of an existing row with this id, the
                // favourite flag included.
                r.insertOrUpdate(video);
            });
        }
    }

    /** Runs the main looper, clock included, until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // 300 steps of 100 ms is 30 s of looper clock, plus about 6 s of real sleep, before the
        // test fails.
        for (int i = 0; i < 300; i++) {
            if (condition.getAsBoolean()) return;
            step();
        }
        fail("condition not reached");
    }

    /** Lets the app run for this long, in steps, so that network answers can land. */
    public static void idle(long millis) {
        // Runs in 100 ms steps, rounded up, so idle(250) runs three steps.
        for (long t = 0; t < millis; t += 100) step();
    }

    /** 100 ms of the main looper's clock, with a little real time for other threads' answers. */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // Background threads such as network, Realm and WorkManager get real time to post
            // their results to the main looper.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
