package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.database.DatabaseManager
import app.remoteconfig.SessionStore
import app.ui.binding.ScrollPrimaryButtonBinding
import base.ThreadMode
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import javax.inject.Inject
import navigation.buildNextStepIntent
import org.json.JSONObject

/**
 * The location permission step of the sign-up: the button asks for the location, with the base's
 * explanation first when needed. Granted or denied, the sign-up goes on; a permission already held
 * skips the screen.
 */
@AndroidEntryPoint
class SignUpPermissionLocationFragment : Hilt_SignUpPermissionLocationFragment(), View.OnClickListener {
    @Inject
    lateinit var sessionStore: SessionStore

    @Inject
    lateinit var dbManager: DatabaseManager

    private var _binding: ScrollPrimaryButtonBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /** The base reports a held permission on each view creation; the next step opens once. */
    private var nextScreenOpened = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScrollPrimaryButtonBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.primaryButton.setText(R.string.signup_permission_location_button)
        binding.primaryButton.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun getLocationPermissionRequest(): ThreadMode = ThreadMode.Foreground

    override fun onLocationPermissionChanged(permissionsGranted: Boolean) {
        trackPermission(permissionsGranted)
        openNextScreen()
    }

    override fun onPermissionDenied() {
        trackPermission(false)
        openNextScreen()
    }

    override fun onLocationReceived(location: Location) {
        // The step only asks for the permission; the screens that follow read the location.
    }

    override fun onClick(view: View) {
        when (view.id) {
            binding.primaryButton.id -> setupLocation()
        }
    }

    private fun trackPermission(granted: Boolean) {
        analyticsTracker.trackActionEvent("signup_select_permission_location_selected", JSONObject().apply {
            put("permission", granted)
        })
    }

    /** The activity is finished after the next step starts, so Back does not return to this screen. */
    private fun openNextScreen() {
        if (nextScreenOpened) return
        nextScreenOpened = true
        startActivity(buildNextStepIntent(requireActivity(), dbManager, analyticsTracker, sessionStore,
            PermissionLocationActivity::class))
        activity?.finish()
    }

    companion object {
        fun newInstance(): SignUpPermissionLocationFragment {
            return SignUpPermissionLocationFragment()
        }
    }
}
