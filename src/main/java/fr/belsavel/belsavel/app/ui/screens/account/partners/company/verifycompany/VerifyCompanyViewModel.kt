package fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.launch
import model.CompanyInfo
import javax.inject.Inject

/**
 * The company the user is asked to confirm: the user's membership of it, read from the stored
 * user.
 */
@HiltViewModel
class VerifyCompanyViewModel @Inject constructor(
    private val userMeRepository: LocalStore
) : BaseViewModel() {

    private val userProfile = MutableLiveData<CompanyInfo>()

    fun getUserProfile(): LiveData<CompanyInfo> = userProfile

    /** Looks the membership up among the user's partners; an unknown id shows nothing. */
    fun loadUserProfile(companyId: String?) {
        viewModelScope.launch {
            val result = userMeRepository.loadMatch(false)
            result.getOrNull()?.findCompanyInfo(companyId)?.let { userProfile.value = it }
            handleError(result)
        }
    }

    /**
     * The user refused to confirm: the user is fetched again from the server, so the partners
     * shown elsewhere drop the company the server no longer asks about.
     */
    fun refreshPartner() {
        viewModelScope.launch {
            setLoading(true)
            val result = userMeRepository.loadMatch(true)
            setLoading(false)
            if (result.isSuccess) requestSuccess.value = true else handleError(result)
        }
    }
}
