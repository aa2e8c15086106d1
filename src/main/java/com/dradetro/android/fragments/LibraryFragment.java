/*
 * Builds the library screen by inflating its layout, giving its pager a LibraryPagerAdapter and
 * linking the tab strip to that pager, so the tabs follow the adapter's pages.
 */
package com.dradetro.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dradetro.android.R;
import com.dradetro.android.adapters.LibraryPagerAdapter;

/**
 * Library tab: the knowledge and toolkit pages under their tabs.
 */
public class LibraryFragment extends Fragment {

    private static final String TAG = "LibraryFragment";

    public static LibraryFragment newInstance() {
        LibraryFragment fragment = new LibraryFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);

        ViewPager libraryPager = rootView.findViewById(R.id.pager_library);
        TabLayout tabLibrary = rootView.findViewById(R.id.tab_library);

        // The child fragment manager is used because the pages live inside this fragment, so they
        // are owned by it and follow its lifecycle rather than the activity's.
        LibraryPagerAdapter libraryPagerAdapter = new LibraryPagerAdapter(getChildFragmentManager(), rootView.getContext());
        libraryPager.setAdapter(libraryPagerAdapter);
        // This comes after setAdapter, so the tabs are built straight away from the adapter's
        // pages and their titles.
        tabLibrary.setupWithViewPager(libraryPager);
        return rootView;
    }
}
