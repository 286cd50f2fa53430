/*
 * Home screen listing every video in the default Realm; only the first item works until a purchase
 * value is stored. onCreateView logs a screen view, opens the Realm, reads the banner row and
 * preferences, starts an animated logo through Fresco and binds the views. Each onResume hides the
 * category list, may switch to a horizontal grid, and starts the video query with a fresh adapter.
 * onPause detaches the listener and onDestroyView closes the Realm. Clicks play a video, toggle
 * its favourite flag in a background transaction, or open PurchaseActivity.
 */
package com.ixralor.english100rhymes2018.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.activity.PlayerActivity;
import com.ixralor.english100rhymes2018.activity.PurchaseActivity;
import com.ixralor.english100rhymes2018.adapter.CategoriesAdapter;
import com.ixralor.english100rhymes2018.adapter.VideosAdapter;
import com.ixralor.english100rhymes2018.model.RealmBanner;
import com.ixralor.english100rhymes2018.model.RealmCategory;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.util.Constants;
import com.ixralor.english100rhymes2018.util.Interfaces;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements Interfaces.onVideoItemClickListener {
    public static final String TAG = "com.ixralor.english100rhymes2018.fragment.HomeFragment";
    RecyclerView recyclerView;
    RecyclerView categoryRecycler;
    SharedPreferences preferences;
    private Realm realm;
    private boolean mustLoadAD;
    private RealmBanner banner;
    /**
     * Empty-state view; both listeners set its visibility, so whichever fires last decides it.
     */
    private Group group;
    private RealmResults<RealmCategory> categories;
    private CategoriesAdapter categoriesAdapter;
    private RealmResults<RealmVideo> videos;
    private VideosAdapter videosAdapter;
    private final List<RealmVideo> videosList = new ArrayList<>();
    private final RealmChangeListener<RealmResults<RealmVideo>> videoListener = new RealmChangeListener<RealmResults<RealmVideo>>() {
        @Override
        public void onChange(RealmResults<RealmVideo> elements) {
            // The group is hidden as soon as any video exists. Because this query has no filter,
            // toggling a favourite keeps the row in the list and only refreshes it.
            if (!elements.isValid()) return;
            if (videos.size() > 0) group.setVisibility(View.GONE);
            else group.setVisibility(View.VISIBLE);
            videosList.clear();
            videosList.addAll(videos);
            videosAdapter.changeData(videosList);
        }
    };
    /**
     * Keeps the latest category results, passes them to categoriesAdapter and shows the group when
     * there are none.
     */
    private final RealmChangeListener<RealmResults<RealmCategory>> categoryListener = new RealmChangeListener<RealmResults<RealmCategory>>() {
        @Override
        public void onChange(RealmResults<RealmCategory> results) {
            if (!results.isValid()) return;
            categories = results;
            categoriesAdapter.changeData(categories);
            if (categories.size() > 0) group.setVisibility(View.GONE);
            else group.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        FirebaseAnalytics mAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, HomeFragment.class.getName());
        mAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        realm = Realm.getDefaultInstance();
        banner = realm.where(RealmBanner.class).equalTo("bannerName", getContext().getPackageName()).findFirst();
        preferences = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        SimpleDraweeView animationView = view.findViewById(R.id.animation);
        // Building a request from the drawable id yields a resource URI that the controller can
        // load.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.animation_logo_jump).build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(imageRequest.getSourceUri())
                .setAutoPlayAnimations(true)
                .build();
        animationView.setController(controller);
        group = view.findViewById(R.id.group);
        categoryRecycler = view.findViewById(R.id.categoryRecycler);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        categoryRecycler.setVisibility(View.GONE);
        // The tag comes from the inflated layout, and the null check is needed because layouts
        // without the tag return null. Any other tag leaves the layout manager as it is.
        if (recyclerView.getTag() != null && recyclerView.getTag().equals("tab-land")) {
            StaggeredGridLayoutManager staggeredGridLayoutManager =
                    new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
            // Items are not moved between spans to close gaps.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
        }
        // A new query and a new adapter over the same videosList are made on every resume. onPause
        // removes the listener, so each result has exactly one registration.
        videos = realm.where(RealmVideo.class).findAllAsync();
        videos.addChangeListener(videoListener);
        videosAdapter = new VideosAdapter(getContext(), videosList, this);
        recyclerView.setAdapter(videosAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops list updates while the screen is paused.
        videos.removeChangeListener(videoListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    private void insertAD() {
    }

    private void loadNativeAds() {
    }

    @Override
    public void onItemClicked(int position, String type) {
        if (position == -1) return;
        // Only the first video is available without a purchase
        if (position == 0 || !TextUtils.isEmpty(preferences.getString(getString(R.string.purchase_pref), ""))) {
            startButtonPlayer();
            switch (type) {
                case "THUMBNAIL": {
                    Intent playIntent = new Intent(getContext(), PlayerActivity.class);
                    playIntent.putExtra(Constants.INTENT_ID, videosList.get(position).getId());
                    startActivity(playIntent);
                    break;
                }
                case "FAV": {
                    favouriteClicked(position, videosList.get(position).getId());
                    break;
                }
                default:
                    break;
            }
        } else startActivity(new Intent(getContext(), PurchaseActivity.class));
    }

    private void startButtonPlayer() {
        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.sound_button);
        // The player frees itself when the sound ends, so repeated clicks do not keep players
        // alive.
        mediaPlayer.setOnCompletionListener(mp1 -> mp1.release());
        mediaPlayer.start();
    }

    private void favouriteClicked(final int position, final String videoId) {
        // The flag is read on this thread from the snapshot, since the background transaction
        // cannot use objects managed by this thread's Realm.
        final boolean fav = !videosList.get(position).isFavourite();
        // Runs on a background thread with its own Realm; the lambda parameter hides the field.
        // The row is found by id, ignoring case, and rewritten as an unmanaged copy carrying the
        // new flag.
        realm.executeTransactionAsync(realm -> {
            RealmVideo video = realm.where(RealmVideo.class).equalTo(Constants.ID, videoId, Case.INSENSITIVE).findFirst();
            RealmVideo realmfav = new RealmVideo();
            realmfav.setVideoTitle(video.getVideoTitle());
            realmfav.setVideoCategory(video.getVideoCategory());
            realmfav.setVideoImage(video.getVideoImage());
            realmfav.setVideoLink(video.getVideoLink());
            realmfav.setId(video.getId());
            realmfav.setFavourite(fav);
            realm.insertOrUpdate(realmfav);
        });
    }
}
