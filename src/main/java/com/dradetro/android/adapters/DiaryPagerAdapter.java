/*
 * Supplies a two-page pager: position 0 is the night-time diary and position 1 the daytime diary,
 * each given the shared DiaryDataCallback before it is returned. Page titles come from string
 * resources, and every position other than 1 gets the night title.
 */
package com.dradetro.android.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradetro.android.R;
import com.dradetro.android.callbacks.DiaryDataCallback;
import com.dradetro.android.fragments.DaytimeDiaryFragment;
import com.dradetro.android.fragments.NightTimeDiaryFragment;

public class DiaryPagerAdapter extends FragmentStatePagerAdapter {
    private static final int NIGHT_TIME = 0;
    private static final int DAY_TIME = 1;

    private static final int TOTAL_PAGES = 2;

    private Context context;
    private DiaryDataCallback callback;

    public DiaryPagerAdapter(FragmentManager fm, Context context, DiaryDataCallback callback) {
        super(fm);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        NightTimeDiaryFragment nightTimeDiaryFragment;
        DaytimeDiaryFragment daytimeDiaryFragment;
        // Each new fragment gets the callback so it can reach the diary data from the host.
        if(position == DAY_TIME) {
            daytimeDiaryFragment=DaytimeDiaryFragment.newInstance();
            daytimeDiaryFragment.setDataCallback(callback);
            return daytimeDiaryFragment;
        }else if(position == NIGHT_TIME){
            nightTimeDiaryFragment=NightTimeDiaryFragment.newInstance();
            nightTimeDiaryFragment.setDataCallback(callback);
            return nightTimeDiaryFragment;
        }
        // Reached only for positions other than 0 and 1, which a count of 2 keeps the pager from
        // requesting; this fragment gets no callback.
        return DaytimeDiaryFragment.newInstance();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(position == DAY_TIME){
            return context.getResources().getString(R.string.diary_tab_day);
        }
        return context.getResources().getString(R.string.diary_tab_night);
    }

    @Override
    public int getCount() {
        return TOTAL_PAGES;
    }
}
