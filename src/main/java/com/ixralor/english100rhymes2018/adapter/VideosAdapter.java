/*
 * Binds a list of videos to a RecyclerView in which null entries stand for ad slots, inflating an
 * ad layout for those and a playlist layout for the rest. Video rows get their thumbnail loaded
 * and their heart icon set from the favourite flag. Every row past the first shows a lock unless
 * the app's private preferences hold a non-empty purchase_pref label, the plan written by
 * PurchaseActivity. Taps on the thumbnail and the heart reach the listener as the row position
 * plus THUMBNAIL or FAV.
 */
package com.ixralor.english100rhymes2018.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.model.RealmVideo;
import com.ixralor.english100rhymes2018.util.Interfaces;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.holder> {

    private List<RealmVideo> videos;
    private final Context context;
    /**
     * View type for ad slots; any non-null entry gets type 0 and the playlist layout.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;

    private final Interfaces.onVideoItemClickListener listener;

    public VideosAdapter(Context context, List<RealmVideo> videos, Interfaces.onVideoItemClickListener listener) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
    }

    @NotNull
    @Override
    public holder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so a null entry at a position selects the ad
        // layout.
        View itemView = viewType == UNIFIED_NATIVE_AD_VIEW_TYPE ?
                LayoutInflater.from(context).inflate(R.layout.list_item_ad, parent, false) :
                LayoutInflater.from(context).inflate(R.layout.list_item_playlist, parent, false);
        return new holder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NotNull holder holder, int position) {

        // the first item is always unlocked, the others only with an active subscription
        if (position == 0) {
            holder.lock.setVisibility(View.GONE);
        } else {
            Log.i("Main","pos  " + position);
            // Preferences are read again on every bind, so a plan saved while this list exists
            // takes effect once rows are rebound, for example after changeData.
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            String valid = preferences.getString(context.getString(R.string.purchase_pref), "");
            Log.i("Main", "pref " + valid);
            // A missing or empty label keeps the lock visible; any stored label, such as 1 Month,
            // hides it.
            if (valid == null || valid.isEmpty()) {
                holder.lock.setVisibility(View.VISIBLE);
            } else {
                holder.lock.setVisibility(View.GONE);
            }
        }

        // Ad rows skip image and favourite binding; only the lock state set above applies to them.
        if (holder.getItemViewType() != UNIFIED_NATIVE_AD_VIEW_TYPE) {
            RealmVideo video = videos.get(position);

            // Thumbnail URL is loaded with a 500 by 500 resize hint, and the new controller
            // replaces any image left from a recycled row.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(video.getVideoImage()))
                    .setResizeOptions(new ResizeOptions(500, 500))
                    .build();

            AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .build();

            holder.thumbnail.setController(mDraweeController);

            if (video.isFavourite()) {
                holder.favourite.setBackgroundResource(R.drawable.ic_button_heart_hover);
            } else {
                holder.favourite.setBackgroundResource(R.drawable.ic_button_heart);
            }
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks an ad slot, so the list mixes videos and placeholders and every
        // position, including the ones sent to the listener, counts both.
        return videos.get(position) == null ? UNIFIED_NATIVE_AD_VIEW_TYPE : 0;
    }

    /**
     * Replaces the list and redraws all rows, which also re-reads the subscription state behind
     * each lock.
     */
    public void changeData(List<RealmVideo> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }


    /**
     * Shared by both view types; it looks up the same ids in whichever layout was inflated.
     */
    static class holder extends RecyclerView.ViewHolder implements View.OnClickListener {


        SimpleDraweeView thumbnail;
        ImageButton favourite;
        ImageView play;
        ImageView lock;

        Interfaces.onVideoItemClickListener listener;

        holder(View itemView, Interfaces.onVideoItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            favourite = itemView.findViewById(R.id.favButton);
            play = itemView.findViewById(R.id.play);
            favourite.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            lock = itemView.findViewById(R.id.lock);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time and counts ad slots, so the receiver has to index
            // the same mixed list.
            switch (v.getId()) {
                case R.id.videoThumbnail:
                case R.id.play:
                    listener.onItemClicked(getAdapterPosition(), "THUMBNAIL");
                    break;

                case R.id.favButton:
                    listener.onItemClicked(getAdapterPosition(), "FAV");
                    break;
            }
        }
    }
}
