/*
 * Loads one challenge from LocalStore when created and publishes it through the details LiveData
 * for the fragment to observe. Dagger supplies the store and the caller supplies the id through
 * the assisted Factory. createFactory adapts that Factory to ViewModelProvider.
 */
package fr.belsavel.belsavel.app.ui.screens.account.challenge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import app.data.LocalStore
import kotlinx.coroutines.launch
import model.Challenge
import base.BaseViewModel

/**
 * A view model presenting a challenge detail
 */
class ChallengeDetailsViewModel /**
 * Create new view model instance
 *
 * @param challengeId the challenge id
 */ @AssistedInject constructor(private val userMeRepository: LocalStore, @Assisted challengeId: String?) : BaseViewModel() {

    /////////////////////////////////////////////////
    // ATTRIBUTES
    /////////////////////////////////////////////////

    val details = MutableLiveData<Challenge?>()

    /////////////////////////////////////////////////
    // FACTORY
    /////////////////////////////////////////////////

    //création du view model avec l'ID du challenge
    @AssistedFactory
    interface Factory {
        fun create(challengeId: String?): ChallengeDetailsViewModel
    }

    companion object {
        /**
         * The returned factory ignores modelClass and always builds this view model, so it is
         * correct only when ChallengeDetailsViewModel is the class requested.
         */
        fun createFactory(assistedFactory: Factory, challengeId: String?): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    assistedFactory.create(challengeId) as T
            }
    }

    /////////////////////////////////////////////////
    // INITIALIZATION
    /////////////////////////////////////////////////

    init {
        viewModelScope.launch {
            // A null id is looked up as the empty string. viewModelScope runs on the main thread,
            // so setting value directly is allowed, and a null result makes the fragment finish
            // its activity.
            details.value = userMeRepository.findRide(challengeId.orEmpty())
        }
    }
}
