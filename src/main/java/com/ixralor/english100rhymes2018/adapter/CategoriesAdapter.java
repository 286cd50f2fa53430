/*
 * Binds a RealmResults list of categories to a RecyclerView, showing each category's image in a
 * thumbnail and reporting taps to a caller-supplied listener with the row position and the tag
 * THUMBNAIL. changeData swaps in a new result set and redraws every row.
 */
package com.ixralor.english100rhymes2018.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.model.RealmCategory;
import com.ixralor.english100rhymes2018.util.Interfaces;

import org.jetbrains.annotations.NotNull;

import io.realm.RealmResults;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.holder> {

    /**
     * Replaced by changeData; both the item count and binding read whichever list is current.
     */
    private RealmResults<RealmCategory> categories;
    private final Context context;

    private final Interfaces.onVideoItemClickListener listener;

    public CategoriesAdapter(Context context, RealmResults<RealmCategory> categories, Interfaces.onVideoItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @NotNull
    @Override
    public holder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_categorylist, parent, false);
        return new holder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NotNull holder holder, int position) {
        // Loads the category image URL through Fresco with a 500 by 500 resize hint; a new
        // controller per bind replaces whatever image a recycled holder showed before.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(categories.get(position).getCategoryImage()))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();

        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .build();
        holder.thumbnail.setController(mDraweeController);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void changeData(RealmResults<RealmCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }


    /**
     * Static, so it holds no reference to the adapter; the click listener is handed in through the
     * constructor instead.
     */
    static class holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        SimpleDraweeView thumbnail;

        Interfaces.onVideoItemClickListener listener;

        holder(View itemView, Interfaces.onVideoItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.videoThumbnail) {
                // The position is read at click time from getAdapterPosition, so it reflects the
                // current data rather than the position at bind time.
                listener.onItemClicked(getAdapterPosition(), "THUMBNAIL");
            }
        }
    }
}
