package fr.belsavel.belsavel.app.ui.screens.match.rate

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.ApiManager
import app.api.postRating
import app.api.skipRating
import app.data.UserRepository
import app.user.PublicUser
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * State of the carpooler rating screens: the carpooler to rate, and the rating (or its skip) sent
 * for the match. The screen closes once the server took it.
 */
class RateViewModel @AssistedInject constructor(
    private val apiManager: ApiManager,
    private val userRepository: UserRepository,
    @Assisted("userId") val userId: String?,
    @Assisted("matchId") val matchId: String?
) : BaseViewModel() {

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(@Assisted("userId") userId: String?, @Assisted("matchId") matchId: String?): RateViewModel
    }

    companion object {
        fun provideFactory(assistedFactory: AssistedFactory, userId: String?, matchId: String?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = assistedFactory.create(userId, matchId) as T
            }
    }

    val carpooler = MutableLiveData<PublicUser?>()

    /** Reads the carpooler, from the local copy when there is one. */
    fun loadCarpooler() {
        val id = userId ?: return
        viewModelScope.launch {
            userRepository.getUser(id, false).onSuccess { carpooler.value = it }
        }
    }

    /** Sends the [rating] (1 to 5) with its optional [comment]. */
    fun submitRating(rating: Int, comment: String?) {
        val id = userId ?: return
        val params = Bundle().apply {
            putInt("rating", rating)
            if (!comment.isNullOrBlank()) putString("comment", comment)
            putString("match_uuid", matchId)
        }
        send { apiManager.postRating(id, params) }
    }

    /** The user does not want to rate this carpooler. */
    fun skipRating() {
        val params = Bundle().apply {
            putString("match_uuid", matchId)
            putString("user_uuid", userId)
        }
        send { apiManager.skipRating(params) }
    }

    private fun send(request: () -> Result<Boolean>) {
        viewModelScope.launch {
            setLoading(true)
            val result = withContext(Dispatchers.IO) { request() }
            setLoading(false)
            result.onSuccess { finish.value = true }.onFailure { handleError(it) }
        }
    }
}
