package fr.belsavel.belsavel.app.ui.screens.match.detail

import analytics.AnalyticsManager
import analytics.ImageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import app.date.DateUtils
import app.dialog.AlertDialogFragment
import app.ui.binding.MatchDetailBinding
import base.BaseFragment
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.MarkerOptions
import fr.belsavel.belsavel.R
import listener.DialogListener
import match.MatchBean
import profile.UserProfile
import java.util.Date

/**
 * Base of the screens of one match (opportunity, not available, validated...): a map of the
 * pickup, the other user's header with the match status, and two action buttons. Subclasses give
 * the status and what the buttons do; the match and the user's profile come from
 * MatchDetailViewModel.
 */
abstract class MatchBaseFragment : BaseFragment(), View.OnClickListener, MenuProvider, OnMapReadyCallback, DialogListener {

    lateinit var imageManager: ImageManager
    lateinit var viewModelFactory: MatchDetailViewModel.AssistedFactory
    lateinit var dateUtils: DateUtils

    private var binding: MatchDetailBinding? = null

    /** Valid only between onCreateView and onDestroyView. */
    protected val viewBinding: MatchDetailBinding get() = binding!!

    /** Set once the map is ready, cleared with the view. */
    protected var googleMap: GoogleMap? = null

    private lateinit var matchViewModel: MatchDetailViewModel

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as MatchBaseFragment_GeneratedInjector).bindMatchBaseFragment(this)
        }
    }

    fun getMatchViewModel(): MatchDetailViewModel = matchViewModel

    fun analyticsContext(): AnalyticsManager = analyticsManager

    /** The status icon shown before the status text. */
    abstract fun getStatusIconRes(matchBean: MatchBean): Int

    abstract fun getStatusText(matchBean: MatchBean): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MatchDetailBinding.inflate(inflater, container, false)
        viewBinding.mapView.onCreate(savedInstanceState)
        viewBinding.mapView.getMapAsync(this)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        matchViewModel = ViewModelProvider(this, MatchDetailViewModel.provideFactory(viewModelFactory, arguments?.getString("extra_match_id")))[MatchDetailViewModel::class.java]
        viewModel = matchViewModel
        observeBaseViewModel()
        viewBinding.primaryActionButton.setOnClickListener(this)
        viewBinding.secondaryActionButton.setOnClickListener(this)
        viewBinding.pictureImageView.setOnClickListener(this)
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        matchViewModel.currentMatch.observe(viewLifecycleOwner) { matchBean ->
            bindMatchHeader(matchBean)
            requireActivity().invalidateMenu()
        }
        matchViewModel.userProfile.observe(viewLifecycleOwner) { onUserBeanChanged(it) }
        matchViewModel.loadMatch()
    }

    /** Shows the other user, the status and the pickup of [matchBean]. */
    open fun bindMatchHeader(matchBean: MatchBean) {
        if (!isAdded) return
        val user = matchBean.user
        viewBinding.nameTextView.text = user?.displayName
        imageManager.loadProfilePicture(user?.pictureUrl, viewBinding.pictureImageView, user?.gender)
        viewBinding.statusIconImageView.setImageResource(getStatusIconRes(matchBean))
        viewBinding.statusTextView.text = getStatusText(matchBean)
        viewBinding.primaryInfoTextView.text = matchBean.expectedPickupTime?.let { dateUtils.formatFullDate(it) }
        viewBinding.secondaryInfoTextView.text = matchBean.pickupAddress()?.fullAddress
        showPickupOnMap(matchBean)
    }

    private fun showPickupOnMap(matchBean: MatchBean) {
        val map = googleMap ?: return
        val position = matchBean.pickupAddress()?.position ?: return
        map.clear()
        map.addMarker(MarkerOptions().position(position))
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14f))
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        // The match may have been read before the map was ready.
        matchViewModel.currentMatch.value?.let { bindMatchHeader(it) }
    }

    /** The user's profile was read: the header is shown again with it. */
    open fun onUserBeanChanged(userBean: UserProfile) {
        matchViewModel.currentMatch.value?.let { bindMatchHeader(it) }
    }

    /**
     * The request window sent with an ask: 30 minutes either side of the pickup time, under the
     * other party's keys (passenger_ keys when the user drives).
     */
    fun buildPickupRequestBundle(): Bundle {
        val params = Bundle()
        val matchBean = matchViewModel.currentMatch.value ?: return params
        val pickupTime = matchBean.expectedPickupTime ?: matchBean.ride?.date ?: return params
        val minDate = Date(pickupTime.time - 1800000L)
        val maxDate = Date(pickupTime.time + 1800000L)
        val prefix = if (matchBean.role == MatchBean.MatchRole.driver) "passenger" else "driver"
        params.putString("${prefix}_pickup_request_time_min", dateUtils.formatApi(minDate))
        params.putString("${prefix}_pickup_request_time_max", dateUtils.formatApi(maxDate))
        return params
    }

    /** The match summary dialog was confirmed: the match is read again. */
    open fun onDialogConfirmed() {
        matchViewModel.loadMatch()
    }

    override fun onConfirm() {
        onDialogConfirmed()
    }

    /** A tap on the other user's picture opens the match summary. */
    override fun onClick(v: View) {
        if (v.id == viewBinding.pictureImageView.id) {
            val matchBean = matchViewModel.currentMatch.value ?: return
            val summary = listOfNotNull(getStatusText(matchBean), viewBinding.primaryInfoTextView.text?.toString())
            val dialog = AlertDialogFragment.newInstance(title = matchBean.user?.displayName, message = summary.joinToString("\n"), negativeResId = R.string.cancel)
            dialog.setListener(this)
            dialog.show(childFragmentManager, "match_dialog")
        }
    }

    /** The forced ask is offered only while the match is an opportunity. */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        if (matchViewModel.currentMatch.value?.state == MatchBean.MatchState.opportunity) {
            menuInflater.inflate(R.menu.match_opportunity_hub, menu)
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = menuItem.itemId == R.id.force_ask_menu

    override fun onStart() {
        super.onStart()
        binding?.mapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding?.mapView?.onResume()
    }

    override fun onPause() {
        binding?.mapView?.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding?.mapView?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        binding?.mapView?.onDestroy()
        googleMap = null
        binding = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding?.mapView?.onLowMemory()
    }
}
