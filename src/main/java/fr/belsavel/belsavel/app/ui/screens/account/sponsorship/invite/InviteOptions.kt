package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite

import android.os.Parcel
import android.os.Parcelable

/** Options of the invite screen, passed to [InviteActivity] in its extras. */
object InviteOptions {

    /** The extra under which [InviteActivity] reads the [InviteType]. */
    const val INVITE_TYPE_KEY = "invite_type"

    /** What the picked contact is invited to. */
    enum class InviteType : Parcelable {
        carpool;

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InviteType> = object : Parcelable.Creator<InviteType> {
                override fun createFromParcel(source: Parcel): InviteType =
                    valueOf(source.readString()!!)

                override fun newArray(size: Int): Array<InviteType?> = arrayOfNulls(size)
            }
        }
    }
}
