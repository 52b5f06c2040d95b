package navigation

import analytics.AnalyticsManager
import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.database.DatabaseManager
import app.remoteconfig.SessionStore
import fr.belsavel.belsavel.R
import kotlin.reflect.KClass

/**
 * The sign-up steps as seen from one step's screen: where it leads, and where it stands in the flow.
 */
object NavigationHelper {

    /** The screen that follows [currentStep]; see [buildNextStepIntent]. */
    fun intentFor(
        activity: Activity,
        dbManager: DatabaseManager,
        analyticsManager: AnalyticsManager,
        sessionStore: SessionStore,
        currentStep: KClass<out Activity>
    ): Intent = buildNextStepIntent(activity, dbManager, analyticsManager, sessionStore, currentStep)

    /**
     * Shows "step n of count" under the title of [fragment]'s screen while the sign-up is pending.
     * A step outside the flow, or a user who is not signing up, gets no subtitle.
     */
    fun bindFlow(
        activity: Activity,
        fragment: Fragment,
        dbManager: DatabaseManager,
        analyticsManager: AnalyticsManager,
        sessionStore: SessionStore,
        currentStep: KClass<out Activity>
    ) {
        val position = signUpStepPosition(currentStep)
        if (position < 0 || sessionStore.pendingSignupRequest() == null) return
        (activity as? AppCompatActivity)?.supportActionBar?.subtitle =
            fragment.getString(R.string.base_step_count, position + 1, signUpStepCount())
    }
}
