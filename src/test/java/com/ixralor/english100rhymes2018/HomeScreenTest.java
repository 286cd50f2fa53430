/*
 * Exercises the home activity against the sample catalogue: the home list's locks, play and
 * favourite behaviour; the favourites and about screens; the settings panel with its sound and
 * wallpaper buttons; back and exit dialogs; a category list; and screen-view logging. Every test
 * starts through Host.start and Host.home, so the list is already filled. Helpers click views and
 * idle the looper, and video reads Realm directly to confirm writes. Private activity fields are
 * read by reflection where the UI alone cannot show the state.
 */
package com.ixralor.english100rhymes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.english100rhymes2018.activity.HomeActivity;
import com.ixralor.english100rhymes2018.activity.PlayerActivity;
import com.ixralor.english100rhymes2018.activity.PurchaseActivity;
import com.ixralor.english100rhymes2018.fragment.AboutUsFragment;
import com.ixralor.english100rhymes2018.fragment.FavouritesFragment;
import com.ixralor.english100rhymes2018.fragment.HomeFragment;
import com.ixralor.english100rhymes2018.fragment.VideoListFragment;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.util.Constants;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RenderThreadShadow.class)
public class HomeScreenTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Host.start();
        // Lets the FA tag's verbose logs reach ShadowLog, where screenViews counts them.
        ShadowLog.setLoggable("FA", Log.VERBOSE);
        home = Host.home();
    }

    /**
     * The fragment currently placed in the container view.
     */
    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Runs 200 ms of looper after the click so fragment transactions and posted work finish before
     * the assertions.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        Host.idle(200);
    }

    /**
     * Returns null if no row has that id.
     */
    private static RealmVideo video(String id) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(RealmVideo.class).equalTo(Constants.ID, id).findFirst();
        }
    }

    @Test
    public void homeListOpensFreeVideoLocksOthersAndTogglesFavourite() {
        RecyclerView list = Host.list(home);
        // The sample catalogue gives three items; position 0 is free with its lock hidden, and
        // position 1 is locked.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, Host.item(list, 0).findViewById(R.id.lock).getVisibility());
        assertEquals(View.VISIBLE, Host.item(list, 1).findViewById(R.id.lock).getVisibility());

        // The free item's thumbnail starts the player with id 1, while the locked item's thumbnail
        // starts the purchase screen instead.
        Host.item(list, 0).findViewById(R.id.videoThumbnail).performClick();
        Intent play = Host.started();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra(Constants.INTENT_ID));
        Host.item(list, 1).findViewById(R.id.videoThumbnail).performClick();
        assertEquals(PurchaseActivity.class.getName(), Host.started().getComponent().getClassName());

        Host.item(list, 0).findViewById(R.id.favButton).performClick();
        // The test waits for both the Realm write and the redrawn heart, since the row view
        // updates only after the store notifies.
        Host.await(() -> video("1").isFavourite() && Host.shows(Host.item(list, 0).findViewById(R.id.favButton).getBackground(), R.drawable.ic_button_heart_hover));
        Host.item(list, 0).findViewById(R.id.favButton).performClick();
        Host.await(() -> !video("1").isFavourite() && Host.shows(Host.item(list, 0).findViewById(R.id.favButton).getBackground(), R.drawable.ic_button_heart));
        // A null category still counts for the home list, and exactly one refresh is expected.
        assertEquals(1, changesOfOneWriteAfterTwoResumes(null));
    }

    /** How often the shown list is refreshed for one new video, once home was left and resumed twice. */
    private int changesOfOneWriteAfterTwoResumes(String category) {
        // Two pause/resume cycles come first: if each resume added another change listener, one
        // write would notify the adapter more than once and the count would exceed 1.
        Host.launched.pause().resume().pause().resume();
        Host.idle(200);
        // An array so the anonymous observer can increment it.
        int[] changes = {0};
        // The observer is registered after the resumes, so only the write below is counted.
        Host.list(home).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        Host.storeVideo("10", "Hey Diddle", category, "https://api.example/apps/android/english/hls/4.m3u8", false);
        Host.idle(200);
        return changes[0];
    }

    @Test
    public void favouritesShowFavouriteVideosOrNoFavouritesImage() {
        // Nothing is a favourite yet, so the favourites screen shows its image and an empty list.
        click(R.id.favourite);
        assertTrue(shown() instanceof FavouritesFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).findViewById(R.id.imageView).getVisibility());
        assertEquals(0, Host.list(home).getAdapter().getItemCount());

        // From a sub-screen the exit button returns home; on home it opens the exit dialog
        // instead.
        click(R.id.exit);
        assertTrue(shown() instanceof HomeFragment);
        Host.await(() -> Host.list(home).getAdapter().getItemCount() == 3);
        Host.item(Host.list(home), 0).findViewById(R.id.favButton).performClick();
        Host.await(() -> video("1").isFavourite());

        click(R.id.favourite);
        // The list is captured once, so the later removal must update this same RecyclerView in
        // place.
        RecyclerView favourites = Host.list(home);
        Host.await(() -> favourites.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, home.findViewById(R.id.container).findViewById(R.id.imageView).getVisibility());
        Host.item(favourites, 0).findViewById(R.id.videoThumbnail).performClick();
        assertEquals("1", Host.started().getStringExtra(Constants.INTENT_ID));
        // Unfavouriting from this screen removes the item and brings the image back.
        Host.item(favourites, 0).findViewById(R.id.favButton).performClick();
        Host.await(() -> favourites.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.container).findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void aboutShowsVersionAndStoredAbout() {
        click(R.id.info);
        assertTrue(shown() instanceof AboutUsFragment);
        // The extra idle lets the stored about row be read and bound to the text views.
        Host.idle(200);
        assertEquals("2.6", text(R.id.versionText));
        assertEquals("Rhymes Studio", text(R.id.companyText));
        assertEquals("hello@rhymes.example", text(R.id.mailText));
        assertEquals("https://rhymes.example", text(R.id.websiteText));
        assertEquals("+1 555 0100", text(R.id.phoneText));
        assertEquals("Sing along with classic rhymes.", text(R.id.aboutText));
        // trim makes the check ignore leading or trailing whitespace in the shown text.
        assertEquals("We collect no personal data.", text(R.id.privacyText).trim());
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRevealAndHideTheirButtons() {
        // The settings button toggles these four between INVISIBLE and VISIBLE; INVISIBLE keeps
        // their layout space.
        int[] buttons = {R.id.wallpaper, R.id.info, R.id.sound, R.id.favourite};
        for (int id : buttons) assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
        click(R.id.settings);
        for (int id : buttons) assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        click(R.id.settings);
        for (int id : buttons) assertEquals(View.INVISIBLE, home.findViewById(id).getVisibility());
    }

    @Test
    public void soundButtonStopsAndRestartsMusic() {
        // The sound button is only revealed by settings, so settings is clicked first.
        click(R.id.settings);
        click(R.id.sound);
        // Turning sound off is expected to leave the private soundsPlayer field null, and turning
        // it on again to hold a playing player.
        assertNull(ReflectionHelpers.getField(home, "soundsPlayer"));
        assertTrue(Host.shows(home.findViewById(R.id.sound).getBackground(), R.drawable.ic_button_sound_no));
        click(R.id.sound);
        assertTrue(((android.media.MediaPlayer) ReflectionHelpers.getField(home, "soundsPlayer")).isPlaying());
        assertTrue(Host.shows(home.findViewById(R.id.sound).getBackground(), R.drawable.ic_button_sound));
    }

    @Test
    public void wallpaperCyclesTenAndEveryScreenShowsTheStoredOne() {
        // A preferences file named after the package holds the wallpaper index that every screen
        // reads.
        SharedPreferences preferences = home.getSharedPreferences(home.getPackageName(), Context.MODE_PRIVATE);
        String key = home.getString(R.string.wallpaper_pref);
        click(R.id.settings);
        click(R.id.wallpaper);
        // The index starts at 0, and each press adds one.
        assertEquals(1, preferences.getInt(key, 0));
        assertTrue(Host.shows(home.findViewById(R.id.parent).getBackground(), R.drawable.ic_bg_1));
        for (int i = 0; i < 8; i++) click(R.id.wallpaper);
        assertEquals(9, preferences.getInt(key, 0));
        // The tenth press wraps 9 back to 0, so ten wallpapers cycle.
        click(R.id.wallpaper);
        // The default of -1 keeps a missing key from passing as 0.
        assertEquals(0, preferences.getInt(key, -1));
        assertTrue(Host.shows(home.findViewById(R.id.parent).getBackground(), R.drawable.ic_bg_0));

        // Four presses from 0 give index 4, which newly launched purchase and player screens are
        // expected to show.
        for (int i = 0; i < 4; i++) click(R.id.wallpaper);
        PurchaseActivity purchase = Host.launch(PurchaseActivity.class, new Intent(home, PurchaseActivity.class));
        assertTrue(Host.shows(purchase.findViewById(R.id.parent).getBackground(), R.drawable.ic_bg_4));
        Intent play = new Intent(home, PlayerActivity.class).putExtra(Constants.INTENT_ID, "1");
        PlayerActivity player = Host.launch(PlayerActivity.class, play);
        // The player shows the wallpaper on its window's decor view rather than on a parent view.
        assertTrue(Host.shows(player.getWindow().getDecorView().getBackground(), R.drawable.ic_bg_4));
    }

    @Test
    public void backOnHomeAsksToExitElsewhereReturnsHome() {
        click(R.id.info);
        // Back on a sub-screen returns home without a dialog.
        home.onBackPressed();
        Host.idle(200);
        assertTrue(shown() instanceof HomeFragment);

        // Back on home opens the exit dialog, and No dismisses it.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        // The exit button on home opens the same dialog, and a tap on its root view dismisses it.
        click(R.id.exit);
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.dialogRoot).performClick();
        assertFalse(again.isShowing());
        home.onBackPressed();
        // Yes finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void categoryListShowsThatCategoryIgnoringCase() {
        // The category is stored as Songs; asking for sONGS checks that the match ignores case.
        Host.storeVideo("9", "Song", "Songs", "https://api.example/apps/android/english/hls/4.m3u8", false);
        home.videoListFragment("sONGS");
        Host.idle(200);
        assertTrue(shown() instanceof VideoListFragment);
        RecyclerView list = Host.list(home);
        assertEquals(1, list.getAdapter().getItemCount());
        Host.item(list, 0).findViewById(R.id.videoThumbnail).performClick();
        assertEquals("9", Host.started().getStringExtra(Constants.INTENT_ID));
        // The extra write is in the same category, so the list refreshes once and then holds two
        // items.
        assertEquals(1, changesOfOneWriteAfterTwoResumes("Songs"));
        assertEquals(2, list.getAdapter().getItemCount());
        home.onBackPressed();
        Host.idle(200);
        assertTrue(shown() instanceof HomeFragment);
    }

    @Test
    public void homeFavouritesAndCategoryScreensLogScreenView() {
        // Lets the launch's own screen view be logged before the baseline is taken.
        Host.idle(1000);
        int logged = screenViews();
        click(R.id.favourite);
        // Each screen change adds exactly one log, and returning home by back counts as the third.
        Host.await(() -> screenViews() == logged + 1);
        home.videoListFragment("Rhymes");
        Host.await(() -> screenViews() == logged + 2);
        home.onBackPressed();
        Host.await(() -> screenViews() == logged + 3);
    }

    /** Screen views the real FirebaseAnalytics took (it names the activity, not the fragment). */
    private static int screenViews() {
        // Counts every FA-tag message starting with "Logging screen view" that has been logged so
        // far in the run.
        return (int) ShadowLog.getLogsForTag("FA").stream().filter(log -> log.msg.startsWith("Logging screen view")).count();
    }
}
