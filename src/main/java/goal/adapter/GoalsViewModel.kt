/*
 * Publishes goal lists into goalsLiveData from two LocalStore calls, loadRides in loadGoals and
 * getRideList in fetchGoals, each launched in viewModelScope.
 */
package goal.adapter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import beans.GoalBean
import app.data.LocalStore
import kotlinx.coroutines.launch

class GoalsViewModel(
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    val goalsLiveData = MutableLiveData<ArrayList<GoalBean>?>()

    fun loadGoals() {
        viewModelScope.launch {
            goalsLiveData.value = userMeRepository.loadRides()
        }
    }

    fun fetchGoals() {
        viewModelScope.launch {

            val serverList = userMeRepository.getRideList()

            // A failed fetch leaves the last published list in place.
            serverList.onSuccess { goalsLiveData.value = it }
        }
    }
}
