package events

import com.google.android.gms.maps.model.LatLng
import java.util.Date

/** The position of another user of a match, sent by push, taken at [date]. */
class UserLocationEvent(val position: LatLng, val date: Date, val userId: String)
