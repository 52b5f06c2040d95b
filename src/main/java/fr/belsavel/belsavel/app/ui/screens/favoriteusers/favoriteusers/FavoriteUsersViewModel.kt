package fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.PassRepository
import app.user.PublicUser
import base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The favorites tab: the user's favorite carpoolers, each with the number of matches stored with
 * them.
 */
class FavoriteUsersViewModel @Inject constructor(
    private val favoriteRepository: PassRepository
) : BaseViewModel() {

    val favoriteUsers = MutableLiveData<List<Pair<PublicUser, Int>>>()

    /** Shows the stored favorites at once, then again once they are synced with the server. */
    fun loadFavoriteUsers() {
        favoriteUsers.value = favoriteRepository.getPassCounts()
        viewModelScope.launch {
            setLoading(true)
            val result = favoriteRepository.syncPasses()
            setLoading(false)
            result.onSuccess { favoriteUsers.value = favoriteRepository.getPassCounts() }
                .onFailure { handleError(it) }
        }
    }
}
