/*
 * Shows a searchable list of SelectionResult items taken from the hosting activity's intent and
 * returns the one tapped. onViewCreated sets the field title, wires VehicleBrandAdapter and
 * registers this fragment as the text watcher, so each edit of the search text runs the adapter's
 * filter. A tap hides the keyboard, puts the item in the result intent with RESULT_OK and finishes
 * the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.brand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import beans.SelectionResult
import app.ui.binding.RelativeListBinding
import fr.belsavel.belsavel.R
import app.date.DeviceUtils
import utils.KeyboardHelper

class VehicleBrandFragment : BaseFragment(), VehicleBrandAdapter.OnItemClickListener, TextWatcher {
    private var _binding: RelativeListBinding? = null

    private lateinit var vehicleBrandAdapter: VehicleBrandAdapter

    private val binding: RelativeListBinding get() = _binding!!

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Each keystroke starts a new asynchronous filter pass with the full current text.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        vehicleBrandAdapter.filter.filter(s.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * The chosen item is returned as a parcelable under SelectionResult.EXTRA_SELECTED_ITEM.
     */
    override fun onItemClick(vehicleBrandModelBean: SelectionResult) {
        val deviceUtil: DeviceUtils = DeviceUtils.getInstance(requireContext())
        deviceUtil.hideKeyboard(this.activity)
        // building response
        var data = Bundle().apply {
            putParcelable(SelectionResult.EXTRA_SELECTED_ITEM, vehicleBrandModelBean)
        }
        // send back
        var responseIntent:  Intent = Intent().apply { putExtras(data) }
        activity?.setResult(Activity.RESULT_OK, responseIntent)
        activity?.finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = RelativeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Hides the keyboard whenever the fragment pauses, not only after a selection.
     */
    override fun onPause() {
        super.onPause()
        var deviceUtil:  DeviceUtils = DeviceUtils.getInstance(requireContext())
        deviceUtil.hideKeyboard(this.activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //  get title if any from intent
        val title:  String? = this.activity?.getIntent()?.getStringExtra(SelectionResult.EXTRA_BRAND_NAME)

        // When a brand name is present, the field asks for a model of that brand by formatting it
        // into choose_model; otherwise it asks for a brand.
        if (title != null) {
            // define field title format
            val format = getString(R.string.choose_model)
            binding.formField.title = String.format(format, title)
        } else {
            val format = getString(R.string.search_vehicle_brand)
            binding.formField.title = format
        }

        // binding recycler view layout manager
        var layoutManager:  LinearLayoutManager = LinearLayoutManager(activity)
        binding.recyclerView.layoutManager = layoutManager
        // set adapter
        this.vehicleBrandAdapter = VehicleBrandAdapter(this)
        binding.recyclerView.adapter = vehicleBrandAdapter

        // listen to text field
        binding.formField.getEditText().addTextChangedListener(this)
        binding.formField.getEditText().requestFocus()
        KeyboardHelper.showKeyboard(requireContext(), binding.formField.textInputLayout, binding.formField.getEditText())

        // getting list intent
        val extra = getActivity()?.getIntent()?.getParcelableArrayListExtra<SelectionResult>(SelectionResult.EXTRA_ITEMS)
        // When the EXTRA_ITEMS extra is absent, this list stays empty and so does the adapter.
        var intentList: ArrayList<SelectionResult> = ArrayList()
        extra?.let {

                elements -> intentList = elements
            }

        // populate adapter with list
        vehicleBrandAdapter.allItems.clear()
        vehicleBrandAdapter.allItems.addAll(intentList)
        vehicleBrandAdapter.notifyDataSetChanged()
        // Rows appear only after a filter pass; once this text change reaches the watched
        // EditText, onTextChanged filters with an empty constraint, which publishes every item.
        binding.formField.setText("")
    }

    companion object {
        fun newInstance(): VehicleBrandFragment {
            return VehicleBrandFragment()
        }
    }
}
