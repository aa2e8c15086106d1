/*
 * Provides the library toolkit items and the stored user data. The toolkit items are loaded once
 * from the repository and cached in a field, so repeat calls share one LiveData. The user data is
 * read from the user DAO again on each call.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.LibraryData;
import com.dradetro.android.models.UserData;

import java.util.List;

public class LibToolkitViewModel extends ViewModel {
    private LiveData<List<LibraryData>> libToolKitLiveData;

    public LiveData<List<LibraryData>> getLibToolKitData() {
        if (libToolKitLiveData == null)
            libToolKitLiveData = DradetroRepo.get().loadLibToolkitItems();

        return libToolKitLiveData;
    }

    public LiveData<UserData> getUserData() {
        return DradetroRepo.get().getUserDataDao().loadUserLiveData();
    }

}
