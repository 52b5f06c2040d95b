/*
 * Shows the outcome of one slot machine draw, read from the fragment's arguments as a RideSlot
 * under the same key the activity uses. onViewCreated builds SlotMachineResultViewModel around
 * that slot and fills the title and delivery text from it. For an e-mail delivery the text is
 * first shown with an empty address, then rewritten when the view model's userEmail arrives. The
 * close button finishes the hosting activity.
 */
package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result

import analytics.ImageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.SlotMachineResultBinding
import fr.belsavel.belsavel.R
import ride.model.RideSlot
import javax.inject.Inject

/** What the slot machine gave: the reward won and how it is delivered, or no win. */
class SlotMachineResultFragment : Hilt_SlotMachineResultFragment(), View.OnClickListener {

    @Inject lateinit var navigator: ImageManager
    @Inject lateinit var callbacks: SlotMachineResultViewModel.AssistedFactory

    /**
     * Set only between onCreateView and onDestroyView.
     */
    private var binding: SlotMachineResultBinding? = null

    private lateinit var resultViewModel: SlotMachineResultViewModel

    companion object {
        fun newInstance(slotMachineResult: RideSlot): SlotMachineResultFragment {
            return SlotMachineResultFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_slot_machine_result", slotMachineResult)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SlotMachineResultBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.closeButton.setOnClickListener(this)
        val slot = arguments?.let { BundleCompat.getParcelable(it, "extra_slot_machine_result", RideSlot::class.java) }
        if (slot == null) {
            activity?.finish()
            return
        }
        // On recreation the provider hands back the existing view model, so the factory and its
        // slot are used only the first time.
        resultViewModel = ViewModelProvider(this, SlotMachineResultViewModel.provideFactory(callbacks, slot))[SlotMachineResultViewModel::class.java]
        viewModel = resultViewModel
        observeBaseViewModel()

        // hasWon needs both a non-empty reward and a delivery other than none, so a reward with
        // delivery none shows the lost title.
        if (resultViewModel.hasWon()) {
            binding!!.titleTextView.text = getString(R.string.slot_machine_result_won, slot.reward)
            // Formatted with an empty address here; the e-mail cases overwrite it below once the
            // address is known.
            binding!!.deliveryTextView.text = getString(deliveryText(slot.delivery), "")
            // A postal delivery keeps the text set above; none cannot reach here because hasWon
            // excludes it.
            if (slot.delivery == RideSlot.Delivery.email || slot.delivery == RideSlot.Delivery.postal_and_email) {
                resultViewModel.userEmail.observe(viewLifecycleOwner) { email ->
                    binding?.deliveryTextView?.text = getString(deliveryText(slot.delivery), email ?: "")
                }
                // Observed before loading so the fetched address reaches the text; a failed load
                // goes to handleError and the empty address stays.
                resultViewModel.loadUserEmail()
            }
        } else {
            binding!!.titleTextView.text = getString(R.string.slot_machine_result_lost)
            binding!!.deliveryTextView.visibility = View.GONE
        }
    }

    private fun deliveryText(delivery: RideSlot.Delivery): Int = when (delivery) {
        RideSlot.Delivery.email -> R.string.slot_machine_result_delivery_email
        RideSlot.Delivery.postal -> R.string.slot_machine_result_delivery_postal
        RideSlot.Delivery.postal_and_email -> R.string.slot_machine_result_delivery_postal_and_email
        RideSlot.Delivery.none -> R.string.slot_machine_result_lost
    }

    override fun onClick(v: View) {
        if (v.id == binding?.closeButton?.id) {
            activity?.finish()
        }
    }
}
