/*
 * Lets the user choose whom to invite to a carpool: either a favorite carpooler from a horizontal
 * list or a contact picked in a separate invite screen. The arguments decide the mode. When a ride
 * is passed, a MatchInviteSelectCarpoolerViewModel drives the screen and confirming opens an
 * address screen. Otherwise an InstantRideSelectCarpoolerViewModel wraps a carpool request, and
 * confirming either hands the request back to the calling activity or asks for a pickup address
 * first. The selection state (selectedCarpooler, selectedContact) lives in the view model and is
 * shared by the click handlers, the result callbacks and the list observer, and updateActionState
 * redraws the controls after every change. onViewCreated must create the view model before it
 * observes the list or loads carpoolers.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite

import address.Address as AddressSelector
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.carpool.select.SelectCarpoolerViewModel
import app.carpool.request.CarpoolRequest
import app.carpool.request.ContactInvitation
import app.carpool.request.FavoriteInvitation
import app.carpool.request.InstantRideRequest
import app.carpool.request.Invitation
import app.carpool.request.RouteRequest
import contacts.Contact
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.InviteCarpoolBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteActivity
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteOptions
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryActivity
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressActivity
import javax.inject.Inject
import analytics.ImageManager
import org.json.JSONObject
import app.ride.RideBean
import app.user.PublicUser
import app.date.DateUtils

/**
 * Listens for clicks on its own four views and for user picks in the favorites adapter. The picks
 * are written to the view model rather than kept in fragment fields, so they survive configuration
 * changes.
 */
@AndroidEntryPoint
class InviteCarpoolFragment : Hilt_InviteCarpoolFragment(), View.OnClickListener,
    InviteFavoriteUserAdapter.OnUserClickListener {
    /**
     * Used only when the arguments carry a ride.
     */
    @Inject
    lateinit var matchInviteSelectCarpoolerViewModelFactory: MatchInviteSelectCarpoolerViewModel.Factory

    /**
     * Used when no ride is passed, which is the instant ride mode.
     */
    @Inject
    lateinit var instantRideSelectCarpoolerViewModelFactory: InstantRideSelectCarpoolerViewModel.AssistedFactory

    @Inject
    lateinit var dateUtils: DateUtils

    @Inject
    lateinit var imageManager: ImageManager

    /**
     * Refers to the same object as the inherited viewModel, typed to the shared selection
     * interface. It is set in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectCarpoolerViewModel: SelectCarpoolerViewModel
    private lateinit var inviteFavoriteUsersAdapter: InviteFavoriteUserAdapter
    /**
     * Non-null only between onCreateView and onDestroyView, and getBinding throws outside that
     * window. For that reason the delayed scroll further down reads this field directly instead of
     * calling getBinding.
     */
    private var binding: InviteCarpoolBinding? = null

    private fun getBinding(): InviteCarpoolBinding {
        return binding!!
    }

    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment reaches the started state.
     */
    private lateinit var inviteContactActivityLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Started before the view exists because the favorites adapter built in onViewCreated
        // receives this session.
        analyticsSession.start()

        inviteContactActivityLauncher = registerInviteResultLauncher()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = InviteCarpoolBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy is not kept while the fragment
        // instance lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four views share this fragment as listener, and onClick tells them apart by view id.
        getBinding().inviteButton.setOnClickListener(this)
        getBinding().selectedContactLayout.setOnClickListener(this)
        getBinding().selectedContactMenu.setOnClickListener(this)
        getBinding().confirmButton.setOnClickListener(this)

        inviteFavoriteUsersAdapter =
            InviteFavoriteUserAdapter(this, this.imageManager, analyticsSession)
        getBinding().favoritesRecyclerView.setLayoutManager(
            LinearLayoutManager(this.requireContext(), RecyclerView.HORIZONTAL, false)
        )
        getBinding().favoritesRecyclerView.adapter = inviteFavoriteUsersAdapter

        val arguments = this.arguments
        // BundleCompat reads the typed parcelable the same way on every API level; missing
        // arguments simply mean there is no ride.
        val ride = if (arguments != null) BundleCompat.getParcelable(
            arguments,
            "extra_ride",
            RideBean::class.java
        ) else null

        // Having a ride selects match-invite mode. trackScreenView repeats the same test to choose
        // the screen name.
        if (ride != null) {
            // Skipped on recreation so that a rotation does not send the click event a second
            // time.
            if (savedInstanceState == null) {
                val eventParams = JSONObject()
                eventParams.put(
                    "interest",
                    ride.role
                )
                val arguments1 = this.arguments
                // If "from" is null, JSONObject.put removes the key, so the event is sent without
                // it.
                eventParams.put("from", arguments1?.getString("from"))

                getAnalyticsManager().trackActionEvent("click_invite_carpooler", eventParams)
            }

            // On recreation ViewModelProvider returns the existing instance, so the ride passed to
            // the factory matters only the first time.
            this.viewModel =
                ViewModelProvider(
                    this, MatchInviteSelectCarpoolerViewModel.Companion.factory(
                        this.matchInviteSelectCarpoolerViewModelFactory,
                        ride
                    )
                )
                    .get(MatchInviteSelectCarpoolerViewModel::class.java)
            // The cast matches the class just requested from get.
            this.selectCarpoolerViewModel =
                this.viewModel as MatchInviteSelectCarpoolerViewModel
        } else {
            var carpoolRequest: CarpoolRequest? =
                if (arguments != null) BundleCompat.getParcelable(
                    arguments,
                    "extra_carpool_request",
                    CarpoolRequest::class.java
                ) else null
            // With no request in the arguments, it starts from an empty one: no invitation and a
            // fresh InstantRideRequest.
            carpoolRequest = if (carpoolRequest != null) carpoolRequest else CarpoolRequest(
                null,
                InstantRideRequest()
            )

            this.viewModel =
                ViewModelProvider(
                    this, InstantRideSelectCarpoolerViewModel.provideFactory(
                        this.instantRideSelectCarpoolerViewModelFactory,
                        carpoolRequest
                    )
                )
                    .get(InstantRideSelectCarpoolerViewModel::class.java)
            this.selectCarpoolerViewModel =
                this.viewModel as InstantRideSelectCarpoolerViewModel
        }

        // Must follow the view model assignment above, because it branches on the concrete view
        // model type.
        updateRideInfo()

        observeBaseViewModel()
        observeCarpoolerList()

        // Loading fills the carpoolers LiveData, and that in turn drives observeCarpoolerList.
        selectCarpoolerViewModel.loadCarpoolers()
    }

    private fun observeCarpoolerList() {
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and no
        // emission reaches a null binding.
        selectCarpoolerViewModel.carpoolers.observe(viewLifecycleOwner) { publicUsers: List<PublicUser> ->
            if (publicUsers.isEmpty()) {
                // An empty list shows placeholder items and the "show all" label; a non-empty list
                // shows the users and "show less".
                getBinding().emptyText.text = getString(R.string.invite_show_all)
                inviteFavoriteUsersAdapter.showPlaceholders()
            } else {
                getBinding().emptyText.text = getString(R.string.invite_show_less)
                inviteFavoriteUsersAdapter.setUsers(publicUsers)
            }

            // Runs after the adapter has its users, so the index found by uuid matches the
            // adapter's positions.
            restoreSelectedCarpooler(publicUsers)

            // A single full refresh covers both the new list and any selection restored just
            // above.
            inviteFavoriteUsersAdapter.notifyDataSetChanged()
        }
    }

    private fun updateRideInfo() {
        when (val viewModel = selectCarpoolerViewModel) {
            is MatchInviteSelectCarpoolerViewModel -> {
                val ride = viewModel.ride

                getBinding().originText.text = ride.originPoi?.name

                getBinding().destinationText.text = ride.destinationPoi?.name

                // Without a departure time the date row keeps whatever text the layout gives it.
                val departureTime = ride.expectedDepartureTime
                if (departureTime != null) {
                    // The result is the full date, a bullet, then the time, for example "<full
                    // date> • 08:30".
                    getBinding().dateText.text = String.format(
                        "%s • %s",
                        this.dateUtils.formatFullDate(departureTime),
                        this.dateUtils.formatTime(departureTime)
                    )
                }
            }

            is InstantRideSelectCarpoolerViewModel -> {
                // Instant ride mode hides the carpool summary, the date row and the bottom bar.
                // updateActionState shows the bar again once a contact is chosen.
                getBinding().instantRideInfo.setVisibility(View.VISIBLE)
                getBinding().carpoolInfo.setVisibility(View.GONE)
                getBinding().dateRow.setVisibility(View.GONE)

                getBinding().header.setBackground(null)
                getBinding().bottomBar.setVisibility(View.GONE)
            }
        }
    }


    /**
     * A null user clears the favorite choice. Either way the controls are recomputed.
     */
    override fun onUserSelected(publicUser: PublicUser?) {
        selectCarpoolerViewModel.selectedCarpooler = publicUser
        updateActionState()
    }

    private fun showSelectedContact(contact: Contact?) {
        if (contact == null) {
            getBinding().inviteButton.setVisibility(View.VISIBLE)
            getBinding().selectedContactLayout.setVisibility(View.GONE)
        } else {
            // The phone number is preferred. If it is null or empty the email is used, and that
            // may itself be null.
            val displayName =
                if (!contact.phoneNumber.isNullOrEmpty()) contact.phoneNumber else contact.email

            getBinding().inviteButton.setVisibility(View.GONE)
            getBinding().selectedContactLayout.setVisibility(View.VISIBLE)

            this.imageManager.loadProfilePicture(
                contact.photoUrl,
                getBinding().contactSelectedImageView,
                null
            )

            // With a name, the name takes the first line and the number or email the second.
            // Without one, the number or email moves up and the second line is hidden.
            if (!contact.name.isNullOrEmpty()) {
                getBinding().contactNameText.text = contact.name
                getBinding().contactDetailText.text = displayName
                getBinding().contactDetailText.visibility = View.VISIBLE
            } else {
                getBinding().contactNameText.text = displayName
                getBinding().contactDetailText.visibility = View.GONE
            }

            getBinding().selectedContactMenu.visibility = View.VISIBLE
        }
    }

    private fun updateActionState() {
        val viewModel = selectCarpoolerViewModel

        // Match mode can always confirm. Instant ride mode can confirm only once a contact is set,
        // even if a favorite is selected.
        val canConfirm: Boolean = when (viewModel) {
            is MatchInviteSelectCarpoolerViewModel -> true
            is InstantRideSelectCarpoolerViewModel -> viewModel.selectedContact != null
            else -> false
        }

        // Only the bottom bar depends on canConfirm. The confirm button inside it is toggled
        // separately below.
        getBinding().bottomBar.setVisibility(if (canConfirm) View.VISIBLE else View.GONE)

        // A favorite outranks a contact. The contact section is dimmed and made unclickable, while
        // the favorites section keeps its current alpha.
        if (viewModel.selectedCarpooler != null) {
            getBinding().contactSection.alpha = 0.5f
            getBinding().inviteButton.setClickable(false)
            getBinding().selectedContactLayout.setClickable(false)

            getBinding().confirmButton.setVisibility(View.VISIBLE)
        } else if (viewModel.selectedContact != null) {
            getBinding().contactSection.alpha = 1f
            getBinding().inviteButton.setClickable(true)
            getBinding().selectedContactLayout.setClickable(true)
            getBinding().favoritesSection.alpha = 0.5f
            inviteFavoriteUsersAdapter.isSelectionEnabled = false

            getBinding().confirmButton.setVisibility(View.VISIBLE)
        } else {
            getBinding().contactSection.alpha = 1f
            getBinding().inviteButton.setClickable(true)
            getBinding().selectedContactLayout.setClickable(true)
            getBinding().favoritesSection.alpha = 1f
            inviteFavoriteUsersAdapter.isSelectionEnabled = true

            getBinding().confirmButton.setVisibility(View.GONE)
        }
    }

    override fun onClick(v: View) {
        val id = v.id

        if (id == getBinding().inviteButton.id) {
            launchInviteContactActivity()
        } else if (id == getBinding().selectedContactLayout.id) {
            // The contact row and its menu icon open the same edit or remove menu.
            showCarpoolerMenu()
        } else if (id == getBinding().selectedContactMenu.id) {
            showCarpoolerMenu()
        } else if (id == getBinding().confirmButton.id) {
            // The event name depends on the mode, and guest_kind reports which kind of choice is
            // being confirmed.
            val eventName =
                if (selectCarpoolerViewModel is MatchInviteSelectCarpoolerViewModel) "carpooling_invitation_guest_selected"
                else "instant_ride_select_carpooler_confirmed"
            val eventParams = JSONObject()
            eventParams.put(
                "guest_kind",
                if (selectCarpoolerViewModel.selectedCarpooler != null) "favorite_user" else "contact"
            )
            getAnalyticsManager().trackActionEvent(
                eventName,
                eventParams
            )

            val selectedFavoriteCarpooler = selectCarpoolerViewModel.selectedCarpooler
            // A favorite wins over a contact when both are set; otherwise the current contact is
            // wrapped as is.
            val invitation: Invitation =
                if (selectedFavoriteCarpooler != null) FavoriteInvitation(
                    selectedFavoriteCarpooler
                ) else ContactInvitation(
                    selectCarpoolerViewModel.selectedContact
                )

            when (val viewModel = selectCarpoolerViewModel) {
                is MatchInviteSelectCarpoolerViewModel -> {
                    val ride = viewModel.ride
                    // The route is built from the ride's id and its origin and destination POIs,
                    // with the last two fields left null.
                    val originDestinationRequest = RouteRequest(
                        ride.id,
                        ride.originPoi,
                        ride.destinationPoi,
                        null, null
                    )

                    val intent =
                        Intent(this.activity, InviteAskAddressActivity::class.java)
                    intent.putExtra(
                        "extra_carpool_request",
                        CarpoolRequest(invitation, originDestinationRequest)
                    )
                    // Marks the address being asked for as the pickup point.
                    intent.putExtra(
                        AddressSelector.ADDRESS_TYPE_KEY,
                        AddressSelector.AddressType.PICKUP as Parcelable
                    )
                    // The inherited resultLauncher receives the result of the address screen.
                    resultLauncher.launch(intent)
                }

                is InstantRideSelectCarpoolerViewModel -> {
                    val carpoolRequest = viewModel.carpoolRequest
                    // This changes the view model's own request, so the invitation is still there
                    // if an address screen is shown next.
                    carpoolRequest.invitation = invitation

                    // A feasible request is returned to the hosting activity with RESULT_OK, and
                    // that activity is finished. Otherwise an address must be chosen first.
                    if ((carpoolRequest.requestType as InstantRideRequest).isFeasible()) {
                        val bundle = Bundle()
                        bundle.putParcelable("extra_carpool_request", carpoolRequest)

                        val resultIntent = Intent()
                        resultIntent.putExtras(bundle)

                        this.activity?.setResult(Activity.RESULT_OK, resultIntent)
                        this.activity?.finish()
                    } else {
                        // If the user has carpoolers, the address history screen opens; if not,
                        // address autocomplete opens, asking for a pickup address.
                        val intent = if (viewModel.hasCarpoolers) {
                            Intent(
                                this.activity,
                                InstantRideAddressHistoryActivity::class.java
                            )
                        } else {
                            val intent =
                                Intent(
                                    this.activity,
                                    AddressAutocompleteActivity::class.java
                                )
                            intent.putExtra(
                                AddressSelector.ADDRESS_TYPE_KEY,
                                AddressSelector.AddressType.PICKUP as Parcelable
                            )
                            intent
                        }

                        intent.putExtra("extra_carpool_request", carpoolRequest)
                        resultLauncher.launch(intent)
                    }
                }
            }
        }
    }

    private fun launchInviteContactActivity() {
        val intent = Intent(this.activity, InviteActivity::class.java)
        // Asks the invite screen for the carpool flavour. Its result comes back through
        // inviteContactActivityLauncher.
        intent.putExtra("invite_type", InviteOptions.InviteType.carpool as Parcelable)
        inviteContactActivityLauncher.launch(intent)
    }

    private fun registerInviteResultLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            val extras = data.extras ?: return@registerForActivityResult

            selectCarpoolerViewModel.let {
                // The returned contact replaces the previous one. If the extras lack it, the value
                // becomes null.
                it.selectedContact = BundleCompat.getParcelable(
                    extras,
                    Contact.extraKey(),
                    Contact::class.java
                )
                // The favorite is cleared so that updateActionState takes the contact branch and
                // does not treat the favorite as the stronger choice.
                it.selectedCarpooler = null
                showSelectedContact(it.selectedContact)

                updateActionState()
            }
        }
    }

    private fun showCarpoolerMenu() {
        // Anchored to the menu icon whichever of the two views was tapped.
        val popupMenu = PopupMenu(
            this.requireContext(),
            getBinding().selectedContactMenu
        )
        // Both items are added in code with group 0 and order 0, so they appear in the order they
        // are added.
        popupMenu.getMenu()
            .add(
                0,
                R.id.invite_carpool_edit_contact,
                0,
                R.string.invite_carpool_menu_edit_contact
            )
        popupMenu.getMenu()
            .add(
                0,
                R.id.invite_carpool_remove_contact,
                0,
                R.string.invite_carpool_menu_remove_contact
            )
        // Returning true marks every item click as handled.
        popupMenu.setOnMenuItemClickListener { item ->
            val id = item.itemId
            if (id == R.id.invite_carpool_edit_contact) {
                launchInviteContactActivity()
            } else if (id == R.id.invite_carpool_remove_contact) {
                // Removing only clears the contact; updateActionState then re-enables the
                // favorites list.
                selectCarpoolerViewModel.selectedContact = null
                showSelectedContact(null)

                updateActionState()
            }
            true
        }
        popupMenu.show()
    }

    /**
     * With no arguments at all, no screen view is tracked.
     */
    override fun trackScreenView() {
        val arguments = this.arguments
        if (arguments != null) {
            val isInviteSelectCarpooler =
                BundleCompat.getParcelable(arguments, "extra_ride", RideBean::class.java) != null
            val screen =
                if (isInviteSelectCarpooler) "InviteSelectCarpooler" else "InstantRideSelectCarpooler"
            getAnalyticsManager().trackScreenView(screen)
        }
    }

    /**
     * Runs on every list emission, but only instant ride mode restores anything: it re-applies the
     * favorite or contact already stored in the incoming carpool request.
     */
    private fun restoreSelectedCarpooler(publicUsers: List<PublicUser>) {
        val viewModel = selectCarpoolerViewModel

        if (viewModel is InstantRideSelectCarpoolerViewModel) {
            val carpoolRequest = viewModel.carpoolRequest
            val favoriteInvitation = carpoolRequest.favorite

            if (favoriteInvitation != null) {
                // The favorite is selected even when it is not in the loaded list; in that case it
                // is simply not highlighted.
                viewModel.selectedCarpooler = favoriteInvitation

                // indexOfFirst returns -1 when no uuid matches, and then both the highlight and
                // the scroll are skipped.
                var selectedPosition =
                    publicUsers.indexOfFirst { favoriteInvitation.uuid == it.uuid }
                if (selectedPosition >= 0) {
                    inviteFavoriteUsersAdapter.setSelectedPosition(selectedPosition)

                    // Scroll to the restored carpooler once the list has been laid out
                    Handler(Looper.getMainLooper())
                        .postDelayed(
                            {
                                // The view may be destroyed during the 300 ms delay, so the raw
                                // field is read and the scroll is dropped if it is null.
                                val currentBinding = binding ?: return@postDelayed
                                val scroller: LinearSmoothScroller =
                                    object : LinearSmoothScroller(context) {
                                        protected override fun getVerticalSnapPreference(): Int {
                                            return SNAP_TO_START
                                        }

                                        // Milliseconds per pixel, four times slower than the
                                        // default 25 per inch. At 480 dpi that is about 0.21 ms
                                        // per pixel, so 1000 px takes roughly 208 ms.
                                        protected override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                                            return 100f / displayMetrics.densityDpi
                                        }
                                    }
                                // The target is the adapter position found above, captured by the
                                // lambda.
                                scroller.setTargetPosition(selectedPosition)
                                currentBinding.favoritesRecyclerView.getLayoutManager()
                                    ?.startSmoothScroll(scroller)
                            }, 300L
                        )
                }
            } else {
                // A contact is restored only when the request holds no favorite, so a favorite
                // takes precedence here as well.
                val contact = carpoolRequest.contact
                if (contact != null) {
                    viewModel.selectedContact = contact
                    showSelectedContact(contact)
                }
            }

            // Runs even when nothing was restored, so the controls match the selection after each
            // emission.
            updateActionState()
        }
    }

    companion object {
        /**
         * Any argument may be null. A null ride puts the fragment into instant ride mode, and a
         * null request there falls back to an empty one in onViewCreated.
         */
        fun newInstance(
            ride: RideBean?,
            carpoolRequest: CarpoolRequest?,
            from: String?
        ): InviteCarpoolFragment {
            val fragment: InviteCarpoolFragment = InviteCarpoolFragment()

            val args = Bundle()
            // A null value stored with putParcelable reads back as null, which is exactly how
            // onViewCreated and trackScreenView tell the modes apart.
            args.putParcelable("extra_ride", ride)
            args.putParcelable("extra_carpool_request", carpoolRequest)
            args.putString("from", from)
            fragment.setArguments(args)

            return fragment
        }
    }
}
