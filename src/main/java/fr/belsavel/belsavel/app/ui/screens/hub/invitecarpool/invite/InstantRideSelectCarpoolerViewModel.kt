/*
 * Extends the shared carpooler selection ViewModel for instant rides. The carpool request is
 * supplied at creation through an assisted factory, and loading carpoolers also queries the
 * instant ride history to record whether any past carpoolers exist.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.carpool.request.CarpoolRequest
import app.carpool.select.SelectCarpoolerViewModel
import app.data.PassRepository
import app.data.RideApiService
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch

class InstantRideSelectCarpoolerViewModel @AssistedInject constructor(
	favoriteRepository: PassRepository,
	private val addressRepository: RideApiService,
	@Assisted val carpoolRequest: CarpoolRequest
) : SelectCarpoolerViewModel(favoriteRepository) {
	
	@dagger.assisted.AssistedFactory
	interface AssistedFactory {
		fun create(carpoolRequestBean: CarpoolRequest): InstantRideSelectCarpoolerViewModel
	}
	
	companion object {
		/**
		 * Returns a factory that captures the request so ViewModelProvider can build this
		 * ViewModel with it; its create ignores modelClass and casts unchecked.
		 */
		fun provideFactory(
			assistedFactory: AssistedFactory,
			carpoolRequestBean: CarpoolRequest
		): ViewModelProvider.Factory {
			return InstantRideSelectCarpoolerViewModelFactory(assistedFactory, carpoolRequestBean)
		}
		
		private class InstantRideSelectCarpoolerViewModelFactory(
			private val assistedFactory: AssistedFactory,
			private val carpoolRequest: CarpoolRequest
		) : ViewModelProvider.Factory {
			@Suppress("UNCHECKED_CAST")
			override fun <T : ViewModel> create(modelClass: Class<T>): T {
				return assistedFactory.create(carpoolRequest) as T
			}
		}
	}
	
	/**
	 * Stays false until the history call completes, so anything reading it earlier sees false.
	 */
	var hasCarpoolers = false
		private set
	
	/**
	 * The parent loading runs first, then the history request is launched in viewModelScope, so
	 * hasCarpoolers is updated asynchronously afterwards.
	 */
	override fun loadCarpoolers() {
		super.loadCarpoolers()
		
		viewModelScope.launch {
			val carpoolers = addressRepository.getInstantRideHistory()
			hasCarpoolers = carpoolers.isNotEmpty()
		}
	}
}
