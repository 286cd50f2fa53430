/*
 * Lists the videos marked as favourite in the default Realm and lets the user play one or toggle
 * its flag. onCreateView logs a screen view, opens the Realm, hides the layout's options group and
 * category list, and starts an asynchronous query. That query's listener copies the results into
 * videosList for the adapter. Adapter clicks reach onItemClicked, which plays a button sound and
 * then either opens PlayerActivity with the video id or writes the flipped flag in a background
 * transaction. That write changes the query result, and the listener refreshes the list.
 */
package com.ixralor.english100rhymes2018.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.activity.PlayerActivity;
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

public class FavouritesFragment extends Fragment implements Interfaces.onVideoItemClickListener {
    public static final String TAG = "com.ixralor.english100rhymes2018.fragment.FavouritesFragment";
    private Realm realm;
    private boolean mustLoadAD;
    private RealmBanner banner;
    private String adPreference;
    private ImageView noFavourites;
    private RealmResults<RealmVideo> videos;
    private VideosAdapter videosAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        FirebaseAnalytics mAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, FavouritesFragment.class.getName());
        mAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        realm = Realm.getDefaultInstance();
        // The banner row whose bannerName equals the package name, or null when none exists.
        banner = realm.where(RealmBanner.class).equalTo("bannerName", getContext().getPackageName()).findFirst();
        // Read from the preferences file named after the package; empty when the key is absent.
        adPreference = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE).getString(getString(R.string.purchase_pref), "");
        noFavourites = view.findViewById(R.id.imageView);
        Group optionsGroup = view.findViewById(R.id.group);
        optionsGroup.setVisibility(View.GONE);
        RecyclerView categoryRecycler = view.findViewById(R.id.categoryRecycler);
        categoryRecycler.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Starts empty and is filled asynchronously; the listener receives the loaded rows and
        // every later change.
        videos = realm.where(RealmVideo.class).equalTo(Constants.IS_FAV, true).findAllAsync();
        videos.addChangeListener(videoListener);
        // The adapter gets videosList, a plain list kept apart from the live results, so it sees
        // changes only when the listener copies them in.
        videosAdapter = new VideosAdapter(getContext(), videosList, this);
        recyclerView.setAdapter(videosAdapter);
        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }
    /**
     * Snapshot of the favourite videos in query order; adapter positions index into this list.
     */
    private final List<RealmVideo> videosList = new ArrayList<>();
    private final RealmChangeListener<RealmResults<RealmVideo>> videoListener = new RealmChangeListener<RealmResults<RealmVideo>>() {
        @Override
        public void onChange(RealmResults<RealmVideo> elements) {
            if (!elements.isValid()) return;
            // The empty-state image appears once no favourite is left, for example after the last
            // one is unmarked.
            if (videos.size() > 0) noFavourites.setVisibility(View.GONE);
            else noFavourites.setVisibility(View.VISIBLE);
            videosList.clear();
            videosList.addAll(videos);
            videosAdapter.changeData(videosList);
        }
    };
    private void insertAD() {
    }

    private void loadNativeAds() {
    }

    @Override
    public void onItemClicked(int position, String type) {
        // -1 is the value RecyclerView uses for "no position", so such clicks are ignored.
        if (position == -1) return;
        startButtonPlayer();
        // Any other type string only plays the sound.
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
    }
    private void startButtonPlayer() {
        // Each click creates a new player that releases itself when the sound finishes.
        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.sound_button);
        mediaPlayer.setOnCompletionListener(mp1 -> mp1.release());
        mediaPlayer.start();
    }
    private void favouriteClicked(final int position, final String videoId) {
        // The new flag is computed here from the snapshot, because managed objects of this
        // thread's Realm cannot be used inside the background transaction.
        final boolean fav = !videosList.get(position).isFavourite();
        // The block runs on a background thread with its own Realm, the lambda parameter hiding
        // the field. The video is found again by id, ignoring case. An unmanaged copy with the
        // same title, category, image, link and id and the new flag is written with
        // insertOrUpdate. Clearing the flag drops the row from this screen's query.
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
