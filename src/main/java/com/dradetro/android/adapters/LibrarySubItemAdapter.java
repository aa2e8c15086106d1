/*
 * Shows the sub-items of one library row as small cards in a horizontal list, and is created and
 * fed by LibraryItemAdapter's holder. That holder calls setHasPurchased and then setSubItemData on
 * each bind. All cards are coloured with the content colour of the first sub-item, and each card
 * is filled or outlined according to its consumed status. A lock is shown, and clicks are diverted
 * to the purchase prompt, for sub-items outside parent 1 until a purchase is made.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.LibraryItemCallback;
import com.dradetro.android.models.LibraryData;

import java.util.ArrayList;
import java.util.List;

public class LibrarySubItemAdapter extends RecyclerView.Adapter<LibrarySubItemAdapter.ViewHolder> {

    private static final String TAG = "LibrarySubItemAdapter";

    private LibraryItemCallback callback;

    /**
     * Captured once from the constructor's Context and used for the colours and drawables in
     * setCardStyle.
     */
    private Resources resources;

    private List<LibraryData> subItemData;
    /**
     * A single colour applies to every card in the list and is taken from element 0 in
     * setSubItemData.
     */
    private int themeColor;

    private boolean hasPurchased;

    /**
     * Unlike the outer adapter, this notifies on every call even when the value is unchanged, over
     * the size of the current list, which starts empty.
     */
    public void setHasPurchased(boolean hasPurchased) {
        this.hasPurchased = hasPurchased;
        notifyItemRangeChanged(0, subItemData.size());
    }

    LibrarySubItemAdapter(Context context, LibraryItemCallback callback) {
        resources = context.getResources();
        this.callback = callback;
        subItemData = new ArrayList<>();
    }

    /**
     * Expects a non-empty list, because the theme colour is read from element 0. For example, with
     * items [a, b] where a's content colour is C, both cards are drawn in C.
     */
    void setSubItemData(List<LibraryData> subItemData) {
        this.themeColor = subItemData.get(0).getContentColor();
        this.subItemData = subItemData;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LibrarySubItemAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge_sub_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LibrarySubItemAdapter.ViewHolder holder, int position) {
        final LibraryData knowledgeSubData = subItemData.get(position);
        // Access is keyed on the parent id: sub-items with parentId 1 are always open. With
        // parentId 2 and hasPurchased false, the card shows the lock icon and a click calls
        // onContentPurchaseNeeded.
        final int parentId = knowledgeSubData.getParentId();

        holder.tvSubItemTitle.setText(knowledgeSubData.getTitleResId());

        if (parentId != 1 && !hasPurchased) {
            holder.ivSubItemIconFg.setImageResource(R.mipmap.lock_library);
        } else {
            holder.ivSubItemIconFg.setImageResource(R.mipmap.library_sub_item_icon_note);
        }

        setCardStyle(holder, knowledgeSubData);


        holder.cvSubItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentId != 1 && !hasPurchased) {
                    callback.onContentPurchaseNeeded();
                } else {
                    callback.onSubItemClicked(knowledgeSubData);
                }
            }
        });
    }

    private void setCardStyle(ViewHolder holder, LibraryData knowledgeSubData) {

        int colorWhite = resources.getColor(R.color.color_white);

        // mutate() gives each card its own drawable state, so the colour filter set below does not
        // tint other views that use the same drawable resource.
        Drawable iconDrawable = resources.getDrawable(R.drawable.library_sub_item_icon_bg).mutate();
        Drawable separatorDrawable = resources.getDrawable(R.drawable.library_sub_item_line).mutate();

        // A consumed item gets a card filled with the theme colour and white text, icon background
        // and separator. An unconsumed item is the inverse. In both cases the foreground icon is
        // tinted with the card's own background colour.
        if (knowledgeSubData.getConsumeStatus()) {

            holder.tvSubItemStatus.setText(R.string.lib_read_state_true);

            holder.tvSubItemTitle.setTextColor(colorWhite);
            holder.tvSubItemStatus.setTextColor(colorWhite);

            iconDrawable.setColorFilter(colorWhite, PorterDuff.Mode.SRC_ATOP);
            separatorDrawable.setColorFilter(colorWhite, PorterDuff.Mode.SRC_ATOP);


            holder.cvSubItem.setCardBackgroundColor(themeColor);
            // SRC_ATOP colours only the opaque pixels of the icon, so its shape is kept.
            holder.ivSubItemIconFg.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

        } else {

            holder.tvSubItemStatus.setText(R.string.lib_read_state_false);

            holder.tvSubItemTitle.setTextColor(themeColor);
            holder.tvSubItemStatus.setTextColor(themeColor);

            iconDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            separatorDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);

            holder.cvSubItem.setCardBackgroundColor(colorWhite);
            holder.ivSubItemIconFg.setColorFilter(colorWhite, PorterDuff.Mode.SRC_ATOP);

        }

        // The tinted copies are set only after both branches have set their filters.
        holder.ivSubItemIconBg.setImageDrawable(iconDrawable);
        holder.ivItemSeparator.setImageDrawable(separatorDrawable);

    }

    @Override
    public int getItemCount() {
        return subItemData == null ? 0 : subItemData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CardView cvSubItem;
        TextView tvSubItemTitle;
        TextView tvSubItemStatus;
        ImageView ivItemSeparator;
        ImageView ivSubItemIconBg;
        ImageView ivSubItemIconFg;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            cvSubItem = itemView.findViewById(R.id.cv_sub_item);
            tvSubItemTitle = itemView.findViewById(R.id.tv_sub_item_title);
            tvSubItemStatus = itemView.findViewById(R.id.tv_sub_item_status);
            ivItemSeparator = itemView.findViewById(R.id.iv_line_separator);
            ivSubItemIconBg = itemView.findViewById(R.id.iv_sub_item_bg);
            ivSubItemIconFg = itemView.findViewById(R.id.iv_sub_item_fg);
        }
    }
}
