/*
 * Shows the answer choices for one question as tappable rows. The first tap locks the adapter,
 * highlights the chosen row and, after a half-second wait, passes that choice's score to the
 * callback's nextFragment. Scores count down from the position: position 0 scores 4 and position 4
 * scores 0.
 */
package com.dradetro.android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.IsiTestFragmentCallback;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class IsiTestChoiceAdapter extends RecyclerView.Adapter<IsiTestChoiceAdapter.ViewHolder> {
    private static final String TAG = "IsiTestChoiceAdapter";
    private String[] choicesString;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedChoice=-1;
    /**
     * Set on the first tap and never reset in this class, so one adapter accepts one answer.
     */
    private boolean choiceMade=false;
    private IsiTestFragmentCallback callback;
    private Context context;

    public IsiTestChoiceAdapter(IsiTestFragmentCallback callback, String[] choicesString) {
        this.callback = callback;
        this.choicesString=choicesString;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(context==null){
            context=parent.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_isi_test_choice, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvChoice.setText(choicesString[position]);
        if(selectedChoice==position){
            holder.tvChoice.setBackgroundColor(context.getResources().getColor(R.color.isi_test_orange));
        }else{
            holder.tvChoice.setBackgroundColor(Color.TRANSPARENT);
        }

        // The listener captures the position at bind time, which holds because rows never move.
        holder.tvChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores further taps, including ones made during the delay.
                if(choiceMade){
                    return;
                }
                choiceMade=true;
                setSelectedItem(position);
                goNextFragmentDelayed(getScore(position));
            }
        });
    }

    private int getScore(int selectedItem){
        // Position 1 scores |1 - 4| = 3; positions past 4 would count upward again, 5 scoring 1.
        return Math.abs(selectedItem-4);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvChoice;

        public ViewHolder(View itemView) {
            super(itemView);
            tvChoice = itemView.findViewById(R.id.tv_choice);
        }
    }

    @Override
    public int getItemCount() {
        return choicesString == null ? 0 : choicesString.length;
    }

    private void goNextFragmentDelayed(final int score){
        // The wait runs on a new thread, and the callback runs on the main thread. An interrupt is
        // only printed, so the run still completes and nextFragment still fires. Only the first
        // tap schedules a call.
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    // 500 ms lets the highlight show before moving on.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    // The Disposable is not kept, so nothing here cancels the wait once it has
                    // started.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {
                        callback.nextFragment(score);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only a log entry is written and nextFragment is not called.
                        Log.e(TAG, "onError: ", e);
                    }
                });
    }

    private void setSelectedItem(int selectedItem){
        selectedChoice=selectedItem;
        // Rebinds every row so a previously highlighted row goes back to transparent.
        notifyItemRangeChanged(0,getItemCount());
    }
}
