/*
 * Hosts the account section as a four-page ViewPager2 that is driven by a custom tab bar instead
 * of swipes. A tab click writes its index into the activity-scoped AccountContainerViewModel, and
 * the selectedTab observer then moves the pager, restyles the bar, scrolls it and records a screen
 * view. The enabledTabs observer decides whether the fourth tab is shown and how wide every tab
 * button is. onViewCreated must set up the view models and adapter before subscribing the
 * observers, because both observers and trackCurrentTab read those lateinit fields.
 */
package fr.belsavel.belsavel.app.ui.screens.account.account

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.ui.binding.AccountContainerBinding as UserParser
import accountchallenges.AccountChallengesViewModel
import profile.ProfileViewModel as AccountCommonViewModel
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.account.challenges.AccountChallengesFragment
import fr.belsavel.belsavel.app.ui.screens.account.account.common.AccountCommonFragment
import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragment
import fr.belsavel.belsavel.app.ui.screens.account.account.statistics.AccountStatisticsFragment
import goal.adapter.GoalsViewModel
import javax.inject.Inject
import app.date.Logger
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SettingsStore

class AccountContainerFragment : Hilt_AccountContainerFragment(), View.OnClickListener {

    private var _binding: UserParser? = null
    /**
     * Throws between onDestroyView, which nulls _binding, and the next onCreateView.
     */
    private val binding get() = _binding!!
    @Inject lateinit var settingsStore: SettingsStore
    @Inject lateinit var accountContainerViewModelFactory: AccountContainerViewModel.AccountContainerViewModelAssistedFactory

    private lateinit var accountContainerViewModel: AccountContainerViewModel
    private lateinit var accountCommonViewModel: AccountCommonViewModel
    private lateinit var accountGoalsViewModel: GoalsViewModel
    private lateinit var accountChallengesViewModel: AccountChallengesViewModel
    private lateinit var pagerAdapter: FragmentStateAdapter

    /**
     * createFragment returns the stored instances rather than new ones, so getTab gives back the
     * same object the pager was handed for that position.
     */
    private inner class AccountTabsAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {
        private val tabs: ArrayList<AccountTabBaseViewFragment> = arrayListOf()

        init {
            populateTabs(tabs)
        }

        override fun getItemCount(): Int {
            return tabs.size
        }

        override fun createFragment(position: Int): Fragment {
            return tabs[position]
        }

        fun getTab(position: Int): AccountTabBaseViewFragment {
            return tabs[position]
        }
    }

    /**
     * The order of these adds fixes the indices 0–3 that onClick, the when in subscribePositionTab
     * and enabledTabs all use.
     */
    private fun populateTabs(tabs: ArrayList<AccountTabBaseViewFragment>) {
        tabs.add(AccountCommonFragment.newInstance())
        tabs.add(AccountGoalsFragment.newInstance())
        tabs.add(AccountStatisticsFragment.newInstance())
        tabs.add(AccountChallengesFragment.newInstance())
    }


    override fun setupViews() {

    }

    private fun subscribePositionTab() {
        accountContainerViewModel.selectedTab.observe(viewLifecycleOwner) { selectedTab ->
            // Fall back to the first tab when the selected one is not enabled
            val position = if (accountContainerViewModel.enabledTabs.value?.contains(selectedTab) == true) selectedTab else 0
            // The smooth-scroll setting is read before it is set to true, so a jump made while it
            // was false happens without animation, and later moves animate unless something sets
            // it false again.
            binding.viewPager.setCurrentItem(position, settingsStore.isPagerSmoothScroll())
            settingsStore.setPagerSmoothScroll(true)
            // Every tab is reset to the unselected style first, so only the chosen one keeps the
            // highlight.
            arrayOf(binding.tabCommon, binding.tabGoals, binding.tabStatistics, binding.tabChallenges).forEach { tab ->
                tab.setTextAppearance(R.style.TabBarItem)
                tab.setBackgroundColor(Color.TRANSPARENT)
            }
            // The matching tab view gets the selected style, and a posted scroll then places it
            // 150 px from the left edge of the tab strip. An index outside 0–3 is logged, and the
            // first tab is highlighted instead.
            when (position) {
                0 -> binding.tabCommon
                1 -> binding.tabGoals
                2 -> binding.tabStatistics
                3 -> binding.tabChallenges
                else -> { Logger.e("Velora", "AccountContainerFragment.subscribePositionTab() tab not found for $position"); binding.tabCommon }
            }.apply {
                setTextColor(ContextCompat.getColor(context, R.color.colorBackgroundLogin))
                setBackgroundResource(R.drawable.tab_bar_selected_item)
            }.also { selectedItem ->
                binding.tabScrollView.post { binding.tabScrollView.smoothScrollTo(selectedItem.left - 150, selectedItem.top) }
            }

            // Tracking happens only after the pager has moved, because trackCurrentTab reads
            // viewPager.currentItem.
            trackCurrentTab()
        }
    }

    private fun subscribeTabWidths() {
        // The challenges tab is visible only while index 3 is in the set.
        accountContainerViewModel.enabledTabs.observe(viewLifecycleOwner) { enabledViews ->
            if(enabledViews.contains(3)) binding.tabChallenges.visibility = View.VISIBLE else binding.tabChallenges.visibility = View.GONE
            // For example, on a 1080 px wide screen three tabs get 360 px each, and four tabs get
            // 310 px each (1240 px in total), which overflows the screen and relies on the scroll
            // view.
            val width = resources.displayMetrics.widthPixels/3 - if(enabledViews.size >3) 50 else 0
            // Layout params are replaced only when the width actually changes, which avoids a
            // relayout on every emission.
            if(binding.tabCommon.layoutParams.width != width) {
                arrayOf(binding.tabCommon, binding.tabGoals, binding.tabStatistics, binding.tabChallenges).forEach {
                    it.layoutParams = LinearLayout.LayoutParams(width, it.layoutParams.height)
                }
            }
        }
    }


    private fun trackCurrentTab() {
        val tab = (pagerAdapter as AccountTabsAdapter).getTab(binding.viewPager.currentItem)
        // The screen name is the class name without "Fragment", for example AccountGoalsFragment
        // becomes "AccountGoals".
        analyticsManager.trackScreenView(tab.javaClass.simpleName.replace("Fragment", ""))
        // With this flag set, the tab's own onResume skips its screen view once, so the page is
        // not counted twice.
        tab.trackingPending = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = UserParser.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        accountContainerViewModel.loadGoals()
        accountCommonViewModel.refreshUser()
        // The remote flag is read again on every resume, so enabling or disabling challenges is
        // picked up when the user returns.
        accountContainerViewModel.setChallengesEnabled(RemoteConfigStore.getInstance(requireContext()).getBoolean("has_challenges_feature")==true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Swiping is disabled, so the page changes only through selectTab.
        binding.viewPager.isUserInputEnabled = false
        binding.tabCommon.setOnClickListener(this)
        binding.tabGoals.setOnClickListener(this)
        binding.tabStatistics.setOnClickListener(this)
        binding.tabChallenges.setOnClickListener(this)

        val untouchedPos = requireArguments().getInt("extra_view_pager_position_account", 0)
        val challengeEnabled = RemoteConfigStore.getInstance(requireContext()).getBoolean("has_challenges_feature")==true
        // The key is removed, so a rebuilt view reads 0. Because the view model is scoped to the
        // activity, the factory only matters when no instance exists yet, and an existing
        // selectedTab is kept.
        requireArguments().remove("extra_view_pager_position_account")
        val _accountContainerViewModel = ViewModelProvider(requireActivity(), AccountContainerViewModel.createFactory(accountContainerViewModelFactory, untouchedPos, challengeEnabled))[AccountContainerViewModel::class.java]
        setViewModel(_accountContainerViewModel)
        accountContainerViewModel = (viewModel as AccountContainerViewModel)
        accountCommonViewModel = ViewModelProvider(requireActivity()).get(AccountCommonViewModel::class.java)
        accountGoalsViewModel = ViewModelProvider(requireActivity()).get(GoalsViewModel::class.java)
        accountChallengesViewModel = ViewModelProvider(requireActivity())[AccountChallengesViewModel::class.java]
        // The adapter is bound to the activity rather than to this fragment.
        pagerAdapter = AccountTabsAdapter(requireActivity())
        binding.viewPager.adapter = pagerAdapter

        accountGoalsViewModel.loadGoals()
        accountChallengesViewModel.loadChallenges()

        // The observers are subscribed last, because their first emissions need the adapter and
        // the view models set above.
        observeBaseViewModel()
        subscribeTabWidths()
        subscribePositionTab()
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.tabCommon.id -> {
                accountContainerViewModel.selectTab(0)
            }
            binding.tabGoals.id -> {
                accountContainerViewModel.selectTab(1)
            }
            binding.tabStatistics.id -> {
                accountContainerViewModel.selectTab(2)
            }
            binding.tabChallenges.id -> {
                accountContainerViewModel.selectTab(3)
            }
        }
    }

    companion object AccountContainerFragmentFactory {
        /**
         * The initial page index travels in the arguments and is consumed once in onViewCreated.
         */
        fun newInstance(tab: Int = 0): AccountContainerFragment {
            val accountContainerFragment = AccountContainerFragment()
            val args = Bundle()
            args.putInt("extra_view_pager_position_account", tab)
            accountContainerFragment.arguments = args
            return accountContainerFragment
        }

    }
}
