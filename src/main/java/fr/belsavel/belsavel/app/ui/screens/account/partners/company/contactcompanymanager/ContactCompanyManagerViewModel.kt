/*
 * Holds the contact-manager form logic. submitContactForm validates the input, then
 * sendContactMessage posts a Bundle of partner_uuid, email and message to
 * PartnerRepository.contactCompanyManager in viewModelScope. Success sets requestSuccess; failure
 * clears loading and passes the result to handleError. loadPartner reads the profile through
 * LocalStore.loadMatch(false) into partnerLiveData. Dagger assisted injection supplies partnerUuid
 * through Factory, and createFactory wraps that factory for ViewModelProvider.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager

import app.date.PhoneNumberUtils
import profile.UserProfile
import app.data.LocalStore
import app.data.PartnerRepository
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.R
import base.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class ContactCompanyManagerViewModel @AssistedInject constructor(
    private val userMeRepository: LocalStore,
    private val partnerRepository: PartnerRepository,
    @Assisted private val partnerUuid: String?
) : BaseViewModel() {
    /**
     * Set only by loadPartner. The fragment reads the company email or the user email from it to
     * prefill the form.
     */
    val partnerLiveData = MutableLiveData<UserProfile>()

    private fun sendContactMessage(email: String, message: String) {
        viewModelScope.launch {
            setLoading(true)
            val data = Bundle()
            data.putString("partner_uuid", partnerUuid)
            data.putString("email", email)
            data.putString("message", message)
            val result = partnerRepository.contactCompanyManager(data)
            // Only the failure branch turns loading off; the success branch just raises
            // requestSuccess.
            if (result.isSuccess) requestSuccess.value = true else { setLoading(false); handleError(result) }
        }
    }

    fun loadPartner() {
        viewModelScope.launch {
            try {
                // Any exception from getOrThrow becomes the generic error flag. Cancellation
                // is passed on.
                partnerLiveData.setValue(userMeRepository.loadMatch(false).getOrThrow())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                hasError.setValue(true)
            }
        }
    }

    fun submitContactForm(email: String, comment: String) {
        // Checks run in order, so blanks are reported first. For example, email "" with comment
        // "hi" yields the missing-fields message without calling isValidEmail.
        when {
            // check email + comment not empty
            email.isEmpty() || comment.isEmpty() ->
                errorMessage.value = R.string.contact_company_missing_fields
            // check mail is valid
            !PhoneNumberUtils.isValidEmail(email) ->
                errorMessage.value = R.string.contact_company_not_valid
            else -> sendContactMessage(email, comment)
        }
    }

    @AssistedFactory
    interface Factory {
        fun create(uuid: String?): ContactCompanyManagerViewModel
    }

    companion object {

        /**
         * uuid is captured by the returned object. modelClass is ignored, so whatever class is
         * asked for, this view model is built and cast to T.
         */
        fun createFactory(assistedFactory: Factory, uuid: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(uuid) as T
                }
            }
        }
    }
}
