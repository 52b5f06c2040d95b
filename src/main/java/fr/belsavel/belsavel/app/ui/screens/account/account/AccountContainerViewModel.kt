/*
 * Holds the account screen's tab state, meaning which page indices are enabled and which one is
 * selected, along with the goals data and a load-error flag. The repository is injected, while the
 * starting tab and the challenges flag are passed in at creation through createFactory.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import profile.UserProfile
import app.data.LocalStore

class AccountContainerViewModel @AssistedInject constructor(private val userMeRepository: LocalStore, @Assisted selectedTab: Int, @Assisted challengesEnabled: Boolean) : BaseViewModel() {
    /**
     * Indices 0–2 are always present, and index 3 is added or removed in place by
     * setChallengesEnabled.
     */
    val enabledTabs: MutableLiveData<MutableSet<Int>> = MutableLiveData(mutableSetOf(0, 1, 2))
    val goalsData: MutableLiveData<UserProfile> = MutableLiveData()
    val goalsError: MutableLiveData<Boolean> = MutableLiveData()
    val selectedTab: MutableLiveData<Int> = MutableLiveData(selectedTab)

    @AssistedFactory
    interface AccountContainerViewModelAssistedFactory {
        fun create(tab: Int, challengesEnabled: Boolean): AccountContainerViewModel
    }

    init {
        setChallengesEnabled(challengesEnabled)
    }

    companion object AccountContainerViewModelFactoryProvider {
        fun createFactory(
            assistedFactory: AccountContainerViewModelAssistedFactory,
            tab: Int,
            challengesEnabled: Boolean
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored, so this factory always builds an
                    // AccountContainerViewModel.
                    return assistedFactory.create(tab, challengesEnabled) as T
                }
            }
        }
    }

    /**
     * On success goalsData receives the loaded UserProfile. goalsError is only ever set to true
     * and is never cleared here.
     */
    fun loadGoals() {
        viewModelScope.launch {
            try {
                // Any failure from getOrThrow sets goalsError.
                goalsData.value = userMeRepository.loadMatch(false).getOrThrow()
            } catch (e: Exception) {
                goalsError.value = true
            }
        }
    }

    fun selectTab(tab: Int) {
        selectedTab.value = tab
    }

    /**
     * Adding 3 twice has no effect, because enabledTabs is a set.
     */
    fun setChallengesEnabled(challengesEnabled: Boolean) {
        if(challengesEnabled) enabledTabs.value?.add(3) else enabledTabs.value?.remove(3)
    }
}
