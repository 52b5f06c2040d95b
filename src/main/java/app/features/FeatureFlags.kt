package app.features

import android.app.Activity
import android.app.Application
import analytics.AnalyticsManager
import app.date.DateUtils
import app.remoteconfig.SettingsStore
import com.google.android.play.core.review.ReviewManagerFactory
import kotlinx.coroutines.tasks.await

/**
 * The in-app review: wished after a carpool with a rated carpooler, then asked once, on the next
 * screen that offers it.
 */
class FeatureFlags(
    application: Application,
    private val settingsStore: SettingsStore,
    dateUtils: DateUtils
) {
    /** The user has never been asked. */
    fun canRequestReview(): Boolean = !settingsStore.isShown(KEY_REVIEW_ASKED)

    /** A review was wished and the user has not been asked yet. */
    fun shouldRequestReview(): Boolean = settingsStore.isShown(KEY_REVIEW_WISHED) && canRequestReview()

    /** Wishes a review, asked by the next screen that checks [shouldRequestReview]. */
    fun requestReview() = settingsStore.markShown(KEY_REVIEW_WISHED)

    /** Asks for the review through Play; the user is asked only once, whatever the outcome. */
    suspend fun requestReview(
        activity: Activity,
        settingsStore: SettingsStore,
        analyticsManager: AnalyticsManager
    ): Result<Unit> = runCatching {
        settingsStore.markShown(KEY_REVIEW_ASKED)
        val reviewManager = ReviewManagerFactory.create(activity)
        val reviewInfo = reviewManager.requestReviewFlow().await()
        reviewManager.launchReviewFlow(activity, reviewInfo).await()
        Unit
    }

    companion object {
        private const val KEY_REVIEW_WISHED = "app_review_wished"
        private const val KEY_REVIEW_ASKED = "app_review_asked"
    }
}
