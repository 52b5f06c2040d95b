/*
 * Holds the state for a screen that picks an address for one end of a carpool request and then
 * sends match invites for it. The address type and the request are supplied at creation through an
 * assisted factory, while the remote config, ride API and invite manager are injected.
 * loadAddresses updates the request and emits a position through addressesLiveData. submitInvite
 * passes the request to the invite manager with this object as listener, and each listener
 * callback forwards its result into its own single-event LiveData.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import address.Address
import base.BaseViewModel
import app.carpool.request.CarpoolRequest
import app.data.RideApiService
import app.database2.MatchInviteListener
import app.database2.InviteManager
import app.date.SingleLiveEvent
import app.invite.MatchInvite
import app.poi.PoiBean
import app.remoteconfig.RemoteConfigStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.app.exceptions.MatchConflictException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import kotlinx.coroutines.launch

/**
 * InviteAskAddressViewModel
 *
 */
class InviteAskAddressViewModel @AssistedInject constructor(@Assisted val addressType: Address.AddressType,
															@Assisted val carpoolRequest: CarpoolRequest,
															private val remoteConfigStore: RemoteConfigStore,
															private val addressRepository: RideApiService,
															private val matchInviteSenderInteractor: InviteManager) : BaseViewModel(), InviteManager, MatchInviteListener {
	
	@dagger.assisted.AssistedFactory
	interface AssistedFactory {
		fun create(addressType: Address.AddressType, carpoolRequest: CarpoolRequest): InviteAskAddressViewModel
	}
	
	companion object {
		/**
		 * Builds a ViewModelProvider.Factory that closes over the two runtime arguments, so the
		 * provider can create this ViewModel with them.
		 */
		fun provideFactory(assistedFactory: AssistedFactory, addressType: Address.AddressType, carpoolRequest: CarpoolRequest): ViewModelProvider.Factory {
			return AskAddressViewModelFactory(assistedFactory, addressType, carpoolRequest)
		}
		
		private class AskAddressViewModelFactory(private val assistedFactory: AssistedFactory, private val addressType: Address.AddressType, private val carpoolRequest: CarpoolRequest) : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				// The requested modelClass is ignored and the cast is unchecked, so this factory
				// must only be used to obtain this ViewModel type.
				return assistedFactory.create(addressType, carpoolRequest) as T
			}
		}
	}
	
	val addressesLiveData = SingleLiveEvent<PoiBean>()
	val matchInviteLiveData = SingleLiveEvent<MatchInvite>()
	val matchConflictLiveData = SingleLiveEvent<MatchConflictException>()
	val unnamedErrorLiveData = SingleLiveEvent<UnnamedException>()
	
	override fun onMatchInvite(matchInviteBean: MatchInvite) {
		matchInviteLiveData.value = matchInviteBean
	}
	
	override fun onUnnamedException(unnamedException: UnnamedException) {
		unnamedErrorLiveData.value = unnamedException
	}
	
	override fun onMatchConflict(matchConflictException: MatchConflictException) {
		matchConflictLiveData.value = matchConflictException
	}
	
	fun onFailure(error: Throwable) {
		handleError(error)
	}
	
	/**
	 * Implements InviteManager by forwarding to the injected manager; submitInvite passes this
	 * object as listener, so results arrive in the three callbacks above.
	 */
	override suspend fun sendMatchInvites(carpoolRequest: CarpoolRequest, listener: MatchInviteListener) {
		matchInviteSenderInteractor.sendMatchInvites(carpoolRequest, listener)
	}
	
	fun createAddressRequest() = carpoolRequest.checkCarpoolDistance(remoteConfigStore)
	
	fun loadAddresses() {
		viewModelScope.launch {
			// Any exception from the lookup goes to handleError and ends the coroutine, leaving
			// the request unchanged and emitting nothing.
			val addresses = try {
				addressRepository.getRideItemsFor(addressType, carpoolRequest)
			} catch (e: Exception) {
				onFailure(e)
				return@launch
			}
			
			// Only the first result is used; an empty list gives null, which falls back to a
			// position already on the request.
			val address = addresses.firstOrNull()
			
			when (addressType) {
				Address.AddressType.PICKUP -> {
					// For example, with PICKUP and an empty result, the end position is set to
					// pickupPosition, and dropOffPosition is then emitted.
					carpoolRequest.setEndPosition(address ?: carpoolRequest.pickupPosition)
					addressesLiveData.setValue(carpoolRequest.dropOffPosition)
				}
				
				else -> {
					// Every type other than PICKUP updates the start position, keeping the current
					// start when there is no result, and emits endPosition.
					carpoolRequest.setStartPosition(address ?: carpoolRequest.startPosition)
					addressesLiveData.setValue(carpoolRequest.endPosition)
				}
			}
		}
	}
	
	fun submitInvite() {
		viewModelScope.launch {
			// Loading stays shown for the whole suspend call; setLoading(false) runs only after
			// sendMatchInvites returns.
			setLoading(true)
			sendMatchInvites(carpoolRequest, this@InviteAskAddressViewModel)
			setLoading(false)
		}
	}
}
