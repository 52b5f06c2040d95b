/*
 * Lets the user move a match's pickup or dropoff point and sends the new coordinates to
 * MatchRepository, either as a preview or as a final edit. loadMatch must run first, because
 * onLocationPicked reads the current address from matchLiveData. A picked point farther than the
 * allowed zone only raises tooFarSignal. A final edit on a locked match becomes an ask action that
 * waits for recaptcha. Successful previews publish the repository's current match, and final edits
 * set requestSuccess. The phone and email handlers are separate flows that go through LocalStore.
 */
package fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.google.android.gms.maps.model.LatLng
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.launch
import address.Address
import match.MatchBean
import app.data.LocalStore
import app.data.MatchRepository
import state.UiState
import app.date.DistanceCalculator
import app.date.RecaptchaManager
import app.date.SingleLiveEvent

class MatchAddressEditViewModel @AssistedInject constructor(
    private val matchRepository: MatchRepository,
    private val userMeRepository: LocalStore,
    private val recaptchaUtils: RecaptchaManager,
    @Assisted val matchId: String?,
    @Assisted private val addressType: Address.AddressType?,

    ) : BaseViewModel() {
    val matchLiveData = MutableLiveData<MatchBean>()
    val updatedMatchLiveData = MutableLiveData<MatchBean>()
    val errorSignal = SingleLiveEvent<Boolean>()
    val tooFarSignal = SingleLiveEvent<Boolean>()
    val recaptchaRequiredSignal = SingleLiveEvent<Boolean>()

    var recaptchaPending = false

    private var preview = true
    /**
     * Any addressType other than PICKUP, including null, selects the dropoff edit.
     */
    private val editField =
        if (addressType == Address.AddressType.PICKUP) MatchBean.MatchAction.edit_pickup_location else MatchBean.MatchAction.edit_dropoff_location

    /**
     * Holds the action last sent, so that errors from that call are handled for the right action.
     */
    var lastEditField = editField
        private set

    fun onLocationPicked(latLng: LatLng, preview: Boolean, userPickupEditZone: Int) {
        val address = if(addressType == Address.AddressType.PICKUP) matchLiveData.value?.pickupAddress()?.position
                    else matchLiveData.value?.dropoffAddress()?.position

        // Throws NullPointerException if the match or the chosen address is not loaded yet.
        val dist= DistanceCalculator.distance(address!!, latLng)
        // Example: with a distance of 120 and a zone of 100, only tooFarSignal fires and nothing
        // is sent.
        if (dist > userPickupEditZone) {
            tooFarSignal.value = true
        } else {
            // Stored in a field so that the coroutine below can read it after the response.
            this.preview = preview
            val bndl = Bundle()
            // Keys carry the field's prefix, and only one of the two blocks runs, because
            // editField is one of these two actions.
            if (editField == MatchBean.MatchAction.edit_pickup_location) {
                bndl.putString("pickup_latitude", latLng.latitude.toString())
                bndl.putString("pickup_longitude", latLng.longitude.toString())
                bndl.putString("pickup_preview", preview.toString())
            }
            if (editField == MatchBean.MatchAction.edit_dropoff_location) {
                bndl.putString("dropoff_latitude", latLng.latitude.toString())
                bndl.putString("dropoff_longitude", latLng.longitude.toString())
                bndl.putString("dropoff_preview", preview.toString())
            }
            // Previews always use editField. A final edit on a match whose pickup or dropoff is
            // locked turns into ask. For example, preview=false with the pickup locked gives ask.
            val effectiveField = if (preview) {
                editField
            } else if (matchLiveData.value?.isPickupLocked() == true) {
                MatchBean.MatchAction.ask
            } else if (matchLiveData.value?.isDropoffLocked() == true) {
                MatchBean.MatchAction.ask
            } else {
                editField
            }
            lastEditField = effectiveField
            // An ask is sent to the repository only while recaptchaPending is true; otherwise the
            // view is asked for recaptcha and nothing is sent.
            if (effectiveField == MatchBean.MatchAction.ask && !recaptchaPending) {
                recaptchaRequiredSignal.value = true
            } else {
            viewModelScope.launch {
                setLoading(true)
                val result = matchRepository.performAction(
                    matchId,
                    effectiveField,
                    bndl
                )
                setLoading(false)
                if (result.isSuccess) {
                    // Reads the field, not the parameter.
                    if (this@MatchAddressEditViewModel.preview) {
                        updatedMatchLiveData.value = matchRepository.currentMatch()
                    } else {
                        requestSuccess.value = true
                    }
                }
                result.exceptionOrNull()?.let {
                    // Match-specific handling goes first, and handleError runs only if
                    // handleMatchError returns false.
                    if(!handleMatchError(it, lastEditField)){
                        handleError(result)
                    }
                }
            }
            }
        }
    }

    fun loadMatch() {
        try {
            // Only a NullPointerException is turned into errorSignal; other exceptions propagate.
            matchLiveData.value = matchRepository.getMatch(matchId)
        } catch (e: NullPointerException) {
            errorSignal.value = true
        }
    }

    /**
     * Each access to the getter builds a new lambda. A successful lookup moves uiState to Loaded
     * with the result.
     */
    override val phoneSubmitHandler: (String) -> Unit
        get() = { phone ->
            viewModelScope.launch {
                setLoading(true)
                val result = userMeRepository.getRouteById(phone)
                setLoading(false)
                result.onSuccess { uiState.value = UiState.Loaded(it) }
                if (result.exceptionOrNull() != null) handleError(result)
            }
        }

    override val emailSubmitHandler: (String) -> Unit
        get() = { email ->
            viewModelScope.launch {
                setLoading(true)
                val emailBundle = Bundle().apply {
                    putString("email", email)
                    // The recaptcha entry is added only when a token comes back; otherwise only
                    // the email is sent.
                    recaptchaUtils.getRecaptchaToken("edit")?.let { putString("recaptcha", it) }
                }
                val result = userMeRepository.saveMatch(emailBundle)
                setLoading(false)
                if (result.exceptionOrNull() != null) handleError(result)
            }
        }

    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        fun create(matchId: String?, addressType: Address.AddressType?): MatchAddressEditViewModel
    }

    companion object {
        /**
         * Builds a factory that passes the assisted matchId and addressType through. The cast is
         * unchecked because it returns this view model whatever modelClass is requested.
         */
        fun provideFactory(
            assistedFactory: AssistedFactory,
            matchId: String?, addressType: Address.AddressType?
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(matchId, addressType) as T
        }
    }
}
