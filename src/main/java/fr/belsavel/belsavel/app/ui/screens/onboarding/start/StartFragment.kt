/*
 * Runs the first onboarding screen: it builds sign-in provider buttons from the settings store,
 * plays a timed intro animation, and routes clicks to login, sign-up, language change, a help
 * dialog or a provider sign-in. Clicks take effect only once the view model reports ready and the
 * button slide-in has finished; earlier clicks are handed to the view model by view id. The
 * animation stages are chained through end listeners, so each stage starts the next. View model
 * events, observed for the view's lifetime, move to the home screen, open sign-up with an issued
 * token, clear cookies on logout or replay a click.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.start

import com.squareup.otto.Subscribe
import app.date.DebugConfigBinder
import app.date.DeviceUtils
import app.date.EventBus
import app.date.LanguageUtils
import app.belsavel.signin.GoogleCustomization
import app.belsavel.signin.ProfileLabelBuilder
import app.belsavel.signin.Customization as ProviderKind
import app.belsavel.signin.TokenProvider
import app.remoteconfig.SettingsStore
import app.ui.binding.StartBinding
import app.dialog.AlertDialogFragment
import events.ShowTokenProviderEvent
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.webkit.CookieManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.help.changelanguage.ChangeLanguageActivity
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginActivity
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignupLegalDocumentAcceptActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.sso.SSOAuthenticationActivity
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import javax.inject.Inject
import viewmodel.StartViewModel

@AndroidEntryPoint
class StartFragment : Hilt_StartFragment(), View.OnClickListener {

    /**
     * Injected; it feeds the provider list, the SSO URL, the welcome flag and the debug config
     * view.
     */
    @Inject
    lateinit var settingsStore: SettingsStore

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws
     * outside that window, so delayed work must check _binding first, as startLogoDrawable does.
     */
    private var _binding: StartBinding? = null
    private val binding: StartBinding get() = _binding!!

    @Inject
    lateinit var languageUtils: LanguageUtils

    /**
     * Assigned in onViewCreated from the inherited viewModel; the click handlers and observers
     * read it, so none of them may run before that.
     */
    private lateinit var startViewModel: StartViewModel

    /**
     * Click gate: false from resetViews until ButtonsEnabledListener sees the button slide end,
     * which is 3400 ms after startAnimations (2600 offset plus 800 duration).
     */
    private var animationFinished = false

    /**
     * Launching it opens the SSO web sign-in; the result is handled in registerSsoLauncher.
     */
    private lateinit var ssoAuthenticationActivityLauncher:
            ActivityResultLauncher<Intent>

    companion object {
        fun newInstance() = StartFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here because result launchers must be registered before the fragment reaches
        // STARTED.
        ssoAuthenticationActivityLauncher = registerSsoLauncher()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = StartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held while the fragment instance lives
        // on.
        _binding = null
    }

    override fun onPause() {
        // Each resume registers, so each pause undoes it; an IllegalArgumentException from
        // unregistering an object that is not registered is swallowed.
        try {
            EventBus.getDefault().unregister(this)
        } catch (_: IllegalArgumentException) {
            // no-op
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registered only while resumed, so ShowTokenProviderEvent is not handled while the screen
        // is in the background.
        EventBus.getDefault().register(this)
        DebugConfigBinder.bind(this, settingsStore, binding.viewDebugConfig)
    }

    // ----- bus -----
    @Suppress("UNUSED_PARAMETER")
    @Subscribe
    fun onShowTokenProvider(showTokenProviderEvent: ShowTokenProviderEvent) {
        // Rebuilds the buttons and replays the whole intro on the main thread; with no activity
        // attached the event is dropped.
        activity?.runOnUiThread { loadTokenProviders() }
    }

    // ----- lifecycle -----
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same arguments are used in loadTokenProviders, so both paths build the same list.
        val providers = ProfileLabelBuilder.buildProviders(
            context = requireContext(),
            settingsStore = settingsStore,
            includeThirdParties = true,
            forcePasswordIfNoThirdPartyProviders = true
        )

        val tokenProviders = ProfileLabelBuilder.toTokenProviders(providers)
        addTokenProviderButtons(tokenProviders)

        // The background drawable is optional and looked up by name
        val resId = requireContext().applicationContext.resources.getIdentifier(
            "image_start_background", "drawable",
            requireContext().applicationContext.packageName
        )
        // getIdentifier returns 0 when no such drawable exists, and then the layout's own
        // background stays.
        if (resId != 0) binding.backgroundLayout.setBackgroundResource(resId)

        // Shows the current language code in upper case, e.g. fr becomes FR; Locale.ROOT keeps the
        // result independent of the device locale.
        binding.changeLanguageButton.text =
            languageUtils.getLanguage().uppercase(Locale.ROOT)
        binding.changeLanguageButton.setOnClickListener(this)
        binding.loginButton.setOnClickListener(this)
        binding.signUpButton.setOnClickListener(this)
        binding.helpText.setOnClickListener(this)

        showWelcomeText()
        // The inherited viewModel is scoped to this fragment and cast to StartViewModel for the
        // typed calls below.
        viewModel = ViewModelProvider(this).get(StartViewModel::class.java)
        startViewModel = viewModel as StartViewModel
        startViewModel.load()

        observeBaseViewModel()
        observeLoginSuccess()
        observeSignUpRequired()
        observeSessionExpired()
        observeAutoClick()
        observeLogout()

        // Runs last because its listeners enable the buttons and open the click gate.
        startAnimations(providers)
    }

    // ----- clicks -----
    override fun onClick(v: View) {
        // Both checks must pass; otherwise the view id goes to onClickWhileLoading and nothing is
        // opened.
        if (!startViewModel.isReady() || !animationFinished) {
            startViewModel.onClickWhileLoading(v.id)
        } else {
            when (v.id) {
                binding.loginButton.id -> {
                    analyticsManager.trackActionEvent("click_splash_login")
                    startActivity(Intent(this.activity, LoginActivity::class.java))
                }
                binding.signUpButton.id -> {
                    analyticsManager.trackActionEvent("click_splash_register")
                    startActivity(Intent(this.activity, SignupLegalDocumentAcceptActivity::class.java))
                }
                binding.changeLanguageButton.id -> {
                    val analyticsData = JSONObject().apply {
                        put("from", "start")
                        // A null savedLanguage is reported as default.
                        put("app_language", languageUtils.savedLanguage ?: "default")
                    }
                    analyticsManager.trackActionEvent("change_app_language_start", analyticsData)
                    startActivity(Intent(this.activity, ChangeLanguageActivity::class.java))
                }
                binding.helpText.id -> {
                    // isCancelable is false, so the dialog is not dismissed by back press or an
                    // outside tap; both strings take the same fixed name as their format argument.
                    AlertDialogFragment.newInstance(
                        isCancelable = false,
                        iconResId = R.drawable.ic_shield_red,
                        title = getString(R.string.onboardingWelcomeMessage, "Velora"),
                        message = getString(R.string.onboardingWelcomeDescription, "Velora")
                    ).show(childFragmentManager, "javaClass")
                }
                // The logo ids are matched and do nothing.
                binding.animatedLogo.id -> Unit
                binding.logoTerritoryImageView.id -> Unit
            }
        }
    }

    // ----- view model -----
    private fun observeSessionExpired() {
        startViewModel.sessionExpiredEvent.observe(viewLifecycleOwner) {
            DebugConfigBinder.logout(requireActivity())
        }
    }

    private fun observeLogout() {
        startViewModel.logoutEvent.observe(viewLifecycleOwner) {
            // Empties the shared WebView cookie store and flushes it to storage; the null callback
            // means the removal is not awaited.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        }
    }

    private fun observeAutoClick() {
        // Looks the id up under this fragment's root and simulates a tap, which runs that view's
        // own listener, onClick or a provider lambda, with its gate.
        startViewModel.autoClickEvent.observe(viewLifecycleOwner) { viewId ->
            binding.root.findViewById<View>(viewId).performClick()
        }
    }

    private fun observeLoginSuccess() {
        startViewModel.loginSuccessEvent.observe(viewLifecycleOwner) {
            // A null payload skips the analytics call but still navigates.
            it?.let(analyticsManager::onLoginCompleted)
            activity?.finish()
            val intent = Intent(activity, HomeActivity::class.java)
            // NEW_TASK with CLEAR_TASK makes home the only activity in the new task, so back does
            // not return to onboarding.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    private fun observeSignUpRequired() {
        // The event value is destructured into provider and token, sent under the same extra key
        // the SSO launch uses for the provider.
        startViewModel.signUpRequiredEvent.observe(viewLifecycleOwner) { (provider, token) ->
            startActivity(
                Intent(activity, SignupLegalDocumentAcceptActivity::class.java).apply {
                    putExtra("extra_token_provider_with_sso", provider)
                    putExtra("extra_issued_token", token)
                }
            )
        }
    }

    // ----- animations -----
    private fun startAnimations(providers: List<ProviderKind>) {
        // Resets first so a rerun from loadTokenProviders starts hidden and gated.
        resetViews()

        val translateAnimOut = createSlideOutAnimation()
        val translateAnimIn = createSlideInAnimation()

        // Only the first provider carrying startAnimationAssets is used; with none, the three
        // stage animations below stay null.
        val animationAssets = providers
            .firstOrNull { it.startAnimationAssets != null }
            ?.startAnimationAssets

        val logoHalfTurnAnim = animationAssets?.let { createHalfTurnAnimation() }
        // These builders set the territory image and background colour as a side effect;
        // parseColor throws IllegalArgumentException on a colour string it cannot parse.
        val logoAnimation = animationAssets?.let { setLogoImageAndRotate(it.logoRes) }
        val backgroundAnimation = animationAssets?.let {
            fadeInBackground(Color.parseColor(it.backgroundColor))
        }

        // Starts at 2600 ms and ends at 3400 ms; its end listener runs the territory stage, or
        // only shows the language button when any stage animation is null.
        val translateSlide = createLogoSlideAnimation(
            logoHalfTurnAnim, logoAnimation, backgroundAnimation
        )
        val translateAnimButton = createSlideRightAnimation()

        binding.slideOutView.startAnimation(translateAnimOut)
        binding.slideInView.startAnimation(translateAnimIn)

        // The frame animation starts one second in; the Handler uses this thread's looper, and
        // startLogoDrawable rechecks the view since it may be gone by then.
        Handler().postDelayed({ startLogoDrawable() }, 1000)
        binding.animatedLogo.startAnimation(translateSlide)
        binding.slideView.startAnimation(translateAnimButton)
    }

    private fun startLogoDrawable() {
        // isAdded and _binding guard against the delayed post running after the view was
        // destroyed.
        if (isAdded && _binding != null) {
            (binding.animatedLogo.drawable as AnimationDrawable?)?.start()
        }
    }

    private fun resetViews() {
        animationFinished = false

        // Children may draw outside their parents while sliding; BackgroundAnimationListener turns
        // clipping back on.
        binding.backgroundLayout.setClipChildren(false)
        binding.logoLayout.setClipChildren(false)
        binding.contentLayout.setClipChildren(false)

        binding.animatedLogo.apply {
            // Listeners are detached before clearing so a previous run's chain cannot continue
            // into this one; the frame animation is rewound to its first frame.
            animation?.setAnimationListener(null)
            clearAnimation()
            (drawable as AnimationDrawable?)?.let {
                it.stop()
                it.selectDrawable(0)
            }
        }

        binding.slideView.animation?.setAnimationListener(null)
        binding.slideView.clearAnimation()

        // These stay hidden until their stage of the chain makes them visible.
        listOf(
            binding.backgroundTerritory,
            binding.logoTerritoryImageView,
            binding.poweredByLayout
        ).forEach {
            it.clearAnimation()
            it.visibility = View.GONE
        }

        binding.changeLanguageButton.apply {
            clearAnimation()
            visibility = View.GONE
        }
    }

    private fun showLanguageButton() {
        binding.changeLanguageButton.apply {
            // The fade begins 500 ms after this call and lasts 800 ms.
            startAnimation(createFadeInSet())
            visibility = View.VISIBLE
        }
    }

    private fun showWelcomeText() {
        val deviceSettings = settingsStore
        // Shown only while the welcome key is not marked shown in the settings store; otherwise
        // the help text keeps its layout visibility.
        if (deviceSettings.isShown("welcome").not()) {
            binding.helpText.text = Html.fromHtml(getString(R.string.onboardingWelcomeText))
            binding.helpText.visibility = View.VISIBLE
        }
    }

    // ----- buttons -----
    private fun addTokenProviderButtons(tokenProviders: List<TokenProvider>) {
        // Cleared first so a rebuild from the bus event does not duplicate buttons.
        binding.ssoButtonsContainer.removeAllViews()
        for (tokenProvider in tokenProviders) {
            val ssoButton = ProfileLabelBuilder.createProviderButton(requireContext(), tokenProvider)
            // Each button captures its own provider; the click runs the same ready gate as
            // onClick.
            ssoButton.setOnClickListener { onProviderButtonClicked(tokenProvider, ssoButton, it) }
            binding.ssoButtonsContainer.addView(ssoButton)
        }
    }

    private fun onProviderButtonClicked(
        tokenProvider: TokenProvider,
        ssoButton: MaterialButton,
        view: View
    ) {
        if (startViewModel.isReady() && animationFinished) {
            when {
                // Google is recognised by comparing ids with a fresh GoogleCustomization; its
                // sign-in runs in lifecycleScope and passes the returned token straight to
                // loginWithToken.
                tokenProvider.id == GoogleCustomization().id -> {
                    lifecycleScope.launch {
                        GoogleCustomization.launchGoogleSignIn(requireContext()) {
                            startViewModel.loginWithToken(GoogleCustomization(), it)
                        }
                    }
                }
                else -> {
                    // Any other provider signs in on a web page whose URL comes from the settings
                    // store; the provider travels along so the result can name it.
                    val intent = Intent(activity, SSOAuthenticationActivity::class.java).apply {
                        putExtra("url", ProfileLabelBuilder.getSsoUrl(settingsStore, tokenProvider))
                        putExtra("extra_token_provider_with_sso", tokenProvider)
                    }
                    ssoAuthenticationActivityLauncher.launch(intent)
                }
            }
        } else {
            // The button's own id is forwarded, as onClick does for layout views.
            startViewModel.onClickWhileLoading(ssoButton.id)
        }
    }

    // ----- inner listeners -----
    inner class BackgroundAnimationListener(
        private val logoHalfTurnAnim: RotateLogoAnimation?,
        private val logoAnimation: RotateLogoAnimation?,
        private val backgroundAnimation: AlphaAnimation?
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationRepeat(animation: Animation?) = Unit
        /**
         * The territory stage runs only when all three animations exist. Each has a 1000 ms offset
         * and a 1000 ms duration from here, so after a slide ending at 3400 ms the half-turn,
         * territory logo and background fade all end near 5400 ms. Clipping is restored first so
         * the turning logos are cut at their layouts' edges.
         */
        override fun onAnimationEnd(animation: Animation?) {
            if (logoHalfTurnAnim != null && logoAnimation != null && backgroundAnimation != null) {
                binding.backgroundLayout.setClipChildren(true)
                binding.logoLayout.setClipChildren(true)
                binding.contentLayout.setClipChildren(true)

                binding.animatedLogo.startAnimation(logoHalfTurnAnim)
                binding.logoTerritoryImageView.startAnimation(logoAnimation)
                binding.logoTerritoryImageView.visibility = View.VISIBLE
                binding.backgroundTerritory.startAnimation(backgroundAnimation)
                binding.backgroundTerritory.visibility = View.VISIBLE
            } else {
                showLanguageButton()
            }
        }
    }

    inner class ButtonsEnabledListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationRepeat(animation: Animation?) = Unit
        override fun onAnimationEnd(animation: Animation?) {
            // Opens the click gate and enables the two main buttons together.
            animationFinished = true
            binding.loginButton.setEnabled(true)
            binding.signUpButton.setEnabled(true)
        }
    }

    inner class PoweredByAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationRepeat(animation: Animation?) = Unit
        override fun onAnimationEnd(animation: Animation?) {
            // Fired when the territory logo's rotation ends; the powered-by set then ends 2000 ms
            // later, near 7400 ms into the run.
            val poweredByAnimationSet = createPoweredByAnimation()
            binding.poweredByLayout.apply {
                startAnimation(poweredByAnimationSet)
                visibility = View.VISIBLE
            }
        }
    }

    inner class LanguageButtonListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) = Unit
        override fun onAnimationRepeat(animation: Animation?) = Unit
        /**
         * Last link of the territory chain; without territory assets, BackgroundAnimationListener
         * calls showLanguageButton directly.
         */
        override fun onAnimationEnd(animation: Animation?) = showLanguageButton()
    }

    // ----- inner animation classes -----
    private inner class TranslateSlideAnimation(
        fromXRel: Float, toXRel: Float, fromYRel: Float, toYRel: Float
    ) : TranslateAnimation(
        Animation.RELATIVE_TO_SELF, fromXRel, Animation.RELATIVE_TO_SELF, toXRel,
        Animation.RELATIVE_TO_SELF, fromYRel, Animation.RELATIVE_TO_SELF, toYRel
    )

    /**
     * Rotation whose pivot is given as fractions of the view's own size, e.g. 0.5 and 1.3 puts it
     * at the horizontal centre, 30% of the height below the bottom edge.
     */
    inner class RotateLogoAnimation(
        fromDegrees: Float, toDegrees: Float, pivotXRel: Float, pivotYRel: Float
    ) : RotateAnimation(
        fromDegrees, toDegrees,
        Animation.RELATIVE_TO_SELF, pivotXRel,
        Animation.RELATIVE_TO_SELF, pivotYRel
    )

    // ----- anim factories -----
    private fun fadeInBackground(color: Int): AlphaAnimation {
        /**
         * The colour is applied at build time, before the fade starts; without fillAfter the view
         * returns to its normal opacity once the fade ends.
         */
        binding.backgroundTerritory.setBackgroundColor(color)
        return AlphaAnimation(0f, 1f).apply {
            startOffset = 1000
            duration = 1000
        }
    }

    private fun setLogoImageAndRotate(drawableResId: Int): RotateLogoAnimation {
        binding.logoTerritoryImageView.setImageResource(drawableResId)
        // Swings the territory logo from -180 to 0 degrees around a point below its bottom edge;
        // fillAfter holds the end pose, and the end listener chains the powered-by stage.
        return RotateLogoAnimation(-180f, 0f, 0.5f, 1.3f).apply {
            startOffset = 1000
            duration = 1000
            fillAfter = true
            setAnimationListener(PoweredByAnimationListener())
        }
    }

    private fun createHalfTurnAnimation(): RotateLogoAnimation {
        // Turns the animated logo 180 degrees around its bottom centre and holds it there with
        // fillAfter, in step with the territory logo's swing.
        return RotateLogoAnimation(0f, 180f, 0.5f, 1f).apply {
            startOffset = 1000
            duration = 1000
            fillAfter = true
        }
    }

    private fun createPoweredByAnimation(): AnimationSet {
        // Slides in from one full own width to the left; the false passed to AnimationSet lets
        // each child keep its own interpolator.
        val translateAnim = TranslateSlideAnimation(-1f, 0f, 0f, 0f).apply {
            startOffset = 1000
            duration = 1000
        }
        val alphaAnim = AlphaAnimation(0f, 1f).apply {
            startOffset = 1000
            duration = 1000
        }
        return AnimationSet(false).apply {
            addAnimation(alphaAnim)
            addAnimation(translateAnim)
            fillAfter = true
            setAnimationListener(LanguageButtonListener())
        }
    }

    private fun createLogoSlideAnimation(
        logoHalfTurnAnim: RotateLogoAnimation?,
        logoAnimation: RotateLogoAnimation?,
        backgroundAnimation: AlphaAnimation?
    ): TranslateAnimation {
        // Y from 0.8 to 0 lifts the logo from 80% of its own height below into place.
        return TranslateSlideAnimation(0f, 0f, 0.8f, 0f).apply {
            startOffset = 2600
            duration = 800
            fillAfter = true
            setAnimationListener(
                BackgroundAnimationListener(
                    logoHalfTurnAnim, logoAnimation, backgroundAnimation
                )
            )
        }
    }

    private fun createSlideInAnimation(): TranslateAnimation {
        // Moves down by one own height and stays there; slide-out moves up by one height, and both
        // run from 500 to 2000 ms.
        return TranslateSlideAnimation(0f, 0f, 0f, 1f).apply {
            startOffset = 500
            duration = 1500
            fillAfter = true
        }
    }

    private fun createSlideOutAnimation(): TranslateSlideAnimation {
        return TranslateSlideAnimation(0f, 0f, 0f, -1f).apply {
            startOffset = 500
            duration = 1500
            fillAfter = true
        }
    }

    private fun createSlideRightAnimation(): TranslateSlideAnimation {
        // Y from 1 to 0 brings the view up from one own height below; it runs alongside the logo
        // slide, 2600 to 3400 ms, and its end opens the click gate.
        return TranslateSlideAnimation(0f, 0f, 1f, 0f).apply {
            startOffset = 2600
            duration = 800
            setAnimationListener(ButtonsEnabledListener())
        }
    }

    private fun createFadeInSet(): AnimationSet {
        val fade = AlphaAnimation(0f, 1f).apply {
            startOffset = 500
            duration = 800
        }
        // The set's fillAfter keeps the button at full alpha after the fade.
        return AnimationSet(false).apply {
            addAnimation(fade)
            fillAfter = true
        }
    }

    // ----- helpers -----
    private fun loadTokenProviders() {
        // Rebuilds the buttons and replays the intro, which closes the click gate again until the
        // new slide ends.
        val providers = ProfileLabelBuilder.buildProviders(
            context = requireContext(),
            settingsStore = settingsStore,
            includeThirdParties = true,
            forcePasswordIfNoThirdPartyProviders = true
        )
        addTokenProviderButtons(ProfileLabelBuilder.toTokenProviders(providers))
        startAnimations(providers)
    }

    private fun registerSsoLauncher(): ActivityResultLauncher<Intent> {
        // The callback runs whatever the result code is, since only the returned data intent is
        // checked.
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data ?: return@registerForActivityResult
            // A result without data, without a provider or without a token under the provider's
            // codeParam is ignored.
            val provider = IntentCompat.getParcelableExtra(data, "extra_token_provider_with_sso", TokenProvider::class.java)
            provider?.let { safeProvider ->
                data.getStringExtra(safeProvider.codeParam)?.let { token ->
                    startViewModel.loginWithToken(safeProvider, token)
                }
            }
        }
    }
}
