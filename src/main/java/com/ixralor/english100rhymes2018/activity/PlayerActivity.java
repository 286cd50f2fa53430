/*
 * Plays one video, chosen by an ID in the intent, through an ExoPlayer playlist. The playlist's
 * first window is that video, and the following windows are the other stored videos. An async
 * Realm query started in onResume fills the rest of the playlist, and videoChangeListener keeps it
 * matched to the side list. onPause saves the window, position and play flag and pauses; onResume
 * seeks back and plays; onDestroy releases the player, the listener and the Realm. Skip buttons,
 * thumbnail taps and automatic advance need a non-empty purchase preference, otherwise
 * PurchaseActivity opens. When the current HLS multivariant playlist lists subtitle renditions, a
 * subtitle button appears, and picking one changes the track selector's text settings.
 */
package com.ixralor.english100rhymes2018.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.adapter.SubtitleAdapter;
import com.ixralor.english100rhymes2018.adapter.VideosAdapter;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.util.Constants;
import com.ixralor.english100rhymes2018.util.Interfaces;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself for view clicks, list-row clicks, subtitle picks and player events, so every
 * callback below works on the same fields.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, Interfaces.onVideoItemClickListener, Player.Listener, Interfaces.onSubtitleClickListener {

    private final String TAG = PlayerActivity.class.getName();
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private ImageButton play, pause, next, prev, subtitle;
    private Group pausePlayGroup;
    private View v1, v2;
    /**
     * Saved by releasePlayer and read by initializePlayer, together with currentWindow and
     * playbackPosition, so playback resumes where it was paused; the start values mean window 0,
     * position 0, playing.
     */
    private boolean playWhenReady = true;
    private int currentWindow = 0;
    private long playbackPosition = 0;
    private SimpleDraweeView progress;
    /**
     * Holds player windows 1 to n: window 0 is the intent video, so index i here is player window
     * i + 1. It stays empty until the async query first delivers.
     */
    private final List<MediaItem> playListItem = new ArrayList<>();
    String id;
    RealmVideo video;
    private Realm realm;
    private RecyclerView recyclerView, subtitleRecycler;
    /**
     * Rows shown by adapter, built from the same results in the same order as playListItem, so
     * adapter row p plays as player window p + 1.
     */
    private final List<RealmVideo> videosList = new ArrayList<>();
    private VideosAdapter adapter;
    private SubtitleAdapter subtitleAdapter;
    private RealmResults<RealmVideo> videos;
    private RealmBanner banner;
    /**
     * Stored purchase preference, read only in onCreate; null or empty counts as not purchased. A
     * purchase made while this activity is alive isn't seen until it is created again.
     */
    private String adPreference;
    private boolean mustLoadAD;
    private String url;
    private DefaultTrackSelector trackSelector;
    /**
     * Posted by subtitleClicked to close the subtitle list after a delay.
     */
    private final Runnable hideSubtitles = () -> subtitleRecycler.setVisibility(View.GONE);

    /**
     * Indexed by the stored wallpaper preference in setWallpaper, entries 0 to 9.
     */
    private final int[] wallpapers = {
        R.drawable.ic_bg_0, R.drawable.ic_bg_1, R.drawable.ic_bg_2,
        R.drawable.ic_bg_3,
        R.drawable.ic_bg_4,
        R.drawable.ic_bg_5,
        R.drawable.ic_bg_6,
        R.drawable.ic_bg_7,
        R.drawable.ic_bg_8,
        R.drawable.ic_bg_9
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        realm = Realm.getDefaultInstance();
        banner = realm.where(RealmBanner.class).equalTo("bannerName", getPackageName()).findFirst();
        ImageButton back = findViewById(R.id.back);
        back.setOnClickListener(this);
        playerView = findViewById(R.id.videoView);
        ConstraintLayout controllerRoot = findViewById(R.id.controllerRoot);
        controllerRoot.setOnClickListener(this);
        ImageButton fullScreen = findViewById(R.id.exo_fullscreen);
        fullScreen.setOnClickListener(this);
        subtitle = findViewById(R.id.exo_subtitle);
        subtitle.setOnClickListener(this);
        subtitleRecycler = findViewById(R.id.subtitleRecycler);
        subtitleAdapter = new SubtitleAdapter(this, new ArrayList<>(), this);
        subtitleRecycler.setAdapter(subtitleAdapter);
        pause = findViewById(R.id.exo_pause);
        pause.setOnClickListener(this);
        play = findViewById(R.id.exo_play);
        play.setOnClickListener(this);
        pausePlayGroup = findViewById(R.id.pausePlayGroup);
        next = findViewById(R.id.exo_next);
        next.setOnClickListener(this);
        prev = findViewById(R.id.exo_prev);
        prev.setOnClickListener(this);
        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        progress = findViewById(R.id.progress);
        // Fresco plays the loading animation in the progress view, which onPlaybackStateChanged
        // shows while the player buffers or is idle.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.animation_loading).build();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();
        progress.setController(draweeController);
        id = getIntent().getStringExtra(Constants.INTENT_ID);
        video = realm.where(RealmVideo.class).equalTo(Constants.ID, id, Case.INSENSITIVE).findFirst();
        url = video.getVideoLink();
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new VideosAdapter(this, videosList, this);
        recyclerView.setAdapter(adapter);
        adPreference = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(getString(R.string.purchase_pref), "");
        playerView.setControllerShowTimeoutMs(300000);
        trackSelector = new DefaultTrackSelector(this);
        // The selector is kept in a field so onSubtitleClicked can later change the text-track
        // parameters of this player.
        player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        playerView.setControllerShowTimeoutMs(3*1000);
        player.addListener(this);
        // The link is also stored as the tag, which onMediaItemTransition reads back into url.
        final MediaItem mediaItem = new MediaItem.Builder().setUri(url).setTag(url).build();
        player.addMediaItem(mediaItem);
        // playListItem is still empty here, so only the intent video is queued;
        // videoChangeListener appends the others once the query delivers.
        player.addMediaItems(playListItem);
        // Repeat-all makes the playlist wrap, so next on the last item goes to the first and
        // previous on the first goes to the last.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        setWallpaper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query and its listener are made once; they stay live for every later resume.
        if (videos == null) {
            // All videos except the intent one, loaded asynchronously; the listener fires when the
            // first results arrive and again after later writes.
            videos = realm.where(RealmVideo.class).notEqualTo(Constants.ID, id, Case.INSENSITIVE).findAllAsync();
            videos.addChangeListener(videoChangeListener);
        }
        // Runs on every resume, the first included: it seeks to the saved window and position (0
        // and 0 the first time), prepares and plays.
        initializePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen mode: while v1 is gone the views come back and the
        // activity stays, and only a second back finishes it. The exit sound plays in both cases.
        startButtonPlayer(true);
        if (v1.getVisibility() == View.GONE) {
            showViews();
        }
        else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player lives from onCreate until here; onPause only pauses it.
        player.release();
        videos.removeChangeListener(videoChangeListener);
        realm.close();
    }

    private void initializePlayer() {
        if (player == null)
            return;

        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        player.prepare();
        player.play();
        // The play/pause group stays hidden until onPlaybackStateChanged reports READY or ENDED.
        pausePlayGroup.setVisibility(View.GONE);
    }

    private void releasePlayer() {
        if (player == null)
            return;

        // The player is only paused here, so onResume can reuse it; onDestroy releases it. The
        // saved window and position are restored there by seekTo.
        playWhenReady = player.getPlayWhenReady();
        playbackPosition = player.getCurrentPosition();
        currentWindow = player.getCurrentWindowIndex();
        player.pause();
    }

    private void setWallpaper() {
        // The stored value n from 0 to 9 picks wallpapers[n]; for example 4 sets ic_bg_4. A
        // missing preference reads as 0, and any value outside 0 to 9 matches no case and leaves
        // the window background unchanged.
        switch (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(getString(R.string.wallpaper_pref), 0)) {
            case 0: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[0]));
                break;
            }

            case 1: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[1]));
                break;
            }

            case 2: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[2]));
                break;
            }

            case 3: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[3]));
                break;
            }

            case 4: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[4]));
                break;
            }

            case 5: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[5]));
                break;
            }

            case 6: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[6]));
                break;
            }

            case 7: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[7]));
                break;
            }

            case 8: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[8]));
                break;
            }

            case 9: {
                getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, wallpapers[9]));
                break;
            }
        }
    }

    private final RealmChangeListener<RealmResults<RealmVideo>> videoChangeListener = new RealmChangeListener<RealmResults<RealmVideo>>() {
        @Override
        public void onChange(@NonNull RealmResults<RealmVideo> realmVideos) {
            // The listener fires after every write to the videos. The player's items after the
            // intent video are replaced only when the links change, so each one stays there once.
            // It reads the async results through the field and the argument, which refer to the
            // same RealmResults.
            if (realmVideos.isValid() || realmVideos.size() >= 1) {
                // videosList and playListItem are both rebuilt from the same results in the same
                // order, which keeps adapter row p aligned with player window p + 1.
                videosList.clear();
                videosList.addAll(videos);
                adapter.changeData(videosList);
                // A copy of the old items is kept so the rebuilt list can be compared with it.
                List<MediaItem> previous = new ArrayList<>(playListItem);
                playListItem.clear();

                for (RealmVideo video : realmVideos) {
                    MediaItem item = new MediaItem.Builder().setUri(video.getVideoLink()).setTag(video.getVideoLink()).build();
                    playListItem.add(item);
                }

                // For example, a favourite toggle writes a row but keeps every link, so the lists
                // compare equal and the playing item is not disturbed.
                if (player != null && !playListItem.equals(previous)) {
                    // Removes windows 1 to the end and keeps window 0, the intent video. With 5
                    // windows, removeMediaItems(1, 5) leaves one, and the rebuilt items are
                    // appended after it.
                    player.removeMediaItems(1, player.getMediaItemCount());
                    player.addMediaItems(playListItem);
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Every control except back and the controller surface plays the button sound first; back
        // plays the exit sound through onBackPressed.
        switch (view.getId()) {
            case R.id.back: {
                onBackPressed();
                break;
            }

            case R.id.controllerRoot: {
                controllerClicked();
                break;
            }

            // v1's visibility serves as the full-screen flag: VISIBLE means the side views are
            // showing, so this tap hides them, and the next tap shows them.
            case R.id.exo_fullscreen: {
                startButtonPlayer(false);
                if (v1.getVisibility() == View.VISIBLE)
                    hideViews();
                else
                    showViews();
                break;
            }

            case R.id.exo_pause: {
                startButtonPlayer(false);
                player.pause();
                // The button swap follows the new player state, so the visible button always
                // offers the opposite action.
                playButtonVisible();
                break;
            }

            case R.id.exo_play: {
                startButtonPlayer(false);
                player.play();
                pauseButtonVisible();
                break;
            }

            case R.id.exo_next: {
                startButtonPlayer(false);
                nextClicked();
                break;
            }

            case R.id.exo_prev: {
                startButtonPlayer(false);
                previousClicked();
                break;
            }

            case R.id.exo_subtitle: {
                startButtonPlayer(false);
                subtitleClicked();
                break;
            }
        }
    }

    @Override
    public void onItemClicked(int position, String from) {
        // A position of -1 is ignored before any sound or purchase check.
        if (position == -1)
            return;

        // Position 0 gets past this check, but its THUMBNAIL path checks the purchase again in
        // thumbnailClicked. Without a purchase, FAV on the first row is the only action that does
        // its work.
        if ((position != 0) && (adPreference == null || adPreference.isEmpty())) {
            startActivity(new Intent(this, PurchaseActivity.class));
            return;
        }

        startButtonPlayer(false);

        // from names the tapped part of the row: THUMBNAIL plays that video and FAV toggles its
        // favourite flag; any other value only plays the sound.
        switch (from) {
            case "THUMBNAIL": {
                thumbnailClicked(videosList.get(position).getVideoLink());
                break;
            }

            case "FAV": {
                favouriteClicked(position, videosList.get(position).getId());
                break;
            }
        }
    }

    private void startButtonPlayer(boolean pressBack) {
        // Each call creates its own MediaPlayer, and its completion listener releases it, so quick
        // repeated taps each play a full sound.
        MediaPlayer mp;

        if (pressBack)
            mp = MediaPlayer.create(this, R.raw.sound_exit);
        else
            mp = MediaPlayer.create(this, R.raw.sound_button);

        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();
    }

    /**
     * Slides the side panels out and the list down and hides prev and next, leaving only the
     * video; showViews reverses each of these steps.
     */
    private void hideViews() {
        v1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left));
        v1.setVisibility(View.GONE);
        v2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right));
        v2.setVisibility(View.GONE);
        prev.setVisibility(View.GONE);
        next.setVisibility(View.GONE);
        recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_down));
        recyclerView.setVisibility(View.GONE);
    }

    private void showViews() {
        v1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_to_right));
        v1.setVisibility(View.VISIBLE);
        v2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_to_left));
        v2.setVisibility(View.VISIBLE);
        prev.setVisibility(View.VISIBLE);
        next.setVisibility(View.VISIBLE);
        recyclerView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_up));
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void playButtonVisible(){
        pause.setVisibility(View.GONE);
        play.setVisibility(View.VISIBLE);
    }

    private void pauseButtonVisible(){
        pause.setVisibility(View.VISIBLE);
        play.setVisibility(View.GONE);
    }

    private void favouriteClicked(int position, String videoId) {
        // The new flag is computed from the row the user saw, before the async write, so the write
        // stores the opposite of the displayed state.
        boolean isFavourite = !videosList.get(position).isFavourite();

        // The write runs on the Realm passed into the lambda; once committed, it reaches
        // videoChangeListener, which reloads videosList and the adapter.
        realm.executeTransactionAsync(realm -> {
            RealmVideo video = realm.where(RealmVideo.class).equalTo(Constants.ID, videoId, Case.INSENSITIVE).findFirst();
            // An unmanaged copy with the same id, title, category, image and link, but with the
            // new flag, is written back through insertOrUpdate.
            RealmVideo favouriteVideo = new RealmVideo();
            favouriteVideo.setVideoTitle(video.getVideoTitle());
            favouriteVideo.setVideoCategory(video.getVideoCategory());
            favouriteVideo.setVideoImage(video.getVideoImage());
            favouriteVideo.setVideoLink(video.getVideoLink());
            favouriteVideo.setId(video.getId());
            favouriteVideo.setFavourite(isFavourite);
            realm.insertOrUpdate(favouriteVideo);
        });
    }

    private void controllerClicked() {
        if (player != null) {
            // Taps are ignored while the loading animation shows, that is, while the player is
            // buffering or idle.
            if (progress.getVisibility() != View.VISIBLE) {
                if (player.isPlaying()) {
                    player.pause();
                    playButtonVisible();
                }
                else {
                    player.play();
                    pauseButtonVisible();
                }
            }
        }
    }

    private void previousClicked() {
        if (adPreference != null && !adPreference.isEmpty()) {
            if (player != null && player.hasPrevious()) {
                // These saved values are overwritten by releasePlayer at the next onPause, before
                // initializePlayer reads them.
                playWhenReady = true;
                playbackPosition = 0;
                currentWindow = 0;
                player.previous();
            }
        }
        else {
            startActivity(new Intent(this, PurchaseActivity.class));
        }
    }

    private void nextClicked() {
        // With repeat-all set, hasNext stays true on the last item, and next wraps to window 0.
        if (adPreference != null && !adPreference.isEmpty()) {
            if (player != null && player.hasNext()) {
                playWhenReady = true;
                playbackPosition = 0;
                currentWindow = 0;
                player.next();
            }
        }
        else {
            startActivity(new Intent(this, PurchaseActivity.class));
        }
    }

    private void subtitleClicked() {
        if (subtitleRecycler.getVisibility() == View.VISIBLE) {
            subtitleRecycler.setVisibility(View.GONE);
        }
        else {
            subtitleRecycler.setVisibility(View.VISIBLE);
            // The list is hidden 3 s after it opens; a hide still pending from an earlier opening
            // is dropped first.
            subtitleRecycler.removeCallbacks(hideSubtitles);
            subtitleRecycler.postDelayed(hideSubtitles, 3*1000);
        }
    }

    private void thumbnailClicked(String link) {
        if (adPreference != null && !adPreference.isEmpty()) {
            playWhenReady = true;
            currentWindow = 0;
            playbackPosition = 0;
            url = link;
            // An item built from the same link and tag equals the one stored in playListItem, so
            // indexOf finds its place.
            final MediaItem mediaItem = new MediaItem.Builder().setUri(link).setTag(link).build();
            // If no item matches, indexOf returns -1, and the seek below goes to window 0, the
            // intent video.
            int position = playListItem.indexOf(mediaItem);
            player.pause();
            player.setPlayWhenReady(playWhenReady);
            // the first window is the video opened from the intent, so the playlist is shifted by one
            player.seekTo(position + 1, playbackPosition);
            player.prepare();
            player.play();
            pausePlayGroup.setVisibility(View.GONE);
        }
        else {
            startActivity(new Intent(this, PurchaseActivity.class));
        }
    }

    private boolean mustDisplayAd() {
        if (Constants.CLICKS == Constants.FULL_AD_CLICK)
            Constants.CLICKS = 0;
        else
            Constants.CLICKS += 1;

        if (adPreference != null && !adPreference.isEmpty())
            return false;

        if (banner != null) {
            if (banner.getShowAd().equals("false"))
                return false;
        }

        return Constants.CLICKS == 0;
    }

    private void loadNativeAds() {

    }

    private void insertAD() {

    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // While buffering or idle, the controller is held open (300000 ms timeout, no hide on
        // touch), and the loading animation takes the place of play/pause.
        if (state == Player.STATE_BUFFERING || state == Player.STATE_IDLE) {
            playerView.showController();
            playerView.setControllerShowTimeoutMs(300000);
            playerView.setControllerHideOnTouch(false);
            pausePlayGroup.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
        }
        else if (state == Player.STATE_ENDED || state == Player.STATE_READY) {
            // On READY or ENDED the controller hides, the 3000 ms timeout and hide-on-touch
            // return, and play/pause comes back.
            playerView.hideController();
            playerView.setControllerShowTimeoutMs(3000);
            playerView.setControllerHideOnTouch(true);
            pausePlayGroup.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerError(@NonNull PlaybackException error) {
        // On any playback error the player is prepared again, which retries the current item from
        // the idle state.
        player.prepare();
    }

    @Override
    public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
        // The tag set when the item was built holds its link, so url follows whichever item is now
        // playing.
        if ((mediaItem != null) && (mediaItem.playbackProperties != null))
            url = mediaItem.playbackProperties.tag.toString();

        // The manifest of the current item, or null when none is loaded yet.
        HlsManifest manifest = (HlsManifest) player.getCurrentManifest();
        //subtitle
        if (manifest != null && manifest.multivariantPlaylist.subtitles.size() > 0) {
            subtitle.setVisibility(View.VISIBLE);
        }
        else {
            subtitle.setVisibility(View.GONE);
        }
        //subtitle

        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            // An AUTO transition means playback moved on by itself when an item ended; without a
            // purchase this opens the purchase screen and closes the player, so free playback
            // stops at the end of the current video.
            if (adPreference == null || adPreference.isEmpty()) {
                startActivity(new Intent(this, PurchaseActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
        HlsManifest manifest = (HlsManifest) player.getCurrentManifest();
        //subtitle
        if (manifest != null && manifest.multivariantPlaylist.subtitles.size() > 0) {
            subtitle.setVisibility(View.VISIBLE);
            // Unlike onMediaItemTransition, this also passes the manifest's subtitle renditions to
            // the subtitle list, so the list matches the loaded stream.
            subtitleAdapter.changeData(manifest.multivariantPlaylist.subtitles);
        }
        else {
            subtitle.setVisibility(View.GONE);
        }
        //subtitle
    }

    //subtitle
    @Override
    public void onSubtitleClicked(int position, HlsMultivariantPlaylist.Rendition data) {
        // The list closes on any pick, whether it is off or a language.
        subtitleRecycler.setVisibility(View.GONE);

        if (position == 0) {
            // In the subtitle list, position 0 is the "off" entry, and it disables renderer index
            // 2, the text renderer in the player's default renderer order (video, audio, text,
            // metadata). Each call builds fresh parameters, so any earlier selections are dropped.
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).setRendererDisabled(2, true).build());
        }
        else {
            // A rendition pick sets its format's language as the preferred text language and turns
            // the text renderer back on. For example, a rendition with language "en" selects an
            // English text track when the stream has one.
            trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder(this).setPreferredTextLanguage(data.format.language).setRendererDisabled(2, false).build());
        }
    }
    //subtitle
}
