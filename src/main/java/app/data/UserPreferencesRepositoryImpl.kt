package app.data

import app.date.DateUtils
import app.remoteconfig.SettingsStore
import java.util.Date

class UserPreferencesRepositoryImpl(
    private val settingsStore: SettingsStore,
    private val dateUtils: DateUtils,
) : SettingsRepository {
    companion object {
        // The filter lasts for the process, so a new start opens the list on today.
        private var filterEnabled = false
        private var dateFilter: Date? = null
    }

    override fun setFilterEnabled(enabled: Boolean) {
        filterEnabled = enabled
    }

    override fun loadDateFilter(): Date {
        val date = dateFilter
        return if (filterEnabled && date != null) date else dateUtils.startOfDay(Date())
    }

    override fun saveDateFilter(date: Date) {
        dateFilter = date
    }

    override fun isDateFilterInitialized(): Boolean = settingsStore.isShown("date_filter_initialized")

    override fun setDateFilterInitialized(initialized: Boolean) {
        // The flag is only ever set; nothing clears it but a reset of the settings.
        if (initialized) settingsStore.markShown("date_filter_initialized")
    }

    override fun hasUpdateToInstall() = settingsStore.hasUpdateToInstall()
}
