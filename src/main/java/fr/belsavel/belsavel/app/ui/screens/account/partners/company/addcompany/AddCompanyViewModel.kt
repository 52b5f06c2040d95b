package fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.RideSessionRepository
import app.date.PhoneNumberUtils
import app.date.SingleLiveEvent
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.PartnerValidationWrongEmailException
import fr.belsavel.belsavel.app.exceptions.PartnerValidationWrongLocationException
import fr.belsavel.belsavel.app.exceptions.PartnerValidationWrongPasswordException
import kotlinx.coroutines.launch
import model.CompanyInfo

/**
 * Joins a partner company: the server finds the company from the work e-mail (and its access
 * code when it has one) and creates the user's membership. [fromVerifyCompany] tells that the user
 * confirms a company the server proposed; the server is told so as the request's source.
 */
class AddCompanyViewModel @AssistedInject constructor(
    private val partnerRepository: RideSessionRepository,
    @Assisted private val fromVerifyCompany: Boolean,
) : BaseViewModel() {

    /** The new membership, once the server has created it. */
    val companyAdded = SingleLiveEvent<CompanyInfo>()

    fun addCompany(email: String, password: String) {
        when {
            email.isEmpty() -> errorMessage.value = R.string.contact_company_missing_fields
            !PhoneNumberUtils.isValidEmail(email) -> errorMessage.value = R.string.contact_company_not_valid
            else -> viewModelScope.launch {
                setLoading(true)
                val params = Bundle()
                params.putString("email", email.trim())
                if (password.isNotEmpty()) params.putString("password", password)
                if (fromVerifyCompany) params.putString("source", "verify_company")
                val result = partnerRepository.loadOnboardingRide(params, false)
                setLoading(false)
                result.onSuccess { companyAdded.value = it }
                    .onFailure { error ->
                        when (error) {
                            is PartnerValidationWrongEmailException -> showErrorMessage(R.string.add_company_wrong_email)
                            is PartnerValidationWrongPasswordException -> showErrorMessage(R.string.add_company_wrong_password)
                            is PartnerValidationWrongLocationException -> showErrorMessage(R.string.add_company_wrong_location)
                            else -> handleError(error)
                        }
                    }
            }
        }
    }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(fromVerifyCompany: Boolean): AddCompanyViewModel
    }

    companion object {
        /** Builds this view model whatever class is asked, hence the unchecked cast. */
        fun createFactory(assistedFactory: AssistedFactory, fromVerifyCompany: Boolean): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(fromVerifyCompany) as T
                }
            }
        }
    }
}
