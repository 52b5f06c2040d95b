/*
 * Rates the carpooler of a carpool stopped before the ticket was checked, on the same layout and
 * view model as the usual rating screen. The title names the carpooler with a question for this
 * case; no picture, tracking, review request or slot machine follows. Sending or skipping leads
 * the view model to emit finish, which closes the host activity.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.CarpoolerRateBinding
import fr.belsavel.belsavel.R

/**
 * Rates the carpooler of a carpool stopped without the ticket being checked; the question says so.
 */
class CarpoolerRateTicketNotCheckedFragment : Hilt_CarpoolerRateTicketNotCheckedFragment(), View.OnClickListener {

    /** Builds the screen's RateViewModel. */
    lateinit var stateHolder: RateViewModel.AssistedFactory

    private var binding: CarpoolerRateBinding? = null
    /**
     * Valid only while the view exists; observers use viewLifecycleOwner, so none of them reads it
     * after onDestroyView.
     */
    private val viewBinding: CarpoolerRateBinding get() = binding!!

    private lateinit var rateViewModel: RateViewModel

    companion object {
        /**
         * Takes no slot draw, unlike the usual rating screen, since nothing opens after this one.
         */
        fun newInstance(userId: String?, matchId: String?, from: String?): CarpoolerRateTicketNotCheckedFragment =
            CarpoolerRateTicketNotCheckedFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_user_id", userId)
                    putString("extra_match_id", matchId)
                    putString("from", from)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CarpoolerRateBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ids come from the arguments; an absent one reaches the view model as null.
        rateViewModel = ViewModelProvider(this, RateViewModel.provideFactory(stateHolder, arguments?.getString("extra_user_id"), arguments?.getString("extra_match_id")))[RateViewModel::class.java]
        viewModel = rateViewModel
        observeBaseViewModel()
        viewBinding.submitButton.setOnClickListener(this)
        viewBinding.skipButton.setOnClickListener(this)
        rateViewModel.carpooler.observe(viewLifecycleOwner) { user ->
            viewBinding.titleTextView.text = getString(R.string.carpooler_rate_ticket_not_checked_title, user?.displayName.orEmpty())
        }
        // Sending or skipping both end here, closing the host.
        rateViewModel.finish.observe(viewLifecycleOwner) { activity?.finish() }
        rateViewModel.loadCarpooler()
    }

    override fun onClick(v: View) {
        when (v.id) {
            viewBinding.submitButton.id -> {
                // Half stars are truncated, so 1.5 sends 1 and 0.5 sends nothing.
                val rating = viewBinding.ratingBar.rating.toInt()
                // At least one star is needed to send a rating.
                if (rating < 1) return
                rateViewModel.submitRating(rating, viewBinding.commentEditText.text?.toString())
            }
            // Skipping sends no rating but still ends the screen through finish.
            viewBinding.skipButton.id -> rateViewModel.skipRating()
        }
    }
}
