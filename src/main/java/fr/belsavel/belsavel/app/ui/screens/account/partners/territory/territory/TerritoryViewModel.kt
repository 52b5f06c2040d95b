/*
 * Loads a partner's territory for the signed-in user, then its stops and transit lines, and
 * exposes each through LiveData. loadTerritory reads the stored user profile and picks the company
 * entry that matches partnerUuid. It then looks up the partner's public user by room id, publishes
 * the territory, and only after that runs the two fetch helpers, which read the company id from
 * territory. Any exception while loading sets hasError, while a failed fetch goes to handleError.
 * createFactory plugs an AssistedFactory into a ViewModelProvider.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import model.CompanyInfo
import app.user.PublicUser
import profile.UserProfile
import app.model.CompanyListItem
import model.TransitLinesBean as TransitLineModel
import app.data.LocalStore
import app.data.PartnerRepository
import app.data.UserRepository

class TerritoryViewModel(
    private val userMeRepository: LocalStore,
    private val userPublicRepository: UserRepository,
    private val partnerRepository: PartnerRepository,
    private val partnerUuid: String?,
) : BaseViewModel() {

    /**
     * Set inside loadTerritory from the stored profile, so reading it before that call has
     * assigned it throws.
     */
    private lateinit var userBean: UserProfile

    var partner: PublicUser? = null
    val territory = MutableLiveData<CompanyInfo?>()

    val stops = MutableLiveData<ArrayList<CompanyListItem>?>()
    val transitLines = MutableLiveData<ArrayList<TransitLineModel>?>()

    private suspend fun fetchTransitLines() {

        val args = Bundle()
        // Reads the id from territory, so this must run after territory has been set; with no
        // company the key holds null.
        args.putString("partner_uuid", territory.value?.company?.id)

        val result = partnerRepository.transitLines(args)

        if (result.isSuccess) {

            transitLines.value = result.getOrNull()

        }

        // For a failed result this is non-null, so exactly one of the two branches runs on each
        // call.
        if (result.exceptionOrNull() != null) {

            handleError(result)

        }

    }

    private suspend fun fetchStops() {

        val args = Bundle()
        args.putString("partner_uuid", territory.value?.company?.id)

        val result = partnerRepository.stops(args)

        if (result.isSuccess) {

            stops.value = result.getOrNull()

        }

        if (result.exceptionOrNull() != null) {

            handleError(result)

        }

    }

    /**
     * Guarded by territory being null, so calls after a successful load do nothing and keep the
     * existing data.
     */
    fun loadTerritory() {

        viewModelScope.launch {

            try {

                if (territory.value == null) {

                    // getOrThrow rethrows the stored failure. Any exception other than
                    // cancellation is turned into errorEvent here.
                    userBean = userMeRepository.loadMatch(false).getOrThrow()
                    val companyInfo = userBean.findCompanyInfo(partnerUuid)
                    val partnerRoomId = companyInfo?.roomUuid

                    // A null or empty room id skips the lookup and leaves partner as it was.
                    if (partnerRoomId?.isNotEmpty() == true) {

                        partner = userPublicRepository.getUserByRoomId(partnerRoomId)

                    }

                    if (companyInfo != null) {

                        territory.value = companyInfo

                    }

                    // Both helpers suspend in sequence, so transit lines are only requested after
                    // the stops call has returned.
                    if (territory.value != null) {

                        // Fetch stops
                        fetchStops()

                        // Fetch transit lines
                        fetchTransitLines()

                    }

                }

            } catch (e: CancellationException) {

                // Rethrown so that cancelling viewModelScope still stops the coroutine instead of
                // being reported through hasError.
                throw e

            } catch (e: Exception) {

                hasError.value = true

            }

        }

    }

    companion object {
        fun createFactory(
            assistedFactory: AssistedFactory,
            partnerUuid: String?,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // modelClass is ignored, so this factory must only be asked for
                    // TerritoryViewModel.
                    return assistedFactory.create(partnerUuid) as T
                }
            }
        }
    }

    interface AssistedFactory {

        fun create(
            partnerUuid: String?,
        ): TerritoryViewModel

    }

}
