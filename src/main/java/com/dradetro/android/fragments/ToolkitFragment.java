/*
 * Lists library toolkit items from LibToolkitViewModel in a RecyclerView, and
 * LibraryToolkitAdapter calls back into this fragment through ToolkitItemCallback. In onCreate,
 * two LiveData sources are observed: user data passes its purchase status to the adapter, and the
 * list data replaces the adapter's items. Tapping an item opens ReadingLibraryActivity with that
 * item's id. When the adapter reports that a purchase is needed, PurchaseActivity is opened. The
 * context used for these launches is stored on attach and cleared on detach.
 */
package com.dradetro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradetro.android.R;
import com.dradetro.android.activities.PurchaseActivity;
import com.dradetro.android.activities.ReadingLibraryActivity;
import com.dradetro.android.adapters.LibraryToolkitAdapter;
import com.dradetro.android.callbacks.ToolkitItemCallback;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.models.UserData;
import com.dradetro.android.viewmodels.LibToolkitViewModel;

import java.util.List;

public class ToolkitFragment extends Fragment implements ToolkitItemCallback {
    private static final String TAG = "ToolkitFragment";

    /**
     * This is the host context from onAttach and is null after onDetach. The layout manager and
     * the item-click launch both depend on it.
     */
    private Context context;
    private LibraryToolkitAdapter libraryToolkitAdapter;

    public ToolkitFragment() {
    }

    public static ToolkitFragment newInstance() {
        ToolkitFragment fragment = new ToolkitFragment();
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

        // The adapter is built before the observers are registered, so LiveData updates always
        // find it. It outlives each view, because onCreateView only rebuilds the RecyclerView
        // around it.
        libraryToolkitAdapter = new LibraryToolkitAdapter(this);
        // ViewModelProviders.of(this) scopes the view model to this fragment, not to the host
        // activity, so it survives configuration changes but is not shared with other fragments.
        LibToolkitViewModel libToolkitViewModel = ViewModelProviders.of(this).get(LibToolkitViewModel.class);

        LiveData<UserData> userDataLiveData = libToolkitViewModel.getUserData();
        // The fragment itself, not its view, is the lifecycle owner here. These observers
        // therefore run from onCreate until the fragment is destroyed, across view recreation.
        userDataLiveData.observe(this, new Observer<UserData>() {
            @Override
            public void onChanged(UserData userData) {
                libraryToolkitAdapter.setHasPurchased(userData.getPurchaseStatus());
            }
        });

        LiveData<List<LibraryData>> libToolKitDataLiveData = libToolkitViewModel.getLibToolKitData();
        libToolKitDataLiveData.observe(this, new Observer<List<LibraryData>>() {
            @Override
            public void onChanged(List<LibraryData> libraryDataList) {
                libraryToolkitAdapter.setLibToolkitData(libraryDataList);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_library_toolkit, container, false);

        RecyclerView rvToolkitItem = root.findViewById(R.id.rv_toolkit_item);
        rvToolkitItem.setLayoutManager(new LinearLayoutManager(context));
        rvToolkitItem.setAdapter(libraryToolkitAdapter);

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onToolkitItemClicked(LibraryData libraryData) {
        Intent intent = new Intent(context, ReadingLibraryActivity.class);
        // ReadingLibraryActivity receives the item id under the extra key "id".
        intent.putExtra("id", libraryData.getId());
        context.startActivity(intent);
    }

    @Override
    public void onContentPurchaseNeeded() {
        // This launch goes through the fragment's own startActivity, while the item click uses the
        // stored context.
        Intent intent = new Intent(context, PurchaseActivity.class);
        startActivity(intent);
    }
}
