/*
 * Hosts a tabbed pager of diary pages under a header that shows the current month. Its pages
 * report whether their data is empty through the `DiaryDataCallback` methods, because the fragment
 * passes itself to the pager adapter. When both the night and the day report empty, a no-data
 * overlay is shown and the pager and tabs are hidden. They come back as the overlay fades out.
 * `setSelectedDiaryDate` recolors the header for a chosen date, and any page change resets it to
 * the month.
 */
package com.dradetro.android.fragments;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradetro.android.R;
import com.dradetro.android.adapters.DiaryPagerAdapter;
import com.dradetro.android.callbacks.DiaryDataCallback;
import com.dradetro.android.utils.TimeUtil;
import com.dradetro.android.views.NoDataOverlay;

public class DiaryFragment extends Fragment implements DiaryDataCallback {

    private static final String TAG = "DiaryFragment";
    private static final String SIGNUP_STATUS = "signup_status";
    private static final String LOGIN_STATUS = "login_status";

    private TextView tvDiaryMonth;
    private ViewPager diaryPager;
    private TabLayout tabDiary;
    private Context context;

    /**
     * Both flags start true, so the overlay needs an empty report from each side before it
     * appears.
     */
    private boolean hasSleepRatingData = true;
    private boolean hasDayRatingData = true;

    private NoDataOverlay overlay;

    public static DiaryFragment newInstance() {
        DiaryFragment fragment = new DiaryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Guarded by `overlay`, so it is added only once. The pager and tabs are hidden when it
     * appears.
     */
    private void showOverlay() {
        if (overlay != null) {
            return;
        }

        overlay = new NoDataOverlay(context, tvDiaryMonth.getWidth());
        overlay.showNoDataOverlay((ViewGroup) getView(), 0);
        hideMainComponent();
    }

    /**
     * Clears the field first so repeat calls return. The pager and tabs are shown again at the
     * start of the 400 ms fade. The root's last child, assumed to be the overlay, is removed when
     * the fade ends.
     */
    private void removeOverlay() {
        if (overlay == null) {
            return;
        }
        overlay = null;
        final ViewGroup viewGroup = (ViewGroup) getView();

        if (viewGroup == null) {
            return;
        }

        final int lastIndex = viewGroup.getChildCount() - 1;
        viewGroup.getChildAt(lastIndex)
                .animate()
                .alpha(0)
                .setDuration(400)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        showMainComponent();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        viewGroup.removeViewAt(lastIndex);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_diary, container, false);

        tvDiaryMonth = rootView.findViewById(R.id.tv_diary_month);
        // The month text is set as soon as the header is bound, before the pager exists.
        setDiaryMonthText();
        diaryPager = rootView.findViewById(R.id.pager_diary);
        tabDiary = rootView.findViewById(R.id.tab_diary);

        // The child fragment manager keeps the page fragments owned by this fragment. Passing
        // `this` lets the pages report data emptiness back here.
        DiaryPagerAdapter diaryPagerAdapter = new DiaryPagerAdapter(getChildFragmentManager(), rootView.getContext(), this);
        diaryPager.setAdapter(diaryPagerAdapter);

        diaryPager.addOnPageChangeListener(pageChangeListener);
        // Tabs are built from the pager after its adapter is set, so they reflect the adapter's
        // pages.
        tabDiary.setupWithViewPager(diaryPager);
        return rootView;
    }

    private void showMainComponent() {
        diaryPager.setVisibility(View.VISIBLE);
        tabDiary.setVisibility(View.VISIBLE);
    }

    private void hideMainComponent() {
        // `INVISIBLE` keeps the pager and tabs in the layout, so the overlay covers a screen whose
        // size does not change.
        diaryPager.setVisibility(View.INVISIBLE);
        tabDiary.setVisibility(View.INVISIBLE);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Any page change drops a selected date and shows the month again.
            setDiaryMonthText();
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Package-private so code in this package can reset the header. It applies the fixed month
     * colors and shows the current month in upper case.
     */
    void setDiaryMonthText() {
        tvDiaryMonth.setBackgroundColor(getResources().getColor(R.color.diary_month_bg));
        tvDiaryMonth.setTextColor(getResources().getColor(R.color.diary_month_text));
        tvDiaryMonth.setText(TimeUtil.getMonthString().toUpperCase());
    }

    /**
     * Colors the header with the given color and shows the chosen date in upper case. This stays
     * until the next page change calls `setDiaryMonthText`.
     */
    void setSelectedDiaryDate(int color, long dateInMillis) {

        tvDiaryMonth.setBackgroundColor(color);
        tvDiaryMonth.setTextColor(getResources().getColor(R.color.color_white));
        tvDiaryMonth.setText(TimeUtil.getOwnNoteDateString(dateInMillis).toUpperCase());
    }

    @Override
    public void onNightTimeData(boolean isEmpty) {
        hasSleepRatingData = !isEmpty;
        if (!hasSleepRatingData && !hasDayRatingData) {
            showOverlay();
        } else {
            removeOverlay();
        }
    }

    @Override
    public void onDaytimeData(boolean isEmpty) {
        hasDayRatingData = !isEmpty;
        if (!hasSleepRatingData && !hasDayRatingData) {
            showOverlay();
        } else {
            removeOverlay();
        }
    }
}
