/*
 * Lets the user rate the carpooler of a finished carpool with stars and an optional comment, or
 * skip. The view model loads the carpooler for the title and picture and emits finish once the
 * rating is sent or skipped. A sent rating is also tracked, and a high one asks for an in-app
 * review before the result is known. On finish, the slot machine draw passed in the arguments
 * opens if there is one, and the host activity closes.
 */
package fr.belsavel.belsavel.app.ui.screens.match.rate

import analytics.ImageManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.features.FeatureFlags
import app.ui.binding.CarpoolerRateBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineActivity
import org.json.JSONObject
import ride.model.RideSlot

/**
 * Rates the carpooler of a finished carpool: stars and an optional comment, or a skip. A rating
 * of 4 or 5 wishes an in-app review. The carpool's slot machine draw, if any, opens next.
 */
class CarpoolerRateFragment : Hilt_CarpoolerRateFragment(), View.OnClickListener {

    /** Builds the screen's RateViewModel. */
    lateinit var stateHolder: RateViewModel.AssistedFactory

    /** Loads the carpooler's picture. */
    lateinit var navigator: ImageManager

    /** Wishes the in-app review after a good rating. */
    lateinit var repository: FeatureFlags

    private var binding: CarpoolerRateBinding? = null
    /**
     * Throws outside the view's life; observers are tied to viewLifecycleOwner, so they stop with
     * the view.
     */
    private val viewBinding: CarpoolerRateBinding get() = binding!!

    private lateinit var rateViewModel: RateViewModel

    companion object {
        /**
         * slot defaults to null, stored as null, so no slot machine opens on finish.
         */
        fun newInstance(carpoolerId: String?, matchId: String?, from: String?, slot: RideSlot? = null): CarpoolerRateFragment =
            CarpoolerRateFragment().also {
                it.arguments = Bundle().apply {
                    putString("extra_user_id", carpoolerId)
                    putString("extra_match_id", matchId)
                    putString("from", from)
                    putParcelable("extra_slot_machine_result", slot)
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
        // The fragment arguments give the carpooler and match ids; a missing argument is passed as
        // null.
        rateViewModel = ViewModelProvider(this, RateViewModel.provideFactory(stateHolder, arguments?.getString("extra_user_id"), arguments?.getString("extra_match_id")))[RateViewModel::class.java]
        // Shared with the base, so observeBaseViewModel shows this view model's loading and
        // errors.
        viewModel = rateViewModel
        observeBaseViewModel()
        viewBinding.submitButton.setOnClickListener(this)
        viewBinding.skipButton.setOnClickListener(this)
        rateViewModel.carpooler.observe(viewLifecycleOwner) { user ->
            viewBinding.titleTextView.text = getString(R.string.carpooler_rate_title, user?.displayName.orEmpty())
            navigator.loadProfilePicture(user?.pictureUrl, viewBinding.pictureImageView, user?.gender)
        }
        rateViewModel.finish.observe(viewLifecycleOwner) {
            // Rated or skipped, the carpool's slot machine draw comes next.
            BundleCompat.getParcelable(requireArguments(), "extra_slot_machine_result", RideSlot::class.java)?.let { slot ->
                startActivity(Intent(activity, SlotMachineActivity::class.java).putExtra("extra_slot_machine_result", slot))
            }
            // Called after startActivity, so the slot machine opens as this screen closes; with no
            // draw the screen just closes.
            activity?.finish()
        }
        rateViewModel.loadCarpooler()
    }

    override fun onClick(v: View) {
        when (v.id) {
            viewBinding.submitButton.id -> {
                // toInt truncates half stars: 3.5 sends 3 and 0.5 becomes 0, which sends nothing.
                val rating = viewBinding.ratingBar.rating.toInt()
                // At least one star is needed to send a rating.
                if (rating < 1) return
                val params = JSONObject()
                params.put("rating", rating)
                params.put("from", arguments?.getString("from"))
                // Tracked on the tap, before the view model sends the rating, so a failed send is
                // still counted.
                analyticsManager.trackActionEvent("carpooler_rated", params)
                // Only 4 or 5 stars wish a review; 3.5 truncates to 3 and does not.
                if (rating >= 4) {
                    repository.requestReview()
                }
                // A blank comment is sent as an empty string; the view model decides what it
                // keeps.
                rateViewModel.submitRating(rating, viewBinding.commentEditText.text?.toString())
            }
            // Skipping also leads to finish, so the slot machine draw still opens.
            viewBinding.skipButton.id -> rateViewModel.skipRating()
        }
    }
}
