/*
 * Shows an array of survey strings as tappable choices, except the last entry, which is an
 * informational row with its own layout and no tap handling. A tap toggles that row's position in
 * a SparseArray of selections and redraws all rows in selected or unselected colors. In
 * single-choice mode a tap also clears earlier selections. After a one-second sleep on a new
 * thread, it then calls launchSurveyQuestion on the main thread with that one choice. In
 * multi-choice mode taps only collect selections, which getSelectedData returns in position order.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.SurveyCallback;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SurveyChoiceAdapter extends RecyclerView.Adapter<SurveyChoiceAdapter.ViewHolder> {
    private static final String TAG = "IsiTestChoiceAdapter";
    private SurveyCallback callback;
    private String[] choicesString;
    private SparseArray<String> selectedString;
    private Context context;
    private boolean isMultiChoice = false;
    /**
     * Holds the latest delayed launch; a newer single-choice tap disposes it, so only the last
     * choice made within the second reaches the callback.
     */
    private Disposable pendingNext;
    private static final int TYPE_CHOICE = 964;
    private static final int TYPE_INFO = 598;

    public SurveyChoiceAdapter(SurveyCallback callback, String[] data) {
        this.callback = callback;
        this.choicesString = data;
        selectedString = new SparseArray<>();
    }

    public void setMultiChoice(boolean isMultiChoice) {
        this.isMultiChoice = isMultiChoice;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context comes from the parent, so it is captured at the first view creation and
        // reused when binding colors.
        if (context == null) {
            context = parent.getContext();
        }

        View view = viewType == TYPE_CHOICE ?
                LayoutInflater.from(context).inflate(R.layout.item_survey_choice, parent, false) :
                LayoutInflater.from(context).inflate(R.layout.item_survey_info, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvChoice.setText(choicesString[position]);

        // Info rows keep their layout's own colors and get no click listener.
        if (getItemViewType(position) == TYPE_INFO) return;

        if ((selectedString.indexOfKey(position)) >= 0) {
            holder.tvChoice.setBackgroundColor(context.getResources().getColor(R.color.setting_orange));
            holder.tvChoice.setTextColor(context.getResources().getColor(R.color.color_theme_white));
        } else {
            holder.tvChoice.setBackgroundColor(context.getResources().getColor(R.color.setting_orange_shadow));
            holder.tvChoice.setTextColor(context.getResources().getColor(R.color.setting_content));
        }

        holder.tvChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemViewType(position) == TYPE_CHOICE) {
                    setSelectedItem(position);

                    // Without a callback, or in multi-choice mode, a tap only changes the
                    // selection.
                    if (callback != null && !isMultiChoice) {
                        goNextFragmentDelayed(choicesString[position]);
                    }
                }
            }
        });
    }

    // The last entry is an informational row, all others are choices
    @Override
    public int getItemViewType(int position) {
        if (position == choicesString.length - 1) {
            return TYPE_INFO;
        }

        return TYPE_CHOICE;
    }

    @Override
    public int getItemCount() {
        return choicesString == null ? 0 : choicesString.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChoice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChoice = itemView.findViewById(R.id.tv_survey_choice);
        }
    }

    private void goNextFragmentDelayed(final String choice) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (pendingNext != null) {
                            pendingNext.dispose();
                        }
                        pendingNext = d;
                    }

                    @Override
                    public void onComplete() {
                        callback.launchSurveyQuestion(new String[]{choice});
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }
                });
    }

    private void setSelectedItem(int position) {
        // In single-choice mode the earlier selection is dropped first, so the toggle below always
        // adds: tapping the already selected choice keeps it selected. In multi-choice mode a
        // second tap on a row deselects it.
        if (!isMultiChoice && selectedString.size() > 0) {
            selectedString.clear();
        }

        if (selectedString.indexOfKey(position) >= 0) {
            selectedString.remove(position);
        } else {
            selectedString.put(position, choicesString[position]);
        }

        // Every row is rebound because a cleared selection may sit on any row.
        notifyItemRangeChanged(0, getItemCount());
    }

    private SparseArray<String> getSelectedString() {
        return selectedString;
    }

    /**
     * Returns null, not an empty array, when nothing is selected. SparseArray keeps its keys
     * sorted, so choices come out by position: selecting rows 3 then 1 yields the strings at 1 and
     * 3, in that order.
     */
    public String[] getSelectedData() {
        SparseArray<String> selected = getSelectedString();
        String[] data = null;

        if (selected.size() > 0) {
            data = new String[selected.size()];
            for (int i = 0; i < data.length; i++) {
                data[i] = selected.get(selected.keyAt(i));
            }
        }

        return data;
    }
}
