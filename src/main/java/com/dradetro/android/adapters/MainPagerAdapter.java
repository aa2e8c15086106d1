/*
 * Maps the main screen's page indexes to fragments: routine list, diary, circadian, development
 * and library, with a blank fragment for any other index below the count given at construction. It
 * keeps a reference to the circadian fragment so the host can ask that fragment to play its streak
 * animation. The reference is updated both when the fragment is created and when the pager returns
 * an existing or restored instance.
 */
package com.dradetro.android.adapters;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradetro.android.fragments.BlankFragment;
import com.dradetro.android.fragments.CircadianFragment;
import com.dradetro.android.fragments.DevelopmentFragment;
import com.dradetro.android.fragments.DiaryFragment;
import com.dradetro.android.fragments.LibraryFragment;
import com.dradetro.android.fragments.RoutineListFragment;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private static final String TAG = "MainPagerAdapter";
    /**
     * getItem and instantiateItem compare positions against these page indexes.
     */
    public static int ROUTINE_LIST_PAGE = 0;
    public static int DIARY_PAGE = 1;
    public static int CIRCADIAN_PAGE = 2;
    public static int DEVELOPMENT_PAGE = 3;
    public static int LIBRARY_PAGE = 4;

    /**
     * Fixed at construction; for example, with 6 pages, index 5 falls through to BlankFragment.
     */
    private int totalPages;
    private CircadianFragment circadianFragment;


    public MainPagerAdapter(FragmentManager fm, int totalPages) {
        super(fm);
        this.totalPages = totalPages;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == ROUTINE_LIST_PAGE) {
            return RoutineListFragment.newInstance();
        } else if (position == DIARY_PAGE) {
            return DiaryFragment.newInstance();
        } else if (position == CIRCADIAN_PAGE) {
            // Stored when the fragment is first created through this adapter.
            circadianFragment = CircadianFragment.newInstance();
            return circadianFragment;
        }  else if (position == DEVELOPMENT_PAGE) {
            return DevelopmentFragment.newInstance();
        }  else if (position == LIBRARY_PAGE) {
            return LibraryFragment.newInstance();
        } else {
            return BlankFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return totalPages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may hand back a fragment restored from saved state without calling
        // getItem, so the reference is refreshed here as well; the instanceof check guards the
        // cast.
        Object item = super.instantiateItem(container, position);
        if (position == CIRCADIAN_PAGE && item instanceof CircadianFragment) {
            circadianFragment = (CircadianFragment) item;
        }
        return item;
    }

    /**
     * Does nothing until the circadian page has been created or restored at least once.
     */
    public void notifyCircadianViewChosen() {
        if (circadianFragment == null)
            return;

        circadianFragment.setPlayStreakAnimation();
    }
}
