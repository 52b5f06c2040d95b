/*
 * Offers address suggestions for a carpool request and sends that request's match invites. Each
 * invite outcome becomes an event the screen can observe. sendInvites shows loading while the
 * injected InviteManager sends the invites, and outcomes come back through the MatchInviteListener
 * callbacks, each of which posts to its own SingleLiveEvent. Suggestions hold only the request's
 * ride address items under one header, fetched once and kept in addressList.
 */
package app.address.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import address.Address.AddressType
import app.carpool.request.CarpoolRequest
import app.data.RideApiService
import app.database2.InviteManager
import app.database2.MatchInviteListener
import app.date.ServiceLocator
import app.date.SingleLiveEvent
import app.invite.MatchInvite
import app.poi.PoiCategoryBean
import app.remoteconfig.RemoteConfigStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import kotlinx.coroutines.launch

/** Address autocomplete that also sends the match invites of its carpool request */
class MatchInviteAddressAutocompleteViewModel @AssistedInject constructor(
    addressRepository: RideApiService,
    remoteConfigStore: RemoteConfigStore,
    private val matchInviteSenderInteractor: InviteManager,
    googlePlacesProvider: ServiceLocator,
    @Assisted addressType: AddressType,
    @Assisted carpoolRequest: CarpoolRequest
) : CarpoolAddressAutocompleteViewModel(addressRepository, remoteConfigStore, googlePlacesProvider, addressType, carpoolRequest), InviteManager, MatchInviteListener {

    /**
     * These three streams are set only by the listener callbacks below, so the screen watches each
     * one to react to its kind of outcome.
     */
    val matchInviteEvents: SingleLiveEvent<MatchInvite> = SingleLiveEvent()
    val matchConflictEvents: SingleLiveEvent<MatchConflictException> = SingleLiveEvent()
    val unnamedExceptionEvents: SingleLiveEvent<UnnamedException> = SingleLiveEvent()

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType,
            carpoolRequest: CarpoolRequest
        ): MatchInviteAddressAutocompleteViewModel
    }

    fun sendInvites() {
        viewModelScope.launch {
            setLoading(true)
            // The view model passes itself as the listener, so outcomes arrive through
            // onMatchInvite, onUnnamedException and onMatchConflict.
            sendMatchInvites(carpoolRequest, this@MatchInviteAddressAutocompleteViewModel)
            setLoading(false)
        }
    }

    override fun onMatchInvite(matchInviteBean: MatchInvite) {
        matchInviteEvents.value = matchInviteBean
    }

    override fun onUnnamedException(unnamedException: UnnamedException) {
        unnamedExceptionEvents.value = unnamedException
    }

    override fun onMatchConflict(matchConflictException: MatchConflictException) {
        matchConflictEvents.value = matchConflictException
    }

    /**
     * Implements InviteManager by forwarding to the injected manager, so this view model can be
     * used wherever an InviteManager is expected.
     */
    override suspend fun sendMatchInvites(
        carpoolRequest: CarpoolRequest,
        listener: MatchInviteListener
    ) = matchInviteSenderInteractor.sendMatchInvites(carpoolRequest, listener)

    override fun clearPoiResults() {
        viewModelScope.launch {
            // Items are looked up with the whole carpool request, and the first result is kept in
            // addressList for later calls.
            val addressItems = addressList ?: addressRepository.getRideItemsFor(addressType, carpoolRequest)
            // Removes items with duplicate descriptions and keeps the first one, for example
            // turning four items with two repeats into two.
            val uniqueItems = addressItems.distinctBy { it.description }
            if (addressList == null) {
                addressList = uniqueItems
            }

            // An empty result, whether fetched or an empty list already kept in addressList, falls
            // back to the parent's clearPoiResults on every call.
            if (uniqueItems.isNotEmpty()) {
                // No points of interest are added here, only the address-type header followed by
                // the items.
                poiResults.value = listOf(PoiCategoryBean(addressType)).plus(uniqueItems)
            } else super.clearPoiResults()
        }
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType,
            carpoolRequest: CarpoolRequest
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {

            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is not checked, so this factory always builds this view model type.
                return assistedFactory.create(googlePlacesProvider, addressType, carpoolRequest) as T
            }
        }
    }
}
