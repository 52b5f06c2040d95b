package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.deleteBankAccountRegistration
import app.api.deleteCardRegistration
import app.data.AccountRepository2
import app.data.LocalStore
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import profile.UserProfile
import wallet.PaymentAmount
import javax.inject.Inject

/**
 * The payment means of the user: the card and the bank account held in the profile, and the
 * wallet's amount. Removing the card or the bank account reads the profile again from the server.
 */
class PaymentViewModel @Inject constructor(
    private val userMeRepository: LocalStore,
    private val walletRepository: AccountRepository2,
    private val apiClient: ApiClient
) : BaseViewModel() {

    private val profile = MutableLiveData<UserProfile>()
    private val pending = MutableLiveData<PaymentAmount>()

    fun balance(): LiveData<UserProfile> = profile

    fun pendingAmount(): LiveData<PaymentAmount> = pending

    /** Shows what is stored, without a network call. */
    fun load() {
        viewModelScope.launch {
            userMeRepository.loadLastMatch().onSuccess { profile.value = it }
            pending.value = walletRepository.getSettings()
        }
    }

    /** Reads the profile and the wallet from the server. */
    fun refresh() {
        viewModelScope.launch {
            setLoading(true)
            userMeRepository.loadMatch(true)
                .onSuccess { profile.value = it }
                .onFailure { handleError(it) }
            walletRepository.refreshSettings().onSuccess { pending.value = it }
            setLoading(false)
        }
    }

    /** Removes the registered card. */
    fun withdraw() {
        delete { apiClient.deleteCardRegistration() }
    }

    /** Removes the registered bank account. */
    fun cancelPending() {
        delete { apiClient.deleteBankAccountRegistration() }
    }

    private fun delete(request: () -> Result<Boolean>) {
        viewModelScope.launch {
            setLoading(true)
            val result = withContext(Dispatchers.IO) { request() }
            setLoading(false)
            result
                .onSuccess { refresh() }
                .onFailure { handleError(it) }
        }
    }
}
