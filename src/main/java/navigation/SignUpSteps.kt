package navigation

import analytics.AnalyticsManager
import android.app.Activity
import android.content.Intent
import app.database.DatabaseManager
import app.remoteconfig.SessionStore
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignupSelectAddressesActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignupSelectHoursActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.PermissionLocationActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneActivity
import kotlin.reflect.KClass

/**
 * The sign-up steps that follow the creation of the account, in order; each is an activity.
 */
private val signUpSteps: List<KClass<out Activity>> = listOf(
    SignupPhoneActivity::class,
    SignupSelectAddressesActivity::class,
    SignupSelectHoursActivity::class,
    PermissionLocationActivity::class,
    SignUpPermissionNotificationActivity::class,
)

/**
 * The screen of the step after [currentStep]. After the last step the sign-up is over: the request
 * kept to resume it is dropped and the new user lands on Home, alone in the task.
 */
fun buildNextStepIntent(
    activity: Activity,
    dbManager: DatabaseManager,
    analyticsManager: AnalyticsManager,
    sessionStore: SessionStore,
    currentStep: KClass<out Activity>
): Intent {
    val nextStep = signUpSteps.getOrNull(signUpSteps.indexOf(currentStep) + 1)
    if (nextStep != null) {
        return Intent(activity, nextStep.java)
    }
    sessionStore.clearPendingSignupRequest()
    analyticsManager.setUserProperties()
    return Intent(activity, HomeActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}

/** Position of [step] in the sign-up flow, -1 when it is not one of its steps. */
fun signUpStepPosition(step: KClass<out Activity>): Int = signUpSteps.indexOf(step)

fun signUpStepCount(): Int = signUpSteps.size
