/*
 * Lists library items in a RecyclerView and handles taps on them. onCreate builds the adapter and
 * observes user data. Each update passes the purchase status to the adapter, and the first one
 * also starts observing the library list, so items arrive after the purchase flag has been set.
 * The fragment is the adapter's LibraryItemCallback: video items open in an external viewer, other
 * items and all sub-items open ReadingLibraryActivity by id, and onContentPurchaseNeeded opens
 * PurchaseActivity.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.activities.PurchaseActivity;
import com.dradetro.android.activities.ReadingLibraryActivity;
import com.dradetro.android.adapters.LibraryItemAdapter;
import com.dradetro.android.callbacks.LibraryItemCallback;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.viewmodels.LibKnowledgeViewModel;

import java.util.List;

public class KnowledgeFragment extends Fragment implements LibraryItemCallback {

    private final static String TAG = "KnowledgeFragment";

    private Context context;
    private LibraryItemAdapter libraryItemAdapter;
    private LibKnowledgeViewModel libKnowledgeViewModel;
    // Keeps the library data from being observed more than once
    private boolean hasObserveLibraryData;

    public static KnowledgeFragment newInstance() {
        KnowledgeFragment fragment = new KnowledgeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate rather than onCreateView, so the same adapter and its items are
        // reattached when the view is rebuilt.
        libraryItemAdapter = new LibraryItemAdapter(this);
        libKnowledgeViewModel = ViewModelProviders.of(this).get(LibKnowledgeViewModel.class);
        libKnowledgeViewModel.getUserData().observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                // Later user data updates still refresh the purchase flag, while
                // observeLibraryData returns at once after its first call.
                libraryItemAdapter.setHasPurchased(userData.getPurchaseStatus());
                observeLibraryData();
            }
        });
    }

    private void observeLibraryData() {
        // Without this check, every user data update would register another observer on the
        // library data.
        if (hasObserveLibraryData) {
            return;
        }
        libKnowledgeViewModel.getLibraryLiveData(this).observe(this, new Observer<List<LibraryData>>() {
            @Override
            public void onChanged(List<LibraryData> libraryData) {
                Log.d(TAG, "onChanged: LIBRARY ITEMS: " + libraryData.size());
                // An empty list is ignored, so the adapter keeps the items it already had.
                if (!libraryData.isEmpty()) {
                    libraryItemAdapter.setLibraryItemData(libraryData);
                }
            }
        });
        hasObserveLibraryData = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library_knowledge, container, false);
        RecyclerView rvKnowledgeItem = view.findViewById(R.id.rv_knowledge_item);
        rvKnowledgeItem.setLayoutManager(new LinearLayoutManager(context));
        rvKnowledgeItem.setAdapter(libraryItemAdapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onSubItemClicked(LibraryData libraryData) {
        Intent intent = new Intent(context, ReadingLibraryActivity.class);
        // ReadingLibraryActivity receives the item's id under the "id" extra, the same key used
        // for full items.
        intent.putExtra("id", libraryData.getId());
        context.startActivity(intent);
    }

    @Override
    public void onLibraryItemClicked(LibraryData libraryData) {
        // Only the type "video" is played, and every other type opens the reading screen; getType
        // must not return null, because equals is called on it.
        if(libraryData.getType().equals("video")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // getContentLink is used as a string resource id. The resolved text is parsed as the
            // URI and typed video/mp4, so an app that plays that format can open it.
            intent.setDataAndType(Uri.parse(getResources().getString(libraryData.getContentLink())), "video/mp4");
            startActivity(intent);
        } else {
            Intent intent = new Intent(context, ReadingLibraryActivity.class);
            intent.putExtra("id", libraryData.getId());
            context.startActivity(intent);
        }
    }

    @Override
    public void onContentPurchaseNeeded() {
        startActivity(new Intent(context, PurchaseActivity.class));
    }
}
