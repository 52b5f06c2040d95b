/*
 * Turns an encoded ride payload into a created ride, then moves on to the next screen. The view
 * model parses the payload and emits a departure position. Each emitted position is sent to
 * FetchAddressIntentService, and the result comes back through AddressResultReceiver into
 * saveAddress. After the first saved address the view model emits the arrival position, which
 * starts a second fetch. After the second it emits a RideBean, which the fragment forwards to
 * either the MaaS promotion screen or the ride edit screen before finishing the activity. A failed
 * fetch finishes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.ResultReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.date.Logger
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.services.FetchAddressIntentService
import fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion.MaaSPromotionActivity
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditActivity
import javax.inject.Inject
import address.Address

@AndroidEntryPoint
class PrepareRideEditFragment : Hilt_PrepareRideEditFragment() {

    @Inject
    lateinit var prepareRideEditViewModelFactory: PrepareRideEditViewModel.PrepareRideEditViewModelFactory

    private lateinit var prepareRideEditViewModel: PrepareRideEditViewModel
    private lateinit var fetchAddressResultReceiver: AddressResultReceiver

    /**
     * The service replies asynchronously through fetchAddressResultReceiver, so that receiver must
     * be set before any position is observed.
     */
    private fun startAddressFetch(position: LatLng) {
        val intentFetchAddress = Intent(activity, FetchAddressIntentService::class.java)
        intentFetchAddress.putExtra(FetchAddressIntentService.RECEIVER_ACTION, fetchAddressResultReceiver)
        intentFetchAddress.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, position)
        activity?.startService(intentFetchAddress)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_ride_recall, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Handler() binds to the looper of the calling thread, here the main thread, so
        // onReceiveResult runs where LiveData values may be set.
        fetchAddressResultReceiver = AddressResultReceiver(Handler())

        setViewModel(
            ViewModelProvider(
                this,
                PrepareRideEditViewModel.createFactory(
                    prepareRideEditViewModelFactory,
                    arguments?.getString("data")
                )
            )[PrepareRideEditViewModel::class.java]
        )
        prepareRideEditViewModel = getViewModel() as PrepareRideEditViewModel
        // Parsing runs before the observers below are attached. LiveData hands its latest value to
        // an observer once its owner is active, so the departure position is still delivered.
        prepareRideEditViewModel.parsePreparedData()

        observeBaseViewModel()
        observePosition()
        observeNavigation()
    }

    private fun observePosition() {
        prepareRideEditViewModel.positionLiveData.observe(viewLifecycleOwner) { position ->
            startAddressFetch(position)
        }
    }

    private fun observeNavigation() {
        // Fires once per ride, after the destination POI has been saved.
        prepareRideEditViewModel.rideLiveData.observe(viewLifecycleOwner) { ride ->
            val intent = if (!prepareRideEditViewModel.maasName.isNullOrEmpty() && !prepareRideEditViewModel.maasLogoUrl.isNullOrEmpty()) {
                Intent(context, MaaSPromotionActivity::class.java).apply {
                    putExtra("name", prepareRideEditViewModel.maasName)
                    putExtra("logo_url", prepareRideEditViewModel.maasLogoUrl)
                }
            } else {
                Intent(context, RideEditActivity::class.java)
            }
            intent.putExtra("extra_base64_prepare_edit_ride_data", prepareRideEditViewModel.preparedData)
            intent.putExtra("extra_ride", ride)
            startActivity(intent)
            getAnalyticsManager().trackActionEvent("ride_edit_prepared")
            // Finishing removes this transitional screen, so going back from the next screen skips
            // it.
            activity?.finish()
        }
    }

    inner class AddressResultReceiver(handler: Handler) : ResultReceiver(handler) {

        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            // On success, a bundle without an address is ignored and nothing further happens. Any
            // other result code logs the code and closes the screen.
            if (resultCode == FetchAddressIntentService.SUCCESS_CODE) {
                resultData?.getParcelable<Address>(FetchAddressIntentService.RESULT_ADDRESS_KEY)
                    ?.let { address ->
                        prepareRideEditViewModel.saveAddress(address)
                    }

            } else {
                Logger.w(
                    "Tandemo",
                    "PrepareEditRideFragment couldn't fetch address resultCode: $resultCode"
                )
                activity?.finish()
            }
        }
    }

    companion object FragmentFactory {

        /**
         * The "data" argument set here is the one onViewCreated reads when building the view model
         * factory.
         */
        fun newInstance(data: String): PrepareRideEditFragment {
            val fragment = PrepareRideEditFragment()
            fragment.arguments = Bundle().apply { putString("data", data) }
            return fragment
        }
    }
}
