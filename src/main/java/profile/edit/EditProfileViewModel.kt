/*
 * Edits a loaded user profile by keeping only the fields that differ from it, then sends them to
 * the store in one request. loadUser fills user, and every setter and fillEditedFields compares
 * against that value, so it must be loaded first. While user is still null, any non-null entry
 * counts as a change. updateProfile validates the text fields, records the differences in
 * editedFields and hands off to saveProfile. Picture upload runs separately and reports through
 * pictureUrl and its own two events.
 */
package profile.edit

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import app.date.DateUtils
import app.date.Logger
import app.date.PhoneNumberUtils
import app.date.RecaptchaManager
import app.date.SingleLiveEvent
import base.BaseViewModel
import com.google.i18n.phonenumbers.NumberParseException
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.ConflictedSameGenderOnlyException
import fr.belsavel.belsavel.app.exceptions.ProfilePictureNotValidatedException
import java.io.File
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import user.UserBean.Ambiance
import user.UserBean.Discussion
import user.UserBean.Gender
import user.UserBean.Smoking
import profile.UserProfile
import profile.UserProfile.IdentityState

/**
 * Loading state, errorMessage and handleError come from BaseViewModel; results reach the screen
 * through the LiveData fields below.
 */
class EditProfileViewModel(
        private val userMeRepository: LocalStore,
        private val recaptchaUtils: RecaptchaManager,
        private val dateUtils: DateUtils) : BaseViewModel() {

    /**
     * A null field means unchanged or not chosen, and saveProfile leaves it out of the request.
     */
    private data class EditedFields(
            var firstName: String? = null,
            var lastName: String? = null,
            var email: String? = null,
            var phone: String? = null,
            var birthdate: Date? = null,
            var gender: Gender? = null,
            var nationality: String? = null,
            var ambiance:  Ambiance? = null,
            var smoking:  Smoking? = null,
            var discussion:  Discussion? = null,
            var biographie: String? = null
    )

    /**
     * Set to true after the store accepts the changes, and to false when there was nothing to
     * send.
     */
    val saveSuccess = SingleLiveEvent<Boolean>()
    val pictureSuccess = SingleLiveEvent<Boolean>()
    val pictureError = SingleLiveEvent<Boolean>()
    val user = MutableLiveData<UserProfile>()
    val loadError = MutableLiveData<Boolean>()
    /**
     * A single instance lives as long as the view model and is never reset after a save. Each
     * field keeps its value until its setter or fillEditedFields runs again, and the comparison is
     * always against the profile as it was loaded.
     */
    private val editedFields = EditedFields()

    /**
     * Builds a Bundle holding only the non-null edits, using the store's key names. Enum values
     * are sent by their name.
     */
    private fun saveProfile() {
        viewModelScope.launch {
            val profile = Bundle()
            editedFields.firstName?.let {
                profile.putString("first_name", it)
            }
            editedFields.lastName?.let {
                profile.putString("last_name", it)
            }
            editedFields.email?.let {
                profile.putString("email", it)
            }
            editedFields.phone?.let {
                profile.putString("phone", it)
            }
            editedFields.birthdate?.let {
                profile.putString("birth_date", dateUtils.formatDateOnly(it))
            }
            editedFields.gender?.let {
                profile.putString("gender", it.name)
            }
            editedFields.nationality?.let {
                profile.putString("nationality", it)
            }
            editedFields.ambiance?.let {
                profile.putString("pref_ambiance", it.name)
            }
            editedFields.smoking?.let {
                profile.putString("pref_smoking", it.name)
            }
            editedFields.discussion?.let {
                profile.putString("pref_discussion", it.name)
            }
            editedFields.biographie?.let {
                profile.putString("biography", it)
            }
            // The emptiness check comes before the recaptcha key is added, so a form with no
            // changes sends no request and asks for no token.
            if (!profile.isEmpty) {
                setLoading(true)
                // A null token is left out, and the request is still sent without it.
                val recaptchaToken = recaptchaUtils.getRecaptchaToken("edit")
                recaptchaToken?.let {
                    profile.putString("recaptcha", recaptchaToken)
                }
                // setLoading(false) runs before the result is looked at, so the loader is cleared
                // on success and on failure.
                val result = userMeRepository.saveMatch(profile)
                setLoading(false)
                result.onSuccess {
                    saveSuccess.value = true
                }
                result.onFailure {
                    // This conflict gets a message based on the loaded gender: male gives the men
                    // text, and any other value, including no loaded user, gives the woman text.
                    if (it is ConflictedSameGenderOnlyException) {
                        errorMessage.value = if (user.value?.gender == Gender.male) {
                            R.string.same_gender_only_men
                        } else {
                            R.string.same_gender_only_woman
                        }
                    } else {
                        handleError(result)
                    }
                }
            } else {
                saveSuccess.value = false
            }
        }
    }

    /**
     * Records each text field only when it differs from the loaded profile. For example, a first
     * name equal to user.firstName becomes null and is not sent.
     */
    private fun fillEditedFields(
            firstName: String,
            lastName: String,
            email: String,
            countryCode: String,
            phone: String,
            biography: String) {
        val user = user.value
        editedFields.firstName = if (user?.firstName == firstName) { null } else { firstName }
        editedFields.lastName = if (user?.lastName == lastName) { null } else { lastName }
        editedFields.email = if (user?.email == email) { null } else { email }
        // If the number cannot be parsed, formattedPhone stays null, so editedFields.phone ends up
        // null and no phone is sent.
        var formattedPhone: String? = null
        try {
            formattedPhone = PhoneNumberUtils.formatToE164(countryCode, phone)
        } catch (e: NumberParseException) {
            Logger.logError("Velora", "format phone number to E164", e)
        }
        // The phone is compared in E.164 form, so a number typed in another format that resolves
        // to the stored value counts as unchanged.
        editedFields.phone = if (user?.phone == formattedPhone) { null } else { formattedPhone }
        editedFields.biographie = if (user?.biography == biography) { null } else { biography }
    }

    /**
     * Validation stops at the first failure and shows one message. Fields are recorded and saved
     * only when every check passes.
     */
    fun updateProfile(
            firstName: String,
            lastName: String,
            email: String,
            phoneCountryCode: String,
            phone: String,
            biography: String) {
        try {
            when {
                firstName.isBlank() -> errorMessage.value = R.string.pro_step_1_first_name
                lastName.isBlank() -> errorMessage.value = R.string.pro_step_1_last_name
                email.isBlank() -> errorMessage.value = R.string.txt_register_email_address
                phone.isBlank() -> errorMessage.value = R.string.txt_register_phone_number
                else -> {
                    // Name format is only checked while identity is neither pending validation nor validated
                    val firstNameOk = (user.value?.kycIdentity == IdentityState.validation_asked) ||
                            (user.value?.kycIdentity == IdentityState.validated) ||
                            (PhoneNumberUtils.isValidName(firstName) && PhoneNumberUtils.isValidName(lastName))
                    // The name check is applied first, then email, then number validity, then
                    // whether the number is a mobile.
                    when {
                        firstNameOk.not() -> errorMessage.value = R.string.pro_step_1_prenom_invalide
                        !PhoneNumberUtils.isValidEmail(email) -> errorMessage.value = R.string.common_email_invalide
                        !PhoneNumberUtils.isValidNumber(phoneCountryCode, phone) -> errorMessage.value = R.string.common_phone_invalide
                        !PhoneNumberUtils.isMobilePhone(phoneCountryCode, phone) -> errorMessage.value = R.string.common_phone_not_mobile
                        else -> {
                            fillEditedFields(
                                    firstName,
                                    lastName,
                                    email,
                                    phoneCountryCode,
                                    phone,
                                    biography)
                            saveProfile()
                        }
                    }
                }
            }
        } catch (pe: NumberParseException) {
            // Catches parse errors thrown by the phone checks above, so a number that cannot be
            // parsed gives the invalid-phone message instead of crashing.
            errorMessage.value = R.string.common_phone_invalide
        }
    }

    /**
     * Set from the loaded profile and replaced by each upload result, including the URL carried by
     * a not-validated error.
     */
    var pictureUrl: String? = null

    fun uploadPicture(pictureUri: Uri) {
        viewModelScope.launch {
            setLoading(true)
            val userPictureUploadResponse = userMeRepository.readFile(File(pictureUri.path))
            setLoading(false)
            userPictureUploadResponse.onSuccess {
                pictureUrl = it
                pictureSuccess.value = true
            }
            // A ProfilePictureNotValidatedException still yields a URL, which is kept and reported
            // through pictureError. Other failures go to handleError.
            userPictureUploadResponse.onFailure { error ->
                when (error) {
                    is ProfilePictureNotValidatedException -> {
                        pictureUrl = error.url
                        pictureError.value = true
                    }
                    else -> handleError(userPictureUploadResponse)
                }
            }
        }
    }

    /**
     * A pending edit takes precedence over the loaded value.
     */
    fun getBirthDate(): Date? =  editedFields.birthdate ?: user.value?.birthDate

    /**
     * Dates are compared by their formatted day, not by the whole Date. A new date that formats to
     * the same day as the loaded one, or that formats to an empty string, clears the edit.
     */
    fun setBirthDate(date: Date?) {
        val initialBirthdate = dateUtils.formatDateOnly(user.value?.birthDate)
        val newBirthdate = dateUtils.formatDateOnly(date)
        editedFields.birthdate = if (newBirthdate.isNotEmpty() && (initialBirthdate != newBirthdate)) { date } else { null }
    }

    fun setGender(gender: Gender) {
        // Choosing the loaded gender or Gender.unknown clears the edit. For example, with female
        // loaded, choosing male stores male, while choosing female again stores null.
        editedFields.gender = if (user.value?.gender == gender || (gender == Gender.unknown)) { null } else { gender }
    }

    fun setNationality(nationality: String) {
        // Any string that differs from the loaded nationality is recorded, including an empty one.
        editedFields.nationality = if (user.value?.nationality == nationality) { null } else { nationality }
    }

    fun setAmbiance(ambiance: Ambiance) {
        // The three preference setters follow the same rule: the loaded value or the enum's
        // unknown entry clears the edit.
        editedFields.ambiance = if (user.value?.prefAmbiance == ambiance || ambiance == Ambiance.unknown) { null } else { ambiance }
    }

    fun setDiscussion(discussion: Discussion) {
        editedFields.discussion = if (user.value?.prefDiscussion == discussion || discussion == Discussion.unknown) { null } else { discussion }
    }

    fun setSmoking(smoking: Smoking) {
        editedFields.smoking = if (user.value?.prefSmoking == smoking || smoking == Smoking.unknown) { null } else { smoking }
    }

    /**
     * Loads the profile and publishes it to user. Any non-cancellation failure only sets loadError
     * and leaves user unchanged.
     */
    fun loadUser() {
        viewModelScope.launch {
            try {
                // Any failure rethrown by getOrThrow is mapped to loadError. Cancellation is
                // passed on.
                val profile = userMeRepository.loadMatch(false).getOrThrow()
                // pictureUrl is set before user, so observers of user already see the picture URL.
                pictureUrl = profile.pictureUrl
                user.value = profile
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                loadError.value = true
            }
        }
    }
}
