/*
 * Lists past origin/destination pairs for an instant ride and lets the user either reuse one or
 * start a new ride. The carpool request travels from the fragment arguments into a view model
 * built by an assisted factory. The view model's addresses LiveData refills the adapter once
 * loadAddresses runs. Picking a past pair writes its places into the request and opens hour
 * selection. The new-ride button instead opens pickup address autocomplete. Both paths log the
 * same analytics event with a different decision value and launch through resultLauncher.
 */
package fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory

import address.Address
import analytics.trackActionEvent
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.InstantRideAddressHistoryBinding
import app.carpool.request.CarpoolRequest
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursActivity
import javax.inject.Inject
import org.json.JSONObject
import ride.model.InstantRideAddressHistoryBean as RideAddressPair

@AndroidEntryPoint
class InstantRideAddressHistoryFragment : Hilt_InstantRideAddressHistoryFragment(), View.OnClickListener,
    AddressHistoryAdapter.OnAddressClickListener {

    companion object {
        fun newInstance(request: CarpoolRequest?): InstantRideAddressHistoryFragment {
            val fragment = InstantRideAddressHistoryFragment()
            val args = Bundle().apply {
                // The key must match the one onViewCreated reads back. A null request is stored as
                // null.
                putParcelable("extra_carpool_request", request)
            }
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: InstantRideAddressHistoryViewModel.AssistedFactory

    private lateinit var viewModel: InstantRideAddressHistoryViewModel
    private var _binding: InstantRideAddressHistoryBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var adapter: AddressHistoryAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = InstantRideAddressHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references while the fragment itself may live on, for example on the back
        // stack.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        binding.addressHistoryList.layoutManager = LinearLayoutManager(activity)
        adapter = AddressHistoryAdapter(requireContext(), this)
        binding.addressHistoryList.adapter = adapter
        
        binding.newRideButton.setOnClickListener(this)

        val incomingRequest = arguments?.let {
            BundleCompat.getParcelable(it, "extra_carpool_request", CarpoolRequest::class.java)
        }
        // The request reaches the view model as an assisted parameter, not through injection.
        val factory = InstantRideAddressHistoryViewModel.provideFactory(viewModelFactory, incomingRequest)
        // The provider is scoped to this fragment, so after a configuration change the existing
        // view model is reused and the factory's request is ignored.
        setViewModel(ViewModelProvider(this, factory).get(InstantRideAddressHistoryViewModel::class.java))
        viewModel = getViewModel() as InstantRideAddressHistoryViewModel
        
        // Observers are registered before loadAddresses is called.
        observeBaseViewModel()
        observeHistory()
        viewModel.loadAddresses()
    }

    override fun onClick(v: View) {
        if (v.id == binding.newRideButton.id) {
            val infos = JSONObject().apply { put("decision", "new_ride") }
            trackActionEvent(requireContext(), "instant_ride_address_history_confirmed", infos)
            
            val intent = Intent(activity, AddressAutocompleteActivity::class.java)
            intent.putExtra("extra_carpool_request", viewModel.request)
            // The cast makes Kotlin pick the Parcelable overload of putExtra.
            intent.putExtra(Address.TYPE_KEY, Address.AddressType.PICKUP as Parcelable)
            resultLauncher.launch(intent)
        }
    }

    override fun onAddressClick(addresses: RideAddressPair) {
        val infos = JSONObject().apply { put("decision", "previous_ride") }
        trackActionEvent(requireContext(), "instant_ride_address_history_confirmed", infos)
        
        val intent = Intent(activity, InstantRideSelectHoursActivity::class.java)
        // The request is mutated in place, so the view model keeps the chosen places: destination
        // becomes the end and origin the start.
        viewModel.request?.setEndPlace(addresses.destination)
        viewModel.request?.setStartPlace(addresses.origin)
        intent.putExtra("extra_carpool_request", viewModel.request)
        resultLauncher.launch(intent)
    }

    private fun observeHistory() {
        // Tying the observer to viewLifecycleOwner removes it with the view, so a recreated view
        // never gets a second observer.
        viewModel.addresses.observe(viewLifecycleOwner) { rideAddresses ->
            adapter.items.clear()
            adapter.items.addAll(rideAddresses)
            adapter.notifyDataSetChanged()
        }
    }
}
