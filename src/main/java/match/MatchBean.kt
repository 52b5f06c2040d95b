package match

import android.os.Parcel
import android.os.Parcelable
import app.list.ListItem
import app.ride.RideBean
import app.user.PublicUser
import java.util.Date

/**
 * A carpool match between one of the user's rides ([rideUuid]) and another user
 * ([matchWithUuid], in the role [matchWith]): its state, pickup time, prices and itinerary.
 * Constant names of the nested enums are the API's values.
 */
class MatchBean() : Parcelable, ListItem {
    var matchUuid: String = ""
    var state: MatchState? = null
    var rideUuid: String? = null
    var matchWith: MatchRole? = null
    var matchWithUuid: String? = null
    var matchWithLastUpdateTime: Date? = null
    var expectedPickupTime: Date? = null
    var passengerPrice: Double = Double.NaN
    var passengerOriginalPrice: Double = Double.NaN
    var driverBenefit: Double = Double.NaN
    var currency: String = "EUR"
    var score: Double = 0.0
    var seen: Boolean = false
    var reminderSent: Boolean = false
    var startPairingModeSent: Boolean = false
    var lastActionAuthorUuid: String? = null
    var seatCount: Int = 0
    var isTicketChecked: Boolean = false
    var userStoppedReason: StopReason? = null
    var shouldDisplayBarcode: Boolean = false
    var alternativeMatch: String? = null
    var seatReservedCount: Int = 0
    var seatReservedCountMax: Int = 0
    var matchInviteUuid: String? = null
    var matchInviteUserUuid: String? = null
    var seatReservedExplanation: String? = null
    var steps: ArrayList<MatchStep> = ArrayList()

    /** The user's own ride, once loaded from the local rides. */
    var ride: RideBean? = null

    /** The other user, once loaded. */
    var passenger: PublicUser? = null

    var id: String
        get() = matchUuid
        set(value) { matchUuid = value }

    /**
     * Seconds after now before which no pickup time can be chosen for this match; none unless the
     * screen that opens the time picker sets one.
     */
    var delaySeconds: Long = 0

    /** The match's date: its expected pickup time. */
    fun getDate(): Date? = expectedPickupTime

    constructor(source: Parcel) : this() {
        matchUuid = source.readString()!!
        state = source.readString()?.let { MatchState.valueOf(it) }
        rideUuid = source.readString()
        matchWith = source.readString()?.let { MatchRole.valueOf(it) }
        matchWithUuid = source.readString()
        matchWithLastUpdateTime = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        expectedPickupTime = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        passengerPrice = source.readDouble()
        passengerOriginalPrice = source.readDouble()
        driverBenefit = source.readDouble()
        currency = source.readString()!!
        score = source.readDouble()
        seen = source.readInt() == 1
        reminderSent = source.readInt() == 1
        startPairingModeSent = source.readInt() == 1
        lastActionAuthorUuid = source.readString()
        seatCount = source.readInt()
        isTicketChecked = source.readInt() == 1
        userStoppedReason = source.readString()?.let { StopReason.valueOf(it) }
        shouldDisplayBarcode = source.readInt() == 1
        alternativeMatch = source.readString()
        seatReservedCount = source.readInt()
        seatReservedCountMax = source.readInt()
        matchInviteUuid = source.readString()
        matchInviteUserUuid = source.readString()
        seatReservedExplanation = source.readString()
        source.readTypedList(steps, MatchStep.CREATOR)
        ride = source.readParcelable(RideBean::class.java.classLoader)
        passenger = source.readParcelable(PublicUser::class.java.classLoader)
        createdAt = source.readLong().takeIf { it != -1L }?.let { Date(it) }
        pickupBeforeSeconds = source.readLong()
        pickupAfterSeconds = source.readLong()
        pickupExtraSeconds = source.readLong()
        message = source.readString()
        meansOfContactCount = source.readInt()
        meansOfContactTotal = source.readInt()
        pickupLocked = source.readInt() == 1
        dropoffLocked = source.readInt() == 1
        isNewRatingFlow = source.readInt() == 1
    }

    /** Fixed view type 2 identifies a match row in lists. */
    override fun getViewType(): Int = 2

    /** A match whose carpool is agreed by both users has a ride planned. */
    fun hasPlannedRide(): Boolean = state == MatchState.validated

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(matchUuid)
        dest.writeString(state?.name)
        dest.writeString(rideUuid)
        dest.writeString(matchWith?.name)
        dest.writeString(matchWithUuid)
        dest.writeLong(matchWithLastUpdateTime?.time ?: -1L)
        dest.writeLong(expectedPickupTime?.time ?: -1L)
        dest.writeDouble(passengerPrice)
        dest.writeDouble(passengerOriginalPrice)
        dest.writeDouble(driverBenefit)
        dest.writeString(currency)
        dest.writeDouble(score)
        dest.writeInt(if (seen) 1 else 0)
        dest.writeInt(if (reminderSent) 1 else 0)
        dest.writeInt(if (startPairingModeSent) 1 else 0)
        dest.writeString(lastActionAuthorUuid)
        dest.writeInt(seatCount)
        dest.writeInt(if (isTicketChecked) 1 else 0)
        dest.writeString(userStoppedReason?.name)
        dest.writeInt(if (shouldDisplayBarcode) 1 else 0)
        dest.writeString(alternativeMatch)
        dest.writeInt(seatReservedCount)
        dest.writeInt(seatReservedCountMax)
        dest.writeString(matchInviteUuid)
        dest.writeString(matchInviteUserUuid)
        dest.writeString(seatReservedExplanation)
        dest.writeTypedList(steps)
        dest.writeParcelable(ride, flags)
        dest.writeParcelable(passenger, flags)
        dest.writeLong(createdAt?.time ?: -1L)
        dest.writeLong(pickupBeforeSeconds)
        dest.writeLong(pickupAfterSeconds)
        dest.writeLong(pickupExtraSeconds)
        dest.writeString(message)
        dest.writeInt(meansOfContactCount)
        dest.writeInt(meansOfContactTotal)
        dest.writeInt(if (pickupLocked) 1 else 0)
        dest.writeInt(if (dropoffLocked) 1 else 0)
        dest.writeInt(if (isNewRatingFlow) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<MatchBean> = object : Parcelable.Creator<MatchBean> {
            override fun createFromParcel(source: Parcel): MatchBean = MatchBean(source)

            override fun newArray(size: Int): Array<MatchBean?> = arrayOfNulls(size)
        }
    }

    enum class MatchState {
        opportunity, waiting_driver_approval, waiting_passenger_approval, validated, cancelled,
        ignored_definitively, not_available, started, stopped, driver_stopped, passenger_stopped
    }

    enum class MatchRole : Parcelable {
        driver, passenger, cab;

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MatchRole> = object : Parcelable.Creator<MatchRole> {
                override fun createFromParcel(source: Parcel): MatchRole = valueOf(source.readString()!!)

                override fun newArray(size: Int): Array<MatchRole?> = arrayOfNulls(size)
            }
        }
    }

    /** Each action is posted to /matches/{id}/{action}/. */
    enum class MatchAction { ask, ask_from_instant_ride, edit_pickup_location, edit_dropoff_location, start, pause, stop, seen }

    enum class StopReason : Parcelable {
        carpooler_did_not_show, ticket_check_failed, ticket_check_forgotten, user_problem, other;

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StopReason> = object : Parcelable.Creator<StopReason> {
                override fun createFromParcel(source: Parcel): StopReason = valueOf(source.readString()!!)

                override fun newArray(size: Int): Array<StopReason?> = arrayOfNulls(size)
            }
        }
    }

    /** The viewer's own role in the match: the counterpart of the other user's [matchWith]. */
    val role: MatchRole?
        get() = when (matchWith) {
            MatchRole.driver -> MatchRole.passenger
            MatchRole.passenger -> MatchRole.driver
            else -> matchWith
        }

    /** Where the carpool begins: the start of the first driving step. */
    fun pickupAddress(): address.Address? =
        steps.firstOrNull { it.travelMode == MatchStep.TravelMode.driving }?.departure

    /** Where the carpool ends: the end of the last driving step. */
    fun dropoffAddress(): address.Address? =
        steps.lastOrNull { it.travelMode == MatchStep.TravelMode.driving }?.arrival

    /** The id of the user's ride this match belongs to. */
    val rideId: String? get() = rideUuid


    /** When the server created the match. */
    var createdAt: Date? = null

    /** A match is over once a user stopped it, or once it was cancelled, ignored or became unavailable. */
    fun isTerminated(): Boolean = userStoppedReason != null ||
        state in listOf(MatchState.cancelled, MatchState.ignored_definitively, MatchState.not_available)


    /** The match's label in lists: its state (no title is sent or stored for a match). */
    val title: MatchState?
        get() = state

    /**
     * The pickup window around the pickup time, in seconds: how much earlier and how much later
     * the pickup may be, and the extra wait granted on top of the later bound.
     */
    var pickupBeforeSeconds: Long = 0
    var pickupAfterSeconds: Long = 0
    var pickupExtraSeconds: Long = 0

    /** The message the asking carpooler wrote with the request, if any. */
    var message: String? = null

    /** How many of the other carpooler's means of contact are shared with the user, out of [meansOfContactTotal]. */
    var meansOfContactCount: Int = 0
    var meansOfContactTotal: Int = 0

    /**
     * The pickup or drop-off point was agreed by both carpoolers: moving it asks the other
     * carpooler again instead of editing it.
     */
    var pickupLocked: Boolean = false
    var dropoffLocked: Boolean = false

    fun isPickupLocked(): Boolean = pickupLocked

    fun isDropoffLocked(): Boolean = dropoffLocked

    /** An ask is waiting for the other carpooler's approval. */
    val isPendingResponse: Boolean
        get() = state == MatchState.waiting_driver_approval || state == MatchState.waiting_passenger_approval

    /** The date of the match's ride: its departure when the ride is loaded, else the match's date. */
    val rideDate: Date?
        get() = ride?.date ?: getDate()

    /** The other user of the match (the carpooler), once loaded. */
    val user: PublicUser? get() = passenger

    /** The carpooler to rate once the trip is over. */
    val carpooler: PublicUser? get() = passenger

    val carpoolerId: String? get() = matchWithUuid

    /**
     * The server's is_new_rating_flow flag: the rating screen is then shown only while the
     * carpooler has no rating.
     */
    var isNewRatingFlow: Boolean = false
}
