/*
 * EditProfileViewModel, scoped to this fragment, loads the user, and the screen fills its fields
 * from each user emission. The save button reads the fields back as strings and passes them, with
 * a country code, to updateProfile. A picture chosen through the base fragment's picker comes back
 * in onPictureSelected and is uploaded. A pictureSuccess emission then reloads the picture from
 * the view model's pictureUrl.
 */
package fr.belsavel.belsavel.app.ui.screens.account.profileedit

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.date.DateUtils
import app.date.LanguageUtils
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import javax.inject.Inject
import profile.edit.EditProfileViewModel

/**
 * The user's own profile: picture, names, e-mail, phone and biography, sent by
 * EditProfileViewModel. Once saved the screen closes with RESULT_OK, so the profile that opened
 * it reloads.
 */
class ProfileEditFragment : Hilt_ProfileEditFragment() {

    /**
     * Filled by Hilt when the fragment attaches, so both are ready by onViewCreated.
     */
    @Inject lateinit var dateUtils: DateUtils
    @Inject lateinit var languageUtils: LanguageUtils

    /**
     * Set in onViewCreated; a call to onPictureSelected before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var editProfileViewModel: EditProfileViewModel

    companion object {
        fun newInstance(): ProfileEditFragment {
            return ProfileEditFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.profile_edit, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        editProfileViewModel = ViewModelProvider(this)[EditProfileViewModel::class.java]
        viewModel = editProfileViewModel
        observeBaseViewModel()

        val pictureView = view.findViewById<ImageView>(R.id.profile_edit_picture)
        val firstName = view.findViewById<EditText>(R.id.profile_edit_first_name)
        val lastName = view.findViewById<EditText>(R.id.profile_edit_last_name)
        val email = view.findViewById<EditText>(R.id.profile_edit_email)
        val phone = view.findViewById<EditText>(R.id.profile_edit_phone)
        val biography = view.findViewById<EditText>(R.id.profile_edit_biography)
        val birthDate = view.findViewById<TextView>(R.id.profile_edit_birth_date)

        // Each user emission rewrites every field, replacing any unsaved typing.
        editProfileViewModel.user.observe(viewLifecycleOwner) { user ->
            imageManager().loadProfilePicture(user.pictureUrl, pictureView, user.gender)
            firstName.setText(user.firstName)
            lastName.setText(user.lastName)
            email.setText(user.email)
            phone.setText(user.phone)
            biography.setText(user.biography)
            // When there is no birth date, the text is left empty.
            birthDate.text = editProfileViewModel.getBirthDate()?.let { dateUtils.formatFullDate(it) }
        }
        editProfileViewModel.saveSuccess.observe(viewLifecycleOwner) { saved ->
            if (saved == true) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
        editProfileViewModel.pictureSuccess.observe(viewLifecycleOwner) {
            // The gender is null until a user has loaded.
            imageManager().loadProfilePicture(editProfileViewModel.pictureUrl, pictureView, editProfileViewModel.user.value?.gender)
        }

        pictureView.setOnClickListener { startPickupPicture(generateTag(), true, true) }
        // Fields are sent as typed, so an empty field is sent as an empty string; a locale with no
        // country sends "FR".
        view.findViewById<View>(R.id.profile_edit_save_button).setOnClickListener {
            // A number typed without its international prefix is read in the app's country.
            editProfileViewModel.updateProfile(
                firstName.text.toString(),
                lastName.text.toString(),
                email.text.toString(),
                languageUtils.getLocale().country.ifEmpty { "FR" },
                phone.text.toString(),
                biography.text.toString()
            )
        }
        editProfileViewModel.loadUser()
    }

    override fun onPictureSelected(pictureUri: Uri) {
        // The picked picture is uploaded at once, apart from the profile save.
        editProfileViewModel.uploadPicture(pictureUri)
    }

    /** The pictures are loaded by the host activity's image manager. */
    private fun imageManager() = (requireActivity() as BaseActivity).imageManager
}
