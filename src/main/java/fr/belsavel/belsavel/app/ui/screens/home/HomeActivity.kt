/*
 * Hosts the home screen. On creation it checks the database version, then in a coroutine routes
 * the user to a security wall, phone signup or signup success screen. The route depends on login
 * state, the pending requests kept in sessionStore and whether the stored profile is complete.
 * Unless rootingManager redirects, it shows a HomeFragment built from intent extras, starts push
 * registration and schedules the registration worker. The HomeFragment reference is saved under
 * one bundle key in onSaveInstanceState and read back in showContent, and back presses go to that
 * fragment first.
 */
package fr.belsavel.belsavel.app.ui.screens.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import app.data.LocalStore
import app.database.RegularRideTable
import app.database2.RebuildDatabaseInteractor
import app.date.DateUtils
import app.date.Logger
import app.remoteconfig.SessionStore
import analytics.RootingManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import security.OtpSession
import user.UserBean
import push.PushManager
import bean.AccountBean
import app.model.ShareDetails
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessActivity
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryActivity
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugActivity as DebugMenuActivity
import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugActivity as DebugToolsActivity
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingActivity
import java.util.Date
import javax.inject.Inject

class HomeActivity : BaseHomeActivity() {

    /**
     * Overrides the base class's sessionStore; it is read here for login state and for the pending
     * ride and signup request.
     */
    @Inject
    override lateinit var sessionStore: SessionStore

    @Inject
    lateinit var rebuildDatabaseInteractor: RebuildDatabaseInteractor

    @Inject
    lateinit var rootingManager: RootingManager

    @Inject
    lateinit var dateUtils: DateUtils

    /**
     * Null until showContent creates or restores the fragment; onSaveInstanceState and
     * onBackPressed both skip it while it is null.
     */
    private var homeFragment: HomeFragment? = null

    override fun getSelectedMenuItem(): Int {
        return 1
    }

    // LIFE CYCLE -------------------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.log(TAG, "HomeActivity.onCreate()")

        // lifecycleScope cancels this coroutine when the activity is destroyed. The database
        // version check is awaited before any routing, so every read below happens after it.
        lifecycleScope.launch {
            rebuildDatabaseInteractor.checkDatabaseVersion()

            when {
                // Not logged in: resume a pending security wall or signup request
                !sessionStore.isLoggedIn() -> {

                    // Both pending values are read even though at most one is used, and an expired
                    // one is cleared from sessionStore as a side effect. A pending ride wins over
                    // a signup request when both exist.
                    val pendingRide = takePendingRide()
                    val signup = takePendingSignupRequest()

                    if (pendingRide != null) {
                        with(Intent(applicationContext, SecurityWallActivity::class.java)) {
                            putExtra("security_wall_bean", pendingRide)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(this)
                        }
                    } else if (signup != null) {
                        with(Intent(applicationContext, SignupPhoneActivity::class.java)) {
                            putExtra("signup_request_bean", signup)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(this)
                        }
                    }
                }
                // Logged in with complete info: show the security wall if a phone check is pending
                checkIfGoBackToOnboardingIsNecessary() -> {
                    val pendingRide = takePendingRide()
                    // Only a pending ride whose credentials are phone reopens the security wall;
                    // null or other credentials leave the user on this screen.
                    if (pendingRide?.credentials == OtpSession.Credentials.phone) {
                        with(Intent(applicationContext, SecurityWallActivity::class.java)) {
                            putExtra("security_wall_bean", pendingRide)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(this)
                        }
                    }
                }
                else -> {
                    // Reached when the profile check returns false. CLEAR_TASK with NEW_TASK
                    // removes this activity along with the rest of the task, and
                    // overridePendingTransition(0, 0) drops the switch animation.
                    with(Intent(applicationContext, SignUpSuccessActivity::class.java)) {
                        this.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(this)
                        overridePendingTransition(0, 0)
                    }
                }
            }
        }

        lifecycleHelper.register(this)

        // redirectIfNeeded returns true when it redirected, and then the fragment, push services
        // and registration worker are all skipped.
        if (!rootingManager.redirectIfNeeded(this)) {
            Logger.log(TAG, "HomeActivity.onCreate() no redirect, show HomeActivity")
            showContent(savedInstanceState, intent)
            initBelsavelServices()
            if (isRegistrationNeeded()) {
                BelsavelRegistrationWorker.schedule(applicationContext)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        invalidateMenuItems()
        // Checked again on every resume; the returned value is not used here.
        rootingManager.redirectIfNeeded(this)
    }

    override fun onPause() {
        super.onPause()
        Logger.log(TAG, "HomeActivity.onPause()")
    }

    override fun onStop() {
        super.onStop()
        Logger.log(TAG, "HomeActivity.onStop()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "HomeActivity.onDestroy()")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The fragment manager counts as saved here (it is stopped, and super saved it), so the
        // fragment is stored without checking it. If homeFragment is null, nothing is stored and a
        // later restore gets null back.
        homeFragment?.let {
            supportFragmentManager.putFragment(outState, BUNDLE_KEY_STATE_FRAGMENT, it)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // showContent gets a null state here, so a fresh HomeFragment replaces the current one
        // using the new intent's pager positions and date filter.
        lifecycleHelper.handleNewIntent(this)
        showContent(null, intent)
    }

    // UI --------------------------------------------------------------------------------------------

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Menu items are refreshed before super builds the menu, and again in onResume.
        invalidateMenuItems()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled item returns true to mark the selection consumed; any other id falls
        // through to the base class.
        return when (item.itemId) {
            R.id.action_home_menu_onboard -> {
                startActivity(
                    Intent(this@HomeActivity, SignUpWelcomeTerritoryActivity::class.java)
                )
                true
            }
            R.id.action_home_menu_thank_you -> {
                startActivity(Intent(this@HomeActivity, MySponsorSuccessActivity::class.java))
                true
            }
            R.id.action_home_menu_share_after_carpool -> {
                showSocialSharingActivity()
                true
            }
            R.id.action_home_menu_casino -> {
                startActivity(Intent(this@HomeActivity, SlotMachineActivity::class.java))
                true
            }
            R.id.action_home_menu_debugging -> {
                startActivity(Intent(this@HomeActivity, DebugMenuActivity::class.java))
                true
            }
            R.id.action_home_menu_debug_tool -> {
                startActivity(Intent(this@HomeActivity, DebugToolsActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The fragment gets first claim on back. If selectHubTabIfNotSelected returns true, the
        // activity stays open; otherwise default back handling runs.
        if (homeFragment != null && homeFragment!!.selectHubTabIfNotSelected()) {
            return
        }
        super.onBackPressed()
    }

    // INTERNAL ---------------------------------------------------------------------------------------------------

    private suspend fun takePendingRide(): OtpSession? {
        // Runs on IO. A ride counts as expired when isPastMinutes(createdAt, 10) is true; it is
        // then removed from sessionStore and null is returned. A live ride is returned but left
        // stored, so a later call sees it again.
        return withContext(Dispatchers.IO) {
            val pendingRide = sessionStore.pendingRide()
            if (pendingRide != null && dateUtils.isPastMinutes(pendingRide.createdAt, 10)) {
                sessionStore.clearPendingRide()
                return@withContext null
            }
            return@withContext pendingRide
        }
    }

    private suspend fun takePendingSignupRequest(): AccountBean? {
        return withContext(Dispatchers.IO) {
            val pendingRide = sessionStore.pendingSignupRequest()
            // Same steps as takePendingRide, but with a limit of 1440 minutes (24 hours) and the
            // signup request store.
            if (pendingRide != null && dateUtils.isPastMinutes(pendingRide.createdAt, 1440)) {
                sessionStore.clearPendingSignupRequest()
                return@withContext null
            }
            return@withContext pendingRide
        }
    }

    private suspend fun checkIfGoBackToOnboardingIsNecessary(): Boolean {
        return withContext(Dispatchers.IO) {
            // If loadMatch yields no value, the database is rebuilt once and the load retried; a
            // second failure leaves wallet null.
            var wallet = userRepository.loadMatch(false).getOrNull()

            if (wallet == null) {
                Logger.log(TAG, "checkIfGoBackToOnboardingIsNecessary rebuild database necessary")
                rebuildDatabaseInteractor.rebuildDatabase("HomeActivity.checkIfGoBackToOnboardingIsNecessary()", false)
                // After database rebuild
                wallet = userRepository.loadMatch(false).getOrNull()
            }

            val regularRides = with(RegularRideTable) { database.getAll() }
            // Checks run in order and the first match returns false. A null wallet fails neither
            // profile check, because null?.let gives null and null == true is false. For example,
            // a null wallet with at least one regular ride returns true.
            return@withContext when {
                wallet?.let { TextUtils.isEmpty(it.phone) } == true -> {
                    Logger.log(TAG, "checkIfGoBackToOnboardingIsNecessary return false because user phone empty")
                    false
                }
                wallet?.let { UserBean.Interest.unknown == it.interest } == true -> {
                    Logger.log(TAG, "checkIfGoBackToOnboardingIsNecessary return false because interest is unkwown").run { false }
                }
                // firstOrNull() == null holds exactly when getAll returns an empty list.
                regularRides.firstOrNull() == null -> {
                    Logger.log(TAG, "checkIfGoBackToOnboardingIsNecessary return false because regular rides list is empty")
                    false
                }
                else -> {
                    true
                }
            }
        }
    }

    private fun showContent(savedInstanceState: Bundle?, intent: Intent) {
        Logger.log(TAG, "HomeActivity.showContent")
        if (savedInstanceState == null) {
            Logger.log(TAG, "HomeActivity.showContent savedInstanceState == null")
            // -1 is the default when an extra is absent, and it is passed to
            // HomeFragment.newInstance unchanged.
            val extraViewPagerHomePosition = intent.getIntExtra("extra_view_pager_position_home", -1)
            val extraViewPagerAccountPosition = intent.getIntExtra("extra_view_pager_position_account", -1)
            val date = intent.getSerializableExtra("extra_date_filter") as Date?
            if (date != null) {
                // Stored as epoch milliseconds from Date.time.
                dateFilterStore.setFilterDate(date.time)
            }
            if (!isFinishing) {
                homeFragment = HomeFragment.newInstance(extraViewPagerHomePosition, extraViewPagerAccountPosition)
                Logger.log(TAG, "HomeActivity.showContent savedInstanceState == null homeFragment = $homeFragment")
                // Committing after the state is saved throws IllegalStateException, so the
                // transaction is skipped then. homeFragment is still set in that case, but it is
                // not attached.
                if (!supportFragmentManager.isStateSaved) {
                    val transaction = supportFragmentManager.beginTransaction()
                    // replace removes whatever fragment is in R.id.container, so repeated calls
                    // from onNewIntent leave a single HomeFragment there.
                    transaction.replace(R.id.container, homeFragment!!, FRAGMENT_TAG_HOME).commit()
                    Logger.log(TAG, "HomeActivity.showContent savedInstanceState == null transaction homeFragment = $homeFragment")
                }
            }
        } else {
            Logger.log(TAG, "HomeActivity.showContent savedInstanceState != null")
            if (!supportFragmentManager.isStateSaved) {
                // Reads the fragment stored under BUNDLE_KEY_STATE_FRAGMENT by
                // onSaveInstanceState; when none was stored, homeFragment becomes null.
                homeFragment =
                    supportFragmentManager.getFragment(savedInstanceState, BUNDLE_KEY_STATE_FRAGMENT) as HomeFragment?
                Logger.log(TAG, "HomeActivity.showContent savedInstanceState != null homeFragment = $homeFragment")
            }
        }
    }

    private fun initBelsavelServices() {
        // Both calls run in one coroutine, so subscribe only starts after register returns.
        lifecycleScope.launch {
            PushManager.register(this@HomeActivity)
            PushManager.subscribe(this@HomeActivity)
        }
    }

    private fun showSocialSharingActivity() {
        // Built from fixed values only; nothing here depends on the user's own rides.
        val shareDetails = ShareDetails(
            "Vous avez effectué plus de 10 court-voiturages :)",
            "L’équivalent de 50 chansons chantées devant un large public de fans",
            "https://storage.carpool.example/share/preprod/p/2022-09-27_c88934ef-f4d7-496e-8cd8-3bb354eb812a.png",
            "https://preprod.carpool.example/s/CQ14437BTEST8c7/?lang=fr",
            "10carpools",
            "Alex a effectué plus de 10 court-voiturages :)",
        )
        val intent = Intent(this@HomeActivity, SocialSharingActivity::class.java)
        // Passed under the key extra_share_details, which the receiving screen must read with the
        // same key.
        intent.putExtra("extra_share_details", shareDetails)
        startActivity(intent)
    }


    companion object {

        /**
         * Log tag for every Logger call in this class.
         */
        private const val TAG = "Carpool"

        /**
         * Tag given to the fragment in the replace transaction in showContent.
         */
        private const val FRAGMENT_TAG_HOME = "home_fragment_tag"
        /**
         * Shared by onSaveInstanceState and the restore branch of showContent; both must use this
         * same key for the fragment to come back.
         */
        private const val BUNDLE_KEY_STATE_FRAGMENT = "state_fragment"
    }
}
