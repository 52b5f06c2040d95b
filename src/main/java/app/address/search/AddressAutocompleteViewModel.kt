/*
 * Drives an address search screen: searchAddress asks googlePlacesProvider for predictions near
 * the stored center and falls back to a repository search when that yields nothing or fails,
 * pushing results into addressResults. Selecting a result goes through onPoiSelected, which either
 * checks the bean directly or first fetches place details that are copied onto it, then emits
 * selectedPoiEvent or errorEvent. The search center starts from remote config values and can be
 * moved with setDefaultCenter. All work runs in viewModelScope, so it is cancelled when the view
 * model is cleared.
 */
package app.address.search

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.data.RideApiService
import app.date.Logger
import app.date.ServiceLocator
import app.date.SingleLiveEvent
import address.Address.AddressType
import app.poi.PoiBasicBean
import app.poi.PoiBean
import app.poi.PoiSearchResultBean
import app.remoteconfig.RemoteConfigStore
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class AddressAutocompleteViewModel(
    protected open val addressRepository: RideApiService,
    remoteConfigStore: RemoteConfigStore,
    private val googlePlacesProvider: ServiceLocator,
    val addressType: AddressType
) : BaseViewModel() {

    /**
     * Search center, which is 0.0 only until the init block loads the remote config defaults.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    var addressList: List<PoiBean>? = null
    /**
     * Only repository fallback searches are kept here, so a newer fallback cancels an earlier one
     * that is still running.
     */
    private var searchJob: Job? = null

    // region LiveData
    val addressResults = SingleLiveEvent<List<PoiSearchResultBean>>()

    val selectedPoiEvent = SingleLiveEvent<PoiSearchResultBean>()

    val errorEvent = SingleLiveEvent<Boolean>()

    val poiResults = SingleLiveEvent<List<PoiBean>>()
    // endregion

    var selectedPlace: PoiBasicBean? = null
    /**
     * Once hasPoiName sets this, it stays true for the life of this view model.
     */
    private var nameChecked = false

    interface AssistedFactory {
        fun create(
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType?
        ): AddressAutocompleteViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            googlePlacesProvider: ServiceLocator,
            addressType: AddressType?
        ): ViewModelProvider.Factory = AddressAutocompleteViewModelFactory(
            assistedFactory,
            googlePlacesProvider,
            addressType
        )

        private class AddressAutocompleteViewModelFactory(
            private val assistedFactory: AssistedFactory,
            private val googlePlacesProvider: ServiceLocator,
            private val addressType: AddressType?
        ) : ViewModelProvider.Factory {

            // modelClass is not consulted; whatever the assisted factory builds is cast to T.
            override fun <T : ViewModel> create(modelClass: Class<T>): T {

                val viewModel = assistedFactory.create(
                    googlePlacesProvider,
                    addressType
                )

                return viewModel as T
            }
        }
    }

    init {
        setDefaultCenter(
            remoteConfigStore.getDouble("default_map_center_lat"),
            remoteConfigStore.getDouble("default_map_center_lng")
        )
    }

    /**
     * Subclasses override this to emit a populated list; here it only clears the results.
     */
    open fun clearPoiResults() {
        poiResults.emit(emptyList())
    }

    private fun runAddressSearch(address: String) {
        searchJob?.apply {
            if (isCompleted) {
            } else {
                cancel()

            }
        }
        // Coordinates are passed as strings, so a latitude of 48.5 is sent as "48.5".
        searchJob = viewModelScope.launch {
            val bundle = Bundle()
            bundle.putString("address", address)
            bundle.putString("latitude", latitude.toString())
            bundle.putString("longitude", longitude.toString())
            addressRepository.getRideList(bundle)
                .onSuccess { list ->
                    addressResults.emit(list)
                }
                .onFailure {
                    // A failed lookup shows as an empty result list rather than as an error event.
                    addressResults.emit(emptyList())
                }
        }
    }

    /**
     * Retrieve the address for the selected place.
     */
    private fun loadLocationForPlace(poi: PoiSearchResultBean) {
        viewModelScope.launch {
            googlePlacesProvider.fetchPlace(poi.placeId)
                .onSuccess { address ->
                    Logger.debug("CarpoolApp", "AddressAutocompleteViewModel.getLocationForPlaceId : $address ")
                    // The fetched fields are written onto the caller's poi object, so the emitted
                    // bean is the same instance that was passed in.
                    address.run {
                        poi.position = this.position
                        poi.street = this.street
                        poi.postalCode = this.postalCode
                        poi.city = this.city
                        poi.country = this.country

                        if (hasPoiName(poi)) {
                            selectedPoiEvent.emit(poi)
                        } else {
                            errorEvent.emit(true)
                        }
                    }
                }
                .onFailure { e ->
                    if (e is ApiException) {
                        // On failure an error event is emitted. Only ApiException failures are logged;
                        // others pass without trace.
                        Logger.error("CarpoolApp", "Place not found: ${e.message}")
                    }
                    errorEvent.emit(true)
                }
        }
    }

    fun setDefaultCenter(lat: Double, lng: Double) {
        latitude = lat
        longitude = lng
    }

    /**
     * Searches places matching the query, falling back to the address repository when none are found.
     */
    fun searchAddress(query: String) {
        // Each call starts its own coroutine and earlier ones are not cancelled, so results from
        // two quick queries can arrive out of order.
        viewModelScope.launch {
            // 1st chance try with google
            googlePlacesProvider.searchPlaces(query, latitude, longitude)
                .onSuccess { predictions ->
                    if (predictions.isEmpty()) {
                        runAddressSearch(query)
                    } else {
                        addressResults.emit(predictions)
                    }
                }
                .onFailure {
                    // 2nd chance try without google
                    runAddressSearch(query)
                }
        }
    }

    /**
     * Only the first call inspects the street: it returns true when the street is non-empty, and
     * every later call returns true for any poi.
     */
    private fun hasPoiName(poi: PoiSearchResultBean) = when {
        nameChecked -> true
        else -> {
            nameChecked = true
            poi.street.isNullOrEmpty().not()
        }
    }

    fun onPoiSelected(poiBean: PoiSearchResultBean) {
        when {
            // An empty placeId skips the details fetch and checks the bean as it stands; any other
            // id loads the place details first.
            poiBean.placeId.isEmpty() -> {
                Logger.debug("CarpoolApp", "AddressAutocompleteViewModel.onPoiSearchResultSelected : $poiBean")
                if (hasPoiName(poiBean)) {
                    selectedPoiEvent.emit(poiBean)
                } else {
                    errorEvent.emit(true)
                }
            }
            else -> loadLocationForPlace(poiBean)
        }
    }
}
