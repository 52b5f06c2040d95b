/*
 * Holds one point of interest being created or edited, checks the form input, copies it into the
 * PoiUserBean passed at construction and sends it to the repository as a Bundle of string fields.
 * savePoi validates the text fields and the chosen kind, then submitPoi calls createPoi or
 * updatePoi depending on the edit flag. updatePoi only rewrites the address and position and
 * republishes the bean. Outcomes reach the screen through one-shot events, and validation or
 * conflict notices go through messageLiveData as string resource ids. The same bean instance is
 * changed in place throughout, and after a create its id is set from the server result.
 * provideFactory lets the edit flag and bean be supplied when the ViewModel is created.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.edit

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.poi.PoiUserBean
import app.poi.PoiUserBean.PlaceKind
import com.google.android.gms.maps.model.LatLng
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.exceptions.RideConflictException
import kotlinx.coroutines.launch
import app.data.PoiRepository
import app.ride.RideBean
import app.date.Logger
import app.date.SingleLiveEvent

class PoiEditViewModel
constructor(
    private val poiRepository: PoiRepository,
    private val editMode: Boolean,
    private val poiUserBean: PoiUserBean
) : BaseViewModel() {
    // start and updatePoi both post the same bean instance, so observers receive one object that
    // is changed in place and re-emitted.
    val poiLiveData = MutableLiveData<PoiUserBean>()
    val editModeLiveData = MutableLiveData<Boolean>()
    // Each SingleLiveEvent carries a single outcome of a repository call, and rideConflictLiveData
    // carries the ride taken from a RideConflictException.
    val createdLiveData = SingleLiveEvent<Boolean>()
    val updatedLiveData = SingleLiveEvent<Boolean>()
    val deletedLiveData = SingleLiveEvent<Boolean>()
    val deleteConflictLiveData = SingleLiveEvent<Boolean>()
    val rideConflictLiveData = SingleLiveEvent<RideBean>()

    // The messages of this screen are shown like its errors.
    private val messageLiveData get() = errorMessage
    val isEditMode: Boolean
        get() = editMode
    val poi: PoiUserBean
        get() = poiUserBean

    private fun submitPoi() {
        val bundle = Bundle()
        // If position is null, the safe call yields null and Kotlin's nullable toString stores the
        // text "null" for both coordinates.
        bundle.putString("latitude", poiUserBean.position?.latitude.toString())
        bundle.putString("longitude", poiUserBean.position?.longitude.toString())
        bundle.putString("description", poiUserBean.description)
        // The four address fields are sent together, and only when street is non-empty; postal
        // code, city and country are left out with it.
        if (!poiUserBean.street.isNullOrEmpty()) {
            bundle.putString("street", poiUserBean.street)
            bundle.putString("postal_code", poiUserBean.postalCode)
            bundle.putString("city", poiUserBean.city)
            bundle.putString("country", poiUserBean.country)
        }
        bundle.putString("name", poiUserBean.name)
        // The kind goes as its enum constant name, such as "home", or null if no kind was ever
        // set.
        bundle.putString("kind", poiUserBean.kind?.name)
        viewModelScope.launch {
            if (!isEditMode) {
                // The loading flag is cleared before the result is dispatched, so the screen is
                // not left busy on either outcome.
                setLoading(true)
                val result = poiRepository.createPoi(bundle)
                setLoading(false)
                result
                    .onSuccess {
                        // Keeping the server id lets a later update or delete from this ViewModel
                        // address the record just created.
                        poiUserBean.id = it.id
                        createdLiveData.value = true
                    }
                // On create, a ConflictException becomes an "already exists" message instead of
                // going through the general error path; every other failure passes the whole
                // result to handleError.
                result
                    .onFailure { exception ->
                        when (exception) {
                            is ConflictException -> {
                                messageLiveData.value = R.string.message_titled_dialog_info_poi_already_exist
                            }
                            else -> handleError(result)
                        }
                    }
            } else {
                setLoading(true)
                // The id is either the one the bean came with or the one assigned after a create.
                val result = poiRepository.updatePoi(bundle, poiUserBean.id)
                setLoading(false)
                result
                    .onSuccess { updatedLiveData.value = true }
                result
                    .onFailure { exception ->
                        when (exception) {
                            is ConflictException -> {
                                messageLiveData.value =
                                    R.string.message_titled_dialog_info_poi_already_exist
                            }
                            is RideConflictException -> {
                                // Only the update path reacts to a ride conflict, handing the
                                // conflicting ride to the screen.
                                rideConflictLiveData.value = exception.ride
                            }
                            else -> handleError(result)
                        }
                    }
            }
        }
    }

    // Changes only the description, address and position, then republishes the bean; it neither
    // validates nor submits.
    fun updatePoi(
        description: String,
        street: String?,
        postal: String?,
        cityName: String?,
        countryName: String?, position: LatLng?
    ) {
        poiUserBean.description = description
        poiUserBean.street = street
        poiUserBean.postalCode = postal
        poiUserBean.city = cityName
        poiUserBean.country = countryName
        poiUserBean.position = position
        poiLiveData.value = poiUserBean
    }

    // Checks run in order: an empty description or name comes first, then a checkId of -1, meaning
    // no kind chosen. For example, name "Home", description "" and the home id give the
    // required-field message and nothing is saved.
    fun savePoi(description: String, name: String, checkId: Int) {
        Logger.log("Belsavel", "PoiEditViewModel.savePoi checkId = " + checkId)
        if (description.isEmpty() || name.isEmpty()) {
            messageLiveData.value = R.string.global_message_required_field
        } else if (checkId == -1) {
            messageLiveData.value = R.string.message_titled_dialog_info_empty_type
        } else {
            poiUserBean.description = description
            poiUserBean.name = name
            // An id that matches none of the three leaves the kind as it was, and the POI is still
            // submitted.
            if (checkId == R.id.poi_home) {
                poiUserBean.kind = PlaceKind.home
            } else if (checkId == R.id.poi_other) {
                poiUserBean.kind = PlaceKind.other
            } else if (checkId == R.id.poi_work) {
                poiUserBean.kind = PlaceKind.work
            }
            submitPoi()
        }
    }

    // Must be called to push the initial state, because both LiveData fields start empty.
    fun start() {
        Logger.log("Belsavel", "PoiEditViewModel.start() $poiUserBean")
        editModeLiveData.value = editMode
        poiLiveData.value = poiUserBean
    }

    fun deletePoi() {
        viewModelScope.launch {
            setLoading(true)
            val result = poiRepository.deletePoi(poiUserBean.id)
            setLoading(false)
            result.onSuccess { deletedLiveData.value = true }
            result.onFailure { exception ->
                when (exception) {
                    is ConflictException -> {
                        // A delete conflict is sent as a boolean event, not a message, so the
                        // screen chooses how to show it.
                        deleteConflictLiveData.value = true
                    }
                    else -> handleError(result)
                }
            }
        }
    }

    interface PoiEditViewModelAssistedFactory {
        /**
         * Takes only the per-screen values, so the implementation has to supply the repository.
         */
        fun create(editMode: Boolean, poiUserBean: PoiUserBean): PoiEditViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: PoiEditViewModelAssistedFactory,
            editMode: Boolean,
            poiUserBean: PoiUserBean
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                /**
                 * modelClass is ignored: a PoiEditViewModel is always built and cast to T.
                 */
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.create(editMode, poiUserBean) as T
                }
            }
        }
    }
}
