/*
 * Drives one scripted launch in a fixed order. Host.start prepares the network state, the
 * catalogue and a fresh WorkManager. Host.home waits until the home list has items. A Realm query
 * lists the stored titles, and a two-pass draw of the window captures the screen.
 */
package com.ixralor.english100rhymes2018;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ixralor.english100rhymes2018.activity.HomeActivity;
import com.ixralor.english100rhymes2018.model.RealmVideo;

import io.realm.Realm;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;

/**
 * The start command: runs the app in its host, Robolectric, as a user opens it, against the sample
 * catalogue; prints the titles the home list shows and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RenderThreadShadow.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // This must come before any launch, so the launched activity sees the catalogue and
        // network that Host sets up.
        Host.start();
        HomeActivity home = Host.home();
        // Two more seconds of looper time, in 100 ms steps, let late network answers and image
        // loads settle before anything is printed.
        Host.idle(2000);

        System.out.println("Home list:");
        // The results are only valid while this Realm is open, so printing stays inside the try
        // block.
        try (Realm realm = Realm.getDefaultInstance()) {
            // findAllAsync returns results that are not loaded yet; idling the main looper lets
            // the query result arrive before the loop reads it.
            RealmResults<RealmVideo> videos = realm.where(RealmVideo.class).findAllAsync();
            shadowOf(Looper.getMainLooper()).idle();
            for (RealmVideo video : videos) System.out.println("  " + video.getVideoTitle());
        }

        View decor = home.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Advance 500 ms of clock so the fades started by the first draw are further along when
        // the second draw is captured.
        Host.idle(500);
        decor.draw(new Canvas(bitmap)); // images fade in from the first frame on
        // The output directory comes from the app.out system property and defaults to target,
        // relative to the working directory.
        String file = Paths.get(System.getProperty("app.out", "target"), "home.png").toString();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }
}
