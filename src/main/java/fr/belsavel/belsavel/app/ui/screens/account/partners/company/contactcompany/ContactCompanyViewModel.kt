package fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.data.PartnerRepository
import app.date.PhoneNumberUtils
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import fr.belsavel.belsavel.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The form that asks a company to join the service: its name, a contact person, a phone, an
 * e-mail and a message go to the server, which passes them on to the company.
 */
@HiltViewModel
class ContactCompanyViewModel @Inject constructor(
    private val partnerRepository: PartnerRepository
) : BaseViewModel() {

    /**
     * The company, contact, e-mail and message are required (the phone may stay empty) and the
     * e-mail must be valid; otherwise the screen shows why and nothing is sent.
     */
    fun submitForm(companyName: String, contactName: String, phone: String, email: String, message: String) {
        when {
            companyName.isEmpty() || contactName.isEmpty() || email.isEmpty() || message.isEmpty() ->
                errorMessage.value = R.string.contact_company_missing_fields
            !PhoneNumberUtils.isValidEmail(email) ->
                errorMessage.value = R.string.contact_company_not_valid
            else -> viewModelScope.launch {
                setLoading(true)
                val data = Bundle()
                data.putString("company_name", companyName)
                data.putString("contact_name", contactName)
                data.putString("phone", phone)
                data.putString("email", email)
                data.putString("message", message)
                val result = partnerRepository.contactCompany(data)
                if (result.isSuccess) requestSuccess.value = true else { setLoading(false); handleError(result) }
            }
        }
    }
}
