package accountchallenges

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import base.BaseViewModel
import kotlinx.coroutines.launch
import model.Challenge

/**
 * The challenges of the account tab, shared by the tab container and the challenges page.
 */
class AccountChallengesViewModel(
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    private val challenges = MutableLiveData<ArrayList<Challenge>>()

    fun getChallenges(): LiveData<ArrayList<Challenge>> = challenges

    /** Publishes the challenges already fetched, without a request. */
    fun loadChallenges() {
        viewModelScope.launch {
            challenges.value = userMeRepository.getAllRides()
        }
    }

    fun fetchChallenges() {
        viewModelScope.launch {
            // On failure the LiveData keeps its previous value, so the list shown stays.
            userMeRepository.isSyncPending().onSuccess {
                challenges.value = userMeRepository.getAllRides()
            }
        }
    }
}
