/*
 * Loads three pieces of home-screen data, namely the contact count, the current user profile and
 * the address history, and publishes each through its own LiveData. Count and history queries run
 * on the IO dispatcher inside viewModelScope, and their results are set back on the scope's main
 * dispatcher. A count or history refresh requested while the previous one is still running is
 * dropped.
 */
package fr.belsavel.belsavel.app.ui.screens.home

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import app.database.AddressHistoryRepository
import app.database.ContactDao
import app.database.DatabaseManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profile.UserProfile
import app.remoteconfig.SessionStore
import base.BaseViewModel

class HomeViewModel @Inject constructor(
    val savedStatedHandle: SavedStateHandle,
    private val dbManager: DatabaseManager,
    private val sessionStore: SessionStore,
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    /**
     * Restored from saved state under this key, falling back to 0 on first launch.
     */
    var selectedMenuItemPosition: Int = savedStatedHandle.get<Int>("selected_menu_item_position_saved_state") ?: 0
        set(value) {
            field = value
        }

    val historyLive = MutableLiveData<java.util.HashMap<java.util.Date, Int>>()
    val countLive = MutableLiveData<Int>()
    val userMeLive = MutableLiveData<UserProfile>()

    private var historyJob: Job? = null
    private var countJob: Job? = null

    fun refreshCount() {
        // A call made while the previous job is still active does nothing, so repeated calls never
        // start parallel queries.
        if (countJob == null || countJob!!.isCompleted) {
            countJob = null
            countJob = viewModelScope.launch {
                val count = withContext(Dispatchers.IO) {
                    ContactDao.countContacts(dbManager, sessionStore.userId)
                }
                // setValue is safe here because withContext has returned to viewModelScope's main
                // dispatcher.
                countLive.setValue(count)
            }
        }
    }

    fun refreshUserMe() {
        viewModelScope.launch {
            try {
                // With getOrNull, a missing profile reaches observers as null instead of being
                // thrown.
                val result = userMeRepository.loadMatch(false)
                userMeLive.setValue(result.getOrNull())
            } catch (e: NullPointerException) {
                // Only NullPointerException is turned into the shared error flag. Any other
                // exception escapes the coroutine.
                hasError.setValue(true)
            }
        }
    }

    fun refreshHistory() {
        // The same single-flight guard as refreshCount.
        if (historyJob == null || historyJob!!.isCompleted) {
            historyJob = null
            historyJob = viewModelScope.launch {
                val history = withContext(Dispatchers.IO) {
                    AddressHistoryRepository.getHistory(dbManager)
                }
                historyLive.setValue(history)
            }
        }
    }
}
