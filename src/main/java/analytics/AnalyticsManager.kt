/*
 * Sets up the app's analytics, crash-reporting, monitoring and deep-link SDKs, then forwards the
 * signed-in user's identity, profile properties, events and screen views to them. initialize
 * configures Datadog tracing and RUM, Amplitude analytics and experiments, and Branch, then calls
 * setUserProperties. setUserProperties loads the current user in a coroutine, pushes the id and
 * profile to each SDK, and fetches experiment variants. onCreateMainActivity and
 * onNewIntentMainActivity each start a Branch session with a BranchListener that turns link
 * parameters into settings and event-store entries and may launch code redemption.
 * trackActionEvent, trackScreenView and onLogin/RegisterCompleted call the Amplitude instance that
 * initialize assigns on the application class, and trackScreenView adds the value last passed to
 * setComeFrom.
 */
package analytics

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.database2.CodeRedeemer
import app.date.DateUtils
import app.date.EventBus
import app.date.LanguageUtils
import app.date.Logger
import app.date.PhoneNumberUtils
import app.belsavel.signin.Customization as ProviderKind
import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.amplitude.core.events.Identify
import com.amplitude.experiment.Experiment
import com.amplitude.experiment.ExperimentConfig
import com.amplitude.experiment.ExperimentUser
import com.braze.BrazeActivityLifecycleCallbackListener
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.datadog.android.rum.tracking.AcceptAllActivities
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy
import com.datadog.android.trace.AndroidTracer
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import analytics2.analytics
import com.google.firebase.analytics.logEvent
import com.google.firebase.crashlytics.crashlytics
import com.uxcam.UXCam
import companies.Company.CompanyKind
import events.EventMagicLinkEvent
import events.ShowTokenProviderEvent
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BelsavelApplication
import io.branch.referral.Branch
import io.branch.referral.BranchError
import io.branch.referral.util.BranchEvent
import io.opentracing.util.GlobalTracer
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.RedeemCodeType
import org.json.JSONException
import org.json.JSONObject
import app.data.LocalStore
import app.data.PromoCodesRepository
import app.data.UserRepository
import stores.EventStore
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SessionStore
import app.remoteconfig.SettingsStore

/**
 * Keeps the stores, utilities and repositories it is given and passes them on to every
 * BranchListener it creates. context is used for Branch event logging, the remote config lookup
 * and the Google Play services check.
 */
class AnalyticsManager(
    private val context: Context,
    sessionStore: SessionStore,
    settingsStore: SettingsStore,
    remoteConfigStore: RemoteConfigStore,
    dateUtils: DateUtils,
    languageUtils: LanguageUtils,
    promoCodesRepository: PromoCodesRepository,
    userPublicRepository: UserRepository,
    userMeRepository: LocalStore
) {

    private val sessionStore: SessionStore
    private val settingsStore: SettingsStore
    private val remoteConfigStore: RemoteConfigStore
    private val dateUtils: DateUtils
    private val languageUtils: LanguageUtils
    /**
     * The three repositories are handed to each BranchListener, which passes them to CodeRedeemer.
     * userMeRepository is also used by setUserProperties to load the current user.
     */
    private var promoCodesRepository: PromoCodesRepository
    private var userPublicRepository: UserRepository
    private var userMeRepository: LocalStore

    init {
        this.sessionStore = sessionStore
        this.settingsStore = settingsStore
        this.remoteConfigStore = remoteConfigStore
        this.dateUtils = dateUtils
        this.languageUtils = languageUtils
        this.promoCodesRepository = promoCodesRepository
        this.userPublicRepository = userPublicRepository
        this.userMeRepository = userMeRepository
    }

    /**
     * Branch session callback; a new one is built each time the main activity is created or
     * receives a new intent. It holds its own copies of the manager's dependencies, and uses the
     * activity only to obtain the EventStore when a magic-link event arrives.
     */
    class BranchListener(
        activity: AppCompatActivity,
        analyticsManager: AnalyticsManager,
        sessionStore: SessionStore,
        settingsStore: SettingsStore,
        dateUtils: DateUtils,
        promoCodesRepository: PromoCodesRepository,
        userPublicRepository: UserRepository,
        userMeRepository: LocalStore
    ) :
        Branch.BranchReferralInitListener {
        private var activity: AppCompatActivity
        private var sessionStore: SessionStore
        private val settingsStore: SettingsStore
        private val dateUtils: DateUtils
        private var promoCodesRepository: PromoCodesRepository
        private var userPublicRepository: UserRepository
        private var userMeRepository: LocalStore
        private var analyticsManager: AnalyticsManager

        init {
            this.activity = activity
            this.analyticsManager = analyticsManager
            this.sessionStore = sessionStore
            this.settingsStore = settingsStore
            this.dateUtils = dateUtils
            this.promoCodesRepository = promoCodesRepository
            this.userPublicRepository = userPublicRepository
            this.userMeRepository = userMeRepository
        }

        /**
         * When branchError is null and params are present, it runs in order: click tracking,
         * campaign and feature handling, then show_token_provider handling. A JSONException thrown
         * outside the match-invite block skips every later step, but writes already made are kept.
         * A non-null error only logs a warning, and null params do nothing.
         */
        override fun onInitFinished(referringParams: JSONObject?, branchError: BranchError?) {
            Logger.debug("RideApp", "AnalyticsManager.BranchListener referringParams = $referringParams")
            if (branchError == null) {
                try {
                    if (referringParams != null) {
                        // optBoolean returns false when the key is missing or isn't a boolean, so
                        // only real link clicks are tracked. Passing false keeps the event in
                        // Amplitude and UXCam only, with no Branch or Firebase copy.
                        if (referringParams.optBoolean("+clicked_branch_link")) {
                            analyticsManager.trackActionEvent(
                                "clicked_branch_link",
                                referringParams,
                                false
                            )
                        }
                        if (referringParams.has("~feature") || referringParams.has("~campaign")) {
                            // Each getString is guarded by has(), because getString throws
                            // JSONException on a missing key and would abort the whole callback.
                            val referringFeature: String? = if (referringParams.has("~feature"))
                                referringParams.getString("~feature")
                            else
                                null

                            val referringCampaign: String? = if (referringParams.has("~campaign"))
                                referringParams.getString("~campaign")
                            else
                                null

                            // The campaign is saved before any feature dispatch, whatever its
                            // value, including "sponsorship".
                            if (referringCampaign != null) {
                                settingsStore.setCampaign(referringCampaign)
                            }

                            Logger.debug("RideApp", "AnalyticsManager.BranchListener feature = $referringFeature")
                            Logger.debug("RideApp", "AnalyticsManager.BranchListener campaign = $referringCampaign")

                            // Read once and shared by both redemption paths. With no signed-in
                            // user, codes are only saved in settings and not redeemed.
                            val userId: String? = sessionStore.userId

                            // Matching on either value means a link with feature "promo-code" and
                            // campaign "sponsorship" takes this path. Its "c" parameter is then
                            // ignored, and only referral_code is read.
                            if (referringFeature == "sponsorship" || referringCampaign == "sponsorship") {
                                if (referringParams.has("referral_code")) {
                                    val referralCode: String = referringParams.getString("referral_code")

                                    Logger.debug("RideApp", "AnalyticsManager.BranchListener referralCode = $referralCode")
                                    settingsStore.setPromoCode(referralCode)

                                    Logger.debug("RideApp", "AnalyticsManager.BranchListener userId = $userId")
                                    // Redemption needs a non-empty user id and code. An empty
                                    // referral_code is still saved through setPromoCode, but it is
                                    // never redeemed.
                                    if (userId != null && userId.isNotEmpty() && referralCode.isNotEmpty()) {
                                        // redeem code
                                        GlobalScope.launch {
                                            // Runs in GlobalScope so the Branch callback returns
                                            // without waiting. A fresh CodeRedeemer is built for
                                            // each redemption.
                                            val codeRedeemerActivity: CodeRedeemer =
                                                CodeRedeemer(
                                                    settingsStore = settingsStore,
                                                    promoCodesRepository = promoCodesRepository,
                                                    userPublicRepository = userPublicRepository,
                                                    userMeRepository = userMeRepository
                                                )
                                            codeRedeemerActivity.redeem(referralCode, RedeemCodeType.referral)
                                        }
                                    }
                                }
                            } else {
                                // With only ~campaign present and no ~feature, nothing beyond the
                                // campaign write happens here.
                                if (referringFeature != null) {
                                    when (referringFeature) {
                                        "promo-code" -> {
                                            // Parameters:
                                            // - c: promo code
                                            if (referringParams.has("c")) {
                                                // Promo codes go through the same save-then-redeem
                                                // path as referrals, but are redeemed as
                                                // RedeemCodeType.other instead of referral.
                                                val promoCode: String = referringParams.getString("c")

                                                Logger.debug("RideApp", "AnalyticsManager.BranchListener promo code = $promoCode")
                                                settingsStore.setPromoCode(promoCode)

                                                if (userId != null && userId.isNotEmpty() && promoCode.isNotEmpty()) {
                                                    // redeem code
                                                    GlobalScope.launch {
                                                        val codeRedeemerActivity: CodeRedeemer =
                                                            CodeRedeemer(
                                                                settingsStore = settingsStore,
                                                                promoCodesRepository = promoCodesRepository,
                                                                userPublicRepository = userPublicRepository,
                                                                userMeRepository = userMeRepository
                                                            )
                                                        codeRedeemerActivity.redeem(promoCode, RedeemCodeType.other)
                                                    }
                                                }
                                            }
                                        }

                                        "match-invite" -> {
                                            // Parameters:
                                            // - match_invite_uuid: match invite UUID
                                            // - day: date of the match
                                            // - referral_code: referral promo code
                                            try {
                                                // getString throws when match_invite_uuid is
                                                // missing, which jumps to the local catch so the
                                                // referral code and day are not read. A present but
                                                // blank uuid is only skipped, and processing goes
                                                // on.
                                                val matchInviteUuid: String = referringParams.getString("match_invite_uuid")

                                                if (!matchInviteUuid.isBlank()) {
                                                    settingsStore.setMatchInviteUuid(matchInviteUuid)
                                                }

                                                // Unlike the sponsorship path, the referral code
                                                // from a match invite is only saved and is not
                                                // redeemed here.
                                                if (referringParams.has("referral_code")) {
                                                    val referralCode: String = referringParams.getString("referral_code")

                                                    Logger.debug("RideApp", "AnalyticsManager.BranchListener referralCode = $referralCode")
                                                    settingsStore.setPromoCode(referralCode)
                                                }

                                                // A missing day throws after the uuid and referral
                                                // code have already been saved, and those writes
                                                // remain.
                                                val date: String = referringParams.getString("day")
                                                if (!date.isBlank()) {
                                                    // If parseDate returns null, for a format dateUtils
                                                    // can't read, no match day is stored and no error is
                                                    // raised.
                                                    val day: Date? = dateUtils.parseDate(date)

                                                    if (day != null) {
                                                        // Stored as epoch milliseconds taken from Date.time.
                                                        settingsStore.setMatchDay(day.time)
                                                    }
                                                }
                                            } catch (e: JSONException) {
                                                // The catch is local to this feature, so after a
                                                // malformed invite the show_token_provider step
                                                // still runs. The exception is also recorded in
                                                // Crashlytics as a non-fatal.
                                                Logger.error(
                                                    "RideApp",
                                                    "Received match_invite Branch feature without match_invite_uuid or day parameter",
                                                    e
                                                )
                                                Firebase.crashlytics.recordException(e)
                                            }
                                        }

                                        "event-magic-link" -> {
                                            // Parameters:
                                            // - poi_event_name: name of the event's POI
                                            // - poi_event_address: address of the event's POI
                                            // - poi_event_lat: latitude of the event's POI
                                            // - poi_event_lng: longitude of the event's POI
                                            // - poi_event_street: street of the event's POI
                                            // - poi_event_postal_code: postal code of the event's POI
                                            // - poi_event_city: city of the event's POI
                                            // - poi_event_country: country of the event's POI
                                            // - event_start_time: start time of the event
                                            // - event_image: image of the event
                                            val eventName = referringParams.getString("poi_event_name")
                                            // Every poi/event key except event_image goes through
                                            // getString. Any missing one throws to the outer
                                            // catch, which also skips the show_token_provider
                                            // step.
                                            val eventAddress = referringParams.getString("poi_event_address")
                                            val eventLat = referringParams.getString("poi_event_lat")
                                            val eventLng = referringParams.getString("poi_event_lng")
                                            val eventStartTime = referringParams.getString("event_start_time")
                                            // event_image is optional and defaults to an empty
                                            // string.
                                            val eventImage = referringParams.optString("event_image", "")
                                            val eventStreet = referringParams.getString("poi_event_street")
                                            val eventPostalCode = referringParams.getString("poi_event_postal_code")
                                            val eventCity = referringParams.getString("poi_event_city")
                                            val eventCountry = referringParams.getString("poi_event_country")
                                            // Only name, address, latitude, longitude and start
                                            // time must be non-empty. Street, postal code, city
                                            // and country must exist but may be empty strings.
                                            if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventAddress) &&
                                                !TextUtils.isEmpty(eventLat) && !TextUtils.isEmpty(eventLng) &&
                                                !TextUtils.isEmpty(eventStartTime)) {
                                                // store event
                                                val eventStore = EventStore.getInstance(activity)
                                                // The event is saved before the bus notification, so
                                                // subscribers to EventMagicLinkEvent can read it
                                                // from the store.
                                                eventStore.saveEvent(
                                                    eventName,
                                                    eventAddress,
                                                    eventLat,
                                                    eventLng,
                                                    eventStartTime,
                                                    eventImage,
                                                    eventStreet,
                                                    eventPostalCode,
                                                    eventCity,
                                                    eventCountry
                                                )
                                                // notify that a magic link event was received
                                                val eventBus = EventBus.getDefault()
                                                eventBus.post(EventMagicLinkEvent())
                                            }
                                        }
                                        else -> {}
                                    }
                                }
                            }
                        }

                        // Checked on every successful callback, whatever the feature or campaign,
                        // as long as no earlier JSONException ended processing.
                        if (referringParams.has("show_token_provider")) {
                            try {
                                val providerName = referringParams.getString("show_token_provider")

                                // force changing token provider
                                settingsStore.setTokenProvider(providerName)

                                // remember the token provider to show
                                settingsStore.addShowTokenProvider(providerName)
                                // Posted only after both settings writes succeed. If
                                // addShowTokenProvider throws IllegalArgumentException, the
                                // provider switch from setTokenProvider has already happened but
                                // no event is posted.
                                EventBus.getDefault().post(ShowTokenProviderEvent())
                            } catch (ignored: IllegalArgumentException) {
                                // an invalid provider name is ignored
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // Any JSONException outside the match-invite block ends here. It is logged but
                    // not sent to Crashlytics.
                    Logger.error("RideApp", "AnalyticsManager.BranchListener referringParams parsing error", e)
                }
            } else {
                Logger.warn("RideApp", "AnalyticsManager.BranchListener error " + branchError.message)
            }
        }
    }

    /**
     * The order matters. Datadog core is initialized before Trace and Rum are enabled on it.
     * Amplitude is created before Experiment is linked to Amplitude analytics. Both exist before
     * setUserProperties uses them in its coroutine. Branch's auto instance is created before
     * Branch.getInstance is called below.
     */
    @SuppressLint("MissingPermission")
    fun initialize(app: Application) {
        app.registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener())

        // datadog APM
        val datadogClientToken: String = app.getString(R.string.datadog_token)
        // The first configured server URL is used as the Datadog environment name, so the list
        // must contain at least one entry.
        val datadogEnvironment: String = settingsStore.getServerUrls()[0]
        // Tracking consent is granted at startup and crash reports are enabled, with data sent to
        // the EU1 site.
        Datadog.initialize(
            app,
            com.datadog.android.core.configuration.Configuration.Builder(datadogClientToken, datadogEnvironment, "rideapprelease", "com.example.rideapp")
                .useSite(DatadogSite.EU1).setCrashReportsEnabled(true).build(),
            TrackingConsent.GRANTED
        )
        Trace.enable(TraceConfiguration.Builder().build())
        // registerIfAbsent leaves an already registered global tracer in place.
        GlobalTracer.registerIfAbsent(AndroidTracer.Builder().setService("com.example.rideapp").build())
        // The session sample rate comes from remote config, so the share of RUM sessions kept can
        // change without an app update.
        val sessionSampleRate = remoteConfigStore.getFloat("datadog_session_sample_rate")
        // Each activity is recorded as a RUM view, with intent extras tracked because of the true
        // flag. Long tasks over 100 ms, non-fatal ANRs, frustrations and background events are
        // also reported.
        val rumConfig = RumConfiguration.Builder(app.getString(R.string.datadog_application_id))
            .setSessionSampleRate(sessionSampleRate)
            .trackUserInteractions()
            .trackBackgroundEvents(true)
            .useViewTrackingStrategy(ActivityViewTrackingStrategy(true, AcceptAllActivities()))
            .trackFrustrations(true)
            .trackLongTasks(100L)
            .trackNonFatalAnrs(true)
            .build()
        Rum.enable(rumConfig)

        // amplitude analytics
        val config = Configuration(
            apiKey = app.getString(R.string.amplitude_api_key),
            context = app.applicationContext,
            autocapture = emptySet()
        )
        // An empty autocapture set turns off Amplitude's automatic events, so only explicit track
        // and identify calls send data.
        BelsavelApplication.amplitude = Amplitude(config)

        val experimentConfig = ExperimentConfig.builder().debug(false).build()
        // The experiment client is stored on the application class, and fetchAmplitudeExperiment
        // reads it from there later.
        BelsavelApplication.experiment = Experiment.initializeWithAmplitudeAnalytics(
            app,
            app.applicationContext.getString(R.string.amplitude_experiment_key),
            experimentConfig
        )

        // update analytics with session's user id
        setUserProperties()

        Branch.getAutoInstance(app)

        // update crash reporter with session's user id
        val userId: String? = sessionStore.userId
        // Identity is set right away from the stored session id, because setUserProperties sets it
        // again only after its asynchronous user load succeeds. Amplitude and Datadog get no user
        // id on this path.
        if (userId != null && !userId.isEmpty()) {
            Firebase.crashlytics.setUserId(userId)
            try {
                // Branch.getInstance can fail with a NullPointerException when Branch isn't set
                // up, and that case is skipped.
                Branch.getInstance().setIdentity(userId)
            } catch (exception: NullPointerException) {
                // ignored when the Branch instance is unavailable
            }
            Firebase.analytics.setUserId(userId)
        }
    }

    /**
     * Called from the setUserProperties coroutine. get() blocks that coroutine's thread until the
     * fetch finishes. On failure the error is logged, and the variants returned by all() are still
     * logged afterwards.
     */
    private fun fetchAmplitudeExperiment(analyticsProperties: Identify) {
        val experimentUser = ExperimentUser.builder().userProperties(analyticsProperties.properties).build()
        try {
            BelsavelApplication.experiment.fetch(experimentUser).get()
        } catch (exception: Exception) {
            Logger.error("RideApp", "AnalyticsManager.fetchAmplitudeExperiment", exception)
        }
        Logger.info("RideApp", "AnalyticsManager.fetchAmplitudeExperiment() variants = " + BelsavelApplication.experiment.all())
    }

    @SuppressLint("MissingPermission")
    fun setUserProperties() {
        // first_launch is tracked once, and the flag is cleared after tracking so later calls skip
        // it.
        if (settingsStore.isFirstLaunch) {
            trackActionEvent("first_launch")
            settingsStore.isFirstLaunch = (false)
        }

        // Runs in GlobalScope, so callers such as initialize and onLoginCompleted return before
        // any property is sent. If the load fails, onSuccess doesn't run and nothing here is
        // updated.
        GlobalScope.launch {
            userMeRepository.loadMatch(false).onSuccess { self ->
                // update analytics instances with session's user id
                Datadog.setUserInfo(self.uuid)
                Firebase.crashlytics.setUserId(self.uuid!!)
                try {
                    Branch.getInstance().setIdentity(self.uuid!!)
                } catch (exception: NullPointerException) {
                    // ignored when the Branch instance is unavailable
                }
                Firebase.analytics.setUserId(self.uuid)

                // analytics - update user properties
                Firebase.analytics.setUserProperty("gender", self.gender!!.name)
                Firebase.analytics.setUserProperty("created", dateUtils.formatUtc(self.registrationDate))
                Firebase.analytics.setUserProperty("interest", self.interest!!.name)
                if (self.companyInfo != null) {
                    Firebase.analytics.setUserProperty(
                        "company",
                        self.companyInfo!!.partner!!.name
                    )
                }
                if (self.territoryCompanyInfo != null) {
                    Firebase.analytics.setUserProperty(
                        "territory",
                        self.territoryCompanyInfo!!.partner!!.name
                    )
                }

                // amplitude analytics - update user id
                BelsavelApplication.amplitude.setUserId(self.uuid)

                // amplitude analytics - account data
                val analyticsProperties: Identify = Identify()
                analyticsProperties.set("created", dateUtils.formatUtc(self.registrationDate))
                val firebaseDetectedCountry = RemoteConfigStore.getInstance(context)
                    .getString("detected_country")
                analyticsProperties.set("firebase_detected_country", firebaseDetectedCountry)
                analyticsProperties.set(
                    "has_google_play_services",
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0
                )
                analyticsProperties.set("is_email_verified", self.emailVerified)
                analyticsProperties.set("is_phone_verified", self.phoneVerified)
                analyticsProperties.set("interest", self.interest!!.name)
                analyticsProperties.set("gender", self.gender!!.name)
                analyticsProperties.set("credit_card_specified", self.creditCard != null)
                analyticsProperties.set("iban_specified", self.mangoBankAccountIban != null)
                analyticsProperties.set("has_picture", !TextUtils.isEmpty(self.pictureUrl))
                analyticsProperties.set("has_vehicle", self.vehicle != null)

                // amplitude analytics - company data
                if (self.companyInfo != null) {
                    analyticsProperties.set("company", self.companyInfo!!.partner!!.name!!)
                    analyticsProperties.set("company_is_partner", self.companyInfo!!.partner!!.kind == CompanyKind.company)
                    analyticsProperties.set("company_verification_state", self.companyInfo!!.verificationState!!.name)
                    analyticsProperties.set("has_company_vehicle", self.companyInfo!!.hasCompanyVehicle)
                    // Only the first holding is reported, and the property is left unchanged when
                    // the list is empty.
                    val companyHolding: String? = self.companyHolding.firstOrNull()
                    if (companyHolding != null) {
                        analyticsProperties.set("company_holding", companyHolding)
                    }
                } else {
                    analyticsProperties.unset("company")
                    analyticsProperties.unset("company_is_partner")
                    analyticsProperties.unset("company_verification_state")
                    analyticsProperties.unset("company_holding")
                    analyticsProperties.set("has_company_vehicle", false)
                }
                // An empty territory list clears both territory properties instead of sending an
                // empty value.
                if (!self.territories.isEmpty()) {
                    analyticsProperties.set("territory", self.territories)
                    analyticsProperties.set("territory_holding", self.territoryHolding)
                } else {
                    analyticsProperties.unset("territory")
                    analyticsProperties.unset("territory_holding")
                }

                val installReferralBranch: String? = settingsStore.installReferralBranch
                if (installReferralBranch != null && !installReferralBranch.isEmpty()) {
                    analyticsProperties.set("install_referral_branch", installReferralBranch)
                }
                analyticsProperties.set("is_nonprofit_driver", self.nonprofitDriver)
                // The list holds the enabled notification preferences. For example, recommendation
                // and marketing on and support off gives ["recommendation_alerts",
                // "marketing_alerts"]. With none enabled, the property is unset.
                val alertsList = ArrayList<String>()
                if (self.prefNotificationsRecommendation) {
                    alertsList.add("recommendation_alerts")
                }
                if (self.prefNotificationsSupport) {
                    alertsList.add("assistance_alerts")
                }
                if (self.prefNotificationsMarketing) {
                    alertsList.add("marketing_alerts")
                }
                if (!alertsList.isEmpty()) {
                    analyticsProperties.set("has_alerts_enabled", alertsList.toTypedArray())
                } else {
                    analyticsProperties.unset("has_alerts_enabled")
                }
                if (self.transitPass != null) {
                    analyticsProperties.set("transit_pass_state", self.transitPass!!.state!!.name)
                } else {
                    analyticsProperties.unset("transit_pass_state")
                }
                // Connected providers are sent as an array, and the property is unset when there
                // are none.
                if (!self.tokenProvidersConnected.isEmpty()) {
                    analyticsProperties.set("token_providers_connected", self.tokenProvidersConnected.toTypedArray())
                } else {
                    analyticsProperties.unset("token_providers_connected")
                }
                analyticsProperties.set("driver_license", self.driverLicense.name)
                // Both driver-bonus properties are set or cleared together, depending on whether
                // frenchDriverBonus exists.
                if (self.frenchDriverBonus != null) {
                    analyticsProperties.set("is_french_driver_bonus_eligible", self.frenchDriverBonus!!.isEligible)
                    analyticsProperties.set("sworn_statement", self.frenchDriverBonus!!.swornStatement.name)
                } else {
                    analyticsProperties.unset("is_french_driver_bonus_eligible")
                    analyticsProperties.unset("sworn_statement")
                }
                analyticsProperties.set("app_language", languageUtils.getLanguage())

                // unset user properties
                analyticsProperties.unset("has_filter_enabled")
                analyticsProperties.unset("prediction_disabled")
                analyticsProperties.unset("install_referral_facebook")

                // analytics - update user properties
                BelsavelApplication.amplitude.identify(analyticsProperties)

                // fetch A/B tests
                fetchAmplitudeExperiment(analyticsProperties)
            }
        }
    }

    /**
     * Sends a Firebase screen_view with the screen name, plus come_from once setComeFrom has been
     * called. It also tags the screen in UXCam.
     */
    fun trackScreenView(screenName: String) {
        Logger.info("RideApp", "AnalyticsManager.onScreenViewEvent : $screenName")

        val analytics: FirebaseAnalytics = Firebase.analytics
        analytics.logEvent("screen_view") {
            param(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            // lastComeFrom is never reset here, so the last origin is attached to every later
            // screen view until setComeFrom changes it.
            lastComeFrom?.let { param("come_from", it) }
        }

        UXCam.tagScreenName(screenName)
    }

    /**
     * Starts the Branch session for a newly created main activity. BranchListener.onInitFinished
     * then receives the link parameters.
     */
    fun onCreateMainActivity(activity: AppCompatActivity) {
        Logger.debug("RideApp", "AnalyticsManager.onCreateMainActivity()")

        val intent = activity.intent
        if (intent != null) {
            // The flag is set on the activity's intent before the session builder reads it, so
            // Branch opens a new session for this launch.
            intent.putExtra("branch_force_new_session", true)
        }

        // withData passes the intent's URI, which may be null, to Branch before init starts the
        // session.
        val opts = Branch.sessionBuilder(activity)
        opts.withCallback(
            BranchListener(
                activity = activity,
                analyticsManager = this,
                sessionStore = sessionStore,
                settingsStore = settingsStore,
                dateUtils = dateUtils,
                promoCodesRepository = promoCodesRepository,
                userPublicRepository = userPublicRepository,
                userMeRepository = userMeRepository
            )
        ).withData(activity.intent?.data).init()
    }

    /**
     * Uses reInit for an activity that is already running, with a fresh listener, so links opened
     * into it are handled the same way as on create.
     */
    fun onNewIntentMainActivity(activity: AppCompatActivity) {
        Logger.debug("RideApp", "AnalyticsManager.onNewIntentMainActivity()")

        val opts = Branch.sessionBuilder(activity)
        opts.withCallback(
            BranchListener(
                activity = activity,
                analyticsManager = this,
                sessionStore = sessionStore,
                settingsStore = settingsStore,
                dateUtils = dateUtils,
                promoCodesRepository = promoCodesRepository,
                userPublicRepository = userPublicRepository,
                userMeRepository = userMeRepository
            )
        ).reInit()
    }

    /**
     * Refreshes the user properties, then tracks login_completed with {"provider":
     * tokenProvider.id}. The event goes to Amplitude and UXCam only.
     */
    fun onLoginCompleted(tokenProvider: ProviderKind) {
        setUserProperties()

        val json: JSONObject = JSONObject()
        json.put("provider", tokenProvider.id)

        trackActionEvent("login_completed", json)
    }

    /**
     * Same as onLoginCompleted, but register_completed is also sent to Branch and Firebase because
     * sendToThirdAnalytics is true.
     */
    fun onRegisterCompleted(tokenProvider: ProviderKind) {
        setUserProperties()

        val json: JSONObject = JSONObject()
        json.put("provider", tokenProvider.id)

        trackActionEvent("register_completed", json, true)
    }

    @SuppressLint("MissingPermission")
    @JvmOverloads
    fun trackActionEvent(
        actionName: String,
        json: JSONObject? = null,
        sendToThirdAnalytics: Boolean = false
    ) {
        // If json is null or conversion throws, the Bundle stays empty. Firebase then gets the
        // event without parameters, while Amplitude and UXCam still get the map built from json.
        var bundle: Bundle = Bundle()
        if (json != null) {
            try {
                bundle = PhoneNumberUtils.jsonToBundle(json)
            } catch (exception: JSONException) {
                Logger.error("RideApp", "jsonToBundle", exception)
            }
        }

        Logger.info("RideApp", "AnalyticsManager.onActionEvent : $actionName ${PhoneNumberUtils.bundleToString(bundle)} sendToThirdAnalytics = $sendToThirdAnalytics")

        // Branch and Firebase receive the event only when asked. Amplitude and UXCam receive every
        // event.
        if (sendToThirdAnalytics) {
            BranchEvent(actionName).logEvent(context)
            Firebase.analytics.logEvent(actionName, bundle)
        }
        if (json != null) {
            BelsavelApplication.amplitude.track(actionName, PhoneNumberUtils.jsonToMap(json))
        } else {
            BelsavelApplication.amplitude.track(actionName)
        }

        // uxcam analytics
        if (json != null) {
            UXCam.logEvent(actionName, PhoneNumberUtils.jsonToMap(json))
        } else {
            UXCam.logEvent(actionName)
        }
    }

    /**
     * Forgets the signed-in user once the server no longer knows the session: with [dispose] the
     * analytics and crash reports stop being tied to that user.
     */
    fun dispose(dispose: Boolean) {
        // With false, nothing changes. With true, the Crashlytics id is cleared with an empty
        // string, and the Firebase and Amplitude ids with null. Datadog user info and Branch
        // identity are left as they are.
        if (!dispose) return
        Firebase.crashlytics.setUserId("")
        Firebase.analytics.setUserId(null)
        BelsavelApplication.amplitude.setUserId(null)
    }

    companion object

    /** Where the screens now shown were opened from; sent with each screen view. */
    private var lastComeFrom: String? = null

    /**
     * Replaces the previous value, and every later trackScreenView call sends it as come_from.
     */
    fun setComeFrom(comeFrom: String) {
        lastComeFrom = comeFrom
    }
}
