/*
 * Shows toolkit entries as cards with a title, a thumbnail loaded through Picasso, a type icon, a
 * read status and a lock. Unlike the knowledge list, no position is free: every item stays locked
 * until setHasPurchased(true). The Context is taken lazily from the first parent for string
 * lookups. Clicks go to ToolkitItemCallback, either as an item click or as a purchase prompt.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.ToolkitItemCallback;
import com.dradetro.android.models.LibraryData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LibraryToolkitAdapter extends RecyclerView.Adapter<LibraryToolkitAdapter.ViewHolder> {
    private static final String TAG = "LibraryToolkitAdapter";
    private Context context;
    /**
     * Starts as an empty list so that setHasPurchased can check isEmpty before any data is set.
     */
    private List<LibraryData> libraryToolkitData = new ArrayList<>();
    private ToolkitItemCallback callback;

    private boolean hasPurchased;

    public LibraryToolkitAdapter(ToolkitItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Rebinds all rows only when the flag changes, which updates every lock icon.
     */
    public void setHasPurchased(boolean hasPurchased) {
        if (this.hasPurchased != hasPurchased) {
            this.hasPurchased = hasPurchased;
            if (!libraryToolkitData.isEmpty()) {
                notifyItemRangeChanged(0, libraryToolkitData.size());
            }
        }
    }

    /**
     * An empty list is ignored and the previous rows stay; for example, passing an empty list
     * after three items still leaves three rows.
     */
    public void setLibToolkitData(List<LibraryData> libraryToolkitData) {
        if (libraryToolkitData.isEmpty()) {
            return;
        }

        this.libraryToolkitData = libraryToolkitData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LibraryToolkitAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the string lookups in onBindViewHolder.
        if (context == null) {
            context = parent.getContext();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library_toolkit,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryToolkitAdapter.ViewHolder holder, int position) {
        final LibraryData toolkitData = libraryToolkitData.get(position);

        // set the tool data on the view
        holder.tvItemTitle.setText(toolkitData.getTitleResId());


        // Scales the thumbnail to the measured size of the background view and crops it to fill.
        Picasso.get()
                .load(toolkitData.getThumbResId())
                .centerCrop().fit()
                .into(holder.ivItemBg);

        if (toolkitData.getType().equals("video")) {
            holder.ivItemPlay.setImageResource(R.mipmap.library_item_video_icon);
        } else if (toolkitData.getType().equals("audio")) {
            holder.ivItemPlay.setImageResource(R.mipmap.library_item_audio_icon);
        } else if (toolkitData.getType().equals("text")) {
            holder.ivItemPlay.setImageResource(R.mipmap.library_item_text_icon);
        }

        if (toolkitData.getConsumeStatus()) {
            String str = context.getResources().getString(R.string.lib_read_state_true);
            holder.tvItemContentStatus.setText(str);
        } else {
            String str = context.getResources().getString(R.string.lib_read_state_false);
            holder.tvItemContentStatus.setText(str);
        }

        // While not purchased, every position shows the lock; setImageResource(0) clears it
        // otherwise.
        if (!hasPurchased) {
            holder.ivItemLock.setImageResource(R.mipmap.lock_library_item);
        } else {
            holder.ivItemLock.setImageResource(0);
        }

        // The listener is on the whole row view, and the purchase flag is read when the click
        // happens rather than at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPurchased) {
                    callback.onToolkitItemClicked(toolkitData);
                } else {
                    callback.onContentPurchaseNeeded();
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return libraryToolkitData==null? 0 : libraryToolkitData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemTitle;
        ImageView ivItemBg;
        ImageView ivItemPlay;
        ImageView ivItemLock;
        TextView tvItemContentStatus;
        TextView tvItemContentDuration;

        ViewHolder(View itemView) {
            super(itemView);
            tvItemTitle = itemView.findViewById(R.id.tv_toolkit_item_title);
            ivItemBg = itemView.findViewById(R.id.iv_item_bg);
            ivItemPlay = itemView.findViewById(R.id.iv_content_type_icon);
            ivItemLock = itemView.findViewById(R.id.iv_lock_item);
            tvItemContentStatus = itemView.findViewById(R.id.tv_library_item_status);
            tvItemContentDuration = itemView.findViewById(R.id.tv_library_item_duration);
        }
    }
}
