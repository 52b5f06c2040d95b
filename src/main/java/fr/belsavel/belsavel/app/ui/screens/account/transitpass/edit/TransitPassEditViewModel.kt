/*
 * Holds the editing state for one transit pass and sends its fields to the local store. The screen
 * calls save, which checks the pass fields in order and stops at the first failure by posting a
 * string resource to errorMessage. Once every field passes, save either posts a validation message
 * or submits. Submitting splits the fields into a JSON body of text values and a list of local
 * picture files, uploads them, and then reloads the profile. load fetches the profile into result,
 * and the factory passes the pass to the assisted constructor.
 */
package fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import form.FormField
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ConflictException
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPicture
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONObject
import profile.UserProfile
import app.data.LocalStore
import transitpass.TransitPassResource
import app.date.Logger
import app.date.PhoneNumberUtils

class TransitPassEditViewModel @AssistedInject constructor(
    private val userMeRepository: LocalStore,
    @Assisted val transitPassResource: TransitPassResource
) : BaseViewModel() {

    var fields: ArrayList<FormField>? = null

    var indexPasswordUpdated: ArrayList<Int>? = null

    val pictures = ArrayList<BelsavelFormPicture>()

    /**
     * User profile response.
     */
    val result = MutableLiveData<UserProfile>()

    /**
     * Validate fields and upload data to server.
     * @param shouldSubmit true to submit the fields once they are valid
     */
    fun save(shouldSubmit: Boolean) {
        Logger.log("Belsavel", "EditTransitPassViewModel.save() ${transitPassResource.fields}")
        // The first failing rule posts its message and returns, so later fields are not checked
        // and nothing is submitted.
        transitPassResource.fields.forEach { field ->
            if (field.name == "first_name" || field.name == "last_name") {
                val res = field.value.toString()
                if (!PhoneNumberUtils.isValidName(res)) {
                    errorMessage.value = R.string.user_name_error
                    return
                }
            }
            if (field.type == FormField.FieldType.email) {
                val res = field.value
                if (!res.isNullOrEmpty() && !PhoneNumberUtils.isValidEmail(field.value)) {
                    errorMessage.value = R.string.mail_format_error
                    return
                }
            }
            if (field.type == FormField.FieldType.picture) {
                val res = field.value
                if (res.isNullOrEmpty()) {
                    errorMessage.value = R.string.picture_required
                    return
                }
            }
            // This check applies to every field whatever its type, so any null or empty value
            // stops validation with the generic required message.
            val res = field.value
            if (res.isNullOrEmpty()) {
                errorMessage.value = R.string.required
                return
            }
        }
        // With shouldSubmit false, save only reports that validation passed. With true, it goes
        // straight to submit.
        if (!shouldSubmit) errorMessage.value = R.string.validation_ok_save_button else submit()
    }

    /**
     * Submit the fields to the [userMeRepository].
     */
    private fun submit() {
        val files = ArrayList<File>()
        val strings = JSONObject()
        // The body always carries the pass id under transit_pass_uuid, next to one entry for each
        // non-picture field, keyed by the field name.
        strings.put("transit_pass_uuid", transitPassResource.id)
        transitPassResource.fields.forEach { field ->
            if (field.type == FormField.FieldType.picture) {
                field.value?.let {
                    if (!it.startsWith("http")) {
                        files.add(File(Uri.parse(it).path))
                    }
                }
            } else {
                strings.put(field.name, field.value)
            }
        }
        val filesArray = files.toTypedArray()
        // Because the work runs in viewModelScope, the upload is cancelled if the ViewModel is
        // cleared.
        viewModelScope.launch {
            setLoading(true)
            val uploadResult = userMeRepository.uploadFiles(strings.toString(), filesArray)
            uploadResult
                .onSuccess { processResult(userMeRepository.loadMatch(true)) }.onFailure {
                    // A conflict only clears loading and shows its specific message. Any other
                    // failure goes to processResult with the failed upload result.
                    if (it is ConflictException) {
                        setLoading(false)
                        errorMessage.value = R.string.transit_pass_upload_error_422
                    } else {
                        processResult(uploadResult)
                    }
                }
        }
    }

    /**
     * Loads the user profile.
     */
    fun load() {
        viewModelScope.launch {
            try {
                // getOrThrow turns a failed result into an exception, so the catch sets
                // errorOccurred instead of updating result.
                result.value = userMeRepository.loadMatch(false).getOrThrow()
            } catch (e: Exception) {
                errorOccurred.value = true
            }
        }
    }

    /**
     * Shows the validation message, or signals success when [shouldSubmit] is true.
     */
    fun handleResult(shouldSubmit: Boolean) {
        if (!shouldSubmit) errorMessage.value = R.string.validation_ok_save_button
        else success.value = true
    }

    /**
     * Dagger implements this factory, and the pass is supplied when create is called instead of
     * coming from the graph.
     */
    @dagger.assisted.AssistedFactory
    interface AssistedFactory {
        /**
         * @param transitPassResource transit pass resource to edit
         * @return instance of [TransitPassEditViewModel]
         */
        fun create(transitPassResource: TransitPassResource): TransitPassEditViewModel
    }

    companion object {
        fun provideFactory(
            assistedFactory: AssistedFactory,
            transitPassResource: TransitPassResource
        ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            // modelClass is ignored and this ViewModel is always built, so the unchecked cast
            // holds only when this class is requested.
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                assistedFactory.create(transitPassResource) as T
        }
    }
}
