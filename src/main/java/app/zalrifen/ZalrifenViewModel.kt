/*
 * Runs a document-signing flow in two steps. startSigning checks its input and calls signDocument,
 * which asks the repository to create the signing transaction and publishes the returned action
 * URL. Later, verifySignature asks for validation of that transaction, reloads the user data and
 * fires done. The transaction id is written to SavedStateHandle under the same key that init
 * reads, so a recreated view model gets it back. fetchUserMe loads the profile on its own path.
 */
package app.zalrifen

import app.data.AddressDataSource
import app.data.LocalStore
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.launch
import profile.UserProfile
import app.model.UniversignDocument
import app.date.SingleLiveEvent
import fr.belsavel.belsavel.R

class ZalrifenViewModel(
        savedStatedHandle: SavedStateHandle,
        private val userMeRepository: LocalStore,
        private val zalrifenRepository: AddressDataSource
) : BaseViewModel() {
    val transactionResult = MutableLiveData<UserProfile>()
    val signUrl = MutableLiveData<String>()
    /** Fires once the signed document has been validated. */
    val done = SingleLiveEvent<Boolean>()
    /**
     * This stays null until a signing call succeeds or init restores a saved id.
     */
    private var transactionId: String? = null
    private val savedStateHandle = savedStatedHandle

    init {
        transactionId = savedStatedHandle.get("zalrifen_transaction_id_saved_state")
    }

    private fun signDocument(
            name: String,
            email: String,
            phone: String,
            requireSms: Boolean
    ) {
        viewModelScope.launch {
            setLoading(true)

            // SIGN
            val signResult =
                    zalrifenRepository.createAddress(
                            UniversignDocument.DocumentKind.cee_sworn_statement,
                            name,
                            email,
                            phone,
                            requireSms,
                    )
            setLoading(false)

            // HANDLE RESULT
            if (signResult.isSuccess) {
                val result = signResult.getOrThrow()

                transactionId = result.transactionId
                // This uses the same key as init, so the two must stay in step.
                savedStateHandle["zalrifen_transaction_id_saved_state"] = transactionId
                signUrl.value = result.actionUrl
            }
            // A result is either a success or a failure, so only one of these two branches runs.
            if (signResult.isFailure) {
                handleError(signResult)
            }
        }
    }

    fun fetchUserMe() {
        viewModelScope.launch {
            try {
                // getOrThrow throws when the load fails, and the catch then sets hasError.
                transactionResult.value = userMeRepository.loadMatch(false).getOrThrow()
            } catch (e: Exception) {
                hasError.value = true
            }
        }
    }

    fun verifySignature() {
        viewModelScope.launch {
            setLoading(true)

            // REQUEST VALIDATION
            val validationResult = zalrifenRepository.requestValidation(transactionId.orEmpty())

            // HANDLE RESULT
            if (validationResult.isSuccess) {
                validationResult.getOrThrow()

                // REFRESH USER DATA
                userMeRepository.loadMatch(true)

                setLoading(false)
                // This fires only after validation succeeds and the user data has been reloaded.
                done.value = true
            }
            if (validationResult.isFailure) {
                handleError(validationResult)
            }
        }
    }

    fun startSigning(name: String?, email: String?, phone: String?, requireSms: Boolean = false) {
        // For example, a null or empty value in any field shows the default alert and starts no
        // request.
        if (name.isNullOrEmpty() || email.isNullOrEmpty() || phone.isNullOrEmpty()) {
            errorMessage.value = R.string.alert_default
            return
        }

        // Once the null-or-empty checks pass, all three values are non-null here.
        signDocument(name, email, phone, requireSms)
    }
}
