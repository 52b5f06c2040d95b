/*
 * Shows a developer diagnostics screen and runs maintenance actions from it. onCreateView inflates
 * the binding, and onViewCreated either hides or binds the config panel depending on the build
 * check. It then routes every button to the single onClick dispatcher and fills the text panels
 * from the injected stores, DeviceUtils, PhoneSettings and the AppSet client. Actions that sync,
 * clean or write to the database run in lifecycleScope, so they are cancelled with the fragment's
 * lifecycle. The binding exists only between onCreateView and onDestroyView, so a callback that
 * may arrive later must read _binding rather than binding.
 */
package fr.belsavel.belsavel.app.ui.screens.others.debug

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.date.BatterySettings
import app.date.DateUtils
import app.date.DebugConfigBinder
import app.date.DeviceUtils
import app.date.EventBus
import app.date.PhoneSettings
import app.date.ToastUtils
import app.data.RideListRepository
import app.database.AddressHistoryRepository
import app.database.DatabaseManager
import events.ForegroundSyncEvent
import match.MatchBean
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.storage.LocalDataCleaner
import interactor.UserSyncInteractor as UserSync
import interactor.UserSyncInteractor as UserSyncDaily
import app.ui.binding.FragmentDebugBinding
import app.ui.debug.DebugActivity
import base.BaseFragment
import com.google.android.gms.appset.AppSet
import com.google.android.gms.appset.AppSetIdInfo
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.app.exceptions.UnauthorizedException
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@AndroidEntryPoint
class DebugFragment : Hilt_DebugFragment(), View.OnClickListener {

    /**
     * Holds the view binding only while the view exists; it is null before onCreateView and after
     * onDestroyView.
     */
    private var _binding: FragmentDebugBinding? = null
    /**
     * Throws NullPointerException if read outside the view's lifetime.
     */
    private val binding get() = _binding!!

    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var dateUtils: DateUtils

    @Inject
    lateinit var dbManager: DatabaseManager

    @Inject
    lateinit var userSync: UserSync

    /**
     * Declared with the same interactor type as userSync through a second import alias, so Hilt
     * resolves both fields from the same type.
     */
    @Inject
    lateinit var userSyncDaily: UserSyncDaily

    @Inject
    lateinit var homeListRepository: RideListRepository

    companion object {
        fun newInstance() = DebugFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In release builds the config panel is hidden and never bound, so its controls do
        // nothing.
        if (sessionStore.isReleaseBuild()) {
            binding.viewDebugConfig.root.visibility = View.GONE
        } else {
            DebugConfigBinder.bind(this, settingsStore, binding.viewDebugConfig)
        }
        // Sets the toggle label from the stored flag before any click can flip it.
        updateUxCamStatus()

        binding.floodButton.setOnClickListener(this)
        binding.cleanupButton.setOnClickListener(this)
        binding.crashButton.setOnClickListener(this)
        binding.clearCookiesButton.setOnClickListener(this)
        binding.resetSettingsButton.setOnClickListener(this)
        binding.clearDataStoreButton.setOnClickListener(this)
        binding.syncUserButton.setOnClickListener(this)
        binding.syncDailyUserButton.setOnClickListener(this)
        binding.clearLocalDataButton.setOnClickListener(this)
        binding.dbActivityButton.setOnClickListener(this)
        binding.uxCamToggle.setOnClickListener(this)
        binding.openDialogButton.setOnClickListener(this)

        // Each panel reads the current state once, so its values do not refresh after an action
        // until the view is recreated.
        showAppInfo()
        showPreferences()
        showToken()
        showDateFormats()
        showPermissions()
        showLocale()
        // The AppSet lookup is asynchronous, so its text appears after this method returns.
        loadAppSetId()
        showFlags()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDebugBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive.
        _binding = null
    }

    /**
     * Compares the clicked view's id against each bound button's id; a view whose id matches none
     * of them is ignored.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.floodButton.id -> {
                simulateFlooding()
            }

            binding.cleanupButton.id -> {
                runCleanup()
            }

            binding.crashButton.id -> {
                // The exception is not caught here and is thrown on the main thread, so it
                // terminates the process.
                throw RuntimeException("Test Crash")
            }

            binding.clearCookiesButton.id -> {
                clearCookies()
            }

            binding.resetSettingsButton.id -> {
                resetSettings()
            }

            binding.clearDataStoreButton.id -> {
                clearDataStore()
            }

            binding.syncUserButton.id -> {
                syncUser()
            }

            binding.syncDailyUserButton.id -> {
                syncDailyUser()
            }

            binding.clearLocalDataButton.id -> {
                clearLocalData()
            }

            binding.dbActivityButton.id -> {
                startActivity(Intent(activity, DebugActivity::class.java))
            }

            binding.uxCamToggle.id -> {
                toggleUxCam()
            }

            binding.openDialogButton.id -> {
                openDebugDialog()
            }
        }
    }

    override fun initObservers() {
    }

    private fun openDebugDialog() {
        analyticsSession.stop(requireContext())
    }

    private fun toggleUxCam() {
        // Flips the stored flag first, then refreshes the label so the label matches the new
        // value.
        settingsStore.setUxCamEnabled(!settingsStore.isUxCamEnabled())
        updateUxCamStatus()
    }

    private fun clearLocalData() {
        LocalDataCleaner.clear(requireContext())
    }

    private fun syncUser() {
        // syncUser returns a Result; only an UnauthorizedException failure posts the event, and
        // success or any other failure is dropped without feedback.
        lifecycleScope.launch {
            val result = userSync.syncUser()
            if (result.exceptionOrNull() is UnauthorizedException) {
                EventBus.getDefault().post(ForegroundSyncEvent("debug_user_sync"))
            }
        }
    }

    private fun syncDailyUser() {
        lifecycleScope.launch {
            val result = userSyncDaily.syncUser()
            if (result.exceptionOrNull() is UnauthorizedException) {
                EventBus.getDefault().post(ForegroundSyncEvent("debug_daily_user_sync"))
            }
        }
    }


    private fun clearCookies() {
        // A null callback means completion is not reported; flush then writes the cookie store's
        // current state to persistent storage.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    private fun clearDataStore() {
        val preferencesStore = RemoteConfigStore.getInstance(requireContext())
        // The preferences panel is not rebuilt afterwards, so it keeps showing the values read
        // before the clear.
        preferencesStore.clearAll()
    }

    private fun updateUxCamStatus() {
        binding.uxCamToggle.text =
            "UXCAM IS " + if (settingsStore.isUxCamEnabled()) "ON" else "OFF"
    }

    private fun runCleanup() {
        // The done toast appears only after isSyncNeeded returns; if the coroutine is cancelled or
        // the call throws, the done toast is never shown.
        lifecycleScope.launch {
            showCleaningStartedToast()
            homeListRepository.isSyncNeeded()
            showCleaningDoneToast()
        }
    }

    private fun showCleaningStartedToast() {
        val toast =
            Toast.makeText(activity, "CLEANING STARTED !", Toast.LENGTH_SHORT)
        ToastUtils.style(toast).show()
    }


    private fun simulateFlooding() {
        lifecycleScope.launch {
            showFloodingStartedToast()
            stressTestDatabase()
            showFloodingDoneToast()
        }
    }

    /**
     * Runs on the IO dispatcher so the database writes stay off the main thread.
     */
    private suspend fun stressTestDatabase() = withContext(Dispatchers.IO) {
        // Takes the first stored address; an empty history makes the [0] index throw
        // IndexOutOfBoundsException, which escapes the coroutine.
        val addressTest: MatchBean = AddressHistoryRepository.fetchAddresses(dbManager)[0]

        // The same object is mutated on each pass, so ids accumulate: an id "a" becomes "a+0",
        // then "a+0+1", and so on, giving 10001 saves that each use a new, longer id.
        repeat(10001) { index ->
            addressTest.id += "+$index"
            AddressHistoryRepository.save(dbManager, addressTest)
        }
    }

    private fun showCleaningDoneToast() {
        val toast =
            Toast.makeText(activity, "CLEANING DONE !", Toast.LENGTH_SHORT)
        ToastUtils.style(toast).show()
    }

    private fun showFloodingDoneToast() {
        val toast =
            Toast.makeText(activity, "FLOODING DONE !", Toast.LENGTH_SHORT)
        ToastUtils.style(toast).show()
    }

    private fun showFloodingStartedToast() {
        val toast =
            Toast.makeText(activity, "FLOODING STARTED !", Toast.LENGTH_SHORT)
        ToastUtils.style(toast).show()
    }

    private fun showAppInfo() {
        // ServerName reads index 0 and ServerUrl reads index 1 of getServerUrls(), so a list with
        // fewer than two entries throws.
        val appInfo = """versionName : 10.17.0
        |BuildTime : 2024-11-26T08:29
        |applicationId : fr.belsavel.belsavel.app
        |buildType : release
        |APIVersion : 1.4.0
        |ServerName : ${settingsStore.getServerUrls()[0]}
        |ServerUrl : ${settingsStore.getServerUrls()[1]}
    """
        // trimMargin strips each line's indentation through the '|' marker and drops the blank
        // first and last lines; a trailing newline is then appended.
        binding.appInfoText.text = appInfo.trimMargin() + "\n"

    }

    @SuppressLint("SetTextI18n")
    private fun loadAppSetId() {
        val client = AppSet.getClient(requireContext())
        val task = client.appSetIdInfo

        // Only success is handled; if the task fails, the text view keeps its layout default.
        task.addOnSuccessListener { info ->
            val scope =
                when (info.scope) {
                    AppSetIdInfo.SCOPE_APP -> "app"
                    AppSetIdInfo.SCOPE_DEVELOPER -> "developer"
                    else -> "unknown"
                }
            // The listener can fire after onDestroyView, so the nullable _binding is used and the
            // update is skipped when the view is gone.
            _binding?.appSetIdText?.text = """
                scope : $scope
                id : ${info.id}
            """.trimIndent()
        }
    }

    private fun showLocale() {
        val deviceUtils = DeviceUtils.getInstance(requireContext())
        val deviceSummary = deviceUtils.getSummary()
        binding.deviceInfoText.text = deviceSummary
    }

    private fun showDateFormats() {
        // Only the listed fields are overwritten, so the time zone stays the device default and
        // the formatted output reflects it.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.YEAR, 2020)
            set(Calendar.MONTH, Calendar.OCTOBER) // Calendar.OCTOBER == 9
            set(Calendar.DAY_OF_MONTH, 7)
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 42)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        val sampleDate = calendar.time

        val rideDateFormats = """
            DayMonthLongYear : ${dateUtils.formatLongDate(sampleDate)}
            DayMonthShort : ${dateUtils.formatDayMonthShort(sampleDate)}
            DayInWeekShort : ${dateUtils.formatShortWeekday(sampleDate)}
            DayInWeekLong : ${dateUtils.getDayOfWeekName(sampleDate)}
            SmallDayMonthYear : ${dateUtils.formatNumericDate(sampleDate)}
            DayInWeekShortHour : ${dateUtils.formatWeekdayTime(sampleDate)}
            DayMonthShortHour : ${dateUtils.formatDateTime(sampleDate)}
            Hour : ${dateUtils.formatTime(sampleDate)}
            DayInWeekLongDayMonthLong : ${dateUtils.formatFullDate(sampleDate)}
            formatDayInWeekLongDay : ${dateUtils.formatDayOfWeekAndDay(sampleDate)}
            formatMonthLongYear : ${dateUtils.formatMonthYear(sampleDate)}
        """
        binding.dateFormatsText.text = rideDateFormats.trimIndent()
    }

    @SuppressLint("SetTextI18n")
    private fun showToken() {
        val token = sessionStore.getToken()
        // Both a null token and an empty token show the placeholder text.
        if (!token.isNullOrEmpty()) {
            binding.tokenText.text = token
        } else {
            binding.tokenText.text = "TOKEN UNDEFINED"
        }
    }

    private fun showPermissions() {
        val accessApproximateLocation =
            DeviceUtils.getInstance(requireContext()).isApproximateLocationGranted()
        val accessFineLocation = DeviceUtils.getInstance(requireContext()).isFineLocationGranted()
        val accessBackgroundLocation =
            DeviceUtils.getInstance(requireContext()).hasBackgroundLocationPermission()

        val locationPermissionStatus =
            PhoneSettings.getLocationPermission(requireContext())
        val isLocationEnabled = PhoneSettings.isLocationEnabled(requireContext())
        val isNotificationEnabled = PhoneSettings.isNotificationEnabled(requireContext())
        val hasGoodLocationAccuracy =
            PhoneSettings.isNetworkProviderEnabled(requireContext())
        val isLocationModeReady =
            PhoneSettings.isLocationModeHighAccuracy(requireContext())

        val hasPowerSavingMode =
            BatterySettings.isPowerSaveActive(requireContext())

        val isAutoTime = PhoneSettings.isAutoTimeEnabled(requireContext())
        val isAutoTimeZone = PhoneSettings.isAutoTimeZoneEnabled(requireContext())


        val permissions = """
            AccessApproximateLocation : $accessApproximateLocation
            AccessFineLocation : $accessFineLocation
            AccessBackgroundLocation : $accessBackgroundLocation
            locationPermissionStatus : $locationPermissionStatus
            isLocationEnabled : $isLocationEnabled
            isNotificationEnabled : $isNotificationEnabled
            hasGoodLocationAccuracy : $hasGoodLocationAccuracy
            isLocationModeReady : $isLocationModeReady
            hasPowerSavingMode : $hasPowerSavingMode
            isAutoTime : $isAutoTime
            isAutoTimeZone : $isAutoTimeZone
        """
        binding.permissionsText.text = permissions.trimIndent()
    }

    private fun showPreferences() {
        val remoteConfigStore = RemoteConfigStore.getInstance(requireContext())

        val preferences = buildString {
            // Keys come from the defaults map, sorted so lines appear alphabetically; a key held
            // by the store but absent from defaults is not listed.
            RemoteConfigStore.defaults.toSortedMap().forEach { (key, _) ->
                val value = remoteConfigStore.getAnyAsString(key)
                append("$key : $value\n")
            }
        }

        binding.preferencesText.text = preferences
    }

    private fun showFlags() {
        // Shows the device id's string form in the flags panel.
        binding.flagsText.text = DeviceUtils.getInstance(requireContext()).getDeviceId().toString()
    }

    private fun resetSettings() {
        settingsStore.reset()
    }
}
