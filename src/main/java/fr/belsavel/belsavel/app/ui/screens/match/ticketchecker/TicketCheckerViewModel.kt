/*
 * Runs the ticket check for one match by calling the repository and turning each outcome into an
 * event the screen observes. Each of the three entry points, checkDriverLocation,
 * sendPassengerLocation and checkRide, builds a Bundle of request parameters and runs the
 * repository call in viewModelScope. On success or failure it may store coordinates in
 * passengerLocation and driverLocation, and then it sets one event. Failures are matched by
 * exception type, and any other exception goes to handleError. The match and an optional
 * secure-mode step come in at runtime through the assisted factory, while the repository and date
 * formatter are injected.
 */
package fr.belsavel.belsavel.app.ui.screens.match.ticketchecker

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import app.data.TicketCheckerRepository
import app.date.DateUtils
import app.date.SingleLiveEvent
import fr.belsavel.belsavel.app.exceptions.CreditCardSecureModeException
import fr.belsavel.belsavel.app.exceptions.IdentityDocumentRequiredException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerDriverLocationException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerDriverStoppedException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerNotTogetherException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerOtherException
import fr.belsavel.belsavel.app.exceptions.TicketCheckerPassengerLocationException
import fr.belsavel.belsavel.app.exceptions.UnnamedException
import match.MatchBean
import base.BaseViewModel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Date

class TicketCheckerViewModel @AssistedInject constructor(
    private val ticketCheckerRepositoryContract: TicketCheckerRepository,
    private val dateUtils: DateUtils,
    @Assisted val matchBean: MatchBean,
    @Assisted var securModeStep: Int?,
) : BaseViewModel() {

    // Qualified because the nested interface shadows the annotation's simple name
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
            match: MatchBean,
            forceSecureModeStep: Int?,
        ): TicketCheckerViewModel
    }

    companion object {
        /**
         * The returned factory ignores modelClass and always builds a TicketCheckerViewModel cast
         * to T, so it only works when this class is requested.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            match: MatchBean,
            forcePaymentSecureModeStep:Int?
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return  assistedFactory.create(match,forcePaymentSecureModeStep) as T
                }
            }
        }


    }

    /**
     * Both locations are filled by the request results and reset by clearLocations.
     */
    var passengerLocation: LatLng? = null
    var driverLocation: LatLng? = null
    /**
     * Each outcome has its own event, and a request sets at most one of them per result.
     */
    val driverStopped = SingleLiveEvent<Boolean>()
    val passengerLocationSent = SingleLiveEvent<Boolean>()
    val passengerLocationError = SingleLiveEvent<Boolean>()
    val identityDocumentRequired = SingleLiveEvent<Boolean>()
    val passengerOtherError = SingleLiveEvent<Boolean>()
    val driverLocationSent = SingleLiveEvent<Boolean>()
    val driverLocationError = SingleLiveEvent<Boolean>()
    val otherError = SingleLiveEvent<Boolean>()
    val rideConfirmed = SingleLiveEvent<Boolean>()
    val notTogether = SingleLiveEvent<Boolean>()
    val rideOtherError = SingleLiveEvent<Boolean>()
    /**
     * Carries the exception itself so the observer can read its details.
     */
    val creditCardSecureMode = SingleLiveEvent<CreditCardSecureModeException>()
    /**
     * The Int tells which request failed: 1 for sendPassengerLocation, 2 for checkDriverLocation
     * and 3 for checkRide.
     */
    val unnamedError = SingleLiveEvent<Pair<UnnamedException, Int>>()



    /**
     * Asks the server for the driver's position on this match and stores it on success.
     */
    fun checkDriverLocation() {
        val params = Bundle()
        params.putString("match_uuid", this.matchBean.id)

        viewModelScope.launch {
            val result = ticketCheckerRepositoryContract.getDriverLocation(params)
            // The location is stored before the event is set, so an observer reacting to
            // driverLocationSent already sees it.
            result.onSuccess {
                this@TicketCheckerViewModel.driverLocation = it
                this@TicketCheckerViewModel.driverLocationSent.value = true
            }.onFailure {
                when (it) {
                    is TicketCheckerDriverLocationException -> this@TicketCheckerViewModel.driverLocationError.value = true
                    is TicketCheckerDriverStoppedException -> this@TicketCheckerViewModel.driverStopped.value = true
                    is TicketCheckerOtherException -> this@TicketCheckerViewModel.otherError.value = true
                    is UnnamedException -> this@TicketCheckerViewModel.unnamedError.value = Pair(it, 2)
                    else -> handleError(result)
                }
            }
        }
    }

    /**
     * Sends the device's location and SIM context for the match and ride to confirm the passenger
     * and driver are together.
     */
    fun checkRide() {
        val params = Bundle()
        // A null ride or id is stored as a null string in the Bundle.
        params.putString("ride_uuid", this.matchBean.ride?.id)
        params.putString("barcode", this.matchBean.id)
        params.putString("location_mode", this.ticketCheckerRepositoryContract.getLocationMode())
        params.putString("location_permission", this.ticketCheckerRepositoryContract.getLocationSettings().name)
        params.putString("is_tablet", this.ticketCheckerRepositoryContract.isTablet().toString())
        params.putString("has_sim_card", this.ticketCheckerRepositoryContract.hasSimCard().toString())
        params.putString("android_sim_states", this.ticketCheckerRepositoryContract.getSimStates().toString())
        params.putString("network_operator", this.ticketCheckerRepositoryContract.getNetworkOperator())
        viewModelScope.launch {
            // The match id must be non-null here, or the !! throws before the request is made.
            val result = ticketCheckerRepositoryContract.checkTicketLocations(this@TicketCheckerViewModel.matchBean.id!!, params)
            result.onSuccess {
                this@TicketCheckerViewModel.passengerLocation = it.first
                this@TicketCheckerViewModel.driverLocation = it.second
                // Marks the shared MatchBean as checked, so other holders of this same bean see
                // the change.
                this@TicketCheckerViewModel.matchBean.isTicketChecked = true
                rideConfirmed.value = true
            }.onFailure {

                when (it) {
                    is TicketCheckerNotTogetherException -> {
                        // On a not-together result the exception's targetLocation becomes the
                        // passenger position and its currentLocation the driver position, so the
                        // screen can show both.
                        this@TicketCheckerViewModel.passengerLocation = it.targetLocation
                        this@TicketCheckerViewModel.driverLocation = it.currentLocation
                        notTogether.value = true
                    }

                    is CreditCardSecureModeException -> {
                        this@TicketCheckerViewModel.creditCardSecureMode.value = it
                    }

                    is TicketCheckerOtherException -> this@TicketCheckerViewModel.rideOtherError.value = true
                    is UnnamedException -> this@TicketCheckerViewModel.unnamedError.value = Pair(it, 3)
                    else -> handleError(result)
                }
            }
        }
    }

    /**
     * Reads the current device location and sends it with the same device context as checkRide.
     */
    fun sendPassengerLocation() {
        viewModelScope.launch {
            // Read inside the coroutine, so the location is taken when the request is about to be
            // sent.
            val location = ticketCheckerRepositoryContract.getCurrentLocation2()
            val params = Bundle()
            params.putString("match_uuid", this@TicketCheckerViewModel.matchBean.id)
            // With no location fix, only the match id and device fields are sent and the
            // coordinate keys are left out.
            if (location != null) {
                params.putString("accuracy", location.accuracy.toString())
                params.putString("latitude", location.latitude.toString())
                params.putString("longitude", location.longitude.toString())
                params.putString("date", dateUtils.formatApi(Date(location.time)))
                params.putString("is_from_mock_provider", location.isFromMockProvider.toString())
            }
            params.putString("location_mode", this@TicketCheckerViewModel.ticketCheckerRepositoryContract.getLocationMode())
            params.putString("location_permission", this@TicketCheckerViewModel.ticketCheckerRepositoryContract.getLocationSettings().name)
            params.putString("is_tablet", this@TicketCheckerViewModel.ticketCheckerRepositoryContract.isTablet().toString())
            params.putString("has_sim_card", this@TicketCheckerViewModel.ticketCheckerRepositoryContract.hasSimCard().toString())
            params.putString("android_sim_states", this@TicketCheckerViewModel.ticketCheckerRepositoryContract.getSimStates().toString())
            params.putString("network_operator", this@TicketCheckerViewModel.ticketCheckerRepositoryContract.getNetworkOperator())
            // Only the returned latitude and longitude are kept, as a LatLng.
            val result = ticketCheckerRepositoryContract.getPassengerLocation(params)
            result.onSuccess {
                this@TicketCheckerViewModel.passengerLocation = LatLng(it.latitude,it.longitude)
                passengerLocationSent.value = true

            }.onFailure {
                // A secure-mode failure here uses the same creditCardSecureMode event as
                // checkRide.
                when (it) {
                    is TicketCheckerPassengerLocationException -> {
                        this@TicketCheckerViewModel.passengerLocationError.value = true
                    }
                    is IdentityDocumentRequiredException -> {
                        this@TicketCheckerViewModel.identityDocumentRequired.value = true
                    }
                    is TicketCheckerOtherException -> {
                        this@TicketCheckerViewModel.passengerOtherError.value = true
                    }

                    is CreditCardSecureModeException -> {
                        this@TicketCheckerViewModel.creditCardSecureMode.value = it
                    }

                    is UnnamedException -> this@TicketCheckerViewModel.unnamedError.value = Pair(it, 1)
                    else -> handleError(result)
                }
            }
        }
    }

    /**
     * Builds a small JSON summary of the match; with org.json, a null value removes its key, so a
     * missing partner or partner id leaves that key out.
     */
    fun matchToJson(): JSONObject {
        return JSONObject().also {
            it.put("match_id", matchBean.id)
            it.put("match_with", matchBean.matchWith?.name)
            it.put("match_with_user_id", matchBean.matchWithUuid)
        }
    }

    /**
     * Resets both positions so locations from an earlier check are not shown again.
     */
    fun clearLocations() {
        passengerLocation = null
        driverLocation = null
    }
}
