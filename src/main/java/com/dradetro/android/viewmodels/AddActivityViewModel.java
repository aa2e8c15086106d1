/*
 * Exposes one lookup: the routine format for a category, read as LiveData from the routine format
 * DAO of the repository singleton, with nothing cached here.
 */
package com.dradetro.android.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.dradetro.android.backend.DradetroRepo;
import com.dradetro.android.models.RoutineFormat;

public class AddActivityViewModel extends ViewModel {

    public LiveData<RoutineFormat> getRoutineFormatByCategory(int category) {
        return DradetroRepo.get().getRoutineFormatDao().loadRoutineFormat(category);
    }
}
