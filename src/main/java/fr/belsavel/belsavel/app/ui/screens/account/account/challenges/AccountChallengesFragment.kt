/*
 * Shows the account's challenges in a list and opens a challenge's detail screen when one is
 * tapped. The view binding exists only between onCreateView and onDestroyView. The ViewModel comes
 * from the host activity, and each onResume asks it to fetch the challenges again. Every emitted
 * list replaces the adapter's items with the challenges placed between two SpacerItem entries, and
 * the fragment itself serves as the adapter's click listener.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.challenges

import analytics.ImageManager
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import model.Challenge
import beans.SpacerItem
import accountchallenges.AccountChallengesViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.LinearRecyclerBinding as AccountChallengesBinding
import app.ui.binding.CardItemBinding
import app.date.DateUtils
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsActivity
import javax.inject.Inject

@AndroidEntryPoint
class AccountChallengesFragment :
    Hilt_AccountChallengesFragment(),
    AccountChallengesAdapter.OnChallengeItemClickListener {
    private lateinit var accountChallengesViewModel: AccountChallengesViewModel
    private lateinit var accountChallengesAdapter: AccountChallengesAdapter

    private var binding: AccountChallengesBinding? = null
    /**
     * Throws if read outside the view's lifetime, for example after onDestroyView has cleared
     * binding.
     */
    private val getBinding get() = binding!!

    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var dateUtils: DateUtils

    companion object ChallengesFragmentFactory {
        fun newInstance(): AccountChallengesFragment = AccountChallengesFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccountChallengesBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the view hierarchy be released while the fragment
        // instance lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list refreshes each time, not only on
        // first creation; onViewCreated has already set the lateinit view model by then.
        accountChallengesViewModel.fetchChallenges()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // Scoped to the activity, so the same instance is shared with that activity's other
        // fragments and outlives this fragment's view.
        viewModel =
            ViewModelProvider(requireActivity()).get(AccountChallengesViewModel::class.java)
        accountChallengesViewModel = viewModel as AccountChallengesViewModel
        observeBaseViewModel()
        // The observer is registered before the adapter exists. This works because LiveData
        // delivers only once the view lifecycle is started, which happens after onViewCreated
        // returns and the adapter below has been assigned.
        observeChallenges()

        accountChallengesAdapter = AccountChallengesAdapter(requireContext(), dateUtils, imageManager, this)
        getBinding.recyclerView.adapter = accountChallengesAdapter
    }

    override fun onChallengeItemClick(
        challengeId: String,
        itemBinding: CardItemBinding
    ) {
        val intent = Intent(activity, ChallengeDetailsActivity::class.java)
        // The detail activity receives the id under Challenge.ID, plus a "from" extra with the
        // value "challenges".
        intent.putExtra(Challenge.ID, challengeId)
        intent.putExtra("from", "challenges")
        startActivity(intent)
    }

    private fun observeChallenges() =
        accountChallengesViewModel.getChallenges().observe(
            viewLifecycleOwner,
            Observer {
                val challenges = it
                // Clearing first stops repeated emissions from piling up duplicates. Example:
                // three challenges give five items, with spacers at positions 0 and 4 and the
                // challenges at 1 to 3.
                accountChallengesAdapter.items.clear()
                accountChallengesAdapter.items.add(SpacerItem())
                accountChallengesAdapter.items.addAll(challenges)
                accountChallengesAdapter.items.add(SpacerItem())
                accountChallengesAdapter.notifyDataSetChanged()
            }
        )
}
