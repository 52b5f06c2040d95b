/*
 * Shows a one-button signup screen that requests the notification permission and always moves on
 * to the next onboarding step. The button calls requestNotificationPermission, and the outcome
 * comes back through onPermissionGranted or onPermissionDenied. Both callbacks can log an
 * analytics event and then call openNextScreen. openNextScreen builds the next-step intent from
 * the injected stores and this activity class, starts it and finishes the host activity. Below API
 * 33 the fragment moves ahead from onCreate before any view is built.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dagger.hilt.android.AndroidEntryPoint
import app.database.DatabaseManager
import app.ui.binding.ScrollPrimaryButtonBinding
import javax.inject.Inject
import navigation.buildNextStepIntent
import org.json.JSONObject
import app.remoteconfig.SessionStore

@AndroidEntryPoint
class SignUpPermissionNotificationFragment : Hilt_SignUpPermissionNotificationFragment(), View.OnClickListener {
    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var dbManager: DatabaseManager

    private var _binding: ScrollPrimaryButtonBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Skip the screen if we don't need to request a Runtime permission anyway (Android 12L and earlier)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            openNextScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollPrimaryButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.primaryButton.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPermissionGranted(preRequest: Boolean) {
        // When preRequest is true no action event is tracked, but the next screen still opens.
        if (!preRequest) {
            analyticsTracker.trackActionEvent("signup_select_permission_notification_selected", JSONObject().apply {
                put("permission", true)
            })
        }
        openNextScreen()
    }

    override fun onPermissionDenied() {
        analyticsTracker.trackActionEvent("signup_select_permission_notification_selected", JSONObject().apply {
            put("permission", false)
        })
        openNextScreen()
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.primaryButton.id -> requestNotificationPermission(requireContext())
        }
    }

    /**
     * Passes this screen's activity class to buildNextStepIntent along with the injected stores.
     * Finishing afterwards removes this screen from the back stack.
     */
    private fun openNextScreen() {
        startActivity(buildNextStepIntent(requireActivity(), dbManager, analyticsTracker, sessionStore,
            SignUpPermissionNotificationActivity::class))
        activity?.finish()
    }

    companion object {
        fun newInstance(): SignUpPermissionNotificationFragment {
            return SignUpPermissionNotificationFragment()
        }
    }
}
