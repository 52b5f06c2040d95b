package fr.belsavel.belsavel.app.ui

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsManager
import analytics.ImageManager
import app.data.LocalStore
import app.database.DatabaseManager
import app.date.AnalyticsSession
import app.remoteconfig.SessionStore
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManagerHolder
import fr.belsavel.belsavel.R

/**
 * Base of the screen activities. It injects itself from the activity component as soon as a
 * context exists, shows a toolbar above the `content` container that the screens put their
 * fragment in, and gives the Hilt view-model factory to `ViewModelProvider(this)`.
 */
open class BaseActivity : AppCompatActivity(), GeneratedComponentManagerHolder {
    lateinit var localStore: LocalStore
    lateinit var analyticsManager: AnalyticsManager
    lateinit var analyticsSession: AnalyticsSession
    lateinit var imageManager: ImageManager
    lateinit var databaseManager: DatabaseManager
    open lateinit var sessionStore: SessionStore

    private val componentManager by lazy { ActivityComponentManager(this) }
    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var injected = false

    /** False hides the toolbar's up button. */
    open val isHomeEnabled: Boolean
        get() = true

    init {
        addOnContextAvailableListener { inject() }
    }

    protected open fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityComponent).injectIntoBaseActivity(this)
        }
    }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedStateHandleHolder = componentManager.savedStateHandleHolder.also {
            if (it.isInvalid) it.setExtras(defaultViewModelCreationExtras)
        }
        setContentView(R.layout.activity_base)
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        savedStateHandleHolder?.clear()
    }

    /**
     * [NAVIGATION_MODE_BACK] shows the up button, [NAVIGATION_MODE_NONE] (the sign-up steps)
     * leaves the screen without one.
     */
    open fun getNavigationMode(): Int = NAVIGATION_MODE_BACK

    /** Number of steps of the flow this screen belongs to; more than one shows "step n of count". */
    open fun getStepCount(): Int = 0

    open fun isFirstStep(): Boolean = true

    /** The toolbar's menu, 0 for none. */
    open fun getMenuResId(): Int = 0

    fun setupToolbar() {
        // AppCompat keeps a title the toolbar already shows over the window's; cleared, the toolbar takes the
        // window's current title (Home's tabs set theirs, then call this again).
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar)?.apply { title = null })
        supportActionBar?.setDisplayHomeAsUpEnabled(isHomeEnabled && getNavigationMode() == NAVIGATION_MODE_BACK)
        val stepCount = getStepCount()
        if (stepCount > 1) {
            supportActionBar?.subtitle = getString(R.string.base_step_count, if (isFirstStep()) 1 else stepCount, stepCount)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (getMenuResId() != 0) {
            menuInflater.inflate(getMenuResId(), menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val NAVIGATION_MODE_BACK = 0
        const val NAVIGATION_MODE_NONE = 1
    }

    /**
     * Marks the signed-in user's cached data as stale after a screen changed it on the server, so
     * the next load fetches it again.
     */
    fun refreshState() {
        sessionStore.setNeedsRefresh(true)
    }

    /** The state of the app's session, kept across its screens. */
    fun getAppState(): SessionStore = sessionStore

    /** The app settings (server URLs, remote flags), kept in the app's preferences. */
    fun getAppSettings(): app.remoteconfig.SettingsStore = app.remoteconfig.SettingsStore(application)
}
