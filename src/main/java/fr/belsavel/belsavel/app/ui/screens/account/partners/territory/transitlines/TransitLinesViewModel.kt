package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import app.data.PartnerRepository
import base.BaseViewModel
import kotlinx.coroutines.launch
import model.CompanyInfo
import model.TransitLinesBean

/** The transit lines of the territory the user belongs to, by transport mode. */
class TransitLinesViewModel(
    private val userMeRepository: LocalStore,
    private val partnerRepository: PartnerRepository,
    private val partnerUuid: String?,
) : BaseViewModel() {

    /** The user's membership of the territory; set before transitLines emits. */
    lateinit var territory: CompanyInfo

    val transitLines = MutableLiveData<List<TransitLinesBean?>>()

    fun loadTransitLines() {
        viewModelScope.launch {
            val user = userMeRepository.loadMatch(false)
            val companyInfo = user.getOrNull()?.findCompanyInfo(partnerUuid)
            if (companyInfo == null) {
                // Not (or no longer) a member of this territory: nothing to list.
                handleError(user)
                transitLines.value = emptyList()
                return@launch
            }
            territory = companyInfo

            val args = Bundle()
            args.putString("partner_uuid", companyInfo.company?.id)
            setLoading(true)
            val result = partnerRepository.transitLines(args)
            setLoading(false)
            result.getOrNull()?.let { transitLines.value = it }
            handleError(result)
        }
    }

    interface AssistedFactory {
        fun create(companyId: String?): TransitLinesViewModel
    }

    companion object {
        /** Always builds this view model for the given territory, whatever modelClass asks for. */
        fun createFactory(assistedFactory: AssistedFactory, partnerUuid: String?): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(partnerUuid) as T
                }
            }
        }
    }
}
