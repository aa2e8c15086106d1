package com.dradetro.android.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradetro.android.fragments.intro.IntroFragment;

/**
 * Pages of the main intro: the page at position i is the intro step i.
 */
public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    private int totalPages;

    public IntroPagerAdapter(FragmentManager fm, int totalPages) {
        super(fm);
        this.totalPages = totalPages;
    }

    @Override
    public Fragment getItem(int position) {
        return IntroFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return totalPages;
    }
}
