/*
 * Lets the user pick an address for the AddressType in its arguments, by typing a query, tapping a
 * suggestion, using the map or using the current location, and returns the chosen POI to the
 * hosting activity as its result. Each text edit goes to the view model's search, and two LiveData
 * observers redraw the adapter with the results and fixed entries. Taps are routed by bean type to
 * the view model, to reverse geocoding through FetchAddressIntentService and
 * AddressResultReceiver, or to the map screen. Every path ends in finishWithPoi, which either
 * finishes with the POI or first opens PoiEditActivity, whose result is passed on. The view model
 * must be set in onCreate from the arguments before onViewCreated uses it, and its selectedPlace
 * is shared state that several paths read.
 */
package fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete

import address.Address
import address.Address.AddressType
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.ThreadMode
import app.carpool.request.CarpoolRequest
import com.google.android.gms.maps.model.LatLng
import app.ui.binding.FormRecyclerBinding
import app.dialog.AlertDialogFragment
import fr.belsavel.belsavel.app.services.FetchAddressIntentService
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressMap.AddressMapActivity
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditActivity
import javax.inject.Inject
import app.poi.ChooseOnMapBean
import app.poi.PoiBasicBean
import app.poi.PoiBean
import app.poi.PoiSearchResultBean
import app.poi.PoiUserBean
import app.remoteconfig.RemoteConfigStore
import app.date.AddressPicker
import app.date.DeviceUtils
import app.date.DistanceCalculator
import app.date.ServiceLocator
import app.address.search.AddressAutocompleteViewModel
import app.address.search.AddressAutocompleteWithPoiViewModel

open class AddressAutocompleteFragment : Hilt_AddressAutocompleteFragment(), AddressAutocompleteAdapter.OnAddressItemClickListener, TextWatcher {
    companion object {
        /**
         * Stores the address type and the optional carpool request in the arguments; onCreate
         * reads the type back and falls back to ORIGIN when it is missing.
         */
        fun create(addressType: AddressType, carpoolRequest: CarpoolRequest?): AddressAutocompleteFragment {
            return AddressAutocompleteFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(Address.EXTRA_ADDRESS_TYPE, addressType)
                    putParcelable("extra_carpool_request", carpoolRequest)
                }
            }
        }
    }
    /**
     * Fixed at true; subclasses change focus behaviour by overriding isAutoFocus rather than this
     * field.
     */
    private val autoFocus: Boolean = true

    private lateinit var addressAutoCompleteAdapter: AddressAutocompleteAdapter
    @Inject
    lateinit var addressAutocompleteWithPoiViewModelFactory: AddressAutocompleteWithPoiViewModel.AssistedFactory
    @Inject
    lateinit var addressAutocompleteViewModelFactory: AddressAutocompleteViewModel.AssistedFactory
    private var _binding: FormRecyclerBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    protected val binding get() = _binding!!

    protected lateinit var addressAutocompleteViewModel: AddressAutocompleteViewModel
    private lateinit var selectAddressMapActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var poiEditActivityLauncher: ActivityResultLauncher<Intent>
    private var addressResultReceiver: AddressResultReceiver? = null

    open fun isAutoFocus(): Boolean = autoFocus

    /**
     * Tells the inherited location handling to use ThreadMode.Foreground; location fixes come back
     * through onLocationReceived.
     */
    override fun getLocationPermissionRequest(): ThreadMode {
        return ThreadMode.Foreground
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val addressType = BundleCompat.getParcelable(it, Address.EXTRA_ADDRESS_TYPE, AddressType::class.java) ?: AddressType.ORIGIN
            // ORIGIN and DESTINATION get the view model that also knows saved POIs, and every
            // other type gets the plain one. The same instance is stored in the inherited
            // viewModel field and in the typed field used here. finishWithPoi later checks for the
            // WithPoi type to decide whether the POI editor may open.
            addressAutocompleteViewModel = when(addressType) {
                AddressType.ORIGIN, AddressType.DESTINATION -> {
                    viewModel = ViewModelProvider(this, AddressAutocompleteWithPoiViewModel.provideFactory(addressAutocompleteWithPoiViewModelFactory, ServiceLocator.getInstance(requireContext()), addressType)).get(AddressAutocompleteWithPoiViewModel::class.java)
                    viewModel as AddressAutocompleteWithPoiViewModel
                }
                else -> {
                    viewModel = ViewModelProvider(this, AddressAutocompleteViewModel.provideFactory(addressAutocompleteViewModelFactory, ServiceLocator.getInstance(requireContext()), addressType)).get(AddressAutocompleteViewModel::class.java)
                    viewModel as AddressAutocompleteViewModel
                }
            }

        }
        // Both launchers are registered in onCreate because registerForActivityResult must be
        // called before the fragment is started.
        selectAddressMapActivityLauncher = registerAddressMapLauncher()
        poiEditActivityLauncher = registerPoiEditLauncher()
        // The receiver runs on the main looper, so onReceiveResult can touch fragment and view
        // model state directly.
        addressResultReceiver = AddressResultReceiver(Handler(Looper.getMainLooper()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hint puts the remote-config sample address into the title string; the error dialog
        // shows the same sample.
        binding.textField.editText.hint = String.format(getString(fr.belsavel.belsavel.R.string.address_autocomplete_title), RemoteConfigStore.getInstance(requireContext()).getString("address_sample"))
        // The fragment is its own TextWatcher, so every edit ends in afterTextChanged.
        binding.textField.editText.addTextChangedListener(this@AddressAutocompleteFragment)
        if (isAutoFocus()) {
            binding.textField.editText.requestFocus()
        }
        AddressPicker.setup(this.requireContext(), binding.textField.textInputLayout, binding.textField.editText)
        val layoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        addressAutoCompleteAdapter = AddressAutocompleteAdapter(requireContext(), this)
        binding.recyclerView.adapter = addressAutoCompleteAdapter

        // The observers are tied to viewLifecycleOwner, so they stop at onDestroyView, when the
        // binding is nulled.
        observeSampleDialogRequest()
        observeRecentAddresses()
        observeSuggestions()
        observeSelectedPoi()

        // Makes the same call that afterTextChanged makes for an empty query, so the list starts
        // as if nothing had been typed.
        addressAutocompleteViewModel.clearPoiResults()

        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FormRecyclerBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    /**
     * Every edit starts a search. onQueryCleared runs only when the field becomes empty while the
     * button is visible.
     */
    override fun afterTextChanged(editable: Editable) {
        searchAddress(editable.toString())
        if (editable.isEmpty() && binding.button.visibility == View.VISIBLE) {
            onQueryCleared()
        }
    }

    private fun searchAddress(query: String) {
        if (query.isEmpty()) {
            addressAutocompleteViewModel.clearPoiResults()
        } else {
            addressAutocompleteViewModel.searchAddress(query)
        }
    }

    open fun onQueryCleared() {
        /**
         * Does nothing by default; subclasses may override it.
         */
    }

    /**
     * The fix becomes the search centre and a position-only selectedPlace. The search then runs
     * again on the current text, so the suggestions gain the current-position entry.
     */
    override fun onLocationReceived(location: Location) {
        addressAutocompleteViewModel.setDefaultCenter(location.latitude, location.longitude)
        addressAutocompleteViewModel.selectedPlace = PoiBasicBean().apply {
            position = LatLng(location.latitude, location.longitude)
        }
        searchAddress(binding.textField.editText.editableText.toString())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Each observer replaces the whole list, so whichever LiveData emitted last decides what is
     * shown. Here the fixed entries come first: results [A, B] with selected place P give
     * [ChooseOnMap, P, A, B].
     */
    private fun observeSuggestions() {
        addressAutocompleteViewModel.poiResults.observe(viewLifecycleOwner) {
            addressAutoCompleteAdapter.setItems(buildSuggestions() + it)
        }
    }

    private fun observeRecentAddresses() {
        addressAutocompleteViewModel.addressResults.observe(viewLifecycleOwner) {
            // Recent addresses come before the fixed entries, the reverse of the order that
            // observeSuggestions uses.
            addressAutoCompleteAdapter.setItems(it + buildSuggestions())
        }
    }

    /**
     * The choose-on-map entry is always present. The selected place is added only once something,
     * such as a location fix, has set it.
     */
    private fun buildSuggestions(): MutableList<PoiBean> {
        return mutableListOf<PoiBean>().apply {
            add(ChooseOnMapBean())
            addressAutocompleteViewModel.selectedPlace?.apply {
                add(this)
            }
        }
    }

    private fun observeSelectedPoi() {
        // The view model emits here after onPoiSelected resolves a search result; the POI then
        // takes the usual finishWithPoi path.
        addressAutocompleteViewModel.selectedPoiEvent.observe(viewLifecycleOwner) {
            finishWithPoi(it)
        }
    }

    private fun observeSampleDialogRequest() {
        // Any error event shows the sample-address dialog, whatever the error contains.
        addressAutocompleteViewModel.errorEvent.observe(viewLifecycleOwner) {
            showSampleAddressDialog()
        }
    }

    override fun onAddressItemClick(poiBean: PoiBean) {
        // when takes the first branch that matches, so PoiSearchResultBean is tested before
        // PoiBasicBean. The PoiBasicBean branch uses the view model's selectedPlace position
        // rather than the tapped bean's, and it does nothing if either is null.
        DeviceUtils.getInstance(requireContext()).hideKeyboard(activity)
        when (poiBean) {
            is PoiSearchResultBean -> {
                addressAutocompleteViewModel.onPoiSelected(poiBean)
            }
            is PoiBasicBean -> {
                addressAutocompleteViewModel.selectedPlace?.let {
                    it.position?.let { position ->
                        fetchAddressForLocation(position)
                    }
                }
            }
            is ChooseOnMapBean -> {
                val intent = Intent(activity, AddressMapActivity::class.java)
                intent.putExtra(Address.EXTRA_ADDRESS_TYPE, addressAutocompleteViewModel.addressType as Parcelable)
                selectAddressMapActivityLauncher.launch(intent)
            }
            else -> {
                // Beans of any other type are returned as they are, with no nearby-POI matching
                // and no editor.
                finishWithPoi(poiBean)
            }
        }
    }

    private fun showSampleAddressDialog() {
        AlertDialogFragment.newInstance(
                titleResId = fr.belsavel.belsavel.R.string.address_autocomplete_sample_title,
                iconResId = fr.belsavel.belsavel.R.drawable.error_icon,
                message = String.format(getString(fr.belsavel.belsavel.R.string.address_autocomplete_sample_message), RemoteConfigStore.getInstance(requireContext()).getString("address_sample"))
        ).show(childFragmentManager, "dialog")

    }

    open fun finishWithPoi(poiBean: PoiBean) {
        // The isAdded guard covers results that arrive from the receiver or a launcher after the
        // fragment is detached.
        if (isAdded) {
            // If selectNearbyPoi matches a stored POI, it has already finished with that POI and
            // returns true, so the else branch is skipped. Plain view models never open the
            // editor.
            if (poiBean is PoiSearchResultBean && addressAutocompleteViewModel is AddressAutocompleteWithPoiViewModel && !selectNearbyPoi(poiBean.position)) {
                openPoiEditor(poiBean)
            } else {
                val intent = Intent()
                intent.putExtra("extra_poi", poiBean)
                // The caller gets the POI and the address type under fixed keys, then the activity
                // closes.
                intent.putExtra(Address.EXTRA_ADDRESS_TYPE, addressAutocompleteViewModel.addressType as Parcelable)
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    private fun openPoiEditor(poiSearchResultBean: PoiSearchResultBean) {
        // Copies the search result into a user POI. A numeric id becomes its string form, for
        // example 42 becomes "42".
        val poiUserBean = PoiUserBean().apply {
            // A null id stays null, so the editor treats the address as new.
            id = poiSearchResultBean.id?.let { "$it" }
            position = poiSearchResultBean.position
            description = poiSearchResultBean.description
            street = poiSearchResultBean.street
            postalCode = poiSearchResultBean.postalCode
            city = poiSearchResultBean.city
            country = poiSearchResultBean.country
        }
        val intent = Intent(activity, PoiEditActivity::class.java)
        intent.putExtra(Address.EXTRA_ADDRESS_TYPE, addressAutocompleteViewModel.addressType as Parcelable)
        intent.putExtra("extra_poi", poiUserBean)
        poiEditActivityLauncher.launch(intent)
    }

    /**
     * Walks addressList in order and skips the entry equal to selectedPlace. The first POI whose
     * distance to the position is no greater than its own accuracy wins: a POI with accuracy 50
     * matches a point 30 away but not one 60 away. It returns false when the list is null, empty
     * or has no match.
     */
    private fun selectNearbyPoi(position: LatLng?): Boolean {
        val poiList = addressAutocompleteViewModel.addressList ?: emptyList()
        if (poiList.isNotEmpty()) {
            poiList.forEach { poi ->
                if (poi != addressAutocompleteViewModel.selectedPlace) {
                    val distance = DistanceCalculator.distance(position, poi.position)
                    if (distance <= poi.accuracy) {
                        finishWithPoi(poi)
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun fetchAddressForLocation(position: LatLng) {
        if (isAdded) {
            // A stored POI close enough to the tapped location takes priority over a
            // reverse-geocoded address.
            if (this.selectNearbyPoi(position)) return
            val intent = Intent(activity, FetchAddressIntentService::class.java).apply {
                putExtra(FetchAddressIntentService.RECEIVER_ACTION, addressResultReceiver)
                putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, position)
            }
            // The service replies through addressResultReceiver, not through this method.
            activity?.startService(intent)
        }
    }

    private fun registerAddressMapLauncher(): ActivityResultLauncher<Intent> {
        val activityResultRegistryOwner = this
        // Only a RESULT_OK result carrying a PoiSearchResultBean is used. It goes through
        // finishWithPoi, so the nearby-POI check and the editor can still follow a map pick.
        return activityResultRegistryOwner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                val poi = activityResult.data?.let {
                    IntentCompat.getParcelableExtra(it, "extra_poi", PoiSearchResultBean::class.java)
                }
                poi?.let {
                    finishWithPoi(it)
                }
            }
        }
    }

    private fun registerPoiEditLauncher(): ActivityResultLauncher<Intent> {
        val activityResultRegistryOwner = this
        // On RESULT_OK the edited PoiUserBean is passed on under the same key and the activity
        // finishes, even without data. A cancelled edit leaves the user on this screen.
        return activityResultRegistryOwner.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                activityResult.data?.let {
                    val poi = IntentCompat.getParcelableExtra(it, "extra_poi", PoiUserBean::class.java)
                    val intent = Intent().apply {
                        putExtra("extra_poi", poi)
                    }
                    activity?.setResult(Activity.RESULT_OK, intent)
                }
                activity?.finish()
            }
        }
    }

    inner class AddressResultReceiver constructor(
            handler: android.os.Handler
    ) : android.os.ResultReceiver(handler) {
        /**
         * When the service fails, the fallback POI holds only the selected place's position, or no
         * position at all if there is no selected place. A non-failure code with null data is
         * ignored. Both paths go through finishWithPoi, which checks isAdded again.
         */
        override fun onReceiveResult(resultCode: Int, resultData: android.os.Bundle?) {
            // Builds a POI from the address sent by the intent service, or from the selected place on failure.
            if (resultCode == FetchAddressIntentService.FAILURE_CODE) {
                finishWithPoi(PoiSearchResultBean().apply {
                    addressAutocompleteViewModel.selectedPlace?.let {
                        position = it.position
                    }
                })
            } else if (resultData != null) {
                val address: Address? = BundleCompat.getParcelable(resultData, FetchAddressIntentService.RESULT_ADDRESS_KEY, Address::class.java)
                if (isAdded && address != null) {
                    finishWithPoi(PoiSearchResultBean().apply {
                        position = address.position
                        street = address.street
                        postalCode = address.postalCode
                        city = address.city
                        country = address.country
                    })
                }
            }
        }
    }
}
