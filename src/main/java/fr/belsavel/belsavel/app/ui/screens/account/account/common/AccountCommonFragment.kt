/*
 * Inflates the binding in onCreateView and clears it in onDestroyView. In onViewCreated it
 * observes the profile view model's user and writes the picture, name, membership date, email and
 * phone into the views on each emission. The view model comes from the activity's store, so it is
 * shared with the activity's other fragments rather than owned by this one.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.common

import analytics.ImageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.date.DateUtils
import app.remoteconfig.SessionStore
import app.ui.binding.AccountCommonBinding
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import profile.ProfileViewModel
import javax.inject.Inject

/**
 * First account page: the user's picture, name, membership date and contact details. The profile
 * comes from the activity-scoped view model that AccountContainerFragment reloads on each resume.
 */
@AndroidEntryPoint
class AccountCommonFragment : Hilt_AccountCommonFragment() {

    @Inject lateinit var sessionStore: SessionStore
    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var dateUtils: DateUtils

    private var binding: AccountCommonBinding? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView. The observer below is tied to
     * viewLifecycleOwner, so it stops receiving users when the view lifecycle ends.
     */
    private val getBinding get() = binding!!

    companion object {
        fun newInstance() = AccountCommonFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AccountCommonBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val profileViewModel = ViewModelProvider(requireActivity())[ProfileViewModel::class.java]
        viewModel = profileViewModel
        observeBaseViewModel()
        profileViewModel.user.observe(viewLifecycleOwner) { user ->
            imageManager.loadCircle(user.pictureUrl, getBinding.avatarImage)
            // Joins only the non-null parts: "Sam" with "Lee" gives "Sam Lee", "Sam" with null
            // gives "Sam", and two nulls give an empty name.
            getBinding.nameText.text = listOfNotNull(user.firstName, user.lastName).joinToString(" ")
            // When there is no registration date, let yields null and the text is cleared, so a
            // previous user's date does not stay on screen.
            getBinding.memberSinceText.text = user.registrationDate?.let { getString(R.string.account_common_member_since, dateUtils.formatFullDate(it)) }
            getBinding.emailText.text = user.email
            getBinding.phoneText.text = user.phone
        }
    }
}
