package user

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import app.vehicle.VehicleInfo
import fr.belsavel.belsavel.R
import java.util.Date

/**
 * Fields shared by the public view of a user ([app.user.PublicUser]) and the signed-in user's own
 * profile ([profile.UserProfile]). The API parser fillUserBean fills them; numbers the API leaves
 * out stay at -1.
 */
open class UserBean() : Parcelable {

    var uuid: String? = null
    var firstName: String? = null
    var age: Int = -1
    var gender: Gender = Gender.unknown
    var pictureUrl: String? = null
    var biography: String? = null
    var interest: Interest = Interest.unknown
    var lastApiConnectionTime: Date? = null
    var registrationDate: Date? = null
    var responseRate: Double = -1.0
    var carpoolCount: Int = -1
    var rank: Rank = Rank.RANK_0
    var isAmbassador: Boolean = false
    var prefAmbiance: Ambiance = Ambiance.unknown
    var prefSmoking: Smoking = Smoking.unknown
    var prefDiscussion: Discussion = Discussion.unknown
    var emailVerified: Boolean = false
    var phoneVerified: Boolean = false
    var tokenProvidersConnected: MutableList<String> = mutableListOf()
    var vehicle: VehicleInfo? = null
    var prefFavoritesUsersOnly: Boolean = false
    var rating: Double = Double.NaN
    var subscriptionPrice: Double? = null
    var subscriptionFullPrice: Double? = null
    var subscriptionEndDate: Date? = null
    var ratingsCount: Int = 0

    constructor(source: Parcel) : this() {
        readFromParcel(source)
    }

    /** A subscription counts as active until its end date has passed. */
    fun hasActiveSubscription(): Boolean = subscriptionEndDate?.after(Date()) ?: false

    override fun describeContents(): Int = 0

    /**
     * Fields must be read in exactly the order writeToParcel writes them. Dates travel as their
     * time, -1 standing for null.
     */
    open fun readFromParcel(source: Parcel) {
        uuid = source.readString()
        firstName = source.readString()
        age = source.readInt()
        gender = Gender.valueOf(source.readString()!!)
        pictureUrl = source.readString()
        biography = source.readString()
        interest = Interest.valueOf(source.readString()!!)
        lastApiConnectionTime = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        registrationDate = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        responseRate = source.readDouble()
        carpoolCount = source.readInt()
        rank = Rank.valueOf(source.readString()!!)
        isAmbassador = source.readInt() == 1
        prefAmbiance = Ambiance.valueOf(source.readString()!!)
        prefSmoking = Smoking.valueOf(source.readString()!!)
        prefDiscussion = Discussion.valueOf(source.readString()!!)
        emailVerified = source.readInt() == 1
        phoneVerified = source.readInt() == 1
        tokenProvidersConnected = source.createStringArrayList() ?: mutableListOf()
        vehicle = source.readValue(VehicleInfo::class.java.classLoader) as VehicleInfo?
        prefFavoritesUsersOnly = source.readInt() == 1
        rating = source.readDouble()
        subscriptionPrice = source.readValue(Double::class.java.classLoader) as Double?
        subscriptionFullPrice = source.readValue(Double::class.java.classLoader) as Double?
        subscriptionEndDate = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        ratingsCount = source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid)
        dest.writeString(firstName)
        dest.writeInt(age)
        dest.writeString(gender.name)
        dest.writeString(pictureUrl)
        dest.writeString(biography)
        dest.writeString(interest.name)
        dest.writeLong(lastApiConnectionTime?.time ?: -1L)
        dest.writeLong(registrationDate?.time ?: -1L)
        dest.writeDouble(responseRate)
        dest.writeInt(carpoolCount)
        dest.writeString(rank.name)
        dest.writeInt(if (isAmbassador) 1 else 0)
        dest.writeString(prefAmbiance.name)
        dest.writeString(prefSmoking.name)
        dest.writeString(prefDiscussion.name)
        dest.writeInt(if (emailVerified) 1 else 0)
        dest.writeInt(if (phoneVerified) 1 else 0)
        dest.writeStringList(tokenProvidersConnected)
        dest.writeValue(vehicle)
        dest.writeInt(if (prefFavoritesUsersOnly) 1 else 0)
        dest.writeDouble(rating)
        dest.writeValue(subscriptionPrice)
        dest.writeValue(subscriptionFullPrice)
        dest.writeLong(subscriptionEndDate?.time ?: -1L)
        dest.writeInt(ratingsCount)
    }

    /** Name shown as the profile's title; the subclasses add the initial of the last name. */
    open val displayName: String
        get() = firstName.orEmpty()

    /** Name of the company the profile shows, if any. */
    open val companyName: String?
        get() = null

    open val companyLogoUrl: String?
        get() = null

    /** Whether the user's membership of that company was checked. */
    open val isCompanyVerified: Boolean
        get() = false

    /** Facebook and Google accounts linked to the user count as verifications. */
    val isFacebookVerified: Boolean
        get() = "facebook" in tokenProvidersConnected

    val isGoogleVerified: Boolean
        get() = "google" in tokenProvidersConnected

    /** Label and icon of the gender; an unknown gender has its own label and the neutral icon. */
    fun genderLabelAndIcon(context: Context): Pair<String, Drawable?> = when (gender) {
        Gender.male -> context.getString(R.string.public_profile_gender_male) to
            ContextCompat.getDrawable(context, R.drawable.ic_picture_boy_16dp)
        Gender.female -> context.getString(R.string.public_profile_gender_female) to
            ContextCompat.getDrawable(context, R.drawable.ic_picture_girl_16dp)
        Gender.unknown -> context.getString(R.string.public_profile_gender_unknown) to
            ContextCompat.getDrawable(context, R.drawable.ic_picture_person_16dp)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserBean> = object : Parcelable.Creator<UserBean> {
            override fun createFromParcel(source: Parcel): UserBean = UserBean(source)

            override fun newArray(size: Int): Array<UserBean?> = arrayOfNulls(size)
        }
    }

    /** Constant names are the API's values. */
    enum class Gender { male, female, unknown }

    enum class Interest { driver, passenger, both, unknown }

    enum class Rank { RANK_0 }

    enum class Ambiance { quiet, music, news, unknown }

    enum class Smoking { yes, no, unknown }

    enum class Discussion { always, sometimes, never, unknown }
}
