package events

import android.location.Location

/** A new position of this device, received while pairing mode runs. */
class LocationEvent(val location: Location)
