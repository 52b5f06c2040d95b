/*
 * Shows one user's public profile and lets the signed-in user jump from any incomplete field to
 * the screen that edits it. The user id comes in through the fragment arguments and goes to a view
 * model that is created with it; once the observers are in place, loadUser is called and every
 * emission of userLiveData redraws the whole screen. For the current user, empty fields show muted
 * prompts and the editable views become clickable. For anyone else, empty fields are hidden. Each
 * edit screen is started through one shared result launcher, and returning from it reloads the
 * user, which triggers a new redraw.
 */
package fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile

import app.date.DateUtils
import app.date.LabelFormatter
import app.date.Logger
import app.belsavel.signin.ProfileLabelBuilder
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SettingsStore
import app.ui.binding.FragmentPublicProfileBinding
import analytics.ImageManager
import companies.Company
import model.CompanyInfo
import user.UserBean
import profile.UserProfile

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.editprofile.EditProfileActivity
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit.VehicleEditActivity
import fr.belsavel.belsavel.app.ui.screens.publicprofile.profilepicture.ProfilePictureFragment
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelLabelView

import java.util.Locale

import javax.inject.Inject

/**
 * Click handling goes through this one listener: onClick compares the view id against the
 * binding's views and sends each to an open* method. Each open* method rechecks isAdded and, where
 * edits are involved, isCurrentUser.
 */
class PublicProfileFragment : Hilt_PublicProfileFragment(), View.OnClickListener {

    /**
     * Holds the binding only between onCreateView and onDestroyView. It is nulled in onDestroyView
     * so the fragment does not keep views that have been destroyed.
     */
    private var viewBinding: FragmentPublicProfileBinding? = null
    /**
     * Non-null accessor for the binding; the !! throws if it is read outside the view lifecycle,
     * for example from a callback that arrives after onDestroyView.
     */
    private val binding: FragmentPublicProfileBinding get() = viewBinding!!

    @Inject
    lateinit var imageManager: ImageManager

    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Assisted factory passed to PublicProfileViewModel.provideFactory in onViewCreated, so the
     * view model can be built with the runtime user id.
     */
    @Inject
    lateinit var publicProfileViewModelFactory: PublicProfileViewModel.AssistedFactory

    /**
     * Assigned in onViewCreated before any observer or click can reach it. Every open* method and
     * the observer depend on that order.
     */
    private lateinit var publicProfileViewModel: PublicProfileViewModel

    /**
     * One launcher shared by the profile, vehicle, company and contact-validation screens. Any
     * return from them ends in onEditProfileResult, which reloads the user.
     */
    private lateinit var editProfileActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Only the current user may edit. For other users the click does nothing even if a listener is
     * attached.
     */
    private fun openProfileEdit() {
        if (isAdded) {
            if (publicProfileViewModel.isCurrentUser()) {
                editProfileActivityLauncher.launch(
                    Intent(
                        activity, EditProfileActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Goes through the same launcher as the profile editor, so returning from vehicle editing also
     * reloads the profile.
     */
    private fun openVehicleEdit() {
        if (isAdded) {
            if (publicProfileViewModel.isCurrentUser()) {
                editProfileActivityLauncher.launch(
                    Intent(
                        activity, VehicleEditActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Has two behaviours. The current user is sent to the profile editor. For another user, the
     * picture opens full screen only when a picture URL exists; with a null or empty URL the click
     * does nothing.
     */
    private fun openProfilePicture() {
        if (isAdded) {
            if (publicProfileViewModel.isCurrentUser()) {
                editProfileActivityLauncher.launch(
                    Intent(
                        activity, EditProfileActivity::class.java
                    )
                )
            } else if (!publicProfileViewModel.userLiveData.value?.pictureUrl.isNullOrEmpty()) {
                // Reads the URL from the value already loaded, so nothing is fetched again for the
                // full-screen view.
                val profilePictureFragment = ProfilePictureFragment.newInstance(publicProfileViewModel.userLiveData.value?.pictureUrl)
                // The four animations are, in order, enter, exit, pop-enter and pop-exit. The
                // fragment replaces the activity's R.id.content container and is added to the back
                // stack, so pressing back brings the profile back. The safe calls skip the whole
                // transaction when the activity is gone.
                activity?.supportFragmentManager?.beginTransaction()?.setCustomAnimations(
                    R.anim.fade_in,
                    android.R.anim.fade_out,
                    android.R.anim.fade_in,
                    R.anim.fade_out
                )?.replace(R.id.content, profilePictureFragment)
                    ?.addToBackStack(null)
                    ?.commit()
            }
        }
    }

    /**
     * Opens the company screen for the current user. When companyInfo is null, the intent still
     * goes out, with only the "from" extra.
     */
    private fun openCompany() {
        if (isAdded) {
            if (publicProfileViewModel.isCurrentUser()) {
                val intent = Intent(
                    activity, CompanyActivity::class.java
                )
                // Depends on the loaded value being a UserProfile when the profile is the current
                // user's; the as cast throws for any other UserBean subtype.
                val companyInfo = (publicProfileViewModel.userLiveData.value as UserProfile).companyInfo
                if (companyInfo != null) {
                    // partner may be null, and then a null company id is put in the extra.
                    intent.putExtra(CompanyInfo.EXTRA_COMPANY_ID, companyInfo.partner?.id)
                    // The verification state travels as a Parcelable extra next to the id, under
                    // the CompanyInfo extra keys.
                    intent.putExtra(CompanyInfo.EXTRA_COMPANY, companyInfo.verificationState as Parcelable)
                }
                // Tells the company screen which screen opened it.
                intent.putExtra("from", "public_profile")
                editProfileActivityLauncher.launch(intent)
            }
        }
    }

    /**
     * Reached from the phone, Facebook and Google verification rows, and from provider label rows.
     */
    private fun openContactValidation() {
        if (isAdded) {
            if (publicProfileViewModel.isCurrentUser()) {
                editProfileActivityLauncher.launch(
                    Intent(
                        activity, ValidateContactInfoActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Dispatch runs in order and the first matching id wins. Most of these views get this listener
     * only for the current user (see observeViewModel). The picture and rating views get it for
     * every profile.
     */
    override fun onClick(view: View) {
        val id = view.id
        // The name, announce, age, ambiance, smoking and discussion views all open the general
        // profile editor.
        if (id == binding.nameTextView.id) openProfileEdit()
        else if (id == binding.announceTextView.id) openProfileEdit()
        else if (id == binding.ageTextView.id) openProfileEdit()
        else if (id == binding.ambianceTextView.id) openProfileEdit()
        else if (id == binding.smokingTextView.id) openProfileEdit()
        else if (id == binding.discussionTextView.id) openProfileEdit()
        else if (id == binding.vehicleLayout.id) openVehicleEdit()
        else if (id == binding.airQualityLayout.id) openVehicleEdit()
        else if (id == binding.vehicleComfortTextView.id) openVehicleEdit()
        else if (id == binding.facebookVerificationTextView.id) openContactValidation()
        else if (id == binding.googleVerificationTextView.id) openContactValidation()
        else if (id == binding.phoneVerificationTextView.id) openContactValidation()
        else if (id == binding.companyTextView.id || id == binding.companyVerificationTextView.id) openCompany()
        else if (id == binding.pictureImageView.id) openProfilePicture()
        else if (id == binding.ratingLayout.id) {
            // Opening the ratings list needs no ownership check, because it is read-only for any
            // profile.
            if (isAdded) {
                val intent = Intent(activity, RatingsListActivity::class.java)
                // Passes the loaded user object itself as a Parcelable, so the ratings screen gets
                // the same data without another lookup; if nothing is loaded yet the extra is
                // null.
                intent.putExtra(
                    "extra_user", publicProfileViewModel.userLiveData.value as Parcelable?
                )
                // Started with startActivity rather than the shared launcher, so returning from
                // the ratings list does not reload the profile.
                startActivity(intent)
            }
        }
    }

    /**
     * Registers a StartActivityForResult contract whose callback goes to onEditProfileResult.
     */
    private fun registerEditProfileLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onEditProfileResult(result)
        }
    }

    /**
     * The result code and data are not read: the user is reloaded after every return, whether the
     * edit was saved or cancelled.
     */
    private fun onEditProfileResult(result: ActivityResult) {
        // Skips the reload if the fragment has been detached while the other activity was open.
        if (isAdded) {
            // Reload the user to show the changes made in the opened screen
            publicProfileViewModel.loadUser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen while the fragment is being created, before it is started,
        // which is why it is done here and not in onViewCreated or at click time.
        editProfileActivityLauncher = registerEditProfileLauncher()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        viewBinding = FragmentPublicProfileBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references. The observer is tied to viewLifecycleOwner, so it stops
        // receiving updates at this point as well.
        viewBinding = null
    }

    /**
     * The order is fixed. The picture listener comes first. Next the view model is built and
     * stored, then the observers are attached, and loadUser runs last so its first result reaches
     * an observer that is already registered.
     */
    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The picture is clickable for every profile: openProfilePicture decides between editing
        // and full-screen viewing.
        binding.pictureImageView.setOnClickListener(this)

        // Same key that newInstance writes. A missing argument gives a null id, which is passed on
        // unchanged to the factory.
        val userId = arguments?.getString("extra_user_id")

        val userViewModelFactory =
            PublicProfileViewModel.provideFactory(publicProfileViewModelFactory, userId)

        // Scoped to this fragment, so the same view model, and the user it loaded, survives
        // configuration changes for as long as the fragment does.
        val viewModelProvider =
            ViewModelProvider(this, userViewModelFactory)
        // Hands the instance to the base class first; the typed field below is then read back from
        // it, so both refer to the same object.
        setViewModel(viewModelProvider[PublicProfileViewModel::class.java])

        publicProfileViewModel = getViewModel() as PublicProfileViewModel

        // Must follow setViewModel, because it observes whatever view model the base class now
        // holds.
        observeBaseViewModel()

        observeViewModel()
        // Called on every view creation, so the data is refreshed after the view is rebuilt even
        // when the view model already holds a user.
        publicProfileViewModel.loadUser()
    }

    /**
     * Every field is set on every emission, in both the filled and the empty branch, because the
     * same views are reused when loadUser runs again after an edit. Without this, stale text or
     * styles from the previous emission could stay on screen.
     */
    private fun observeViewModel() {
        // The observer is bound to viewLifecycleOwner, so the binding is only touched while the
        // view exists.
        publicProfileViewModel.userLiveData.observe(
            viewLifecycleOwner
        ) { userBean: UserBean ->

            // Action bar title
            binding.ratingLayout.setOnClickListener(this)
            // The display name is used both as the activity title and as the name text.
            val retval = userBean.displayName
            // The activity may already be null if the emission arrives while the fragment is
            // detaching, so the title is set only when it exists.
            if (activity != null) {
                activity!!.title = retval
            }

            // Display name
            analyticsSession.occludeSensitiveView(binding.nameTextView)
            binding.nameTextView.setText(retval)
            // Listeners are attached only for the current user. For other users, these views never
            // route to onClick at all, on top of the isCurrentUser checks inside the open*
            // methods.
            if (publicProfileViewModel.isCurrentUser()) {
                binding.nameTextView.setOnClickListener(this)

                binding.ageTextView.setOnClickListener(this)

                binding.companyTextView.setOnClickListener(this)
                binding.announceTextView.setOnClickListener(this)
                binding.ambianceTextView.setOnClickListener(this)
                binding.smokingTextView.setOnClickListener(this)
                binding.discussionTextView.setOnClickListener(this)

                binding.facebookVerificationTextView.setOnClickListener(this)
                binding.googleVerificationTextView.setOnClickListener(this)
                binding.phoneVerificationTextView.setOnClickListener(this)

                binding.companyVerificationTextView.setOnClickListener(this)

                binding.vehicleLayout.setOnClickListener(this)
                binding.airQualityLayout.setOnClickListener(this)
                binding.vehicleComfortTextView.setOnClickListener(this)
            }

            // Profile picture
            analyticsSession.occludeSensitiveView(binding.pictureImageView)
            // Only for the current user does an empty URL show the empty-bullet background instead
            // of calling the image manager. Other users always go through loadProfilePicture,
            // which also gets the gender.
            if (publicProfileViewModel.isCurrentUser()) {
                // isNullOrEmpty treats both null and "" as no picture.
                if (userBean.pictureUrl.isNullOrEmpty()) {
                    binding.pictureImageView.setBackgroundResource(R.drawable.profile_bullet_empty)
                } else {
                    imageManager.loadProfilePicture(
                        userBean.pictureUrl, binding.pictureImageView, userBean.gender
                    )
                }
            } else {
                imageManager.loadProfilePicture(
                    userBean.pictureUrl, binding.pictureImageView, userBean.gender
                )
            }

            // Age
            if (userBean.age != -1) {
                // The age is a valid value here; -1 is the "unknown" marker used by this branch
                // and by the company wording below.
                binding.ageTextView.text =
                    String.format(getString(R.string.public_profile_user_age_label), userBean.age)
                applyTextStyle(binding.ageTextView, true)
                binding.ageTextView.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, keeps the view's space in the layout, so an unknown age
                // for another user leaves a gap instead of shifting the row.
                if (publicProfileViewModel.isCurrentUser()) {
                    binding.ageTextView.text = getString(R.string.public_profile_missing_age_label)
                    applyMutedStyle(binding.ageTextView)
                    binding.ageTextView.visibility = View.VISIBLE
                } else {
                    binding.ageTextView.visibility = View.INVISIBLE
                }
            }

            // Company logo
            if (userBean.isCompanyVerified) {
                // The logo appears only when the company is verified and a logo URL is present;
                // every other case collapses it with GONE.
                if (userBean.companyLogoUrl.isNullOrEmpty()) {
                    binding.companyImageView.visibility = View.GONE
                } else {
                    binding.companyImageView.visibility = View.VISIBLE
                    imageManager.loadWithLoadingPlaceholder(
                        userBean.companyLogoUrl, binding.companyImageView
                    )
                }
            } else {
                binding.companyImageView.visibility = View.GONE
            }

            // Company
            if (userBean.companyName.isNullOrEmpty()) {
                // The current user gets a muted prompt that starts with ", ", as the company text
                // follows the age on the same line; other users get INVISIBLE so the row keeps its
                // space.
                if (publicProfileViewModel.isCurrentUser()) {
                    binding.companyTextView.text = String.format(
                        ", %s",
                        getString(R.string.public_profile_missing_company_label)
                    )
                    applyMutedStyle(binding.companyTextView)
                    binding.companyTextView.visibility = View.VISIBLE
                } else {
                    binding.companyTextView.visibility = View.INVISIBLE
                }
            } else {
                // The wording depends on whether something precedes the company on the line.
                val wordingBuilder = StringBuilder()

                // Only another user with an unknown age has a hidden age, so the label starts the
                // line as written. In every other case the age or the age prompt is visible before
                // it.
                if (userBean.age == -1 && !publicProfileViewModel.isCurrentUser()) {
                    wordingBuilder.append(getString(R.string.public_profile_user_company_label))
                } else {
                    // Lowercased with Locale.ROOT because it follows a comma mid-sentence. With a
                    // label "Works at" and company "Acme", this gives ", works at Acme", while the
                    // standalone case gives "Works at Acme".
                    val userWordsLabel =
                        getString(R.string.public_profile_user_company_label).lowercase(Locale.ROOT)

                    // Written as one string so that the comma is followed by a space
                    wordingBuilder.append(", $userWordsLabel")
                }

                // The company name is appended after a single space in both cases.
                wordingBuilder.append(" ${userBean.companyName}")

                // A StringBuilder is a CharSequence, so it can be given straight to the text view.
                binding.companyTextView.text = wordingBuilder
                applyTextStyle(binding.companyTextView, true)
                binding.companyTextView.visibility = View.VISIBLE
            }

            // Gender
            val genderPair = userBean.genderLabelAndIcon(requireContext())
            // genderLabelAndIcon returns a label in first and a drawable in second. Both views are
            // always shown.
            binding.genderTextView.text = genderPair.first
            binding.genderImageView.setImageDrawable(genderPair.second)
            binding.genderImageView.visibility = View.VISIBLE
            binding.genderTextView.visibility = View.VISIBLE

            // Interest
            run {
                // Only the three listed interests set the text and icon. Any other value falls
                // into the empty else, which leaves whatever the previous emission displayed.
                when (userBean.interest) {
                    UserBean.Interest.passenger -> {
                        binding.interestTextView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_passenger),
                            null,
                            null,
                            null
                        )
                        binding.interestTextView.text = requireContext().getString(R.string.interest_passenger)
                    }
                    UserBean.Interest.driver -> {
                        binding.interestTextView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_driver),
                            null,
                            null,
                            null
                        )
                        binding.interestTextView.text = requireContext().getString(R.string.interest_driver)
                    }
                    UserBean.Interest.both -> {
                        binding.interestTextView.setCompoundDrawablesWithIntrinsicBounds(
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_driver_and_passenger),
                            null,
                            null,
                            null
                        )
                        binding.interestTextView.text = requireContext().getString(R.string.interest_driver_and_passenger)
                    }
                    else -> {}
                }
            }

            // Ratings count
            if (userBean.ratingsCount > 0) {
                // A count of 0 or less makes the view INVISIBLE. Exactly 1 uses the singular
                // ride_rating_label, and any larger count, such as 3, uses ride_ratings_label.
                binding.ratingsCountTextView.visibility = View.VISIBLE

                if (userBean.ratingsCount == 1) {
                    binding.ratingsCountTextView.text =
                        String.format(
                            getString(R.string.ride_rating_label),
                            userBean.ratingsCount
                        )
                } else {
                    binding.ratingsCountTextView.text =
                        String.format(
                            getString(R.string.ride_ratings_label),
                            userBean.ratingsCount
                        )
                }
            } else {
                binding.ratingsCountTextView.visibility = View.INVISIBLE
            }

            // Vehicle
            if (userBean.vehicle != null) {
                // Copied to a local after the null check, so the !! holds for the rest of this
                // branch.
                val vehicle = userBean.vehicle!!
                // Brand and model are joined by one space, so "Brand" and "Model" give "Brand
                // Model".
                binding.vehicleNameTextView.text = String.format("%s %s", vehicle.brandName, vehicle.modelName)
                applyTextStyle(binding.vehicleNameTextView, false)

                val context = requireContext()
                // The human-readable color name comes from LabelFormatter, while the raw value is
                // still used for the tint below.
                val colorLabel = LabelFormatter.colorLabel(context, vehicle.color)
                binding.vehicleColorTextView.text = String.format(getString(R.string.vehicle_color_label), colorLabel)
                binding.vehicleColorTextView.visibility = View.VISIBLE

                // Exact, case-sensitive string comparison: only "#ffffff" picks the dedicated
                // white icon without a tint. Every other value, "#FFFFFF" included, takes the
                // tinted branch.
                if (vehicle.color == "#ffffff") {
                    binding.vehicleImageView.setImageResource(R.drawable.ic_vehicle_edit_white_icon)
                    binding.vehicleImageView.setColorFilter(null)
                }
                else {
                    binding.vehicleImageView.setImageResource(R.drawable.ic_vehicle_edit_colored_icon)
                    // Color.parseColor throws IllegalArgumentException for strings it cannot
                    // parse, so vehicle.color must be in a form it accepts, such as "#rrggbb".
                    binding.vehicleImageView.setColorFilter(Color.parseColor(vehicle.color))
                }

                // The vehicle section is shown whenever a vehicle exists, whoever owns the
                // profile.
                binding.vehicleSectionLayout.visibility = View.VISIBLE

                // A missing comfort category gives the current user a muted prompt with an empty
                // bullet, while for others the row is removed with GONE.
                if (vehicle.categoryName.isNullOrEmpty()) {
                    if (publicProfileViewModel.isCurrentUser()) {
                        binding.vehicleComfortTextView.visibility = View.VISIBLE
                        binding.vehicleComfortTextView.text = getString(R.string.vehicle_missing_comfort_label)
                        binding.vehicleComfortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                        applyMutedStyle(binding.vehicleComfortTextView)
                    } else {
                        binding.vehicleComfortTextView.visibility = View.GONE
                    }
                } else {
                    binding.vehicleComfortTextView.visibility = View.VISIBLE
                    binding.vehicleComfortTextView.text = getString(R.string.vehicle_comfort_label)
                    binding.vehicleComfortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet, 0, 0, 0)
                    applyTextStyle(binding.vehicleComfortTextView, false)
                }

                // The air-quality row depends on a boolean remote configuration flag; when it is
                // off, the whole air-quality layout is removed.
                if (RemoteConfigStore.getInstance(requireContext()).getBoolean("has_vehicle_air_quality_feature")) {
                    // With no air-quality class, the current user gets a muted title with an empty
                    // bullet and no value line, while another user gets the whole layout hidden.
                    if (vehicle.airQualityClass.isNullOrEmpty()) {
                        if (publicProfileViewModel.isCurrentUser()) {
                            binding.airQualityImageView.setImageResource(R.drawable.profile_bullet_empty)
                            binding.airQualityTitleTextView.text = getString(R.string.vehicle_air_quality_label)
                            applyMutedStyle(binding.airQualityTitleTextView)
                            binding.airQualityTextView.visibility = View.GONE
                        } else {
                            binding.airQualityLayout.visibility = View.GONE
                        }
                    } else {
                        // Icon and label both come from LabelFormatter for the same class value,
                        // so they always agree.
                        binding.airQualityImageView.setImageResource(LabelFormatter.airQualityIcon(vehicle.airQualityClass))
                        binding.airQualityTitleTextView.text = getString(R.string.vehicle_air_quality_label)
                        applyTextStyle(binding.airQualityTitleTextView, false)
                        binding.airQualityTextView.text = LabelFormatter.airQualityLabel(requireContext(), vehicle.airQualityClass)
                        binding.airQualityTextView.visibility = View.VISIBLE
                    }
                } else {
                    binding.airQualityLayout.visibility = View.GONE
                }
            } else if (publicProfileViewModel.isCurrentUser()) {
                // A current user without a vehicle sees the placeholder section only when the
                // interest is driver or both. Passengers and unknown interests get the section
                // hidden.
                if (UserBean.Interest.both == userBean.interest || UserBean.Interest.driver == userBean.interest) {
                    binding.vehicleImageView.setImageResource(R.drawable.profile_bullet_empty)
                    binding.vehicleImageView.setColorFilter(null)
                    binding.vehicleNameTextView.text = getString(R.string.vehicle_id_missing_label)
                    applyMutedStyle(binding.vehicleNameTextView)
                    binding.vehicleColorTextView.visibility = View.GONE
                    binding.airQualityImageView.setImageResource(R.drawable.profile_bullet_empty)
                    binding.airQualityTitleTextView.text = getString(R.string.vehicle_air_quality_label)
                    applyMutedStyle(binding.airQualityTitleTextView)
                    binding.airQualityTextView.visibility = View.GONE
                    binding.vehicleComfortTextView.visibility = View.VISIBLE
                    binding.vehicleComfortTextView.text = getString(R.string.vehicle_missing_comfort_label)
                    binding.vehicleComfortTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.vehicleComfortTextView)
                    binding.vehicleSectionLayout.visibility = View.VISIBLE
                } else {
                    binding.vehicleSectionLayout.visibility = View.GONE
                }
            } else {
                // Another user without a vehicle
                binding.vehicleSectionLayout.visibility = View.GONE
            }

            // Verifications
            if (publicProfileViewModel.isCurrentUser()) {
                // The current user always sees the section, so the missing-verification prompts
                // below can appear.
                binding.verificationsLayout.visibility = View.VISIBLE
            } else {
                // Another user's section is shown only if at least one of the three verifications
                // is true; with none, it is removed.
                if (userBean.phoneVerified
                    || userBean.isFacebookVerified || userBean.isGoogleVerified
                ) {
                    binding.verificationsLayout.visibility = View.VISIBLE
                } else {
                    binding.verificationsLayout.visibility = View.GONE
                }
            }

            // Each verification row uses the same three-way rule: verified gives a filled bullet
            // and normal style, unverified for the current user gives a muted prompt with an empty
            // bullet, and unverified for others gives GONE.
            if (userBean.phoneVerified) {
                binding.phoneVerificationTextView.text = getString(R.string.public_profile_phone_verified)
                binding.phoneVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet, 0, 0, 0)
                applyTextStyle(binding.phoneVerificationTextView, false)
                binding.phoneVerificationTextView.visibility = View.VISIBLE
            } else {
                if (publicProfileViewModel.isCurrentUser()) {
                    binding.phoneVerificationTextView.text = getString(R.string.public_profile_phone_validation_missing)
                    binding.phoneVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.phoneVerificationTextView)
                    binding.phoneVerificationTextView.visibility = View.VISIBLE
                } else {
                    binding.phoneVerificationTextView.visibility = View.GONE
                }
            }

            if (userBean.isFacebookVerified) {
                binding.facebookVerificationTextView.text = getString(R.string.public_profile_facebook_verified)
                binding.facebookVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet, 0, 0, 0)
                applyTextStyle(binding.facebookVerificationTextView, false)
                binding.facebookVerificationTextView.visibility = View.VISIBLE
            } else {
                if (publicProfileViewModel.isCurrentUser()) {
                    binding.facebookVerificationTextView.text = getString(R.string.public_profile_facebook_validation_missing)
                    binding.facebookVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.facebookVerificationTextView)
                    binding.facebookVerificationTextView.visibility = View.VISIBLE
                } else {
                    binding.facebookVerificationTextView.visibility = View.GONE
                }
            }

            if (userBean.isGoogleVerified) {
                binding.googleVerificationTextView.text = getString(R.string.public_profile_google_verified)
                binding.googleVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet, 0, 0, 0)
                applyTextStyle(binding.googleVerificationTextView, false)
                binding.googleVerificationTextView.visibility = View.VISIBLE
            } else {
                if (publicProfileViewModel.isCurrentUser()) {
                    binding.googleVerificationTextView.text = getString(R.string.public_profile_google_validation_missing)
                    binding.googleVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.googleVerificationTextView)
                    binding.googleVerificationTextView.visibility = View.VISIBLE
                } else {
                    binding.googleVerificationTextView.visibility = View.GONE
                }
            }

            // Labels
            binding.labelsLayout.removeAllViews()
            // The label list comes from ProfileLabelBuilder using the settings store, and only the
            // displayable ones are kept.
            val profileLabels = ProfileLabelBuilder.getLabels(requireContext(), settingsStore)
            // Only labels that pass filterDisplayable get a row, including rows that end up GONE
            // below.
            val labels = ProfileLabelBuilder.filterDisplayable(profileLabels)
            // The layout was emptied just before this loop, so each emission builds the rows again
            // and repeated reloads do not stack duplicate labels.
            for (label in labels) {
                // Each label gets a new view built by createLabelView.
                val labelView = createLabelView(requireContext())

                // A label counts as obtained when its id appears in the user's
                // tokenProvidersConnected collection.
                if (userBean.tokenProvidersConnected.contains(label.id)) {
                    labelView.text = label.title
                    labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet, 0, 0, 0)
                    applyTextStyle(labelView, false)
                    labelView.visibility = View.VISIBLE
                    // Obtained labels are clickable only on one's own profile, where they lead to
                    // contact validation.
                    if (publicProfileViewModel.isCurrentUser()) {
                        labelView.setOnClickListener({ view -> openContactValidation() });
                    }

                } else if (publicProfileViewModel.isCurrentUser()) {
                    // Display missing label only for current signed in user
                    if (ProfileLabelBuilder.isMissingLabelDisplayable(
                            requireContext(),
                            settingsStore,
                            label
                        )
                    ) {
                        // The template takes the label title as its format argument.
                        labelView.text =
                            getString(
                                R.string.profile_label_missing_template_label,
                                label.title
                            )
                        labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                        applyMutedStyle(labelView)
                        labelView.visibility = View.VISIBLE
                        labelView.setOnClickListener({ view -> openContactValidation() });
                    } else {
                        // The current user lacks this label, but isMissingLabelDisplayable rejects
                        // it, so no prompt is shown.
                        labelView.visibility = View.GONE
                    }
                } else {
                    // Another user's missing labels are never shown.
                    labelView.visibility = View.GONE
                }
                // Every row is added, hidden or not, so the layout has one child per displayable
                // label.
                binding.labelsLayout.addView(labelView)
            }

            // Company verification
            if (userBean.isCompanyVerified) {
                // A verified company shows the verified wording for any profile.
                binding.companyVerificationTextView.visibility = View.VISIBLE
                binding.companyVerificationTextView.text = getString(R.string.public_profile_driver_verified)
                applyTextStyle(binding.companyVerificationTextView, false)
            } else if (userBean is UserProfile) {
                // userBean is smart-cast to UserProfile here, which makes companyInfo readable.
                // Any link in the chain may be null, and then the kind is null.
                val companyKind = userBean.companyInfo?.partner?.kind
                // The "information required" prompt is shown only when the partner kind is
                // company. Other kinds and null kinds hide the row.
                if (companyKind == Company.CompanyKind.company) {
                    binding.companyVerificationTextView.visibility = View.VISIBLE
                    binding.companyVerificationTextView.text = getString(R.string.public_profile_driver_required_company_information)
                    binding.companyVerificationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.companyVerificationTextView)
                } else {
                    binding.companyVerificationTextView.visibility = View.GONE
                }
            } else {
                binding.companyVerificationTextView.visibility = View.GONE
            }

            // Announce
            if (userBean.biography.isNullOrEmpty()) {
                // An empty or null biography gives a muted prompt to the current user and hides
                // the view for others.
                if (publicProfileViewModel.isCurrentUser()) {
                    binding.announceTextView.text = getString(R.string.public_profile_missing_announce_label)
                    applyMutedStyle(binding.announceTextView)
                    binding.announceTextView.visibility = View.VISIBLE
                } else {
                    binding.announceTextView.visibility = View.GONE
                }
            } else {
                binding.announceTextView.text = userBean.biography
                applyTextStyle(binding.announceTextView, false)
                binding.announceTextView.visibility = View.VISIBLE
            }

            // Ambiance
            if (UserBean.Ambiance.music == userBean.prefAmbiance) {

                // Ambiance, smoking and discussion each map a known enum value to its own text and
                // icon. Any other value becomes a prompt for the current user and GONE for others.
                binding.ambianceTextView.text = getString(R.string.public_profile_ambiance_music_label)
                binding.ambianceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_music, 0, 0, 0)
                applyTextStyle(binding.ambianceTextView, false)
                binding.ambianceTextView.visibility = View.VISIBLE

            } else if (UserBean.Ambiance.news == userBean.prefAmbiance) {

                binding.ambianceTextView.text = getString(R.string.public_profile_ambiance_news_label)
                binding.ambianceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_news, 0, 0, 0)
                applyTextStyle(binding.ambianceTextView, false)
                binding.ambianceTextView.visibility = View.VISIBLE

            } else if (UserBean.Ambiance.quiet == userBean.prefAmbiance) {

                binding.ambianceTextView.text = getString(R.string.public_profile_ambiance_quiet_label)
                binding.ambianceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_quiet, 0, 0, 0)
                applyTextStyle(binding.ambianceTextView, false)
                binding.ambianceTextView.visibility = View.VISIBLE

            } else {
                if (publicProfileViewModel.isCurrentUser()) {

                    binding.ambianceTextView.text = getString(R.string.public_profile_missing_ambiance_default)
                    binding.ambianceTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.ambianceTextView)
                    binding.ambianceTextView.visibility = View.VISIBLE

                } else {
                    binding.ambianceTextView.visibility = View.GONE
                }
            }

            // Smoking
            if (UserBean.Smoking.yes == userBean.prefSmoking) {

                binding.smokingTextView.text = getString(R.string.public_profile_smoking_yes_label)
                binding.smokingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_smoking_allow, 0, 0, 0)
                applyTextStyle(binding.smokingTextView, false)
                binding.smokingTextView.visibility = View.VISIBLE

            } else if (UserBean.Smoking.no == userBean.prefSmoking) {

                binding.smokingTextView.text = getString(R.string.public_profile_smoking_no_label)
                binding.smokingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_smoking_no, 0, 0, 0)
                applyTextStyle(binding.smokingTextView, false)
                binding.smokingTextView.visibility = View.VISIBLE

            } else {
                if (publicProfileViewModel.isCurrentUser()) {

                    binding.smokingTextView.text = getString(R.string.public_profile_missing_smoking_default)
                    binding.smokingTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.smokingTextView)
                    binding.smokingTextView.visibility = View.VISIBLE

                } else {
                    binding.smokingTextView.visibility = View.GONE
                }
            }

            // Discussion
            if (UserBean.Discussion.always == userBean.prefDiscussion) {

                binding.discussionTextView.text = getString(R.string.public_profile_discussion_always_label)
                binding.discussionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_discuss, 0, 0, 0)
                applyTextStyle(binding.discussionTextView, false)
                binding.discussionTextView.visibility = View.VISIBLE

            } else if (UserBean.Discussion.sometimes == userBean.prefDiscussion) {

                binding.discussionTextView.text = getString(R.string.public_profile_discussion_sometimes_label)
                binding.discussionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_discuss_sometimes, 0, 0, 0)
                applyTextStyle(binding.discussionTextView, false)
                binding.discussionTextView.visibility = View.VISIBLE

            } else if (UserBean.Discussion.never == userBean.prefDiscussion) {

                binding.discussionTextView.text = getString(R.string.public_profile_discussion_never_label)
                binding.discussionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_no_discussion, 0, 0, 0)
                applyTextStyle(binding.discussionTextView, false)
                binding.discussionTextView.visibility = View.VISIBLE

            } else {
                if (publicProfileViewModel.isCurrentUser()) {

                    binding.discussionTextView.text = getString(R.string.public_profile_missing_discussion_default)
                    binding.discussionTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_bullet_empty, 0, 0, 0)
                    applyMutedStyle(binding.discussionTextView)
                    binding.discussionTextView.visibility = View.VISIBLE

                } else {
                    binding.discussionTextView.visibility = View.GONE
                }
            }

            // If current user: always show preferences, else
            // If no announce and all preferences are unknown: hide preferences
            if (!publicProfileViewModel.isCurrentUser()) {
                // Another user with no biography and all three preferences unknown has the whole
                // preferences block removed. When any of these is known, the block keeps its
                // current visibility.
                if ((userBean.biography.isNullOrEmpty() && userBean.prefAmbiance == UserBean.Ambiance.unknown && userBean.prefSmoking == UserBean.Smoking.unknown && userBean.prefDiscussion == UserBean.Discussion.unknown)) {
                    binding.preferencesLayout.visibility = View.GONE
                }
            }

            // Last active
            val lastActiveDate = userBean.lastApiConnectionTime
            // A time of -1L is the "no date" marker and hides the row. A null date goes to the
            // else branch and is passed to getRelativeLabel as it is.
            if (lastActiveDate != null && lastActiveDate.time == -1L) {
                binding.lastActiveTextView.visibility = View.GONE
            } else {
                val lastActiveLabel = getString(R.string.public_profile_last_active_label)
                // The relative label is placed into the format of
                // public_profile_last_active_label.
                val lastActiveData = dateUtils.getRelativeLabel(requireContext(), userBean.lastApiConnectionTime)
                binding.lastActiveTextView.text = String.format(lastActiveLabel, lastActiveData)
                binding.lastActiveTextView.visibility = View.VISIBLE
            }

            // Engagement
            if (userBean.responseRate == -1.0) {
                // -1.0 is the "no response rate" marker and hides the row.
                binding.engagementTextView.visibility = View.GONE
            } else {
                val engagementLabel = getString(R.string.public_profile_engagement_label)
                // The rate is taken as a fraction and truncated to a whole percentage: 0.856
                // becomes 85.6, toInt gives 85, and the formatted argument is "85".
                binding.engagementTextView.text = String.format(engagementLabel, (userBean.responseRate * 100).toInt().toString())
                binding.engagementTextView.visibility = View.VISIBLE
            }

            // Registration date
            val registrationDate = userBean.registrationDate
            // Uses the same -1L marker rule as the last-active date.
            if (registrationDate != null && registrationDate.time == -1L) {
                binding.registrationDateTextView.visibility = View.GONE
            } else {
                // The registration time is written to the debug log under the "AppLog" tag before
                // the row is filled.
                Logger.debug(
                    "AppLog", "RatingsAdapter userBean.getRegistrationDate() = "
                            + userBean.registrationDate?.time
                )
                // formatLongDate turns the date into the argument of the registration-date format
                // string.
                binding.registrationDateTextView.text = String.format(
                    getString(R.string.public_profile_registration_date_label), dateUtils.formatLongDate(
                        userBean.registrationDate
                    )
                )
                binding.registrationDateTextView.visibility = View.VISIBLE
            }

            // Rating
            if (userBean.rating == 0.0 || userBean.rating.isNaN()) {
                // A rating of 0.0 or NaN removes the rating block.
                binding.ratingLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Builds one label row in code: full width, start and end margins of default_margin, and
     * vertical padding of default_vertical_margin, which is reused as the gap between the bullet
     * icon and the text.
     */
    private fun createLabelView(context: Context): BelsavelLabelView {
        val labelView = BelsavelLabelView(context, null)

        // Every row gets the flat row background from resources.
        labelView.background = ContextCompat.getDrawable(context, R.drawable.profile_label_row_item_background_flat)

        val margin = context.resources.getDimensionPixelSize(R.dimen.default_margin)
        // MATCH_PARENT width and WRAP_CONTENT height apply as long as the parent is a
        // LinearLayout, as labelsLayout's params type requires.
        val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        lp.marginStart = margin
        lp.marginEnd = margin
        lp.gravity = Gravity.CENTER_VERTICAL

        labelView.layoutParams = lp

        val vPadding = context.resources.getDimensionPixelSize(R.dimen.default_vertical_margin)

        labelView.compoundDrawablePadding = vPadding
        labelView.setPadding(0, vPadding, 0, vPadding)

        return labelView
    }

    /**
     * The "large" style sets an explicit title color, while the small style keeps the color from
     * its text appearance. Null views are ignored.
     */
    private fun applyTextStyle(textView: TextView?, large: Boolean) {
        if (large) {
            textView?.setTextAppearance(R.style.AppText_Headline4)
            // Set after setTextAppearance, because applying an appearance also resets the text
            // color; in the other order, the title color would be overwritten.
            textView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_title_color))
        } else {
            textView?.setTextAppearance(R.style.AppText_Paragraph3)
        }
    }

    /**
     * Muted style for the prompts shown only to the current user. Re-applied on every emission, it
     * switches the same view back and forth with applyTextStyle.
     */
    private fun applyMutedStyle(textView: TextView?) {
        textView?.setTextAppearance(R.style.AppText_Caption2)
    }

    companion object {
        /**
         * Builds the fragment with its only argument. A null id is stored as it is and reaches the
         * view model factory as null.
         */
        fun newInstance(
            userId: String?
        ): PublicProfileFragment {
            val fragment = PublicProfileFragment()
            val bundle = Bundle()
            // The key must match the one read in onViewCreated, or the fragment loads with a null
            // id.
            bundle.putString("extra_user_id", userId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
