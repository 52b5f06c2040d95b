/*
 * Creates a ProfileViewModel for this fragment, observes its user, then asks it to refresh.
 * Whenever a user that carries a bonus arrives, the bonus views are redrawn. A user without a
 * bonus leaves the views as they were.
 */
package fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.data.FrenchDriverBonus
import app.date.DateUtils
import app.ui.binding.FrenchDriverBonusScreenBinding
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import profile.ProfileViewModel
import javax.inject.Inject

/**
 * The user's French driver bonus: whether they are eligible (or why not), the rides counted so
 * far and their deadline, and the state of each of the two payments. The figures come with the
 * user's profile.
 */
@AndroidEntryPoint
class FrenchDriverBonusFragment : Hilt_FrenchDriverBonusFragment() {

    @Inject lateinit var dateUtils: DateUtils

    private var binding: FrenchDriverBonusScreenBinding? = null
    private val getBinding get() = binding!!

    companion object {
        // The screen that opened this one, kept with the arguments.
        private const val ARG_COME_FROM = "come_from"

        fun newInstance(comeFrom: String?) = FrenchDriverBonusFragment().apply {
            arguments = Bundle().apply { putString(ARG_COME_FROM, comeFrom) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrenchDriverBonusScreenBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment rather than the activity, so this screen gets its own instance
        // and its own refresh, unlike AccountCommonFragment, which shares the activity's.
        val profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]
        viewModel = profileViewModel
        observeBaseViewModel()
        profileViewModel.user.observe(viewLifecycleOwner) { user ->
            user.frenchDriverBonus?.let { showBonus(it) }
        }
        // Called after the observer is registered, so the refreshed user is delivered to it.
        profileViewModel.refreshUser()
    }

    private fun showBonus(bonus: FrenchDriverBonus) {
        getBinding.eligibilityText.text = if (bonus.isEligible) {
            getString(R.string.french_driver_bonus_eligible)
        } else {
            // A null reason becomes an empty string, so the formatted text never shows the word
            // null.
            getString(R.string.french_driver_bonus_not_eligible, bonus.notEligibleReason.orEmpty())
        }
        getBinding.ridesCountText.text = getString(R.string.french_driver_bonus_rides_count, bonus.ridesCount)
        // With no deadline the expression yields null and clears the text instead of formatting a
        // missing date.
        getBinding.deadlineText.text = bonus.ridesCountDeadline?.let {
            getString(R.string.french_driver_bonus_deadline, dateUtils.formatFullDate(it))
        }
        // Shows the state's name property as is; a state named X appears as X, without a
        // translated label.
        getBinding.bonusOneText.text = getString(R.string.french_driver_bonus_one_state, bonus.bonusOneState.name)
        getBinding.bonusTwoText.text = getString(R.string.french_driver_bonus_two_state, bonus.bonusTwoState.name)
    }
}
