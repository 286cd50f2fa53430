/*
 * Tests the player screen. Each test starts at home, taps the first video, and opens
 * PlayerActivity with the intent that tap produced, then waits until ExoPlayer is ready with three
 * items. The tests read the activity's private player and trackSelector fields by reflection. They
 * cover playlist order and repeat, release on close, play and pause, fullscreen, purchase gating
 * for non-subscribers, subscriber navigation, retry after an error, and subtitles.
 */
package com.ixralor.english100rhymes2018;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.ixralor.english100rhymes2018.activity.HomeActivity;
import com.ixralor.english100rhymes2018.activity.PlayerActivity;
import com.ixralor.english100rhymes2018.activity.PurchaseActivity;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.util.Constants;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RenderThreadShadow.class)
public class PlayerTest {

    private static final String HLS = "https://api.example/apps/android/english/hls/";
    private Intent intent;
    private PlayerActivity player;
    private SimpleExoPlayer exo;

    @Before
    public void setUp() throws Exception {
        Host.start();
        HomeActivity home = Host.home();
        Host.item(Host.list(home), 0).findViewById(R.id.videoThumbnail).performClick();
        // The intent the home tap produced is reused, so the player opens as it would in the app.
        intent = Host.started();
        open();
    }

    private void open() {
        player = Host.launch(PlayerActivity.class, intent);
        exo = ReflectionHelpers.getField(player, "player");
        // Ready alone is not enough; the playlist must also hold all three sample videos.
        Host.await(() -> exo.getPlaybackState() == Player.STATE_READY && exo.getMediaItemCount() == 3);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
        Host.idle(100);
    }

    /**
     * localConfiguration is null for items without a local playback setup.
     */
    private String uri(int index) {
        return exo.getMediaItemAt(index).localConfiguration.uri.toString();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so repeated checks never see the same
     * start twice.
     */
    private boolean purchaseOpened() {
        Intent started = Host.started();
        return started != null && started.getComponent().getClassName().equals(PurchaseActivity.class.getName());
    }

    @Test
    public void playsChosenVideoThenTheOthersOnceInRepeatingList() {
        assertTrue(exo.isPlaying());
        // Chosen video 1 sits at index 0, followed by 2 and 3.
        assertEquals(HLS + "1.m3u8", uri(0));
        assertEquals(HLS + "2.m3u8", uri(1));
        assertEquals(HLS + "3.m3u8", uri(2));
        assertEquals(Player.REPEAT_MODE_ALL, exo.getRepeatMode());
        // The side list shows only the two videos that are not playing.
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // A pause/resume followed by a favourite toggle must not rebuild the playlist, so it keeps
        // three items in the same order.
        Host.launched.pause().resume();
        Host.item(player.findViewById(R.id.recyclerView), 0).findViewById(R.id.favButton).performClick();
        Host.idle(300);
        assertEquals(3, exo.getMediaItemCount());
        assertEquals(HLS + "3.m3u8", uri(2));
    }

    @Test
    public void closingThePlayerReleasesItAndStopsFollowingTheVideos() {
        // Destroying the activity is expected to release ExoPlayer to IDLE and stop list updates,
        // so the later write leaves the side list at two.
        Host.launched.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, exo.getPlaybackState());
        Host.storeVideo("9", "Song", null, HLS + "4.m3u8", false);
        Host.idle(200);
        assertEquals(2, ((RecyclerView) player.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void pauseAndPlayButtonsAndControllerTapToggle() {
        click(R.id.exo_pause);
        assertFalse(exo.getPlayWhenReady());
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_play).getVisibility());
        click(R.id.exo_play);
        assertTrue(exo.getPlayWhenReady());
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_pause).getVisibility());
        // Tapping the controller root also toggles playback.
        click(R.id.controllerRoot);
        assertFalse(exo.getPlayWhenReady());
        click(R.id.controllerRoot);
        assertTrue(exo.getPlayWhenReady());
    }

    @Test
    public void fullscreenHidesSideViewsAndBackShowsThemThenLeaves() {
        int[] sides = {R.id.v1, R.id.v2, R.id.recyclerView, R.id.exo_prev, R.id.exo_next};
        click(R.id.exo_fullscreen);
        for (int id : sides) assertEquals(View.GONE, player.findViewById(id).getVisibility());
        // The first back leaves fullscreen, and the second finishes the activity.
        click(R.id.back);
        for (int id : sides) assertEquals(View.VISIBLE, player.findViewById(id).getVisibility());
        assertFalse(player.isFinishing());
        click(R.id.back);
        assertTrue(player.isFinishing());
    }

    @Test
    public void nonSubscriberIsSentToPurchaseForNextPreviousAndListAndAtTheEnd() {
        // Without a subscription, next, previous and side-list taps open purchase and leave
        // playback at index 0.
        click(R.id.exo_next);
        assertTrue(purchaseOpened());
        click(R.id.exo_prev);
        assertTrue(purchaseOpened());
        Host.item(player.findViewById(R.id.recyclerView), 1).findViewById(R.id.videoThumbnail).performClick();
        assertTrue(purchaseOpened());
        assertEquals(0, exo.getCurrentMediaItemIndex());

        // Once playback moves on to index 1 by itself, the player is expected to open purchase and
        // finish.
        Host.await(() -> exo.getCurrentMediaItemIndex() == 1);
        assertTrue(purchaseOpened());
        assertTrue(player.isFinishing());
    }

    @Test
    public void subscriberMovesThroughPlaylistAndKeepsFavourites() {
        // The first player is stopped, a monthly subscription is held in the billing client, and
        // home and the player are reopened so the purchase state is read again.
        Host.launched.pause().stop();
        BillingClient.testHoldPurchase("monthly_subscription");
        Host.home();
        open();
        click(R.id.exo_next);
        assertEquals(1, exo.getCurrentMediaItemIndex());
        click(R.id.exo_prev);
        assertEquals(0, exo.getCurrentMediaItemIndex());
        RecyclerView list = player.findViewById(R.id.recyclerView);
        // Side-list position 1 is playlist index 2, because the list skips the playing item.
        Host.item(list, 1).findViewById(R.id.videoThumbnail).performClick();
        assertEquals(2, exo.getCurrentMediaItemIndex());
        // No activity was started, since subscribers are not sent to purchase.
        assertEquals(null, Host.started());

        Host.item(list, 1).findViewById(R.id.favButton).performClick();
        Host.await(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(RealmVideo.class).equalTo(Constants.ID, "3").findFirst().isFavourite();
            }
        });
        Host.await(() -> Host.shows(Host.item(list, 1).findViewById(R.id.favButton).getBackground(), R.drawable.ic_button_heart_hover));
    }

    @Test
    public void playerErrorReachesActivityWhichPreparesAgain() {
        // The HLS file for this video does not exist, so preparation fails.
        Host.storeVideo("8", "Missing", null, HLS + "missing.m3u8", false);
        PlayerActivity broken = Host.launch(PlayerActivity.class, new Intent(player, PlayerActivity.class).putExtra(Constants.INTENT_ID, "8"));
        // The listener is added after launch and may miss the first error, so two counted errors
        // show the activity prepared again at least once.
        int[] errors = {0};
        ((SimpleExoPlayer) ReflectionHelpers.getField(broken, "player")).addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                errors[0]++;
            }
        });
        Host.await(() -> errors[0] >= 2);
    }

    @Test
    public void subtitleListOffersOffAndRenditionsAndSetsTextTrack() {
        View subtitle = player.findViewById(R.id.exo_subtitle);
        RecyclerView list = player.findViewById(R.id.subtitleRecycler);
        assertEquals(View.VISIBLE, subtitle.getVisibility());
        click(R.id.exo_subtitle);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list offers Off plus one English rendition.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Off", ((RadioButton) Host.item(list, 0).findViewById(R.id.radioButton)).getText().toString());
        assertEquals("English", ((RadioButton) Host.item(list, 1).findViewById(R.id.radioButton)).getText().toString());

        Host.item(list, 1).findViewById(R.id.radioButton).performClick();
        DefaultTrackSelector selector = ReflectionHelpers.getField(player, "trackSelector");
        assertEquals(View.GONE, list.getVisibility());
        // Choosing English sets the preferred text language to en and enables the text renderer;
        // choosing Off disables it again.
        assertEquals("en", selector.getParameters().preferredTextLanguages.get(0));
        assertFalse(selector.getParameters().getRendererDisabled(textRenderer()));

        click(R.id.exo_subtitle);
        Host.item(list, 0).findViewById(R.id.radioButton).performClick();
        assertTrue(selector.getParameters().getRendererDisabled(textRenderer()));
    }

    /**
     * Finds the text renderer's index by its track type, and throws if there is none.
     */
    private int textRenderer() {
        for (int i = 0; i < exo.getRendererCount(); i++) if (exo.getRendererType(i) == C.TRACK_TYPE_TEXT) return i;
        throw new AssertionError("no text renderer");
    }

    @Test
    public void eachSubtitleListOpeningStaysThreeSeconds() {
        View list = player.findViewById(R.id.subtitleRecycler);
        // Timeline: open at 0 ms, reaching 100 ms after the click's idle. Closing at about 2.1 s
        // and reopening at 2.2 s means the original 3 s timer must not hide the list by 4.3 s. The
        // new timer hides it by 5.3 s, so each opening restarts the three seconds.
        click(R.id.exo_subtitle);
        Host.idle(2000);
        click(R.id.exo_subtitle);
        click(R.id.exo_subtitle);
        Host.idle(2000);
        assertEquals(View.VISIBLE, list.getVisibility());
        Host.idle(1000);
        assertEquals(View.GONE, list.getVisibility());
    }
}
