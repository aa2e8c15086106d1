/*
 * Shows a list of library entries as cards, each with a title, a thumbnail loaded through Picasso,
 * a type icon, a consumed-status line, a lock overlay and a nested horizontal list of sub-items
 * driven by LibrarySubItemAdapter. The purchase flag is held here and pushed into each row's
 * sub-adapter every time the row is bound, so one call to setHasPurchased refreshes both levels.
 * The Context is taken lazily from the first parent in onCreateViewHolder and is then used by
 * binding and by every holder's constructor. Clicks are routed either to the item callback or to
 * the purchase prompt.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.LibraryItemCallback;
import com.dradetro.android.models.LibraryData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LibraryItemAdapter extends RecyclerView.Adapter<LibraryItemAdapter.ViewHolder> {
    private static final String TAG = "LibraryItemAdapter";
    private Context context;
    /**
     * Starts as an empty list so that setHasPurchased's isEmpty check works before any data
     * arrives; setLibraryItemData then stores the caller's list reference as is.
     */
    private List<LibraryData> libraryItemData = new ArrayList<>();
    private LibraryItemCallback callback;

    /**
     * While false, every row from position 2 onward is locked, and so are sub-items whose parent
     * id is not 1.
     */
    private boolean hasPurchased;

    /**
     * A single pool is shared by every nested sub-item list, so sub-item views created for one row
     * can be reused by another row.
     */
    private RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();

    public LibraryItemAdapter(LibraryItemCallback callback) {
        this.callback = callback;
    }

    /**
     * Notifies only when the value actually changes; rebinding the whole range updates the locks
     * and also reaches each sub-adapter through setSubItemData.
     */
    public void setHasPurchased(boolean hasPurchased) {
        if (this.hasPurchased != hasPurchased) {
            this.hasPurchased = hasPurchased;
            if (!libraryItemData.isEmpty()) {
                notifyItemRangeChanged(0, libraryItemData.size());
            }
        }
    }

    /**
     * Forces a full rebind; getItemCount treats a null list as zero rows.
     */
    public void setLibraryItemData(List<LibraryData> libraryItemData) {
        this.libraryItemData = libraryItemData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LibraryItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept from the first parent and reused afterwards; it is set here before the ViewHolder
        // constructor runs, because that constructor passes it to the sub-adapter and the layout
        // manager.
        if (context == null) {
            context = parent.getContext();
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_library_knowledge, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LibraryItemAdapter.ViewHolder holder,
                                 final int position) {
        final LibraryData knowledgeData = libraryItemData.get(position);
        knowledgeData.getId();
        holder.tvItemTitle.setText(knowledgeData.getTitleResId());

        Picasso.get()
                .load(knowledgeData.getThumbResId())
                .centerCrop().fit()
                .into(holder.ivItemBg);

        if (knowledgeData.getType().equals("video")) {
            holder.ivItemPlay.setImageResource(R.mipmap.library_item_video_icon);
        } else if (knowledgeData.getType().equals("audio")) {
            holder.ivItemPlay.setImageResource(R.mipmap.library_item_audio_icon);
        } else if (knowledgeData.getType().equals("text")) {
            holder.ivItemPlay.setImageResource(R.mipmap.library_item_text_icon);
        }

        // Video rows get watched/unwatched text plus a duration; all other types get read/unread
        // text and an empty duration, which clears text left on a recycled view.
        if (knowledgeData.getType().equals("video")) {
            if (knowledgeData.getConsumeStatus()) {
                String str = context.getResources().getString(R.string.lib_watch_state_true);
                holder.tvItemContentStatus.setText(str);
            } else {
                String str = context.getResources().getString(R.string.lib_watch_state_false);
                holder.tvItemContentStatus.setText(str);
            }

            String str = context.getResources().getString(R.string.library_content_duration_text);
            // Gives "label: value", for example the duration label followed by the
            // video_1_duration string for position 0.
            str = String.format(Locale.getDefault(),"%s: %s", str ,getVideoDuration(position));
            holder.tvItemContentDuration.setText(str);

        } else {
            if (knowledgeData.getConsumeStatus()) {
                String str = context.getResources().getString(R.string.lib_read_state_true);
                holder.tvItemContentStatus.setText(str);
            } else {
                String str = context.getResources().getString(R.string.lib_read_state_false);
                holder.tvItemContentStatus.setText(str);
            }

            holder.tvItemContentDuration.setText("");
        }

        // Positions 0 and 1 are always open; for example, position 2 with hasPurchased false shows
        // the lock, while setImageResource(0) removes it.
        if (position > 1 && !hasPurchased) {
            holder.ivItemLock.setImageResource(R.mipmap.lock_library_item);
        } else {
            holder.ivItemLock.setImageResource(0);
        }

        // Runs on every bind, so a recycled holder's sub-list always gets this row's items and the
        // current purchase flag.
        holder.setSubItemData(knowledgeData.getSubItemData());

        // The position and item are captured at bind time, but hasPurchased is read when the click
        // happens.
        holder.cvMainContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > 1 && !hasPurchased) {
                    callback.onContentPurchaseNeeded();
                } else {
                    callback.onLibraryItemClicked(knowledgeData);
                }
            }
        });
    }

    /**
     * The duration depends on the row position, not on the item: positions 0 and 1 have fixed
     * string resources and every later position shows the unspecified string.
     */
    private String getVideoDuration(int position) {
        if (position == 0) {
            return context.getString(R.string.video_1_duration);
        } else if (position == 1) {
            return context.getString(R.string.video_2_duration);
        } else {
            return context.getString(R.string.unspecified);
        }
    }


    @Override
    public int getItemCount() {
        return libraryItemData == null ? 0 : libraryItemData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Declared as an inner class so each holder can reach the adapter's context, callback, shared
     * pool and purchase flag.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvMainContent;
        TextView tvItemTitle;
        ImageView ivItemBg;
        ImageView ivItemPlay;
        ImageView ivItemLock;
        TextView tvItemContentStatus;
        TextView tvItemContentDuration;
        RecyclerView rvSubItemList;
        LibrarySubItemAdapter librarySubItemAdapter;

        ViewHolder(final View itemView) {
            super(itemView);
            cvMainContent = itemView.findViewById(R.id.cv_main_content);
            tvItemTitle = itemView.findViewById(R.id.tv_knowledge_item_title);

            ivItemBg = itemView.findViewById(R.id.iv_item_bg);

            ivItemPlay = itemView.findViewById(R.id.iv_content_type_icon);
            ivItemLock = itemView.findViewById(R.id.iv_lock_item);

            tvItemContentStatus = itemView.findViewById(R.id.tv_library_item_status);
            tvItemContentDuration = itemView.findViewById(R.id.tv_library_item_duration);

            rvSubItemList = itemView.findViewById(R.id.rv_knowledge_sub_item);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.HORIZONTAL, false);
            rvSubItemList.setLayoutManager(layoutManager);

            // Each holder creates its sub-adapter once and keeps it; later binds only replace its
            // data.
            librarySubItemAdapter = new LibrarySubItemAdapter(context, callback);
            rvSubItemList.setAdapter(librarySubItemAdapter);

            rvSubItemList.setRecycledViewPool(viewPool);
        }

        /**
         * The flag is set before the data so that the notifyDataSetChanged inside setSubItemData
         * binds the sub-items with the current flag.
         */
        void setSubItemData(List<LibraryData> subItemData) {
            librarySubItemAdapter.setHasPurchased(hasPurchased);
            librarySubItemAdapter.setSubItemData(subItemData);
        }
    }
}
