/*
 * Shows a form and a map for creating, editing or deleting a user POI, backed by PoiEditViewModel.
 * onCreate registers the address-picker launcher. onViewCreated builds the view model from the
 * fragment arguments and subscribes to its LiveData, which fill the form, show or hide the delete
 * button, finish the activity after a save or delete, and open error dialogs.
 * poiEditViewModel.start() is called only from onMapReady, so it waits for the map. Picked
 * addresses flow from onAddressResult into updatePoi, while radio changes write the kind straight
 * into the view model's poi and redraw its single marker.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.edit

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import address.Address
import base.ThreadMode
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentPoiEditBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import javax.inject.Inject
import app.poi.PoiSearchResultBean
import app.poi.PoiUserBean
import app.poi.PoiUserBean.PlaceKind
import app.date.AddressPicker
import app.date.DateUtils
import app.date.DialogHelper
import app.date.Logger
import app.date.MapHelper

/**
 * The fragment itself implements the click, radio, marker, map-ready and address-field callbacks
 * and registers itself as each of them.
 */
@AndroidEntryPoint
class PoiEditFragment : Hilt_PoiEditFragment(), View.OnClickListener, RadioGroup.OnCheckedChangeListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback, AddressPicker.AddressFieldListener {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentPoiEditBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var poiEditViewModelFactory: PoiEditViewModel.PoiEditViewModelAssistedFactory
    /**
     * Assigned in onViewCreated, and only when arguments are present.
     */
    private lateinit var poiEditViewModel: PoiEditViewModel

    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Assigned in onCreate because registerForActivityResult must be called before the fragment
     * reaches the started state.
     */
    private lateinit var editAddressActivityLauncher: ActivityResultLauncher<Intent>
    private var googleMap: GoogleMap? = null
    private var mapInitialized = false

    companion object {
        private const val TAG = "CarpoolApp"
        const val EXTRA_EDIT_MODE = "extra_edit_mode"
        const val EXTRA_POI = "extra_poi"

        /**
         * A null poi is stored as null here and replaced by an empty PoiUserBean in onViewCreated.
         */
        fun newInstance(editMode: Boolean, poi: PoiUserBean?) =
            PoiEditFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_EDIT_MODE, editMode)
                    putParcelable(EXTRA_POI, poi)
                }
            }
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentPoiEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // The MapView lifecycle is forwarded by hand, and onDestroy must run before _binding is
        // cleared on the next line.
        binding.mapView.onDestroy()
        _binding = null
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapView = binding.mapView
        // onMapReady calls poiEditViewModel.start(), so the view model created below has to exist
        // by the time the map reports ready.
        MapHelper.initMapView(this, savedInstanceState, mapView, this)

        // Register field and listeners
        AddressPicker.registerField(activity, binding.addressLayout.editText, this)
        binding.poiKindRadioGroup.setOnCheckedChangeListener(this)
        binding.positiveButton.setOnClickListener(this)
        binding.deleteButton.setOnClickListener(this)

        // View model
        val args = arguments
        if (args != null) {
            val editMode = args.getBoolean(EXTRA_EDIT_MODE)
            // With no POI in the arguments, as in create mode, a blank PoiUserBean is used so the
            // view model always receives a non-null poi.
            val poi = BundleCompat.getParcelable(args, EXTRA_POI, PoiUserBean::class.java) ?: PoiUserBean()

            val vmFactory = PoiEditViewModel.provideFactory(poiEditViewModelFactory, editMode, poi)
            // The provider is scoped to this fragment, so after a configuration change it returns
            // the existing view model and the factory's editMode and poi are not applied again.
            val vm = ViewModelProvider(this, vmFactory)[PoiEditViewModel::class.java]
            setViewModel(vm)
            // Read back through the base class and cast, so the base class and this field refer to
            // the same view model.
            poiEditViewModel = getViewModel() as PoiEditViewModel

            observePoi()
            observeDeleteVisibility()
            observeSaveResults()
            observeErrorMessage()
            observeConflict()

            observeBaseViewModel()
        }
    }

    private fun observePoi() {
        poiEditViewModel.poiLiveData.observe(viewLifecycleOwner) { poiUserBean ->
            binding.addressLayout.setText(poiUserBean.description)
            binding.nameLayout.setText(poiUserBean.name)
            // Any kind other than home or work, including null, selects the other button. check()
            // can fire onCheckedChanged, which writes the kind back into the view model's poi and
            // redraws before the drawRoute call below runs.
            when (poiUserBean.kind) {
                PlaceKind.home -> binding.poiKindRadioGroup.check(R.id.poi_home)
                PlaceKind.work -> binding.poiKindRadioGroup.check(R.id.poi_work)
                else -> binding.poiKindRadioGroup.check(R.id.poi_other)
            }
            drawRoute(poiUserBean)
        }
    }

    private fun observeDeleteVisibility() {
        poiEditViewModel.editModeLiveData.observe(viewLifecycleOwner) { visible ->
            if (visible != null) {
                if (visible) {
                    binding.deleteButton.visibility = View.VISIBLE
                } else {
                    binding.deleteButton.visibility = View.GONE
                    val layoutParams = binding.positiveButton.layoutParams as LinearLayout.LayoutParams
                    layoutParams.marginStart = 0
                    binding.positiveButton.layoutParams = layoutParams
                }
            }
        }
    }

    private fun observeSaveResults() {
        poiEditViewModel.createdLiveData.observe(viewLifecycleOwner) {
            getAnalyticsManager().trackActionEvent("create_poi")
            // Only creation returns the POI to the caller with RESULT_OK; update and delete just
            // finish without setting a result.
            val result = Intent()
            result.putExtra(EXTRA_POI, poiEditViewModel.poi)
            activity?.setResult(Activity.RESULT_OK, result)
            activity?.finish()
        }
        poiEditViewModel.updatedLiveData.observe(viewLifecycleOwner) {
            getAnalyticsManager().trackActionEvent("update_poi")
            activity?.finish()
        }
        poiEditViewModel.deletedLiveData.observe(viewLifecycleOwner) {
            getAnalyticsManager().trackActionEvent("delete_poi")
            activity?.finish()
        }
    }

    private fun observeErrorMessage() {
        // Fired by deleteConflictLiveData; it shows the generic action error with a single dismiss
        // button.
        poiEditViewModel.deleteConflictLiveData.observe(viewLifecycleOwner) {
            val msg = R.string.action_error
            val builder = AlertDialog.Builder(activity)
            builder.setMessage(msg)
                .setNeutralButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
            DialogHelper.styleDialog(context, dialog)
        }
    }

    private fun observeConflict() {
        poiEditViewModel.rideConflictLiveData.observe(viewLifecycleOwner) { ride ->
            val dateString = dateUtils.formatFullDate(ride.expectedDepartureTime)
            val msg = String.format(getString(R.string.poi_edit_conflict), dateString)

            val builder = AlertDialog.Builder(activity)
            builder.setMessage(msg)
                .setNeutralButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
            val dialog = builder.create()
            dialog.show()
            DialogHelper.styleDialog(context, dialog)
        }
    }

    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.Background
    }

    override fun onLocationReceived(location: Location) {
        // googleMap is null until onMapReady, and the safe call skips the move until then. The
        // redraw that follows recentres on the POI whenever it has a position, so the user's
        // location only stays in view for a POI without one.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
            LatLng(location.latitude, location.longitude), 11f))

        val poi = poiEditViewModel.poiLiveData.value
        if (poi != null) {
            drawRoute(poi)
        }
    }

    override fun onAddressFieldClicked(textInputEditText: TextInputEditText) {
        // Only the address field opens the autocomplete screen, which is asked for a NEW address;
        // its answer returns through onAddressResult.
        if (textInputEditText == binding.addressLayout.editText) {
            val intent = Intent(activity, AddressAutocompleteActivity::class.java)
            intent.putExtra(Address.EXTRA_ADDRESS_TYPE, Address.AddressType.NEW as Parcelable)
            editAddressActivityLauncher.launch(intent)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.positiveButton.id -> {
                // The field texts and the checked radio id are passed as they are, and the id is
                // -1 when no button is checked.
                poiEditViewModel.savePoi(
                    binding.addressLayout.text.toString(),
                    binding.nameLayout.text.toString(),
                    binding.poiKindRadioGroup.checkedRadioButtonId
                )
            }
            binding.deleteButton.id -> {
                showDeleteDialog()
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        Logger.debug(TAG, "PoiEditFragment.onCheckedChanged checkedId = $checkedId")
        // An unknown id leaves the kind unchanged, but the marker is still redrawn.
        when (checkedId) {
            R.id.poi_home -> {
                poiEditViewModel.poi.kind = PlaceKind.home
            }
            R.id.poi_work -> {
                poiEditViewModel.poi.kind = PlaceKind.work
            }
            R.id.poi_other -> {
                poiEditViewModel.poi.kind = PlaceKind.other
            }
        }
        drawRoute(poiEditViewModel.poi)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // isAdded guards against the map arriving after the fragment has been detached, since
        // requireContext would then throw.
        if (!mapInitialized && isAdded) {
            val context = requireContext()
            MapHelper.setupMap(context, googleMap, onMarkerClickListener = this)

            poiEditViewModel.start()
        }
    }

    override fun onMarkerClick(marker: Marker): Boolean {
        // Returning true consumes the tap, which suppresses the map's default info window and
        // camera move.
        return true
    }

    /**
     * Clears the map and draws a single marker for the POI, using marker type 4 for home, 5 for
     * work and 6 otherwise, then centres on it at zoom 11. Nothing is drawn before onMapReady or
     * when the POI has no position; for example, a new blank POI leaves the cleared map empty.
     */
    private fun drawRoute(poi: PoiUserBean) {
        val map = googleMap
        if (map != null) {
            val boundsBuilder = LatLngBounds.Builder()

            if (isAdded) {
                map.clear()
            }

            val markerType = if (PlaceKind.home == poi.kind) {
                4
            } else if (PlaceKind.work == poi.kind) {
                5
            } else {
                6
            }

            if (isAdded) {
                val position = poi.position
                if (position != null) {
                    map.addMarker(MapHelper.createMarkerOptions(activity, boundsBuilder, position, markerType, false, null, null, null))

                    // An IllegalStateException from the camera move is logged and swallowed, and
                    // the marker added above stays on the map.
                    try {
                        val update = CameraUpdateFactory.newLatLngZoom(position, 11f)
                        map.moveCamera(update)
                    } catch (e: IllegalStateException) {
                        Logger.error(TAG, "drawItinerary", e)
                    }
                }
            }
        }
    }

    private fun showDeleteDialog() {
        val msg = R.string.poi_edit_delete
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(msg)

            // Add the buttons
            .setPositiveButton(R.string.delete) { dialog, which ->
                onDeleteConfirmed(dialog, which)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                // Cancel dialog
                onDeleteCancelled(dialog, which)
            }

        val dialog = builder.create()
        dialog.show()
        DialogHelper.styleDialog(context, dialog)
    }

    private fun onDeleteConfirmed(dialog: DialogInterface, which: Int) {
        // AlertDialog dismisses itself after a button tap, so only the delete request is issued
        // here.
        poiEditViewModel.deletePoi()
    }

    private fun onDeleteCancelled(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun registerEditAddressLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAddressResult(result)
        }
    }

    /**
     * Ignored unless the result is RESULT_OK and carries a PoiSearchResultBean under EXTRA_POI.
     * The picked description, street, postal code, city, country and position are then handed to
     * updatePoi.
     */
    private fun onAddressResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data

            if (data != null) {
                val poi = IntentCompat.getParcelableExtra(data, EXTRA_POI, PoiSearchResultBean::class.java)

                if (poi != null) {
                    // Keep the address details
                    poiEditViewModel.updatePoi(
                        poi.description.toString(),
                        poi.street, poi.postalCode, poi.city, poi.country,
                        poi.position
                    )
                }
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered here rather than at click time, because activity-result launchers have to be
        // registered before the fragment starts.
        editAddressActivityLauncher = registerEditAddressLauncher()
    }
}
