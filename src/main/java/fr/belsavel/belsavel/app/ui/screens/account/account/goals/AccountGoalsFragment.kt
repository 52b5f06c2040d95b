/*
 * Shows the account's goals through GoalListAdapter, following the same pattern as the challenges
 * screen. The binding exists only while the view does, and the activity-scoped ViewModel fetches
 * the goals again on each onResume. Each goalsLiveData emission rebuilds the adapter's items
 * between two SpacerItem entries and then triggers a full refresh.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account.goals

import analytics.ImageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import beans.SpacerItem
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.LinearRecyclerBinding as AccountGoalsBinding
import goal.adapter.GoalsViewModel as AccountGoalsViewModel
import goal.adapter.GoalListAdapter
import javax.inject.Inject

@AndroidEntryPoint
class AccountGoalsFragment : Hilt_AccountGoalsFragment() {
    private lateinit var accountGoalsViewModel: AccountGoalsViewModel
    private lateinit var accountGoalsAdapter: GoalListAdapter

    private var binding: AccountGoalsBinding? = null
    private val getBinding get() = binding!!

    @Inject lateinit var imageManager: ImageManager

    companion object GoalsFragmentFactory {
        fun newInstance() = AccountGoalsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AccountGoalsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes getBinding throw instead of touching a destroyed view.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // onViewCreated has already run by this point, so the lateinit view model is set.
        accountGoalsViewModel.fetchGoals()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        getBinding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // Taken from the activity, so it is shared with that activity's other fragments; the cast
        // on the next line requires the inherited viewModel field to hold this type.
        viewModel = ViewModelProvider(requireActivity()).get(AccountGoalsViewModel::class.java)
        accountGoalsViewModel = viewModel as AccountGoalsViewModel
        observeBaseViewModel()
        // Registering before the adapter assignment below works because LiveData delivers only
        // once the view lifecycle is started.
        observeGoals()

        accountGoalsAdapter = GoalListAdapter(imageManager)
        getBinding.recyclerView.adapter = accountGoalsAdapter
    }

    private fun observeGoals() =
        accountGoalsViewModel.goalsLiveData.observe(
            viewLifecycleOwner,
            Observer {
                val goals = it
                accountGoalsAdapter.items.clear()
                accountGoalsAdapter.items.add(SpacerItem())
                // A null emission becomes an empty list, which leaves just the two spacers; three
                // goals give five items.
                accountGoalsAdapter.items.addAll(goals.orEmpty())
                accountGoalsAdapter.items.add(SpacerItem())
                accountGoalsAdapter.notifyDataSetChanged()
            }
        )
}
