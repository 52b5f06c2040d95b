package fr.belsavel.belsavel.app.ui.screens.account.partners.userslist

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.UserRepository
import app.user.PublicUser
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import javax.inject.Inject

/** The other members of a partner company, as the server lists them. */
@HiltViewModel
class UsersListViewModel @Inject constructor(
    private val userRepository: UserRepository
) : BaseViewModel() {

    val users = MutableLiveData<List<PublicUser>>()

    /** Fetches the members of the partner with this id (first page). */
    fun loadUsers(partnerId: String?) {
        viewModelScope.launch {
            setLoading(true)
            val params = Bundle()
            params.putString("partner_uuid", partnerId)
            val result = userRepository.fetchProfile(params)
            setLoading(false)
            result.onSuccess { users.value = it.items }.onFailure { handleError(it) }
        }
    }
}
