/*
 * Common Parcelable shape for history entries: an optional name and position.
 */
package ride.model

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng

interface AddressHistoryItem : Parcelable {

    val name: String?

    val position: LatLng?
}
