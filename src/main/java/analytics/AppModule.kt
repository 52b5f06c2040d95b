/*
 * Builds the app's shared services by hand. Each function takes already-built dependencies as
 * parameters and returns one new instance, so nothing here holds state or caches a result. The
 * parameter lists fix a build order: LanguageUtils comes before DateUtils and CurrencyFormatter,
 * DatabaseHelper before DatabaseManager, and AnalyticsSession before ImageManager. Two functions
 * receive javax.inject.Provider wrappers instead of instances, which lets the built object ask for
 * that dependency later rather than at construction. Two utilities come from a getInstance factory
 * instead of a constructor.
 */
package analytics

import android.app.Application
import app.api.ApiManager
import app.data.AccountRepositoryImpl2
import app.data.InviteRepository
import app.data.LocalStore
import app.data.PromoCodesRepository
import app.data.RideApiService
import app.data.UserRepository
import app.database.DatabaseManager
import app.database2.AnalyticsTracker
import app.database2.InviteManager
import app.database2.InviteManagerImpl
import app.date.AnalyticsSession
import app.date.AppInfoUtils
import app.date.ConnectivityUtils
import app.date.CurrencyFormatter
import app.date.DateUtils
import app.date.DeviceUtils
import app.date.LanguageUtils
import app.date.RecaptchaManager
import app.features.FeatureFlags
import javax.inject.Provider
import app.remoteconfig.CacheStore
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore
import app.database.schema.DatabaseHelper

object AppModule {
    /**
     * Passes the nine dependencies to AnalyticsManager in the order its constructor takes them.
     * The result is the AnalyticsManager that provideAnalyticsTracker and provideSyncManager
     * expect as input.
     */
    fun provideMainManager(
        application: Application,
        sessionStore: SessionStore,
        settingsStore: SettingsStore,
        remoteConfigStore: RemoteConfigStore,
        dateUtils: DateUtils,
        languageUtils: LanguageUtils,
        promoCodesRepository: PromoCodesRepository,
        userPublicRepository: UserRepository,
        userMeRepository: LocalStore
    ): AnalyticsManager {
        return AnalyticsManager(
            application,
            sessionStore,
            settingsStore,
            remoteConfigStore,
            dateUtils,
            languageUtils,
            promoCodesRepository,
            userPublicRepository,
            userMeRepository,
        )
    }

    /**
     * Takes AnalyticsManager through a Provider, so ApiManager receives the wrapper and can fetch
     * the analytics instance when it first needs it, instead of having it built before itself.
     */
    fun provideNetworkManager(
        connectionManager: ConnectionManager,
        analyticsManager: Provider<AnalyticsManager>,
        imageManager: ImageManager,
        sessionStore: SessionStore,
        settingsStore: SettingsStore,
        dateUtils: DateUtils
    ): ApiManager {
        return ApiManager(
            connectionManager,
            analyticsManager,
            imageManager,
            sessionStore,
            settingsStore,
            dateUtils
        )
    }

    fun provideAnalyticsTracker(analyticsManager: AnalyticsManager): AnalyticsTracker {
        return AnalyticsTracker(analyticsManager)
    }

    fun provideAppInfo(application: Application): AppInfoUtils {
        return AppInfoUtils(application)
    }

    fun provideLocaleFormatter(languageUtils: LanguageUtils): CurrencyFormatter {
        return CurrencyFormatter(languageUtils)
    }

    /**
     * Needs a DatabaseHelper, so provideDatabaseHelper must run first.
     */
    fun provideDbManager(databaseHelper: DatabaseHelper, dateUtils: DateUtils): DatabaseManager {
        return DatabaseManager(databaseHelper, dateUtils)
    }

    fun provideDatabaseHelper(
        application: Application,
        sessionStore: SessionStore
    ): DatabaseHelper {
        return DatabaseHelper(application, sessionStore)
    }

    fun provideDateUtils(languageUtils: LanguageUtils): DateUtils {
        return DateUtils(languageUtils)
    }

    /**
     * Obtains DeviceUtils through its getInstance factory, unlike most functions here, which call
     * a constructor directly.
     */
    fun provideDeviceUtils(application: Application): DeviceUtils {
        return DeviceUtils.getInstance(application)
    }

    fun provideConnectivityUtils(application: Application): ConnectivityUtils {
        return ConnectivityUtils.getInstance(application)
    }

    /**
     * Requires the AnalyticsSession from provideRecordSessionUtils, which in turn needs
     * SettingsStore and DateUtils.
     */
    fun provideImageManager(
        application: Application,
        recordSessionUtils: AnalyticsSession
    ): ImageManager {
        return ImageManager(application, recordSessionUtils)
    }

    fun provideLanguageUtils(application: Application): LanguageUtils {
        return LanguageUtils(application)
    }

    /**
     * Declares the InviteManager interface as its return type while building InviteManagerImpl, so
     * callers depend only on the interface.
     */
    fun provideInviteManager(
        inviteRepository: InviteRepository,
        addressRepository: RideApiService
    ): InviteManager {
        return InviteManagerImpl(inviteRepository, addressRepository)
    }

    fun provideCacheStore(application: Application): CacheStore {
        return CacheStore(application)
    }

    fun provideSupportHelper(
        application: Application,
        settingsStore: SettingsStore,
        deviceUtils: DeviceUtils
    ): RecaptchaManager {
        return RecaptchaManager(application, settingsStore, deviceUtils)
    }

    /**
     * The LocalStore arrives as a Provider whose value type is nullable, so AnalyticsSession gets
     * the wrapper and may receive null when it asks for the store.
     */
    fun provideRecordSessionUtils(
        application: Application,
        settingsStore: SettingsStore,
        dateUtils: DateUtils,
        userMeRepository: Provider<LocalStore?>
    ): AnalyticsSession {
        return AnalyticsSession(application, settingsStore, dateUtils, userMeRepository)
    }

    fun provideRemoteConfigStore(application: Application): RemoteConfigStore {
        return RemoteConfigStore(application)
    }

    fun provideFeatureFlags(
        application: Application,
        settingsStore: SettingsStore,
        dateUtils: DateUtils
    ): FeatureFlags {
        return FeatureFlags(application, settingsStore, dateUtils)
    }

    /**
     * Returns a RootingManager built from the DatabaseManager, an AccountRepositoryImpl2, the two
     * stores, DateUtils and the AnalyticsManager, so the results of provideDbManager and
     * provideMainManager must exist before this call.
     */
    fun provideSyncManager(
        dbManager: DatabaseManager,
        userMeRepository: AccountRepositoryImpl2,
        sessionStore: SessionStore,
        settingsStore: SettingsStore,
        dateUtils: DateUtils,
        analyticsManager: AnalyticsManager
    ): RootingManager {
        return RootingManager(
            dbManager, userMeRepository,
            sessionStore,
            settingsStore,
            dateUtils,
            analyticsManager,
        )
    }

    fun provideSessionStore(application: Application): SessionStore {
        return SessionStore(application)
    }

    fun provideSettingsStore(application: Application): SettingsStore {
        return SettingsStore(application)
    }
}
