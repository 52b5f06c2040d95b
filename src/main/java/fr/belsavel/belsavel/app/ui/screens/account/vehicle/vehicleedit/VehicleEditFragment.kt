/*
 * Hosts the vehicle edit form: each tappable field opens a picker activity, and the picked value
 * is handed to the shared view model, whose live data then refills the form. Result launchers are
 * registered in onCreate. The view model is created in onViewCreated, after the fields and buttons
 * are wired, and is then observed for vehicle data, button layout and the two completion events.
 * Either completion event sets RESULT_OK on the host activity and finishes it. A remote config
 * flag decides whether formLayout is shown, and another sets the upper bound of the seat count
 * menu.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit

import base.BaseFragment
import beans.SelectionResult
import app.vehicle.VehicleInfo
import analytics.trackEvent
import app.date.AddressPicker
import app.date.AddressPicker.AddressFieldListener
import app.date.AddressPicker.AddressPickerMenuListener
import app.date.DialogHelper
import app.date.LabelFormatter
import app.date.Logger
import app.dialog.AlertDialogFragment
import app.remoteconfig.RemoteConfigStore
import app.ui.binding.FormPanelBinding
import vehicle.VehicleFormViewModel as VehicleEditViewModel
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.airquality.VehicleAirQualityActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.brand.VehicleBrandActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.color.VehicleColorActivity
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.plate.VehiclePlateActivity
import android.app.Activity
import android.content.Intent
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

@AndroidEntryPoint
class VehicleEditFragment : Hilt_VehicleEditFragment(), View.OnClickListener, AddressFieldListener {

    /**
     * Assigned in onViewCreated, so any launcher callback or field tap that reaches it before the
     * view exists would throw UninitializedPropertyAccessException.
     */
    private lateinit var vehicleEditViewModel: VehicleEditViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; it is nulled there so the fragment
     * does not hold the destroyed view tree.
     */
    private var binding: FormPanelBinding? = null

    /**
     * Each of the five launchers below pairs with one form field in onAddressFieldClicked and
     * feeds one view model setter.
     */
    private lateinit var selectBrandActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectModelActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectPlateActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectColorActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var selectAirQualityActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Throws NullPointerException if read outside the view lifecycle, for example from a late
     * callback after onDestroyView.
     */
    private val requireBinding get() = binding!!

    /**
     * All launchers are registered here because registerForActivityResult must be called before
     * the fragment reaches STARTED; registering later in onViewCreated on a restart would fail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        selectBrandActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == Activity.RESULT_OK) {
                // The SelectionResult parcel is read through BundleCompat, so the lookup also
                // works on API levels where the typed getParcelable is missing. A missing intent,
                // extras or entry gives null and nothing is set.
                val result = r.data?.extras?.let {
                    BundleCompat.getParcelable(it, SelectionResult.EXTRA_SELECTED_ITEM, SelectionResult::class.java)
                }

                // Passes the chosen item's id and name to setModel.
                if (result != null) vehicleEditViewModel.setModel(result.id, result.name)
            }
        }
        selectModelActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == Activity.RESULT_OK) {
                val result = r.data?.extras?.let {
                    BundleCompat.getParcelable(it, SelectionResult.EXTRA_SELECTED_ITEM, SelectionResult::class.java)
                }

                // Passes the chosen item's id and name to setSeatCount.
                if (result != null) vehicleEditViewModel.setSeatCount(result.id, result.name)
            }
        }
        selectPlateActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == Activity.RESULT_OK) {
                // The plate comes back as a plain string under "extra_plate"; a cancelled picker
                // or a missing extra leaves the plate unchanged.
                val value = r.data?.extras?.getString("extra_plate")
                if (value != null) vehicleEditViewModel.setPlate(value)
            }
        }
        selectColorActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == Activity.RESULT_OK) {
                // The color picker returns its choice under the same "extra_color" key used to
                // send it the current color.
                val result = r.data?.extras?.getString("extra_color")
                if (result != null) vehicleEditViewModel.setColor(result)
            }
        }
        selectAirQualityActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
            if (r.resultCode == Activity.RESULT_OK) {
                val result = r.data?.extras?.getString("extra_air_quality")
                if (result != null) vehicleEditViewModel.setAirQualityClass(result)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FormPanelBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout is hidden with GONE rather than INVISIBLE, so it takes up no space when the
        // remote flag is false.
        if (RemoteConfigStore.Companion.getInstance(requireContext()).getBoolean("has_vehicle_air_quality_feature")) {
            requireBinding.formLayout.visibility = View.VISIBLE
        } else {
            requireBinding.formLayout.visibility = View.GONE
        }

        // These five fields are routed through AddressPicker with this fragment as listener, so
        // taps on them reach onAddressFieldClicked instead of opening a keyboard.
        AddressPicker.registerField(activity, requireBinding.addressField.editText, this)
        AddressPicker.registerField(activity, requireBinding.modelField.editText, this)
        AddressPicker.registerField(activity, requireBinding.phoneField.editText, this)
        AddressPicker.registerField(activity, requireBinding.nameField.editText, this)
        AddressPicker.registerField(activity, requireBinding.zipField.editText, this)
        // All four buttons share onClick, which tells them apart by view id.
        requireBinding.menuButton.setOnClickListener(this)
        requireBinding.avatarButton.setOnClickListener(this)
        requireBinding.primaryButton.setOnClickListener(this)
        requireBinding.secondaryButton.setOnClickListener(this)

        /* Create the ViewModel instance for the fragment */
        viewModel = ViewModelProvider(this)[VehicleEditViewModel::class.java]
        // viewModel comes from the base class. observeBaseViewModel() runs only after both references
        // point at the same instance.
        vehicleEditViewModel = viewModel as VehicleEditViewModel
        observeBaseViewModel()

        /* Observe ViewModel live-data */
        vehicleEditViewModel.hasVehicle.observe(viewLifecycleOwner) { observeLoading(it) }
        vehicleEditViewModel.vehicleData.observe(viewLifecycleOwner) { observeVehicle(it) }
        vehicleEditViewModel.saveSuccess.observe(viewLifecycleOwner) { observeSaveResult(it) }
        vehicleEditViewModel.resetSuccess.observe(viewLifecycleOwner) { observeUpdateResult(it) }
        // The seat menu needs requireBinding and the view model, so it is set up only after both
        // exist.
        setupSeatCountPicker()
        // Fills brands and models. Until they are non-empty, taps on the two first picker fields
        // do nothing.
        vehicleEditViewModel.loadBrands()
    }

    /**
     * Each branch compares against the registered EditText instances, so an unregistered field
     * matches no branch and is ignored.
     */
    override fun onAddressFieldClicked(editText: TextInputEditText) {
        when (editText) {
            requireBinding.addressField.editText -> {
                // Guards against opening an empty brand list while loadBrands has not yet
                // returned.
                if (vehicleEditViewModel.brands.isNotEmpty()) {
                    val intent = Intent(activity, VehicleBrandActivity::class.java).apply {
                        putParcelableArrayListExtra(SelectionResult.EXTRA_ITEMS, vehicleEditViewModel.brands)
                    }
                    selectBrandActivityLauncher.launch(intent)
                }
            }
            requireBinding.modelField.editText -> {
                if (vehicleEditViewModel.models.isNotEmpty()) {
                    val intent = Intent(activity, VehicleBrandActivity::class.java).apply {
                        putParcelableArrayListExtra(SelectionResult.EXTRA_ITEMS, vehicleEditViewModel.models)
                        // The current brand name goes along with the model list. It is null if
                        // vehicleData has not been posted yet.
                        putExtra(SelectionResult.EXTRA_BRAND, vehicleEditViewModel.vehicleData.value?.brandName)
                    }
                    selectModelActivityLauncher.launch(intent)
                }
            }
            requireBinding.phoneField.editText -> {
                // The current color is sent so the picker can show the existing choice; a null
                // color is passed as a null extra.
                val currentColor = vehicleEditViewModel.vehicleData.value?.color
                val intent = Intent(activity, VehicleColorActivity::class.java).apply {
                    putExtra("extra_color", currentColor)
                }
                selectColorActivityLauncher.launch(intent)
            }
            requireBinding.nameField.editText -> {
                val intent = Intent(activity, VehicleAirQualityActivity::class.java).apply {
                    putExtra("extra_air_quality", vehicleEditViewModel.vehicleData.value?.airQualityClass)
                }
                selectAirQualityActivityLauncher.launch(intent)
            }
            requireBinding.zipField.editText -> {
                // Unlike the other pickers, the plate picker gets no current value.
                val intent = Intent(activity, VehiclePlateActivity::class.java)
                selectPlateActivityLauncher.launch(intent)
            }
        }
    }

    /**
     * Ids are read from requireBinding on each call, so a click after onDestroyView would throw.
     */
    override fun onClick(v: View) {
        when (v.id) {
            requireBinding.avatarButton.id -> {
                showInfoDialog()
            }
            requireBinding.menuButton.id -> {
                showHelpDialog()
            }
            requireBinding.primaryButton.id -> {
                // Only asks the view model to validate; the screen closes later, when saveSuccess
                // emits.
                vehicleEditViewModel.validate()
            }
            requireBinding.secondaryButton.id -> {
                showDeleteConfirmDialog()
            }
        }
    }

    /**
     * A true value shows the secondary button. A false value hides it and zeroes the primary
     * button's start margin, so the primary button is not offset by a gap left for the missing
     * button.
     */
    private fun observeLoading(loading: Boolean) {
        if (loading) {
            requireBinding.secondaryButton.visibility = View.VISIBLE
        } else {
            requireBinding.secondaryButton.visibility = View.GONE
            // The cast assumes the primary button's parent is a LinearLayout; any other parent
            // would throw ClassCastException.
            val layoutParams = requireBinding.primaryButton.layoutParams as LinearLayout.LayoutParams
            layoutParams.marginStart = 0
            requireBinding.primaryButton.layoutParams = layoutParams
        }
    }

    private fun observeVehicle(vehicle: VehicleInfo?) {
        Logger.log("Ridely", "EditVehicleFragment.subscribeVehicle() $vehicle")
        // A null vehicle leaves every field as it is.
        vehicle?.let {
            requireBinding.addressField.setText(it.brandName)
            requireBinding.modelField.setText(it.modelName)
            // The model field stays disabled until a brand name exists, because models depend on
            // the chosen brand.
            requireBinding.modelField.setFieldEnabled(it.brandName != null)
            // The color label is set only when a color exists; with a null color the field keeps
            // its previous text.
            it.color?.let {
                requireBinding.phoneField.setText(LabelFormatter.colorLabel(requireContext(), it))
            }
            // Zero or negative seat counts show as empty text, e.g. 0 gives "" while 5 gives "5".
            if (it.seatCount > 0) requireBinding.notesField.setText(it.seatCount.toString())
            else requireBinding.notesField.setText("")
            requireBinding.nameField.setText(LabelFormatter.airQualityLabel(requireContext(), it.airQualityClass))
            requireBinding.zipField.setText(it.plate)
        }
    }

    /**
     * Refreshes the host state, reports "update_vehicle", returns the current vehicleData under
     * VehicleInfo.EXTRA_VEHICLE with RESULT_OK, and finishes the host.
     */
    private fun observeSaveResult(success: Boolean) {
        baseActivity().refreshState()
        baseActivity().trackEvent("update_vehicle")
        val result = Intent()
        result.putExtra(VehicleInfo.EXTRA_VEHICLE, vehicleEditViewModel.vehicleData.value)
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    /**
     * Same closing steps as observeSaveResult, but the result intent carries no vehicle extra.
     */
    private fun observeUpdateResult(success: Boolean) {
        baseActivity().refreshState()
        baseActivity().trackEvent("update_vehicle")
        val result = Intent()
        activity?.setResult(Activity.RESULT_OK, result)
        activity?.finish()
    }

    private fun showInfoDialog() {
        // The dialog gets both the text resource and a message string built from it with one
        // format argument.
        AlertDialogFragment.newInstance(
            R.string.vehicle_info_title,
            R.string.vehicle_info_text,
            message = getString(R.string.vehicle_info_text, "Belsavel")
        ).show(childFragmentManager, "dialog")
    }

    private fun showHelpDialog() {
        AlertDialogFragment.newInstance(
            R.string.vehicle_help_title,
            R.string.vehicle_help_text
        ).show(childFragmentManager, "dialog")
    }

    /**
     * Builds one menu entry per count from 1 to the remote max, inclusive. Each entry pairs a
     * label with a null value and holds the count as its second element. A max below 1 leaves the
     * list empty.
     */
    private fun setupSeatCountPicker() {
        val entries = ArrayList<Pair<Pair<String, Int?>, Int>>()
        val min = 1
        val max = RemoteConfigStore.Companion.getInstance(requireContext()).getInt("seat_count_max")
        var i = min
        if (min <= max) {
            // The loop breaks on i == max before incrementing, so i never passes max.
            while (true) {
                entries.add((i.toString() to null) to i)
                if (i == max) break
                i++
            }
        }
        AddressPicker.registerMenuField(
            activity,
            context,
            requireBinding.notesField.editText,
            entries,
            object : AddressPickerMenuListener {
                override fun onMenuItemSelected(item: MenuItem) {
                    // The entry is looked up by the menu item's id: with max 4, itemId 2 gives
                    // entries[2] = ("3" to null) to 3, so 3 is sent.
                    vehicleEditViewModel.setSeatCountValue(entries[item.itemId].second)
                }
            }
        )
    }

    /**
     * Only the positive button resets the form; resetSuccess then closes the screen through
     * observeUpdateResult.
     */
    private fun showDeleteConfirmDialog() {
        val alertDialog = AlertDialog.Builder(activity)
            .setMessage(getString(R.string.vehicle_delete_confirm))
            .setPositiveButton(R.string.yes) { dialog, which -> vehicleEditViewModel.resetForm() }
            .setNegativeButton(R.string.no) { dialog, which -> dialog.dismiss() }
            .create()
        alertDialog.show()
        // Styling runs after show(), on the dialog that is already displayed.
        DialogHelper.styleDialog(context, alertDialog)
    }

    companion object {
        /**
         * Takes no arguments; all data comes from the view model.
         */
        fun newInstance(): VehicleEditFragment {
            return VehicleEditFragment()
        }
    }

    /** The host activity, which refreshes the user's state and reports the update. */
    private fun baseActivity() = requireActivity() as fr.belsavel.belsavel.app.ui.BaseActivity
}
