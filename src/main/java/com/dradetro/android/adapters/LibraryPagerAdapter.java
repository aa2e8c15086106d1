/*
 * Supplies the two tabs of the library screen, with the knowledge fragment at index 0 and the
 * toolkit fragment at index 1. Tab titles come from string resources read through the stored
 * Context.
 */
package com.dradetro.android.adapters;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.dradetro.android.R;
import com.dradetro.android.fragments.KnowledgeFragment;
import com.dradetro.android.fragments.ToolkitFragment;

public class LibraryPagerAdapter extends FragmentStatePagerAdapter{
    private static final int TOTAL_PAGES = 2;
    private static final int KNOWLEDGE_PAGE = 0;
    private static final int TOOLKIT_PAGE = 1;

    private Context context;

    public LibraryPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any index other than 1 gets a knowledge fragment, but getCount limits the pager to
        // indexes 0 and 1.
        if (position == KNOWLEDGE_PAGE) {
            return KnowledgeFragment.newInstance();
        } else if (position == TOOLKIT_PAGE) {
            return ToolkitFragment.newInstance();
        } else {
            return KnowledgeFragment.newInstance();
        }


    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Every index other than 0 gets the toolkit title.
        if (position == KNOWLEDGE_PAGE) {
            return context.getResources().getString(R.string.library_tab_knowledge);
        } else {
            return context.getResources().getString(R.string.library_tab_toolkit);
        }
    }

    @Override
    public int getCount() {
        return TOTAL_PAGES;
    }
}
