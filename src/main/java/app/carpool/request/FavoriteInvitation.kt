/*
 * An invitation aimed at a favorite user, whose uuid serves as both key and alternate key.
 * Parceling writes a presence flag, 0 for null and 1 otherwise, before the user, and
 * createFromParcel reads the flag first, so both sides must keep that order.
 */
package app.carpool.request

import android.os.Parcel
import android.os.Parcelable
import app.user.PublicUser

data class FavoriteInvitation(val userPublicBean: PublicUser?) : Invitation {

    override val type: String = "uuid"
    override val key: String? = userPublicBean?.uuid

    override val alternateKey: String? = userPublicBean?.uuid

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int): Unit = dest.run {
        if (userPublicBean == null) {
            writeInt(0)
        } else {
            writeInt(1)
            userPublicBean.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<FavoriteInvitation> {
        override fun createFromParcel(parcel: Parcel): FavoriteInvitation = FavoriteInvitation(if (parcel.readInt() == 0) null else PublicUser.CREATOR.createFromParcel(parcel))
        override fun newArray(size: Int): Array<FavoriteInvitation?> = arrayOfNulls(size)
    }
}
