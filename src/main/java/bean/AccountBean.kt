package bean

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A sign-up under way: the token the server gave for it, and when it was received on this
 * device, so an old one can be dropped.
 */
data class AccountBean(val token: String, val createdAt: Date) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeLong(createdAt.time)
    }

    companion object CREATOR : Parcelable.Creator<AccountBean> {
        override fun createFromParcel(parcel: Parcel): AccountBean =
            AccountBean(parcel.readString()!!, Date(parcel.readLong()))

        override fun newArray(size: Int): Array<AccountBean?> = arrayOfNulls(size)
    }
}
