/*
 * Lets the user pick one air quality class from a fixed set of seven and return it to the calling
 * activity. The starting value goes from newInstance through the fragment arguments into
 * airQuality in onCreate. onViewCreated then builds the grid. Each option's confirm callback
 * overwrites airQuality and rebuilds the grid so that only that option shows as selected. Pressing
 * the button either warns that nothing is chosen, or sets RESULT_OK with the value under
 * EXTRA_AIR_QUALITY and finishes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.airquality

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.gridlayout.widget.GridLayout
import base.BaseFragment
import app.ui.binding.ScrollGridBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.views.AirQualityView
import listener.DialogListener
import app.date.ToastUtils
import java.util.Random

class VehicleAirQualityFragment : BaseFragment(), View.OnClickListener {

    /**
     * Currently chosen class key; it stays null until an argument or a confirmed option supplies
     * one, and the button treats null as incomplete.
     */
    private var airQuality: String? = null

    /**
     * Set only between onCreateView and onDestroyView; the binding getter throws if it is read
     * outside that span.
     */
    private var _binding: ScrollGridBinding? = null

    /**
     * Rebuilds the grid from scratch on every call and clears the old views first, so repeated
     * calls from the confirm callback never duplicate options.
     */
    private fun populateOptions() {
        val options = ArrayList<String>()
        options.add("class_0")
        options.add("class_1")
        options.add("class_2")
        options.add("class_3")
        options.add("class_4")
        options.add("class_5")
        options.add("class_unclassified")
        val gridLayout = binding.gridLayout
        gridLayout.removeAllViews()
        for ((index, item) in options.withIndex()) {
            val airQualityView = AirQualityView(requireContext())
            val layoutParams = createOptionLayoutParams()
            airQualityView.setLayoutParams(layoutParams)
            // Marks the option as selected when it equals airQuality; while airQuality is null, no
            // option is marked.
            airQualityView.setAirQuality(item, item == airQuality)
            val listener: DialogListener = object : DialogListener {
                override fun onConfirm() {
                    // Example: confirming class_3 sets airQuality to class_3, and the rebuild then
                    // marks only that view as selected.
                    airQuality = item
                    populateOptions()
                }
            }
            airQualityView.setOnDialogActionListener(listener)
            binding.gridLayout.addView(airQualityView)
            // pad a short row with empty cells so the items keep their width
            if (index == 0 && options.size == 1) {
                View(context).let { view ->
                    view.setId(Random().nextInt())
                    view.setLayoutParams(createOptionLayoutParams())
                    binding.gridLayout.addView(view)
                }
                View(context).let { view ->
                    view.setId(Random().nextInt())
                    view.setLayoutParams(createOptionLayoutParams())
                    binding.gridLayout.addView(view)
                }
            } else if (index == 1 && options.size == 2) {
                View(context).let { view2 ->
                    view2.setId(Random().nextInt())
                    view2.setLayoutParams(createOptionLayoutParams())
                    binding.gridLayout.addView(view2)
                }
            }
        }
    }

    /**
     * Zero width with a column weight of 1 makes the cells share the row width equally;
     * Int.MIN_VALUE equals GridLayout.UNDEFINED, so the grid places each cell in the next free
     * column.
     */
    private fun createOptionLayoutParams(): GridLayout.LayoutParams {
        val layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))
        layoutParams.columnSpec = GridLayout.spec(Int.MIN_VALUE, 1f)
        return layoutParams
    }

    private val binding: ScrollGridBinding
        get() = _binding!!

    /**
     * Only the confirm button is handled; TextUtils.isEmpty treats both null and an empty value as
     * no choice.
     */
    override fun onClick(v: View) {
        if (v.id == binding.button.id) {
            if (TextUtils.isEmpty(airQuality)) {
                ToastUtils.style(Toast.makeText(activity, getString(R.string.warning_air_quality_menu_incomplete), Toast.LENGTH_LONG)).show()
            } else {
                val data = Intent()
                data.putExtra(EXTRA_AIR_QUALITY, airQuality)
                // The value goes back under the same EXTRA_AIR_QUALITY key that the arguments and
                // the launching intent use.
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = getArguments()
        airQuality = arguments?.getString(EXTRA_AIR_QUALITY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,): View {
        _binding = ScrollGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.button.setOnClickListener(this)
        populateOptions()
    }

    companion object {
        const val EXTRA_AIR_QUALITY: String = "extra_air_quality"
        /**
         * A null value leaves the fragment without arguments, so onCreate reads null and nothing
         * starts selected.
         */
        fun newInstance(airQuality: String?): VehicleAirQualityFragment {
            val fragment = VehicleAirQualityFragment()
            if (airQuality != null) {
                var arguments = Bundle()
                val key = EXTRA_AIR_QUALITY
                arguments.putString(key, airQuality)
                fragment.setArguments(arguments)
            }
            return fragment
        }
    }
}
