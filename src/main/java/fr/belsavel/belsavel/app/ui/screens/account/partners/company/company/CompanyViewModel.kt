package fr.belsavel.belsavel.app.ui.screens.account.partners.company.company

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.api.getPartnerEmailVerificationCode
import app.data.LocalStore
import app.data.RideSessionRepository
import app.date.SingleLiveEvent
import app.model.CompanyListItem
import base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobility.MobilityPackage
import model.CompanyInfo
import profile.UserProfile

/**
 * The user's membership of one partner company: its details and benefits, the real-cost (IKV)
 * switch, the e-mail verification and leaving the company.
 */
class CompanyViewModel(
    private val userMeRepository: LocalStore,
    private val partnerRepository: RideSessionRepository,
    private val apiClient: ApiClient,
) : BaseViewModel() {

    /** The benefit tags of the company, with the mobility package they open and the partner's id. */
    class ViewState(val items: List<CompanyListItem>?, val mobilityPackage: MobilityPackage, val partnerId: String?)

    val companyDetails = MutableLiveData<CompanyInfo?>()
    val companyItems = MutableLiveData<ViewState>()
    val companyDeleted = SingleLiveEvent<Boolean>()
    val emailVerified = SingleLiveEvent<Boolean>()
    val mobilityPackageRequests = SingleLiveEvent<Pair<UserProfile, MobilityPackage>>()

    /** The view id of a switch whose change the server refused, to be flipped back. */
    val mobilityToggles = SingleLiveEvent<Int>()
    val refreshes = SingleLiveEvent<Boolean?>()

    /** Whether the user's mobility package is active (the server gave its amounts). */
    var isMobilityPackageEnabled = false
        private set

    private var selectedId: String? = null
    private var user: UserProfile? = null

    /** Shows the membership with this id; an unknown or null id shows the user's first one. */
    fun selectCompany(id: String?) {
        selectedId = id
        viewModelScope.launch { show(userMeRepository.loadMatch(false)) }
    }

    /** Fetches the user again (e.g. after a change made elsewhere) and shows the membership anew. */
    fun reload() {
        viewModelScope.launch {
            show(userMeRepository.loadMatch(true))
            refreshes.value = true
        }
    }

    fun onCompanyAdded() = reload()

    private fun show(result: Result<UserProfile>) {
        val profile = result.getOrNull()
        if (profile == null) {
            handleError(result)
            return
        }
        user = profile
        isMobilityPackageEnabled = profile.mobilityPackageAmount != null
        val info = profile.findCompanyInfo(selectedId) ?: profile.partners.firstOrNull()
        selectedId = info?.id
        companyDetails.value = info
        if (info != null) {
            val type = if (info.isIkvOn) CompanyListItem.ItemType.mobility_package_real_cost_enabled
            else CompanyListItem.ItemType.mobility_package_real_cost_disabled
            val items = listOf(CompanyListItem(type, info.company?.name, null, 0))
            companyItems.value = ViewState(items, MobilityPackage(info.company?.name), info.company?.id)
        }
    }

    /** Asks the server for the partner's e-mail verification (partner_uuid), or marks it verified. */
    fun setEmailContact(partnerId: String?, validated: Boolean = false) {
        if (validated) {
            emailVerified.value = true
            return
        }
        viewModelScope.launch {
            val args = Bundle()
            args.putString("partner_uuid", partnerId)
            val result = withContext(Dispatchers.IO) { apiClient.getPartnerEmailVerificationCode(args) }
            if (result.isSuccess) emailVerified.value = true else handleError(result)
        }
    }

    fun toggleRealCost(checked: Boolean, viewId: Int) = updatePartner("is_ikv_on", checked, viewId)

    fun toggleCarpool(checked: Boolean, viewId: Int) = updatePartner("has_company_vehicle", checked, viewId)

    /** Sends one switch of the membership; a refused change flips the switch back. */
    private fun updatePartner(key: String, checked: Boolean, viewId: Int) {
        val uuid = companyDetails.value?.uuid ?: return
        viewModelScope.launch {
            val args = Bundle()
            args.putBoolean(key, checked)
            val result = partnerRepository.loadRideById(args, uuid)
            result.onSuccess { companyDetails.value = it }
                .onFailure {
                    mobilityToggles.value = viewId
                    handleError(it)
                }
        }
    }

    /** The enabled real-cost tag: the partner dialog shows the user's mobility package. */
    fun addCompany() {
        val profile = user ?: return
        val state = companyItems.value ?: return
        mobilityPackageRequests.value = Pair(profile, state.mobilityPackage)
    }

    /** Leaves the company; the user is fetched again once the server has dropped the membership. */
    fun deleteCompany() {
        val info = companyDetails.value ?: return
        val uuid = info.uuid ?: return
        viewModelScope.launch {
            setLoading(true)
            val result = partnerRepository.clearPendingRide(uuid, info.roomUuid)
            if (result.isSuccess) userMeRepository.loadMatch(true)
            setLoading(false)
            if (result.isSuccess) companyDeleted.value = true else handleError(result)
        }
    }
}
