/*
 * Shows the colors from R.array.colors as a grid of ColorItemView tiles and returns the chosen one
 * to the hosting activity. The selection starts from saved state or the fragment arguments. It
 * changes when a tile's DialogListener confirms, which rebuilds the grid. When the action button
 * is pressed, the selection is sent back under "extra_color" with RESULT_OK and the activity
 * finishes. The binding exists only between onCreateView and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.account.vehicle.color

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.gridlayout.widget.GridLayout
import base.BaseFragment
import app.ui.binding.GridFormBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.views.ColorItemView
import listener.DialogListener
import app.date.ToastUtils

class VehicleColorFragment : BaseFragment(), View.OnClickListener {

    private var _binding: GridFormBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = _binding!!

    private var colors: Array<String>? = null
    private var selectedColor: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        colors = activity?.resources?.getStringArray(R.array.colors)
        // Saved state takes priority over the arguments. If the saved selection was null,
        // getString returns null and the Elvis falls back to the original argument color.
        selectedColor = savedInstanceState?.getString("extra_color") ?: arguments?.getString("extra_color")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("extra_color", selectedColor)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = GridFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.actionButton.setOnClickListener(this)
        populateColors()
    }

    override fun onClick(v: View) {
        if (v.id == binding.actionButton.id) {
            // With nothing chosen, no result is set and the activity stays open; only a toast is
            // shown.
            if (selectedColor != null) {
                val intent = Intent().apply {
                    putExtra("extra_color", selectedColor)
                }
                activity?.setResult(Activity.RESULT_OK, intent)
                activity?.finish()
            } else {
                ToastUtils.style(Toast.makeText(activity, getString(R.string.vehicle_no_color), Toast.LENGTH_LONG)).show()
            }
        }
    }

    private fun populateColors() {
        // Each call rebuilds the grid from scratch, so clearing it first keeps tiles from being
        // added twice.
        binding.gridLayout.removeAllViews()
        // If the resource array could not be loaded, colors is null and the grid stays empty.
        colors?.forEach { color ->
            val itemView = ColorItemView(requireContext()).apply {
                layoutParams = itemParams()
                // The second argument marks the tile as selected only when its string equals
                // selectedColor exactly.
                setColor(color, color == selectedColor)
                setOnDialogActionListener(object : DialogListener {
                    override fun onConfirm() {
                        selectedColor = color
                        // Redrawing every tile moves the selected mark from the old color to the
                        // new one.
                        populateColors()
                    }
                })
            }
            binding.gridLayout.addView(itemView)
        }
    }

    // Zero width with column weight 1 so items share the row equally.
    private fun itemParams(): GridLayout.LayoutParams {
        val width = 0
        val height = ViewGroup.LayoutParams.WRAP_CONTENT
        return GridLayout.LayoutParams(ViewGroup.LayoutParams(width, height)).apply {
            columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        }
    }

    companion object {
        fun newInstance(color: String?): VehicleColorFragment {
            return VehicleColorFragment().apply {
                // A null color leaves arguments unset, so onCreate reads null and the picker
                // starts with no selection.
                if (color != null) {
                    arguments = Bundle().apply {
                        putString("extra_color", color)
                    }
                }
            }
        }
    }
}
