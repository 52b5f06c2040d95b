/*
 * Hosts the four-tab home screen, with Hub, Chat, Favorites and Account tabs, and swaps the
 * matching child fragment into R.id.fragmentContainer when a tab is picked. Tab views are inflated
 * in code in onViewCreated, and selectTab is the single place that restyles the tabs, sets the
 * activity title, commits the fragment transaction and records the chosen position in the
 * activity-scoped HomeViewModel. Badges on the tabs are driven by LiveData observers on that view
 * model. Event-bus subscriptions are registered in onResume and removed in onPause, so the
 * @Subscribe handlers only ask the view model to refresh while the screen is resumed.
 */
package fr.belsavel.belsavel.app.ui.screens.home

import com.squareup.otto.Subscribe
import app.date.DateUtils
import app.date.EventBus
import app.date.Logger
import app.remoteconfig.CacheStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.ui.binding.HomeBinding
import app.ui.binding.TabBarBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import dagger.hilt.android.AndroidEntryPoint
import events.HomeRefreshEvent
import events.MatchUpdatedEvent
import events.RefreshCountersEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFragment
import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersFragment
import fr.belsavel.belsavel.app.ui.screens.hub.hub.HubFragment
import app.features.FeatureFlags
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), View.OnClickListener {
    private lateinit var homeViewModel: HomeViewModel

    companion object {
        /**
         * Packs both positions into the arguments that onViewCreated reads back. Passing -1 for
         * either one means "not given": that key is then left out of the map handed to selectTab.
         */
        fun newInstance(
            position: Int,
            positionOfAccount: Int
        ): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putInt("extra_view_pager_position_home", position)
            bundle.putInt(
                "extra_view_pager_position_account",
                positionOfAccount
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hilt injects these fields when the fragment attaches, so they are ready by onCreate.
     */
    @Inject
    lateinit var accountStore: SessionStore

    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var postOnboardingEventStore: CacheStore

    @Inject
    lateinit var reviewManagerUtils: FeatureFlags

    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Each view binding has a nullable backing field plus a non-null getter. The getter throws if
     * it is read before onCreateView or setUpTabs, or after onDestroyView clears the field.
     */
    private var homeBindingOrNull: HomeBinding? = null
    private val homeBinding: HomeBinding get() = homeBindingOrNull!!
    private var hubTabBindingOrNull: TabBarBinding? = null
    private val hubTabBinding: TabBarBinding get() = hubTabBindingOrNull!!
    private var chatTabBindingOrNull: TabBarBinding? = null
    private val chatTabBinding: TabBarBinding get() = chatTabBindingOrNull!!
    private var favoritesTabBindingOrNull: TabBarBinding? = null
    private val favoritesTabBinding: TabBarBinding get() = favoritesTabBindingOrNull!!
    private var accountTabBindingOrNull: TabBarBinding? = null
    private val accountTabBinding: TabBarBinding get() = accountTabBindingOrNull!!
    /**
     * Child fragments are created lazily on first selection and kept here, so switching back to a
     * tab reuses the same instance. The hub fragment is nullable, while the others are lateinit
     * and are checked with isInitialized.
     */
    private var hubFragment: HubFragment? = null
    private lateinit var favoriteUsersFragment: FavoriteUsersFragment
    private lateinit var chatRoomsFragment: ChatRoomsFragment
    private lateinit var accountContainerFragment: AccountContainerFragment

    override fun onFragmentReady() {
    }

    /**
     * Asks for a review only when the fragment has an activity and the feature flags allow it. The
     * call runs in the fragment's lifecycleScope, and a failure is logged and recorded in
     * Crashlytics instead of being thrown.
     */
    private fun requestAppReview() {
        val activity = activity
        if (activity != null && reviewManagerUtils.canRequestReview()) {
            lifecycleScope.launch {
                val result = reviewManagerUtils.requestReview(activity, settingsStore, getAnalyticsManager())
                result.onFailure {
                    Logger.error(
                        "Ridelink",
                        "Failed to start app review",
                        it
                    )
                    Firebase.crashlytics.recordException(it)
                }
            }
        }
    }

    /**
     * Shows the account tab's dot only when isPastMinutes returns true for the last hub visit time
     * and 15, and at least one of profile complete, phone verified or email verified is false. A
     * null user, or a null or false time check, hides the dot. The result is re-evaluated on each
     * userMeLive emission, not when the clock moves on.
     */
    private fun observeAccountBadge() {
        homeViewModel.userMeLive.observe(viewLifecycleOwner) {
            it?.also { userMe ->
                if (dateUtils.isPastMinutes(
                        Date(settingsStore.lastHubVisitTime()),
                        15
                    ) == true
                    && (!userMe.profileComplete || !userMe.phoneVerified
                            || !userMe.emailVerified)
                ) {
                    accountTabBinding.secondImageView.visibility =
                        View.VISIBLE
                } else {
                    accountTabBinding.secondImageView.visibility =
                        View.INVISIBLE
                }
            } ?: kotlin.run { accountTabBinding.secondImageView.visibility = View.INVISIBLE }
        }

    }

    /**
     * The hub tab's label shows the sum of all values in the history map. For example, {a=2, b=3}
     * shows "5", while an empty map sums to 0 and hides the label.
     */
    private fun observeUnreadTotal() {
        homeViewModel.historyLive.observe(viewLifecycleOwner) { history ->
            val unreadTotal = history.values.sum()
            if (unreadTotal > 0) {
                hubTabBinding.labelView.visibility = View.VISIBLE
                hubTabBinding.labelView.text = unreadTotal.toString()
            } else {
                hubTabBinding.labelView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Uses the same 15-minute check as the account badge. With a last hub visit at 10:00 and a
     * count of 3, an emission at 10:05 keeps the label hidden, while one at 10:20 would show "3".
     * Because selecting the hub tab saves the current time, the label hides again on the next
     * emission after that.
     */
    private fun observeChatBadge() {
        homeViewModel.countLive.observe(viewLifecycleOwner) {
            if (dateUtils.isPastMinutes(
                    Date(settingsStore.lastHubVisitTime()),
                    15
                ) == true && it > 0) {
                chatTabBinding.labelView.visibility = View.VISIBLE
                chatTabBinding.labelView.text = it.toString()
            } else {
                chatTabBinding.labelView.visibility =
                    View.INVISIBLE
            }
        }
    }

    /**
     * One LayoutParams object with width 0 and weight 1 is shared by all four tabs, so they split
     * the container evenly. The order of addView fixes the tabs from left to right and matches
     * positions 0 to 3 used in selectTab. This must run before the observers and selectTab,
     * because they write into these bindings.
     */
    private fun setUpTabs() {
        val layoutParams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1f
        )

        hubTabBindingOrNull = TabBarBinding.inflate(layoutInflater)
        // The root ids set here are what onClick compares view.id against.
        hubTabBinding.root.id = R.id.hubMenuItem
        hubTabBinding.root.layoutParams = layoutParams
        hubTabBinding.imageView.setImageResource(R.drawable.ic_tab_hub)
        hubTabBinding.tabBar.setText(R.string.Home_Tab_Hub)
        hubTabBinding.root.setOnClickListener(this@HomeFragment)
        homeBinding.tabContainer.addView(hubTabBinding.root)

        chatTabBindingOrNull = TabBarBinding.inflate(layoutInflater)
        chatTabBinding.root.id = R.id.chatMenuItem
        chatTabBinding.root.layoutParams = layoutParams
        chatTabBinding.imageView.setImageResource(R.drawable.ic_tab_chat)
        chatTabBinding.tabBar.setText(R.string.Home_Tab_Chat)
        chatTabBinding.root.setOnClickListener(this@HomeFragment)
        homeBinding.tabContainer.addView(chatTabBinding.root)

        favoritesTabBindingOrNull = TabBarBinding.inflate(layoutInflater)
        favoritesTabBinding.root.id = R.id.favoriteUsersMenuItem
        favoritesTabBinding.root.layoutParams = layoutParams
        favoritesTabBinding.imageView.setImageResource(R.drawable.ic_tab_favorites)
        favoritesTabBinding.tabBar.setText(R.string.Home_Tab_Favorites)
        favoritesTabBinding.root.setOnClickListener(this@HomeFragment)
        homeBinding.tabContainer.addView(favoritesTabBinding.root)

        accountTabBindingOrNull = TabBarBinding.inflate(layoutInflater)
        accountTabBinding.root.id = R.id.accountMenuItem
        accountTabBinding.root.layoutParams = layoutParams
        accountTabBinding.imageView.setImageResource(R.drawable.ic_tab_account)
        accountTabBinding.tabBar.setText(R.string.Home_Tab_Account)
        accountTabBinding.root.setOnClickListener(this@HomeFragment)
        homeBinding.tabContainer.addView(accountTabBinding.root)

    }

    /**
     * Reads hasNewFavorites inside a coroutine, and only an explicit true shows the dot, so null
     * or false hide it.
     */
    private fun updateFavoritesBadge() {
        lifecycleScope.launch {
            if (settingsStore.hasNewFavorites() == true) {
                favoritesTabBinding.secondImageView.visibility = View.VISIBLE
            } else {
                favoritesTabBinding.secondImageView.visibility = View.INVISIBLE
            }
        }

    }

    /**
     * First every tab goes back to its plain icon and the TabStandard text appearance, then only
     * the selected tab is turned white with its selected icon. A missing home position falls back
     * to 0, the hub. isAdd false restyles the tabs, sets the title and saves the position without
     * committing any transaction, which leaves whatever is already in the container in place. A
     * value outside 0 to 3 matches no branch, so no tab is highlighted and no fragment is shown,
     * yet it is still saved at the end.
     */
    private fun selectTab(hashMap: HashMap<String, Int>, isAdd: Boolean) {
        hubTabBinding.imageView.setImageResource(R.drawable.ic_tab_hub)
        hubTabBinding.tabBar.setTextAppearance(R.style.TabStandard)

        chatTabBinding.imageView.setImageResource(R.drawable.ic_tab_chat)
        chatTabBinding.tabBar.setTextAppearance(R.style.TabStandard)

        favoritesTabBinding.imageView.setImageResource(R.drawable.ic_tab_favorites)
        favoritesTabBinding.tabBar.setTextAppearance(R.style.TabStandard)

        accountTabBinding.imageView.setImageResource(R.drawable.ic_tab_account)
        accountTabBinding.tabBar.setTextAppearance(R.style.TabStandard)

        val hubFragmentTransaction = parentFragmentManager.beginTransaction()
        val selectedMenuItemPosition = hashMap["extra_view_pager_position_home"] ?: 0
        when (selectedMenuItemPosition) {
            0 -> {
                // Choosing the hub records the visit time that the chat and account badges compare
                // against. This also happens on a restore where isAdd is false.
                settingsStore.saveLastHubVisitTime(System.currentTimeMillis())
                activity?.setTitle(R.string.Hub_Title)
                (activity as BaseActivity?)?.setupToolbar()

                hubTabBinding.tabBar.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                hubTabBinding.imageView.setImageResource(R.drawable.ic_tab_hub_selected)
                if (hubFragment == null) hubFragment = HubFragment.newInstance()
                // The transaction is committed only while the fragment is attached and isAdd is
                // true, so a restore does not replace the fragment already shown.
                if (isAdded && isAdd) hubFragmentTransaction.replace(
                    R.id.fragmentContainer,
                    hubFragment!!
                )
                    .commit()
            }
            1 -> {
                activity?.setTitle(R.string.Chat_ChatRooms_NavigationTitle)
                (activity as BaseActivity?)?.setupToolbar()

                chatTabBinding.tabBar.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                chatTabBinding.imageView.setImageResource(R.drawable.ic_tab_chat_selected)
                if (!(::chatRoomsFragment.isInitialized))
                    chatRoomsFragment =
                        ChatRoomsFragment.newInstance()
                if (isAdded && isAdd) hubFragmentTransaction.replace(
                    R.id.fragmentContainer,
                    chatRoomsFragment
                ).commit()
                // The onboarding flag makes this analytics event fire once, the first time the tab
                // is opened. The same pattern follows for favorites and account.
                if (!postOnboardingEventStore.wasFirstChatRoomsSeen()) {
                    getAnalyticsManager()
                        .trackActionEvent(
                            "first_chat_rooms_seen"
                        )
                    postOnboardingEventStore.saveFirstChatRoomsSeen(true)
                }
            }
            2 -> {
                activity?.setTitle(R.string.Account_FavoriteUsers_NavigationTitle)
                (activity as BaseActivity?)?.setupToolbar()

                favoritesTabBinding.tabBar.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                favoritesTabBinding.imageView.setImageResource(R.drawable.ic_tab_favorites_selected)
                if (!(::favoriteUsersFragment.isInitialized))
                    favoriteUsersFragment =
                        FavoriteUsersFragment.newInstance()
                if (isAdded && isAdd) hubFragmentTransaction.replace(
                    R.id.fragmentContainer,
                    favoriteUsersFragment
                ).commit()
                if (!postOnboardingEventStore.wasFirstFavoriteUsersSeen()) {
                    getAnalyticsManager()
                        .trackActionEvent(
                            "first_favorite_users_seen"
                        )
                    postOnboardingEventStore.saveFirstFavoriteUsersSeen(true)
                }
            }
            3 -> {
                activity?.setTitle(R.string.Account_Title)
                (activity as BaseActivity?)?.setupToolbar()

                accountTabBinding.tabBar.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
                accountTabBinding.imageView.setImageResource(R.drawable.ic_tab_account_selected)
                if (!(::accountContainerFragment.isInitialized))
                    // The account sub-position only matters the first time this container is
                    // created. Later selections reuse the cached instance and ignore any new
                    // value.
                    accountContainerFragment =
                        AccountContainerFragment.newInstance(
                            hashMap["extra_view_pager_position_account"]
                                ?: 0
                        )
                if (isAdded && isAdd) hubFragmentTransaction.replace(
                    R.id.fragmentContainer,
                    accountContainerFragment
                ).commit()
                if (!postOnboardingEventStore.wasFirstAccountSeen()) {
                    getAnalyticsManager()
                        .trackActionEvent("first_account_seen")
                    postOnboardingEventStore.saveFirstAccountSeen(true)
                }
            }
        }
        // Save selected tab
       
        homeViewModel.selectedMenuItemPosition =
            selectedMenuItemPosition
        
        homeViewModel.savedStatedHandle.set(
            "selected_menu_item_position_saved_state",
            selectedMenuItemPosition
        )
    }

    @Subscribe
    fun onChatMessageEvent(event: HomeRefreshEvent) {
        homeViewModel.refreshCount()
    }

    /**
     * Each branch builds a one-entry map with the tapped tab's position and calls selectTab with
     * isAdd true. Tapping the tab that is already selected does nothing.
     */
    override fun onClick(view: View) {
        val selectedMenuItemId = homeViewModel.selectedMenuItemPosition
       
        when (view.id) {
            hubTabBinding.root.id -> {
                if (selectedMenuItemId != 0) {
                    val bundle = HashMap<String, Int>()
                    bundle["extra_view_pager_position_home"] = 0
                    selectTab(
                        bundle,
                        true
                    )
                }
            }
            chatTabBinding.root.id -> {
                if (selectedMenuItemId != 1) {
                    val bundle = HashMap<String, Int>()
                    bundle["extra_view_pager_position_home"] = 1
                    selectTab(
                        bundle,
                        true
                    )
                }
            }
            favoritesTabBinding.root.id -> {
                if (selectedMenuItemId != 2) {
                    val bundle = HashMap<String, Int>()
                    bundle["extra_view_pager_position_home"] = 2
                    selectTab(
                        bundle,
                        true
                    )
                }
            }
            accountTabBinding.root.id -> {
                if (selectedMenuItemId != 3) {
                    val bundle = HashMap<String, Int>()
                    bundle["extra_view_pager_position_home"] = 3
                    selectTab(
                        bundle,
                        true
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to the activity shares it with anything else using the same
        // activity, and keeps it alive when this fragment's view or instance is recreated.
        homeViewModel =
            ViewModelProvider(requireActivity()).get(
                HomeViewModel::class.java
            )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeBindingOrNull = HomeBinding.inflate(inflater, container, false)
        return homeBinding.root
    }

    /**
     * Clearing the bindings lets the destroyed view hierarchy be released. Observers tied to
     * viewLifecycleOwner stop on their own at this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        homeBindingOrNull = null
        hubTabBindingOrNull = null
        chatTabBindingOrNull = null
        favoritesTabBindingOrNull = null
        accountTabBindingOrNull = null
    }

    @Subscribe
    fun onMatchUpdatedEvent(event: MatchUpdatedEvent) {
        homeViewModel.refreshHistory()
    }

    /**
     * Both buses are unregistered even if registration never happened. The
     * IllegalArgumentException thrown in that case is swallowed, which keeps onPause from
     * crashing.
     */
    override fun onPause() {
        try {
            EventBus.getDefault()
                .unregister(this)
        } catch (_: IllegalArgumentException) {
            // EventBus not registered
        }
        try {
            EventBus
                .secondaryBus()
                .unregister(this)
        } catch (_: IllegalArgumentException) {
            // EventBus not registered
        }
        super.onPause()
    }

    @Subscribe
    fun onRefreshCountersEvent(event: RefreshCountersEvent) {
        homeViewModel.refreshHistory()
        homeViewModel.refreshCount()
        updateFavoritesBadge()
    }

    override fun onResume() {
        // Refreshing before registering on the buses covers any events missed while paused, since
        // the handlers only receive events between onResume and onPause.
        super.onResume()
        homeViewModel.refreshHistory()
        homeViewModel.refreshCount()
        updateFavoritesBadge()
        homeViewModel.refreshUserMe()
        requestAppReview()
        EventBus
            .secondaryBus()
            .register(this)
        EventBus.getDefault()
            .register(this)
    }

    /**
     * On a restore, the position comes from the view model and isAdd is false, so the restored
     * child fragment is kept. On a fresh start, the arguments drive the choice. For example,
     * newInstance(-1, 2) leaves out the home key, so the hub is selected, and the account position
     * 2 is stored but used only if the account tab is later created.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTabs()
        observeAccountBadge()
        observeUnreadTotal()
        observeChatBadge()

        if (savedInstanceState != null) {
            val bundle = HashMap<String, Int>()
            bundle["extra_view_pager_position_home"] = homeViewModel.selectedMenuItemPosition
            selectTab(
                bundle,
                false
            )
        } else if (arguments != null) {
            val hashMap = HashMap<String, Int>()
            // Bundle.getInt returns 0 for an absent key, so only an explicit -1 is filtered out
            // here.
            if (requireArguments().getInt("extra_view_pager_position_home") != -1) {
                hashMap["extra_view_pager_position_home"] =
                    requireArguments().getInt("extra_view_pager_position_home")
            }
            if (requireArguments().getInt("extra_view_pager_position_account") != -1) {
                hashMap["extra_view_pager_position_account"] =
                    requireArguments().getInt("extra_view_pager_position_account")
            }
            selectTab(hashMap, true)
        }
    }

    /**
     * Switches to the hub and returns true only when another tab was selected. It returns false
     * when the hub is already showing, which tells the caller that nothing changed.
     */
    fun selectHubTabIfNotSelected() : Boolean {
        val selectedMenuItemId = homeViewModel.selectedMenuItemPosition
        var hasSelectedTab = false
        if (selectedMenuItemId != 0) {
            val bundle = HashMap<String, Int>()
            bundle["extra_view_pager_position_home"] = 0
            selectTab(
                bundle,
                true
            )

            hasSelectedTab = true
        }

        return hasSelectedTab
    }
}
