/*
 * Collects a plate number from a text field and returns it to the hosting activity. Pressing the
 * action button checks the input in two steps: it must not be empty, and it must pass
 * PlateNumbers.isValidPlateNumber. Only then is the formatted plate returned under "extra_plate"
 * with RESULT_OK. The keyboard is hidden whenever the fragment pauses.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.plate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import base.BaseFragment
import app.ui.binding.VehiclePlateBinding
import fr.belsavel.belsavel.R
import app.date.DeviceUtils
import app.date.PlateNumbers
import app.date.ToastUtils

class VehiclePlateFragment : BaseFragment(), View.OnClickListener {

    private var _binding: VehiclePlateBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = VehiclePlateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Closes the soft keyboard when leaving the screen, so it does not stay over the next one.
        DeviceUtils.getInstance(requireContext()).hideKeyboard(activity)
    }

    override fun onClick(v: View) {
        // The text is read before the id check, so binding must be valid whenever a click arrives.
        val plateNumber = binding.plateInput.text.toString()
        if (v.id == binding.actionButton.id) {
            // The empty check comes first, so blank input gets its own message rather than the
            // non-conform one.
            if (TextUtils.isEmpty(plateNumber)) {
                ToastUtils.style(Toast.makeText(activity, getString(R.string.register_plate_number_error), Toast.LENGTH_LONG)).show()
            } else if (!PlateNumbers.isValidPlateNumber(plateNumber)) {
                ToastUtils.style(Toast.makeText(activity, getString(R.string.plate_number_non_conform), Toast.LENGTH_LONG)).show()
            } else {
                DeviceUtils.getInstance(requireContext()).hideKeyboard(activity)
                val intent = Intent().apply {
                    // The returned value is the result of formatPlateNumber, not the raw text
                    // typed by the user.
                    putExtra("extra_plate", PlateNumbers.formatPlateNumber(plateNumber))
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            }
        }
    }

    companion object {
        fun newInstance() = VehiclePlateFragment()
    }
}
