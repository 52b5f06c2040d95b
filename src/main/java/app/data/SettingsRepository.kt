package app.data

import java.util.Date

/** The date filter of the home list, and the update it offers. */
interface SettingsRepository {
    fun setFilterEnabled(enabled: Boolean)

    /** The saved filter date while the filter is enabled, else the start of today. */
    fun loadDateFilter(): Date

    fun saveDateFilter(date: Date)

    fun isDateFilterInitialized(): Boolean

    fun setDateFilterInitialized(initialized: Boolean)

    /** The store offered a newer version than the one installed (the hub noted it). */
    fun hasUpdateToInstall(): Boolean
}
