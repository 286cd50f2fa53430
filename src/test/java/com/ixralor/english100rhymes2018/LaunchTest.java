/*
 * Covers launch behaviour. The first test seeds a posted notification and wallpaper index 3,
 * launches home, and traces the splash timing, wallpaper, music, the single refresh request and
 * the title image. The second checks that the manifest routes the messaging event to
 * FirebaseMessaging and that the service accepts a new token.
 */
package com.ixralor.english100rhymes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;

import androidx.work.WorkManager;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixralor.english100rhymes2018.activity.HomeActivity;
import com.ixralor.english100rhymes2018.util.FirebaseMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RenderThreadShadow.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void launchShowsSplashThenRevealsHomeWithWallpaperMusicRefreshAndTitle() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof RhymesApplication);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The launch is expected to clear this notification.
        notifications.notify(1, new Notification.Builder(app, "news").setSmallIcon(R.mipmap.ic_launcher).build());
        // commit writes the value synchronously, so it is stored before the launch reads it.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt(app.getString(R.string.wallpaper_pref), 3).commit();

        HomeActivity home = Host.launch(HomeActivity.class, null);
        View parent = home.findViewById(R.id.parent);
        // The parent stays hidden while the splash shows.
        assertEquals(View.INVISIBLE, parent.getVisibility());
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // Still hidden at 2.5 s but visible by 2.8 s, so the reveal lands between the two.
        Host.idle(2500);
        assertEquals(View.INVISIBLE, parent.getVisibility());
        Host.idle(300);
        assertEquals(View.VISIBLE, parent.getVisibility());
        assertTrue(Host.shows(parent.getBackground(), R.drawable.ic_bg_3));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(home, "soundsPlayer")).isPlaying());

        Host.await(() -> Host.list(home).getAdapter().getItemCount() == 3);
        // The refresh is unique work named "101", and a size of 1 means the launch produced one
        // request.
        assertEquals(1, WorkManager.getInstance(home).getWorkInfosForUniqueWork("101").get().size());
        // The title's controller only exists once an image was requested, and its toString is
        // expected to include the banner URI.
        Host.await(() -> ((SimpleDraweeView) home.findViewById(R.id.title)).getController() != null);
        PipelineDraweeController title = (PipelineDraweeController) ((SimpleDraweeView) home.findViewById(R.id.title)).getController();
        assertTrue(title.toString().contains("https://api.example/apps/android/english/banner.png"));
    }

    @Test
    public void messagingServiceFromManifestTakesNewToken() {
        Context app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FirebaseMessaging.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        // The test passes as long as onNewToken does not throw.
        Robolectric.buildService(FirebaseMessaging.class).create().get().onNewToken("token-1");
    }
}
