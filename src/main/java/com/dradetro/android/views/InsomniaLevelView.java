/*
 * Shows an insomnia score's result label inside this layout, at a vertical position chosen by the
 * score's band. The TextView is only created on the first global layout, which then sets a
 * volatile ready flag. setResultLevel picks the label text at once, then a new thread polls every
 * 200 ms until that flag is set, computes the y position and hands back to the main thread to
 * apply the text and position.
 */
package com.dradetro.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradetro.android.R;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InsomniaLevelView extends RelativeLayout {
    private static final String TAG = "InsomniaLevelView";
    private Context context;
    private TextView tvResult;
    /**
     * Volatile because the background polling thread reads it while the layout listener sets it on
     * the main thread.
     */
    private volatile boolean isLayoutReady = false;

    private float resultY;
    private String resultString;

    public InsomniaLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // set field
        this.context = context;
        // Removed on its first call, so only one result TextView is ever added.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // add and implement result text view
                addResultTextView();
                isLayoutReady = true;
            }
        });
    }

    private void addResultTextView() {
        tvResult = new TextView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        tvResult.setLayoutParams(params);
        // Starts at the top; the real position is applied once runTvResult completes.
        tvResult.setY(0);
        tvResult.setGravity(Gravity.CENTER);
        tvResult.setTextColor(getResources().getColor(R.color.isi_test_bg_color));
        tvResult.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvResult.setTypeface(tvResult.getTypeface(), Typeface.BOLD);
        // Applies any result already chosen by a setResultLevel call made before this first
        // layout.
        tvResult.setText(resultString);
        addView(tvResult);
    }

    public void setResultLevel(final int totalScore) {
        setResultString(totalScore);
        runTvResult(totalScore);
    }

    private void runTvResult(final int totalScore) {
        Completable.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker thread until the TextView exists, because setResultY reads its
                // height; an interrupt is logged and the polling continues.
                while (!isLayoutReady) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                setResultY(totalScore);

            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {
                tvResult.setText(resultString);
                tvResult.setY(resultY);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
            }
        });
    }

    /**
     * Score bands 0–7, 8–14, 15–21 and 22–28 choose array items 0 to 3; a score outside all four
     * leaves resultString as it was.
     */
    private void setResultString(int totalScore) {
        if (totalScore >= 0 && totalScore <= 7)
            resultString = getResources().getStringArray(R.array.isi_test_results)[0];
        else if (totalScore >= 8 && totalScore <= 14)
            resultString = getResources().getStringArray(R.array.isi_test_results)[1];
        else if (totalScore >= 15 && totalScore <= 21)
            resultString = getResources().getStringArray(R.array.isi_test_results)[2];
        else if (totalScore >= 22 && totalScore <= 28)
            resultString = getResources().getStringArray(R.array.isi_test_results)[3];
    }

    /**
     * ny is the fraction of the free height above the label: 0–7 puts it at the bottom, 8–14 at
     * 0.75 and 15–21 at 0.5, and any other score keeps 0, the top. With a 400 px view and a 40 px
     * label, a score of 10 gives 360 × 0.75 = 270.
     */
    private void setResultY(int totalScore) {
        float ny = 0;
        if (totalScore >= 0 && totalScore <= 7) {
            ny = 1;
        } else if (totalScore >= 8 && totalScore <= 14) {
            ny = 0.75f;
        } else if (totalScore >= 15 && totalScore <= 21) {
            ny = 0.5f;
        }
        resultY = (getHeight() - tvResult.getHeight()) * ny;
    }

}
