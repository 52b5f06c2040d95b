/*
 * Holds the state of a ride form, fills in its defaults and sends it to the server as a new ride,
 * an edit or a cancellation. The screen observes rideData and editMode plus one-shot events for
 * conflicts, results and errors. Every setter mutates the shared rideBean in place and re-posts it
 * to rideData. submitRide checks the POI ids and the compatibility of the two POIs, then runs
 * updateRide when isEdit is true and createRide otherwise. A conflicting ride stored in
 * rideConflict is read later by updateRide and buildAnalyticsProperties, so it stays in effect
 * until clearRideConflict is called.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.rideedit

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import events.RideUpdatedEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.PoiCompatibilityForRideException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import fr.belsavel.belsavel.app.exceptions.SettingRideDuringVacationException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import app.poi.PoiBean
import app.poi.PoiUserBean
import app.remoteconfig.RemoteConfigStore
import app.data.DatabaseAccess
import app.data.LocalStore
import app.data.PoiRepository
import app.data.RideSyncGateway
import app.data.SettingsRepository
import app.ride.RideBean
import user.UserBean.Interest
import app.date.EventBus
import app.date.DateUtils
import app.date.DistanceCalculator
import app.date.Logger
import app.date.SingleLiveEvent

/**
 * The four assisted values are passed per screen through AssistedFactory, and the remaining
 * dependencies come from injection.
 */
class RideEditViewModel @AssistedInject constructor(
        private val rideRepository: RideSyncGateway,
        private val userMeRepository: LocalStore,
        private val poiRepository: PoiRepository,
        private val eventRepository: DatabaseAccess,
        private val settingsRepository: SettingsRepository,
        private val remoteConfigStore: RemoteConfigStore,
        private val dateUtils: DateUtils,
        @Assisted("isEdit")
        private val isEdit: Boolean,
        @Assisted("rideBean")
        val rideBean: RideBean,
        @Assisted("fromEvent")
        private val fromEvent: Boolean,
        @Assisted("deeplinkData")
        private val deeplinkData: String?
) : BaseViewModel() {

    val conflictFlag = SingleLiveEvent<Boolean>()
    /**
     * Set from a RideConflictException; updateRide sends its id with the next request and
     * buildAnalyticsProperties prefers it for ride_id.
     */
    val rideConflict = SingleLiveEvent<RideBean>()
    val rideData = MutableLiveData<RideBean>()
    val editMode = MutableLiveData<Boolean>()
    val rideCreated = SingleLiveEvent<Boolean>()
    val rideUpdated = SingleLiveEvent<Boolean>()
    val rideCancelled = SingleLiveEvent<Boolean>()
    /**
     * Computed once at construction from the assisted deeplinkData.
     */
    val hasDeeplink = deeplinkData != null
    val poiCompatibilityError = SingleLiveEvent<PoiCompatibilityForRideException>()

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(
                @Assisted("isEdit") isEdit: Boolean,
                @Assisted("rideBean") ride: RideBean,
                @Assisted("fromEvent") fromEvent: Boolean,
                @Assisted("deeplinkData") deeplinkData: String?
        ): RideEditViewModel
    }

    companion object {
        /**
         * The unchecked cast holds because create ignores modelClass and always builds a
         * RideEditViewModel.
         */
        fun provideFactory(
                assistedFactory: AssistedFactory,
                isEdit: Boolean,
                rideBean: RideBean,
                fromEvent: Boolean,
                deeplinkData: String?
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return assistedFactory.create(isEdit, rideBean, fromEvent, deeplinkData) as T
            }
        }
    }

    /**
     * Only the hour and minute are replaced, so seconds and milliseconds come from day and the
     * default time zone applies; a day of 10:23:45 with 18 and 0 gives 18:00:45 on that date.
     */
    fun setDepartureTime(day: Date, hours: Int, min: Int) {

        val calendar = Calendar.getInstance()
        calendar.time = day
        calendar.set(Calendar.HOUR_OF_DAY, hours)
        calendar.set(Calendar.MINUTE, min)
        rideBean.expectedDepartureTime = calendar.time
        // Re-posting the same instance is what makes observers see the change.
        rideData.value = rideBean
    }

    /**
     * The object and its id are set together because submitRide validates the ids while the
     * compatibility check uses the objects.
     */
    fun setDestinationPoi(poi: PoiUserBean) {
        rideBean.destinationPoi = poi
        rideBean.destinationPoiId = poi.id
        rideData.value = rideBean
    }

    fun setOriginPoi(poi: PoiUserBean) {
        rideBean.originPoi = poi
        rideBean.originPoiId = poi.id
        rideData.value = rideBean
    }

    /**
     * Any interest other than driver or passenger, including Interest.both, becomes
     * driver_or_passenger.
     */
    fun setRole(interest: Interest) {
        rideBean.role = if (Interest.driver == interest) {
            RideBean.Role.driver
        } else if (Interest.passenger == interest) {
            RideBean.Role.passenger
        } else {
            RideBean.Role.driver_or_passenger
        }
        rideData.value = rideBean
    }

    fun submitRide() {
        // An empty id counts as missing: the error is shown and no request is made.
        if (rideBean.originPoiId.isNullOrEmpty() || rideBean.destinationPoiId.isNullOrEmpty()) {
            errorMessage.value = R.string.errorRideEdit
            return
        }

        // When originPoi is null, even with an id set, nothing further happens and no event is
        // posted.
        rideBean.originPoi?.let { origin ->
            with(PoiBean) { origin.checkCompatibilityForRide(rideBean.destinationPoi, remoteConfigStore) }
                    .onSuccess {
                        if (isEdit) {
                            updateRide()
                        } else {
                            createRide()
                        }
                    }.onFailure {
                        poiCompatibilityError.value = it as PoiCompatibilityForRideException
                    }
        }
    }

    fun applyDateFilter(dateFilter: Date) {
        settingsRepository.saveDateFilter(dateFilter)
    }

    /**
     * Posts the current state first so the screen shows it before the asynchronous role lookup
     * finishes.
     */
    fun loadDefaults() {
        rideData.value = rideBean
        editMode.value = isEdit
        if (rideBean.role == null) {
            // If loadMatch fails or returns no interest, Interest.both is used, which setRole
            // turns into driver_or_passenger.
            viewModelScope.launch {
                val userBean = userMeRepository.loadMatch(false).getOrNull()
                setRole(userBean?.interest ?: Interest.both)
            }
        }

        // Default departure: today at 18:00, or tomorrow at 8:00 once 18:00 has passed
        if (rideBean.expectedDepartureTime == null) {
            val calendar = Calendar.getInstance()
            // At exactly 18:00 the hour is no longer below 18, so the default moves to 08:00 the
            // next day; at 17:59 it stays today at 18:00.
            if (calendar[Calendar.HOUR_OF_DAY] < 18) {
                setDepartureTime(calendar.time, 18, 0)
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                setDepartureTime(calendar.time, 8, 0)
            }
        }

        // The event's POI is only used when no destination is set yet, so an existing destination
        // is never replaced.
        if (fromEvent && rideBean.destinationPoi == null) {
            createPoiFromEvent()
        }
    }

    private fun createRide() {
        // JSONObject.put with a null value removes the key, so a null role is simply left out of
        // the body.
        val body = JSONObject()
        body.put("origin", rideBean.originPoiId)
        body.put("destination", rideBean.destinationPoiId)
        body.put("expected_departure_time", dateUtils.formatApi(rideBean.expectedDepartureTime))
        body.put("role", rideBean.role?.name)
        deeplinkData?.let { body.put("deeplink_data", it) }

        viewModelScope.launch {
            setLoading(true)
            // Creation goes through updateRide with the body alone and no ride id.
            val result = rideRepository.updateRide(body)
            setLoading(false)
            result.onSuccess {
                        if (fromEvent) {
                            // After a ride made from an event is saved, the stored event data is
                            // cleared.
                            eventRepository.clearDatabase()
                        }
                        // Only the creation path posts RideUpdatedEvent; updateRide does not.
                        EventBus.getDefault().post(RideUpdatedEvent())
                        rideCreated.value = true
                        finish.value = true
                    }.onFailure {
                        if (it is RideConflictException) {
                            rideConflict.value = it.ride
                        } else if (it is SettingRideDuringVacationException) {
                            errorMessage.value = R.string.errorRideSetDuringHoliday
                        } else {
                            handleError(result)
                        }
                    }
        }
    }

    private fun updateRide() {
        val body = JSONObject()
        body.put("origin", rideBean.originPoiId)
        body.put("destination", rideBean.destinationPoiId)
        body.put("expected_departure_time", dateUtils.formatApi(rideBean.expectedDepartureTime))
        body.put("role", rideBean.role?.name)
        deeplinkData?.let { body.put("deeplink_data", it) }

        viewModelScope.launch {
            setLoading(true)
            // The pending conflict id, if any, is sent with this ride's id, which is how
            // confirming the conflict dialog reaches the server.
            val result = rideRepository.submitRide(
                            body,
                            rideBean.id,
                            rideConflict.value?.id
                    )
            setLoading(false)
            result.onSuccess {
                        if (fromEvent) {
                            eventRepository.clearDatabase()
                        }
                        rideUpdated.value = true
                        finish.value = true
                    }.onFailure {
                        if (it is RideConflictException) {
                            rideConflict.value = it.ride
                        } else if (it is ConflictException) {
                            conflictFlag.value = true
                        } else if (it is SettingRideDuringVacationException) {
                            errorMessage.value = R.string.errorRideSetDuringHoliday
                        } else {
                            handleError(result)
                        }
                    }
        }
    }

    private fun createPoiFromEvent() {
        // When no current event is stored, no POI is created and the destination stays unset.
        eventRepository.getDao()?.let { currentEvent ->
            val body = Bundle().apply {
                putString("name", currentEvent.poi?.name)
                putString("kind", "other")
                putString("description", currentEvent.poi?.description)
                putString("street", currentEvent.poi?.street)
                putString("postal_code", currentEvent.poi?.postalCode)
                putString("city", currentEvent.poi?.city)
                putString("country", currentEvent.poi?.country)
                // Kotlin's toString on a null Double yields the text "null", which is what is
                // stored when the event has no position.
                putString("latitude", currentEvent.poi?.position?.latitude.toString())
                putString("longitude", currentEvent.poi?.position?.longitude.toString())
            }

            viewModelScope.launch {
                setLoading(true)
                val result = poiRepository.createPoi(body)
                setLoading(false)
                result.onSuccess {
                            rideBean.destinationPoi = it
                            rideBean.destinationPoiId = it.id
                            // Departure one hour before the event
                            val calendar = Calendar.getInstance()
                            // The event is read again for its date; an event at 20:30 gives a
                            // departure of 19:30, replacing the default set by loadDefaults.
                            calendar.time = eventRepository.getDao()?.date
                            calendar.add(Calendar.HOUR_OF_DAY, -1)
                            rideBean.expectedDepartureTime = calendar.time
                            rideData.value = rideBean
                        }.onFailure {
                            handleError(result)
                        }
            }
        }
    }

    fun clearRideConflict() {
        // Clearing this also drops the conflict id from the next updateRide request and from the
        // analytics ride_id.
        rideConflict.value = null
    }

    /**
     * The conflict dialog's confirm: the conflicting ride takes this ride's data (updateRide sends
     * its id), and this ride, when it was saved before, is hidden.
     */
    fun onRideDialogPrimaryAction() {
        updateRide()
    }

    /**
     * The conflict dialog closed without confirming: the ride stays as edited and unsaved.
     */
    fun onRideDialogSecondaryAction() {
        clearRideConflict()
    }

    /**
     * A new ride, once saved, moves the hub on to the next day so that the user plans that day's
     * ride too; an edited or deleted ride sends the user back to its own day.
     */
    fun shouldSuggestNextRide(): Boolean = !isEdit && rideCreated.value == true

    /**
     * The distance is divided by 1000 with integer truncation, so 12750 becomes 12. The hours are
     * truncated toward zero, so a departure 2 h 59 min away gives 2 and a past departure gives a
     * negative number. expectedDepartureTime must be set, which loadDefaults normally ensures.
     */
    fun buildAnalyticsProperties(): JSONObject {

        val distance: Int = DistanceCalculator.distance(rideBean.originPoi?.position, rideBean.destinationPoi?.position) / 1000
        val currentDate = Date(System.currentTimeMillis())
        var hours = ((rideBean.expectedDepartureTime!!.time - currentDate.time) / 1000 / 60 / 60).toInt()

        try {
            val jsonObject = JSONObject()
            // The conflicting ride's id wins over this ride's id, and a blank id is left out.
            if (rideConflict.value != null) {
                jsonObject.put("ride_id", rideConflict.value!!.id)
            } else if (rideBean.id != null && rideBean.id?.isNotEmpty()!!) {
                jsonObject.put("ride_id", rideBean.id)
            }
            jsonObject.put("distance_km", distance)
            jsonObject.put("hours_before_departure", hours)
            return jsonObject
        } catch (e: JSONException) {
            // A JSON error is logged and an empty object is returned instead.
            Logger.error("Carpool", "create_ride event generate properties")
        }
        return JSONObject()
    }

    fun cancelRide() {
        viewModelScope.launch {
            setLoading(true)
            // The ride must already have an id; on success the screen is told the ride was
            // cancelled and then closed.
            val result = rideRepository.fetchRide(rideBean.id!!)
            setLoading(false)
            result.onSuccess {
                        rideCancelled.value = true
                        finish.value = true
                    }.onFailure {
                        // A ConflictException sets conflictFlag, and any other failure goes to the
                        // shared error handling.
                        if (it is ConflictException) {
                            conflictFlag.value = true
                        } else {
                            handleError(result)
                        }
                    }
        }
    }
}
