package app.carpool.request

import android.os.Parcelable

/**
 * Who a carpool request invites: the server finds the person by [type] ("phone", "uuid") and
 * [key], or by [alternateKey] when given.
 */
interface Invitation : Parcelable {
    val type: String
    val key: String?
    val alternateKey: String?
}
