/*
 * Handles geofence broadcasts. An event with an error only logs its status text. Otherwise it
 * stores the triggering location and, for each triggering geofence, builds a Bundle describing
 * that region and posts it to the server on the IO dispatcher. The geofence request id holds a
 * region kind and a uuid. These choose whether coordinates come from a stored point of interest or
 * from a stored match's pick-up or drop-off. goAsync keeps the broadcast open until a separate
 * coroutine has joined every send job, and failed sends are logged by exception type.
 */
package fr.belsavel.belsavel.app.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import fr.belsavel.belsavel.app.exceptions.ApiException
import fr.belsavel.belsavel.app.exceptions.NoInternetConnectionException
import fr.belsavel.belsavel.app.exceptions.PoorNetworkException
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import jd.RegionKind
import bd.SessionLogout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import n6.Geofence
import n6.GeofenceStatusCodes
import n6.GeofencingEvent
import rh.DateFormats
import app.date.Logger
import uc.IntentExtras
import uc.Poi
import java.util.Date
import wc.ApiFactory
import wc.GeofenceApi
import xc.GeofenceDatabase
import xc.LocationUpdater

/**
 * BroadcastReceiver to listen to geofence events
 */
public class GeofenceReceiver : BroadcastReceiver() {
    /**
     * A null intent, a null event or a null context ends handling silently. In those cases nothing
     * is stored, nothing is sent and goAsync is never called.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null) {
            val geofencingEvent = GeofencingEvent.fromIntent(intent)
            if (geofencingEvent != null) {
                if (geofencingEvent.hasError()) {
                    val errorMessage = GeofenceStatusCodes.getStatusCodeString(
                            geofencingEvent.errorCode
                    )
                    Logger.warn("CarpoolApp", errorMessage)
                } else {
                    // Error events stop at the warning above, so neither the location update nor
                    // any send happens for them.
                    Logger.info("CarpoolApp", "GeofencingUtil.GeofenceTransitionsIntentService ${geofencingEvent.triggeringLocation}")
                    if (context != null) {
                        // Store the triggering location
                        geofencingEvent.triggeringLocation?.let {
                            // The location is saved once per event, before any send is built, no
                            // matter how many geofences fired.
                            LocationUpdater.updateLocation(
                                    GeofenceDatabase.getInstance(context),
                                    it
                            )
                        }

                        // Each triggering geofence sends its own event, all sharing the one
                        // triggering location. The broadcast is kept alive until they are sent.
                        val pendingResult = goAsync()
                        // Holds one Job per geofence that is actually sent, so the finishing
                        // coroutine knows what to wait for.
                        val sends = ArrayList<Job>()
                        // If there are no triggering geofences or no triggering location, sends
                        // stays empty and the coroutine below finishes the broadcast at once.
                        geofencingEvent.triggeringGeofences?.forEach { geofence ->
                            geofencingEvent.triggeringLocation?.let {
                                sends.add(sendGeofenceEvent(
                                        context,
                                        geofence,
                                        geofencingEvent.geofenceTransition,
                                        it
                                ))
                            }
                        }
                        // joinAll returns once every send job has completed, whether its request
                        // succeeded or failed. So finish is reached after the last request in
                        // either case.
                        CoroutineScope(Dispatchers.IO).launch {
                            sends.joinAll()
                            pendingResult.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a message to the server whenever the user enters or exits a marked geofence
     *
     * @param context application context to route request
     * @param geofence object to get information on triggered geofence
     * @param geofenceTransition trigger that is reported to app when geofence event is triggered
     * @param location object to get information about current location
     */
    private fun sendGeofenceEvent(
            context: Context,
            geofence: Geofence,
            geofenceTransition: Int,
            location: Location
    ): Job {
        // Geofence id scheme is: RegionKind*uuid
        val f = geofence.requestId.split("*")
        // For example, "poi*abc" gives kind poi and uuid "abc". A first segment that is not a
        // RegionKind name makes valueOf throw, and an id with no "*" makes f[1] throw.
        val regionKind: RegionKind = RegionKind.valueOf(f[0])
        val regionUUID: String = f[1]

        // Every value is put as a String, including the enter flag and the coordinates.
        val map = Bundle().apply {
            putString("date", DateFormats.format(Date(location.time)))
            // Only transition value 1 reports "true"; every other transition value reports
            // "false".
            putString("did_enter", if (geofenceTransition == 1) "true" else "false")
            putString("region_kind", regionKind.name)
            if (regionKind == RegionKind.poi) {
                val poi: ArrayList<Poi> =
                        GeofenceDatabase.getInstance(context).getPois(id = regionUUID)
                // When no stored point of interest matches the uuid, only date, did_enter and
                // region_kind are sent.
                if (poi.isNotEmpty()) {
                    putString("poi_uuid", poi[0].id)
                    // A null location makes these calls produce the text "null" rather than
                    // omitting the key.
                    putString("latitude", poi[0].location?.latitude.toString())
                    putString("longitude", poi[0].location?.longitude.toString())
                }
            } else {
                // Every kind other than poi is looked up as a match; a missing match again leaves
                // only the three base keys.
                val matches: ArrayList<IntentExtras> =
                        GeofenceDatabase.getInstance(context).getMatches(id = regionUUID)
                if (matches.isNotEmpty()) {
                    putString("match_uuid", matches[0].id)
                    // pick_up reads the pick-up coordinates, and every other non-poi kind falls
                    // through to the drop-off coordinates.
                    if (regionKind == RegionKind.pick_up) {
                        putString(
                                "latitude",
                                matches[0].pickUp?.location?.latitude.toString()
                        )
                        putString(
                                "longitude",
                                matches[0].pickUp?.location?.longitude.toString()
                        )
                    } else {
                        putString(
                                "latitude",
                                matches[0].dropOff?.location?.latitude.toString()
                        )
                        putString(
                                "longitude",
                                matches[0].dropOff?.location?.longitude.toString()
                        )
                    }
                }
            }
        }
        // The request runs on the IO dispatcher so the network call stays off the main thread;
        // onReceive returns without waiting for it, and finishes the broadcast once it is done.
        return CoroutineScope(Dispatchers.IO).launch {
            // Each call builds a new CoroutineScope, so nothing ties this job to the receiver
            // except the returned Job.
            val apiCall =
                    GeofenceApi.sendEvent(ApiFactory.getInstance(context), map)
            // Only failures are handled; a successful response is ignored.
            apiCall.onFailure {
                // The when has no else branch, so a failure of any other exception type is dropped
                // without a log entry.
                when (it) {
                    is UnauthorizedException -> {
                        Logger.error(
                                "CarpoolApp",
                                "GeofencingUtil.GeofenceTransitionsIntentService UnauthorizedException",
                                it
                        )
                        // Besides logging, an unauthorized response ends the user's session
                        // through SessionLogout.
                        SessionLogout(context).logout()
                    }
                    is ApiException -> {
                        // Error returned by the API
                        Logger.error(
                                "CarpoolApp",
                                "GeofencingUtil.GeofenceTransitionsIntentService ApiException",
                                it
                        )
                    }
                    is PoorNetworkException -> {
                        // Poor connectivity
                        Logger.error(
                                "CarpoolApp",
                                "GeofencingUtil.GeofenceTransitionsIntentService PoorNetworkException",
                                it
                        )
                    }
                    is NoInternetConnectionException -> {
                        // No internet connection
                        Logger.error(
                                "CarpoolApp",
                                "GeofencingUtil.GeofenceTransitionsIntentService NoInternetConnectionException",
                                it
                        )
                    }
                }
            }
        }
    }
}
