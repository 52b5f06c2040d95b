package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/** The names of the territory partners the user belongs to, read from the stored profile. */
class SignUpWelcomeTerritoryViewModel @Inject constructor(
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    val territories = MutableLiveData<List<String>>()

    fun load() {
        viewModelScope.launch {
            userMeRepository.loadMatch(false)
                .onSuccess { territories.value = it.territories }
                .onFailure { handleError(it) }
        }
    }
}
