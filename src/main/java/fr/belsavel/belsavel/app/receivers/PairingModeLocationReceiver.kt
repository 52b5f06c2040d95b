/*
 * Turns background location fixes into per-ride position uploads while pairing mode runs.
 * onReceive pulls the latest fix from a fused-location result, and sendLocation broadcasts it on
 * the event bus. sendLocation then looks up the first stored match on an IO coroutine.
 * pushUserLocation sends the fix with device details for that match's ride. handleLocationError
 * reacts to API failures by resending state, restarting or stopping pairing mode, or logging out.
 * SettingsStore keeps the last ride uuid reported to analytics and the last mock-location event
 * time, and both persist across broadcasts.
 */
package fr.belsavel.belsavel.app.receivers

import analytics.AnalyticsManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import app.api.ApiManager
import app.api.pushUserLocationForRide
import app.api.checkRideStatus
import app.api.sendOpenState
import base.BaseLocationReceiver
import com.google.android.gms.location.LocationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import events.LocationEvent
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import fr.belsavel.belsavel.app.services.PairingModeService
import app.database2.LogoutInteractor
import kotlinx.coroutines.CoroutineScope
import match.MatchBean
import org.json.JSONObject
import app.data.MatchRepository
import stores.PairingModeStore
import app.remoteconfig.SettingsStore
import app.date.DateUtils
import app.date.DeviceUtils
import app.date.EventBus
import app.date.Logger
import app.date.PhoneSettings
import java.util.Date
import javax.inject.Inject

class PairingModeLocationReceiver : BaseLocationReceiver() {
    @Inject
    lateinit var apiManager: ApiManager

    @Inject
    lateinit var matchRepository: MatchRepository

    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var logoutInteractor: LogoutInteractor

    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Dispatches an upload failure by exception type. A conflict triggers a recovery call, an
     * unauthorized error logs the user out, and the other listed types are only logged. Any type
     * not matched here falls through with no log at all. It is reached from the IO coroutine
     * started in sendLocation, so the API calls below run on that coroutine.
     */
    private fun handleLocationError(context: Context, error: Throwable, rideUuid: String) {
        Logger.run {
            when (error) {
                is ConflictException -> {
                    instance.error("RideApp", "PairingModeLocationBroadcastReceiver ConflictException", error)
                    // A stored pairing match id means a match is active. In that case the server
                    // is told again that this side is open for that match, instead of being asked
                    // about the ride.
                    if (!TextUtils.isEmpty(PairingModeStore.getInstance(context).getPairingMatchId())) {
                        // If there is a match running
                        val params = Bundle().apply {
                            putString("is_open", true.toString())
                            putString("match_uuid", PairingModeStore.getInstance(context).getPairingMatchId())
                        }
                        // exceptionOrNull is null on success, so no branch matches and nothing is
                        // logged. A failure is logged once and is not retried.
                        when (val e = apiManager.sendOpenState(params).exceptionOrNull()) {
                            is ApiException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, resend copilote state ApiException", e)
                            is NoInternetConnectionException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, resend copilote state NoInternetConnectionException", e)
                            is UnauthorizedException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, resend copilote state UnauthorizedException", e)
                            is PoorNetworkException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, resend copilote state PoorNetworkException", e)
                        }
                    } else {
                        // Otherwise, ask whether another user is requesting this position
                        instance.info("RideApp", "PairingModeLocationBroadcastReceiver Conflict, is other user requesting my position ?")
                        val params = Bundle().apply {
                            putString("ride_uuid", rideUuid)
                        }
                        // With no active match id, checkRideStatus reports whether another user
                        // still wants this position. A true result restarts pairing mode and a
                        // false result stops it.
                        val isOtherUserRequestingPositionResult = apiManager.checkRideStatus(params)
                        if (isOtherUserRequestingPositionResult.isSuccess) {
                            val isOtherUserRequestingPosition = isOtherUserRequestingPositionResult.getOrThrow()
                            if (isOtherUserRequestingPosition) {
                                instance.info("RideApp", "PairingModeLocationBroadcastReceiver Conflict, other user requesting my position, try restarting PairingModeService")
                                // Restart pairing mode
                                PairingModeService.startPairingMode(context, "PairingModeLocationBroadcastReceiver.pushUserLocation()")
                            } else {
                                instance.info("RideApp", "PairingModeLocationBroadcastReceiver Conflict, NO other user requesting my position, try stopping PairingModeService")
                                // Stop pairing mode
                                PairingModeService.stopPairingMode(context, "PairingModeLocationBroadcastReceiver.pushUserLocation()")
                            }
                        }
                        // This runs for both outcomes. On success the exception is null and
                        // nothing is logged. On failure pairing mode is left as it was.
                        when (val e = isOtherUserRequestingPositionResult.exceptionOrNull()) {
                            is ApiException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, retrieve pairing_mode ApiException", e)
                            is NoInternetConnectionException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, retrieve pairing_mode NoInternetConnectionException", e)
                            is PoorNetworkException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, retrieve pairing_mode PoorNetworkException", e)
                            is UnauthorizedException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, retrieve pairing_mode UnauthorizedException", e)
                            is NullPointerException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver Conflict, retrieve pairing_mode NullPointerException", e)
                        }
                    }
                }
                is ApiException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver ApiException", error)
                is NoInternetConnectionException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver NoInternetConnectionException", error)
                is PoorNetworkException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver PoorNetworkException", error)
                is UnauthorizedException -> {
                    instance.error("RideApp", "PairingModeLocationBroadcastReceiver UnauthorizedException", error)
                    // Logout runs on its own new IO coroutine, detached from the caller, so this
                    // method returns before logout finishes.
                    CoroutineScope(Dispatchers.IO).launch {
                        logoutInteractor.logout("push_user_location_for_ride")
                    }
                }
                is BadRequestException -> instance.error("RideApp", "PairingModeLocationBroadcastReceiver BadRequestException", error)
            }
        }
    }

    /**
     * Builds the upload as string parameters, sends it for the given ride and routes any failure
     * to handleLocationError. It then records analytics when the ride uuid is new. The analytics
     * step runs even when the upload failed.
     */
    private fun pushUserLocation(context: Context, location: Location, rideUuid: String) {
        val apiParams = Bundle().apply {
            putString("accuracy", location.accuracy.toString())
            putString("latitude", location.latitude.toString())
            putString("longitude", location.longitude.toString())
            // location.time is epoch milliseconds; it is wrapped in a Date and formatted by
            // dateUtils into the API's date string.
            putString(
                "date", dateUtils.formatApi(Date(location.time))
            )
            putString("location_mode", DeviceUtils.getInstance(context).getLocationMode())
            putString("location_permission", PhoneSettings.getLocationPermission(context).name)
            putString("is_tablet", DeviceUtils.getInstance(context).isTablet().toString())
            putString("has_sim_card", DeviceUtils.getInstance(context).hasSimCard().toString())
            putString("android_sim_states", DeviceUtils.getInstance(context).getSimStates().toString())
            putString("network_operator", DeviceUtils.getInstance(context).getNetworkOperator())
            putString("ride_uuid", rideUuid)
            // Location.isMock exists from Android 12 (API 31, S); older versions use the
            // deprecated isFromMockProvider. Either way the same is_from_mock_provider parameter
            // and the same throttled mock event are produced.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                putString("is_from_mock_provider", location.isMock.toString())
                if (location.isMock) {
                    checkMockLocation()
                }
            } else {
                @Suppress("DEPRECATION")
                putString("is_from_mock_provider", location.isFromMockProvider.toString())
                @Suppress("DEPRECATION")
                if (location.isFromMockProvider) {
                    checkMockLocation()
                }
            }
        }
        // The API call returns a Result, and only its failure is used here.
        val error = apiManager.pushUserLocationForRide(apiParams).exceptionOrNull()
        if (error != null) {
            handleLocationError(context, error, rideUuid)
        }

        // If this ride uuid has changed since last pairing event
        if (rideUuid != settingsStore.lastPairingRideId()) {
            // Log analytics
            val eventParams = JSONObject().apply {
                put("ride_id", rideUuid)
            }
            // The ride uuid is saved right after this event, so later fixes for the same ride skip
            // it until a different ride uuid arrives.
            analyticsManager.trackActionEvent("bkg_locations_paring_my_position_sent", eventParams)
            // Save last pairing ride
            settingsStore.saveLastPairingRide(rideUuid)
        }
    }

    /**
     * Throttles the mock-provider analytics event to at most one per five minutes, using a
     * timestamp saved in SettingsStore that persists between broadcasts.
     */
    private fun checkMockLocation() {
        val lastMockTime = settingsStore.lastMockTime()
        val currentTime = System.currentTimeMillis()
        // The value -999 marks that no mock time was ever saved. Example: saved 1,000,000 and now
        // 1,200,000 gives a gap of 200,000 ms, under 300,000, so nothing is sent. At 1,400,000 the
        // gap is 400,000, so the event fires and the saved time is reset.
        val notYetSetOrIsSetForMoreThan5Minutes = lastMockTime == -999L || currentTime - lastMockTime > 300000L // 5 * 60 * 1000
        if (notYetSetOrIsSetForMoreThan5Minutes) {
            analyticsManager.trackActionEvent("bkg_locations_paring_my_position_is_from_mock_provider")
            settingsStore.saveMockTime(currentTime)
        }
    }

    // Internal methods
    private fun sendLocation(context: Context, location: Location) {
        // Event-bus listeners get each fix that reaches here right away, whether or not a match
        // exists or the upload succeeds.
        EventBus.getDefault().post(LocationEvent(location))
        // The repository read and network calls run on a new IO coroutine that is not tied to the
        // receiver, so onReceive returns before they finish.
        CoroutineScope(Dispatchers.IO).launch {
            // Get current match
            val match: MatchBean? = matchRepository.matches().firstOrNull()
            // Only the first match returned is used. A match without a ride uuid is skipped
            // silently, while no match at all stops pairing mode.
            if (match != null) {
                val rideUuid = match.rideUuid
                if (rideUuid != null) {
                    pushUserLocation(context, location, rideUuid)
                }
            } else {
                PairingModeService.stopPairingMode(context, "PairingModeLocationBroadcastReceiver.sendLocation() no match started")
            }
        }
    }

    /**
     * Ignores broadcasts with a null intent, no location result, a null context or a null last
     * location. When a result carries a batch of fixes, only lastLocation is sent.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        if (intent != null && LocationResult.hasResult(intent)) {
            val result: LocationResult? = LocationResult.extractResult(intent)
            if (result != null) {
                val location = result.lastLocation
                if (location != null && context != null) {
                    sendLocation(context, location)
                }
            }
        }
    }
}
