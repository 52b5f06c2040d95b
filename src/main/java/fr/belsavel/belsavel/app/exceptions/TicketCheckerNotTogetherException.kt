package fr.belsavel.belsavel.app.exceptions

import com.google.android.gms.maps.model.LatLng

/**
 * Exception triggered when the passenger and the driver are not together at the ticket check.
 *
 * @property targetLocation the passenger position.
 * @property currentLocation the driver position.
 */
class TicketCheckerNotTogetherException(val targetLocation: LatLng?, val currentLocation: LatLng?) : Exception()
