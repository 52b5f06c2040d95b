package fr.belsavel.belsavel.app.ui.screens.account.account.statistics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.AccountStatisticsBinding
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel

/**
 * Statistics page: what carpooling saved the user. The figures are those of the profile that the
 * container's view model loads (goalsData); that view model is created by AccountContainerFragment
 * before its pages, so it is read here from the activity's store.
 */
@AndroidEntryPoint
class AccountStatisticsFragment : Hilt_AccountStatisticsFragment() {

    private var binding: AccountStatisticsBinding? = null
    private val getBinding get() = binding!!

    companion object {
        fun newInstance() = AccountStatisticsFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AccountStatisticsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val containerViewModel = ViewModelProvider(requireActivity())[AccountContainerViewModel::class.java]
        containerViewModel.goalsData.observe(viewLifecycleOwner) { user ->
            getBinding.co2Text.text = getString(R.string.account_statistics_co2, user.co2EmissionsSaved)
            getBinding.moneyText.text = getString(R.string.account_statistics_money, user.moneySaved, user.currency)
            getBinding.distanceText.text = getString(R.string.account_statistics_distance, user.distanceSum)
            getBinding.carpoolersText.text = getString(R.string.account_statistics_carpoolers, user.carpoolersCount)
        }
    }
}
