/*
 * Exposes the stored user row to settings as LiveData from the repository's DAO.
 */
package com.dradetro.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.dradetro.android.backend.DradetroRepo
import com.dradetro.android.models.UserData

class SettingsViewModel : ViewModel() {

    /**
     * The getter calls the DAO on every access instead of caching.
     */
    val userData: LiveData<UserData>
        get() {
            return DradetroRepo.get().userDataDao.loadUserLiveData()
        }


}
