package base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.date.SingleLiveEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.MaintenanceException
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

    /** Shows the message [messageResId] as the screen's error. */
    fun showErrorMessage(messageResId: Int) {
        errorMessage.value = messageResId
    }
}
