package base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import match.MatchBean
import state.UiState
import app.date.Logger
import app.date.SingleLiveEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.EmailNotSpecifiedException
import fr.belsavel.belsavel.app.exceptions.MaintenanceException
import fr.belsavel.belsavel.app.exceptions.PhoneNotVerifiedException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException

/**
 * Base of the screens' view models. It holds the loading flag and the error to show, as a string
 * resource; BaseFragment.observeBaseViewModel shows the error and reports the success of a request.
 */
open class BaseViewModel : ViewModel() {
    val isLoading = MutableLiveData(false)
    val errorMessage = SingleLiveEvent<Int>()
    val hasError = MutableLiveData(false)

    /** Fired once a screen's request has succeeded; BaseFragment calls onRequestSuccess. */
    val requestSuccess = SingleLiveEvent<Boolean>()

    fun setLoading(isLoading: Boolean) {
        this.isLoading.value = isLoading
    }

    /**
     * Shows the error of a failed result; a successful one is left alone.
     */
    fun handleError(result: Result<*>) {
        result.exceptionOrNull()?.let { handleError(it) }
    }

    /**
     * Known failures get their own message, any other one the default message.
     */
    fun handleError(error: Throwable) {
        errorMessage.value = when (error) {
            is PoorNetworkException -> R.string.base_error_poor_network
            is UnauthorizedException -> R.string.base_error_unauthorized
            is MaintenanceException -> R.string.base_error_maintenance
            else -> R.string.base_error_default
        }
    }

    /** Fired once the screen's work is done and it should close. */
    val finish = SingleLiveEvent<Boolean>()

    /** Where the check of the user's contact stands, for the screens whose requests need one. */
    val uiState = MutableLiveData<UiState>()

    /** Takes the phone number the user gave when a request needed one; null on screens that ask none. */
    open val phoneSubmitHandler: ((String) -> Unit)?
        get() = null

    /** Takes the e-mail the user gave when a request needed one; null on screens that ask none. */
    open val emailSubmitHandler: ((String) -> Unit)?
        get() = null

    /**
     * A match [action] that failed for want of a verified phone or of an e-mail asks the user for
     * it, when this screen takes one, and returns true; any other failure is left to the caller.
     */
    fun handleMatchError(error: Throwable, action: MatchBean.MatchAction): Boolean {
        val state = when {
            error is PhoneNotVerifiedException && phoneSubmitHandler != null -> UiState.PhoneRequired
            error is EmailNotSpecifiedException && emailSubmitHandler != null -> UiState.EmailRequired
            else -> return false
        }
        Logger.info("Belsavel", "BaseViewModel.handleMatchError ${action.name}: $state")
        uiState.value = state
        return true
    }

    /** Shows the message [messageResId] as the screen's error. */
    fun showErrorMessage(messageResId: Int) {
        errorMessage.value = messageResId
    }
}
