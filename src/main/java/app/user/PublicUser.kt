package app.user

import android.os.Parcel
import android.os.Parcelable
import app.common.UserRating
import app.list.ListItem
import user.UserBean
import java.util.Date

/**
 * Another user as the API shows them: the shared [UserBean] fields plus the initial of the last
 * name, the chat room with them and their company.
 */
class PublicUser() : UserBean(), Parcelable, ListItem {

    var lastNameInitial: String? = null
    var lastUpdateTime: Date? = null
    var roomUuid: String? = null
    var kycVerified: Boolean = false
    var userRating: UserRating? = null
    override var companyName: String? = null
    var companyPictureUrl: String? = null

    /** First name followed by the initial of the last name ("Marie D."), when there is one. */
    override val displayName: String
        get() = if (lastNameInitial.isNullOrEmpty()) firstName.orEmpty() else "${firstName.orEmpty()} $lastNameInitial."

    override val companyLogoUrl: String?
        get() = companyPictureUrl

    /** The API names another user's company only once their membership is verified. */
    override val isCompanyVerified: Boolean
        get() = !companyName.isNullOrEmpty()

    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    /** Fixed view type 30 identifies a user row in lists. */
    override fun getViewType(): Int = 30

    override fun readFromParcel(source: Parcel) {
        super.readFromParcel(source)
        lastNameInitial = source.readString()
        lastUpdateTime = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        roomUuid = source.readString()
        kycVerified = source.readInt() == 1
        userRating = if (source.readInt() == 1) UserRating(source.readInt(), source.readString()) else null
        companyName = source.readString()
        companyPictureUrl = source.readString()
        isBlocked = source.readInt() == 1
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(lastNameInitial)
        dest.writeLong(lastUpdateTime?.time ?: -1L)
        dest.writeString(roomUuid)
        dest.writeInt(if (kycVerified) 1 else 0)
        // A 0 or 1 marker precedes the rating so a null rating survives the round trip.
        val rating = userRating
        if (rating == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(rating.rating)
            dest.writeString(rating.comment)
        }
        dest.writeString(companyName)
        dest.writeString(companyPictureUrl)
        dest.writeInt(if (isBlocked) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PublicUser> = object : Parcelable.Creator<PublicUser> {
            override fun createFromParcel(source: Parcel): PublicUser = PublicUser(source)

            override fun newArray(size: Int): Array<PublicUser?> = arrayOfNulls(size)
        }
    }

    /** This user has blocked the signed-in user (the API's is_blocked). */
    var isBlocked: Boolean = false
}
