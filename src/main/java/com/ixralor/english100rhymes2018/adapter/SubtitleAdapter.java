/*
 * Lists HLS subtitle renditions as single-choice radio rows plus an extra first row that turns
 * subtitles off, so adapter position p shows rendition p - 1 and the item count is one more than
 * the list size. The selected position is kept in checked, starting at 0. A tap on a different row
 * rebinds the old and new rows so only one button appears checked, then tells the listener the
 * position and the rendition, or null for the off row.
 */
package com.ixralor.english100rhymes2018.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.ixralor.english100rhymes2018.R;
import com.ixralor.english100rhymes2018.util.Interfaces;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.holder> {

    private List<HlsMultivariantPlaylist.Rendition> subtitles;
    private final Context context;
    /**
     * Adapter position of the selected row, where 0 means off; changeData does not reset it, so
     * the same index carries over to a new list.
     */
    private int checked = 0;

    private final Interfaces.onSubtitleClickListener listener;

    public SubtitleAdapter(Context context, List<HlsMultivariantPlaylist.Rendition> subtitles, Interfaces.onSubtitleClickListener listener) {
        this.context = context;
        this.subtitles = subtitles;
        this.listener = listener;
    }

    @NotNull
    @Override
    public holder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_item_subtitle, parent, false);
        return new holder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(@NotNull holder holder, int position) {
        // position 0 is the "off" entry, the rest map to subtitles shifted by one
        if (position == 0) {
            holder.radioButton.setText(context.getString(R.string.off));
        } else {
            HlsMultivariantPlaylist.Rendition subtitle = subtitles.get(position - 1);
            holder.radioButton.setText(subtitle.name);
        }
        // Setting the check state from checked on every bind keeps recycled rows from showing a
        // stale selection.
        holder.radioButton.setChecked(checked == position);
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, the off entry.
        return subtitles.size() + 1;
    }

    public void changeData(List<HlsMultivariantPlaylist.Rendition> subtitles) {
        this.subtitles = subtitles;
        notifyDataSetChanged();
    }

    /**
     * Non-static because onClick reads and writes the adapter's checked field and calls its notify
     * methods.
     */
    class holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton;
        RadioGroup radioGroup;

        Interfaces.onSubtitleClickListener listener;

        holder(View itemView, Interfaces.onSubtitleClickListener listener) {
            super(itemView);
            this.listener = listener;
            radioButton = itemView.findViewById(R.id.radioButton);
            radioGroup = itemView.findViewById(R.id.radioGroup);
            radioButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the row that is already selected does nothing and sends no callback.
            if (getAdapterPosition() != checked) {
                // The old row is rebound unchecked before checked moves, then the new row is
                // rebound checked; with checked at 0, tapping row 2 rebinds rows 0 and 2 and
                // reports subtitles.get(1).
                notifyItemChanged(checked);
                checked = getAdapterPosition();
                // Each row inflates its own RadioGroup, so exclusivity across rows comes from
                // checked and the rebinds, not from the group.
                radioGroup.clearCheck();
                notifyItemChanged(checked);
                if (getAdapterPosition() == 0) {
                    listener.onSubtitleClicked(getAdapterPosition(), null);
                } else {
                    listener.onSubtitleClicked(getAdapterPosition(), subtitles.get(getAdapterPosition() - 1));
                }
            }
        }
    }
}
