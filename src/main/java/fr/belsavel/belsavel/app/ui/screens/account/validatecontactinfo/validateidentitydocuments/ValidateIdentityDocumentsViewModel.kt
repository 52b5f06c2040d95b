/*
 * Checks and submits identity document data. validateForm checks the text fields and the picture
 * fields against the chosen DocumentType and posts at most one error id through notificationEvent.
 * When both checks pass, submitIdentityDocuments uploads a JSON payload and the picture files
 * through LocalStore.saveFiles. On success it loads the user again; a bad request is reported
 * through errorEvent. The form lists come in through provideFactory and are the caller's own list
 * objects.
 */
package fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import document.DocumentType
import form.FormField
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import kotlinx.coroutines.launch
import profile.UserProfile
import org.json.JSONObject
import app.data.LocalStore
import app.date.Logger
import app.date.PhoneNumberUtils
import app.date.SingleLiveEvent
import java.io.File

class ValidateIdentityDocumentsViewModel(
    private val userMeRepository: LocalStore,
    val requiredFields: ArrayList<FormField>,
    val pictureRequiredFields: ArrayList<FormField>
) : BaseViewModel() {
    val user = MutableLiveData<UserProfile>()
    val errorEvent = SingleLiveEvent<Boolean>()
    var editedFields: ArrayList<FormField>? = null
    var editedPictureFields: ArrayList<FormField>? = null
    /**
     * Only a null value fails the document check outright; otherwise requiresBothSides decides
     * whether one or two pictures are needed.
     */
    val documentType = MutableLiveData(DocumentType.none)

    fun setDocumentType(value: DocumentType) {
        documentType.setValue(value)
    }

    /**
     * Example: fields first_name=A and last_name=B give
     * {"kind":"identity","first_name":"A","last_name":"B"}; a later field with the same name
     * overwrites the earlier key.
     */
    private fun submitIdentityDocuments() {
        val job = JSONObject()
        job.put("kind", "identity")
        for (formField in requiredFields) job.put(formField.name, formField.value)
        val pictureFields = ArrayList<File>()
        for (formField in pictureRequiredFields) {
            val str = formField.value
            // Empty or null picture values add no file, so an unfilled second side is skipped;
            // only the URI path is kept.
            if (str != null && str.length > 0) {
                val path = Uri.parse(str).path
                pictureFields.add(File(path))
            }
        }
        val pictureFiles = pictureFields.toTypedArray()
        viewModelScope.launch {
            setLoading(true)
            val saveFiles = userMeRepository.saveFiles(
                job.toString(), pictureFiles
            )
            if (saveFiles.isSuccess) {
                // After a successful upload, handleResult receives the result of loadMatch(true)
                // instead of the upload result.
                val kotlinVar = userMeRepository.loadMatch(true)
                handleResult(kotlinVar)
                return@launch
            }
            val exceptionOrNull = saveFiles.exceptionOrNull()
            if (exceptionOrNull != null) {
                // A BadRequestException ends loading and fires errorEvent here; any other failure
                // goes to handleResult.
                if (exceptionOrNull is BadRequestException) {
                    setLoading(false)
                    errorEvent.setValue(true)
                } else {
                    handleResult(saveFiles)
                }
            }
        }
    }

    fun validateForm() {
        Logger.log("Velora", requiredFields.toString())
        Logger.log("Velora", pictureRequiredFields.toString())
        var areRequiredFieldsOk = true
        var fieldError: Int? = null
        // Stops at the first failing field, keeping only its error id: blank values fail first,
        // then first_name and last_name must pass PhoneNumberUtils.isValidName.
        for (field in requiredFields) {
            val value = field.value
            if (value.isNullOrBlank()) {
                fieldError = 2131952228
                areRequiredFieldsOk = false
                break
            }
            if ((field.name == "first_name" || field.name == "last_name") && !PhoneNumberUtils.isValidName(
                    value
                )
            ) {
                fieldError = 2131952224
                areRequiredFieldsOk = false
                break
            }
        }
        // Two-sided document types need both pictures, the others only the first one
        val type = documentType.value
        // Example: a two-sided type with one picture field fails even when that field is set; a
        // one-sided type with an empty list also fails.
        val areDocumentsOk =
            if (type != null && !type.requiresBothSides() && pictureRequiredFields.size >= 1) !pictureRequiredFields[0].value
                .isNullOrEmpty() else type != null && type.requiresBothSides() && pictureRequiredFields.size >= 2 && !pictureRequiredFields[0].value
                .isNullOrEmpty() && !pictureRequiredFields[1].value
                .isNullOrEmpty()
        // This replaces any field error, so a blank name plus a missing picture notifies only the
        // document error.
        if (!areDocumentsOk) fieldError = 2131953956
        fieldError?.let { notificationEvent.setValue(it) }
        if (areDocumentsOk && areRequiredFieldsOk) submitIdentityDocuments()
    }

    fun loadUser() {
        viewModelScope.launch {
            try {
                // getOrThrow turns a failed Result into an exception, which the catch reports
                // through loadError.
                user.setValue(userMeRepository.loadMatch(false).getOrThrow())
            } catch (e: Exception) {
                loadError.setValue(true)
            }
        }
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun provideFactory(
            assistedFactory: AssistedFactory,
            requiredFields: ArrayList<FormField>,
            pictureRequiredFields: ArrayList<FormField>
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // Ignores modelClass and always builds through assistedFactory with the lists
                // given to provideFactory, so this factory fits only this view model.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return assistedFactory.createViewModel(
                        requiredFields,
                        pictureRequiredFields
                    ) as T
                }
            }
    }

    interface AssistedFactory {
        fun createViewModel(
            requiredFields: ArrayList<FormField>,
            pictureRequiredFields: ArrayList<FormField>
        ): ValidateIdentityDocumentsViewModel
    }
}
