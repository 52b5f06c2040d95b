package fr.belsavel.belsavel.app.ui.screens.home

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.data.LocalStore
import app.data.SettingsRepository
import app.database.DatabaseManager
import app.remoteconfig.SettingsStore
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.ActivityComponent
import fr.belsavel.belsavel.app.ui.BaseActivity
import java.util.Date

/**
 * Base of the home shell: it takes the deep links of the intents that open it, opens the hub on a
 * date the intent carries, and shows the debug entries of the options menu in debuggable builds.
 */
abstract class BaseHomeActivity : BaseActivity() {
    lateinit var settingsStore: SettingsStore
    lateinit var settingsRepository: SettingsRepository

    val lifecycleHelper = LifecycleHelper()
    val dateFilterStore = DateFilterStore()

    val userRepository: LocalStore
        get() = localStore

    val database: DatabaseManager
        get() = databaseManager

    private var optionsMenu: Menu? = null
    private var injected = false

    /** Position of the home tab this screen belongs to. */
    abstract fun getSelectedMenuItem(): Int

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponent).injectIntoHomeActivity(this as HomeActivity)
        }
    }

    override fun getNavigationMode(): Int = NAVIGATION_MODE_NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The home fragment goes in the base layout's content container, which it names `container`.
        findViewById<View>(R.id.content).id = R.id.container
    }

    override fun getMenuResId(): Int = R.menu.home_options_hub

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val shown = super.onCreateOptionsMenu(menu)
        optionsMenu = menu
        invalidateMenuItems()
        return shown
    }

    /** The debug entries are hidden in release builds; before the menu exists this does nothing. */
    fun invalidateMenuItems() {
        optionsMenu?.setGroupVisible(Menu.NONE, !sessionStore.isReleaseBuild())
    }

    /** The push registration has not run yet while no FCM token is stored. */
    fun isRegistrationNeeded(): Boolean = settingsStore.getFcmToken() == null

    /** Hands the intents that start or reopen the home screen to the deep-link session. */
    inner class LifecycleHelper {
        fun register(activity: AppCompatActivity) = analyticsManager.onCreateMainActivity(activity)

        fun handleNewIntent(activity: AppCompatActivity) = analyticsManager.onNewIntentMainActivity(activity)
    }

    /** Sets the day the hub list opens on. */
    inner class DateFilterStore {
        fun setFilterDate(time: Long) {
            settingsRepository.saveDateFilter(Date(time))
            settingsRepository.setFilterEnabled(true)
        }
    }
}
