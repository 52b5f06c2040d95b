/*
 * Runs a three-reel slot machine screen for a result that is already decided and handed in through
 * the arguments. The view model publishes that result once the user profile loads; the observer
 * then lists the result's entries, and the play button spins each reel to the symbol chosen by its
 * stop index. A delayed callback then opens the result activity with the same result and closes
 * this one. Menu items can push fixed sample results through the same view model path.
 */
package fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine

import items.SlotItem
import ride.model.RideSlot
import ride.model.RideSlotEntry
import analytics.ImageManager
import app.date.Logger
import app.remoteconfig.SettingsStore
import databinding.ItemBinding
import app.ui.binding.SlotMachineBinding
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultActivity
import fr.belsavel.belsavel.app.ui.views.slotmachine.WheelView
import app.features.FeatureFlags
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SlotMachineFragment : MenuProvider, View.OnClickListener, Hilt_SlotMachineFragment() {

    /**
     * Holds the inflated layout; getBinding throws if it is read while this is null, so it may
     * only be used after onCreateView.
     */
    private var binding: SlotMachineBinding? = null
    private val getBinding: SlotMachineBinding get() = binding!!

    @Inject lateinit var reviewManagerUtils: FeatureFlags

    @Inject lateinit var imageManager: ImageManager
    @Inject lateinit var slotMachineViewModelFactory: SlotMachineViewModel.SlotMachineViewModelFactory
    @Inject lateinit var settingsStore: SettingsStore

    private lateinit var slotMachineViewModel: SlotMachineViewModel

    companion object {

        /**
         * Order matters: a stop index picks the symbol at that position modulo 10, so reordering
         * changes which symbol each result shows.
         */
        private val symbolIds = intArrayOf(
            R.drawable.slot_symbol_cherry,
            R.drawable.slot_symbol_apple,
            R.drawable.slot_symbol_banana,
            R.drawable.slot_symbol_watermelon,
            R.drawable.slot_symbol_pineapple,
            R.drawable.slot_symbol_coconut,
            R.drawable.slot_symbol_blueberry,
            R.drawable.slot_symbol_pear,
            R.drawable.slot_symbol_kiwi,
            R.drawable.slot_symbol_orange
        )

        /**
         * The result is stored under the same key that onViewCreated reads back, so the two
         * strings must match.
         */
        fun newInstance(slotMachineResult: RideSlot): SlotMachineFragment {
            return SlotMachineFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("extra_slot_machine_result", slotMachineResult)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SlotMachineBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * Adds no items itself; only the ids handled in onMenuItemSelected react.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit

    /**
     * Each branch builds a fixed sample result with a different delivery mode and pushes it
     * through showResult, replacing whatever the observer last showed; unknown ids return false so
     * other providers can handle them.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.menu_simulate_postal_slot -> {
            val rideSlotResult = RideSlot(intArrayOf(2, 5, 12))
            slotMachineViewModel.showResult(rideSlotResult)
            true
        }
        R.id.menu_simulate_virtual_slot -> {
            val rideSlotResult = RideSlot("c2973a09-6c78-411d-a050-cf341e5f0c02", intArrayOf(0, 0, 0), "une carte Amazon de 25 euros")
            rideSlotResult.delivery = RideSlot.Delivery.email
            slotMachineViewModel.showResult(rideSlotResult)
            true
        }
        R.id.menu_simulate_none_slot -> {
            val rideSlotResult = RideSlot("c2973a09-6c78-411d-a050-cf341e5f0c02", intArrayOf(0, 0, 0), "une carte Amazon de 25 euros")
            rideSlotResult.delivery = RideSlot.Delivery.none
            slotMachineViewModel.showResult(rideSlotResult)
            true
        }
        R.id.menu_simulate_company_slot -> {
            // Needs userMeBean to be loaded already; before loadUserMe succeeds this lateinit read
            // throws.
            val company = slotMachineViewModel.userMeBean.companyInfo
            val entry = RideSlotEntry().also { entry ->
                company?.run {
                    entry.id = "1"
                    entry.name = this.company!!.name
                    entry.logoUrl = this.company!!.logoUrl
                } ?: run {
                    entry.id = "1"
                    entry.name = "Example Company"
                    entry.logoUrl = "http://storage.example/preprod/c/3811bef7-0734-45e9-b54c-9506240ecdda.png"
                }
            }
            val rideSlotResult = RideSlot("c2973a09-6c78-411d-a050-cf341e5f0c02", intArrayOf(0, 0, 0), "une carte Amazon de 25 euros", "1")
            rideSlotResult.delivery = RideSlot.Delivery.postal
            rideSlotResult.entries.add(entry)
            slotMachineViewModel.showResult(rideSlotResult)
            true
        }
        R.id.menu_simulate_postal_delivery_slot -> {
            val rideSlotResult = RideSlot("c2973a09-6c78-411d-a050-cf341e5f0c02", intArrayOf(0, 0, 0), "une carte Amazon de 25 euros")
            rideSlotResult.delivery = RideSlot.Delivery.postal
            slotMachineViewModel.showResult(rideSlotResult)
            true
        }
        R.id.menu_simulate_postal_and_email_slot -> {
            val rideSlotResult = RideSlot("c2973a09-6c78-411d-a050-cf341e5f0c02", intArrayOf(0, 0, 0), "une carte Amazon de 50 euros")
            rideSlotResult.delivery = RideSlot.Delivery.postal_and_email
            slotMachineViewModel.showResult(rideSlotResult)
            true
        }
        else -> false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        setupWheel(getBinding.wheelView1)
        setupWheel(getBinding.wheelView2)
        setupWheel(getBinding.wheelView3)

        getBinding.primaryButton.setOnClickListener(this)
        getBinding.secondaryButton.setOnClickListener(this)

        // When the argument is missing, no view model is created and nothing is observed or
        // loaded.
        arguments?.run {
            BundleCompat.getParcelable(this, "extra_slot_machine_result", RideSlot::class.java)?.let { slotMachineResult ->
                slotMachineViewModel = ViewModelProvider(this@SlotMachineFragment, SlotMachineViewModel.provideFactory(slotMachineViewModelFactory, slotMachineResult))[SlotMachineViewModel::class.java]
                viewModel = slotMachineViewModel

                // Observers are attached before loadUserMe so the result it sets reaches this
                // screen.
                observeBaseViewModel()
                observeResult()

                slotMachineViewModel.loadUserMe()
            }
        }
    }

    private fun setupWheel(wheel: WheelView) {
        // Each reel gets its own shuffled copy of the ten symbols, so a symbol sits at a different
        // row on each reel.
        val items = ArrayList<SlotItem>()

        symbolIds.forEach { items.add(SlotItem(it)) }
        items.shuffle()

        wheel.setSlotItems(items)
        // Three visible rows is what computeStopOffset assumes when it divides the wheel height by
        // 3.
        wheel.setNumberOfVisibleItems(3)
    }

    // Scroll offset that stops the wheel on the target symbol after five full turns.
    private fun computeStopOffset(wheel: WheelView, stopIndex: Int): Int {
        // Example: stop index 12 gives 12 % 10 = 2, the third symbol id, which is then located in
        // this reel's shuffled list.
        val targetSymbolId = symbolIds[stopIndex % symbolIds.size]
        var targetIndex = 0
        for (i in wheel.slotItems.indices) {
            if ((wheel.slotItems[i] as SlotItem).id == targetSymbolId) {
                targetIndex = i
            }
        }

        // Example: a 300 px wheel gives cellHeight 100 and cycleLength 100 * 10 * 5 = 5000.
        val cellHeight = getBinding.wheelView1.height / 3
        val cycleLength = cellHeight * symbolIds.size * 5

        // The (2 - targetIndex) term shifts by whole rows to bring the target into view; with
        // targetIndex 4 and cellHeight 100 the offset is 5000 - 200 = 4800, returned as -4800.
        val offset = cycleLength + (2 - targetIndex) * cellHeight
        return 0 - offset
    }

    override fun onClick(v: View) {
        when {
            v.id == getBinding.primaryButton.id -> {
                analyticsManager.trackActionEvent("clicked_slot_machine_play")
                playSpin()
            }

            v.id == getBinding.secondaryButton.id -> {
                analyticsManager.trackActionEvent("clicked_slot_machine_ignore")
                activity?.finish()
            }
        }
    }

    private fun playSpin() {
        // No result is published until the profile loads or a menu item fires, so a tap before
        // then does nothing.
        if (slotMachineViewModel.resultLiveData.value == null) return
        // Both buttons are disabled so the user cannot start a second spin or leave mid-spin.
        getBinding.primaryButton.isEnabled = false
        getBinding.secondaryButton.isEnabled = false

        slotMachineViewModel.resultLiveData.value?.let { slotMachineResult ->
            getBinding.wheelView1.startSpin(computeStopOffset(getBinding.wheelView1, slotMachineResult.stops.get(0)), 5000)
            getBinding.wheelView2.startSpin(computeStopOffset(getBinding.wheelView2, slotMachineResult.stops.get(1)), 6250)
            getBinding.wheelView3.startSpin(computeStopOffset(getBinding.wheelView3, slotMachineResult.stops.get(2)), 7500)
        }

        // 3500 + 5000 = 8500 ms, which is later than the longest 7500 ms spin duration.
        Handler(Looper.getMainLooper()).postDelayed({
            onSpinFinished()
        }, 3500 + 5000)
    }

    private fun onSpinFinished() {
        openResultScreen()
    }

    private fun openResultScreen() {
        // The delayed callback can fire after the fragment is detached; isAdded skips the
        // navigation in that case.
        if (isAdded) {
            val slotMachineResultIntent = Intent(
                activity,
                SlotMachineResultActivity::class.java
            ).apply {
                putExtra("extra_slot_machine_result", slotMachineViewModel.resultLiveData.value)
            }
            startActivity(slotMachineResultIntent)
            activity?.finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume, so the prompt may be attempted whenever the flag object allows
        // it.
        if (reviewManagerUtils.shouldRequestReview()) {
            requestAppReview()
        }
    }

    private fun requestAppReview() {
        lifecycleScope.launch {
            // The coroutine may resume after the fragment is detached, so a missing activity ends
            // it quietly.
            val activity = activity ?: return@launch
            // A failed review request is only logged and reported; the screen goes on unchanged.
            reviewManagerUtils.requestReview(activity, settingsStore, analyticsManager).onFailure {
                Logger.error("Rideshare", "Failed to start app review", it)
                Firebase.crashlytics.recordException(it)
            }
        }
    }

    private fun observeResult() {
        slotMachineViewModel.resultLiveData.observe(viewLifecycleOwner) {
            if (it.entries.isNotEmpty()) {
                with(getBinding) {
                    // Clearing first keeps rows from piling up when a new result, for example from
                    // a menu item, is emitted.
                    topLayout.removeAllViews()

                    it.entries.forEach {
                        ItemBinding.inflate(layoutInflater).apply {

                            // Rows without a logo URL skip the image load and keep only the name.
                            if (!TextUtils.isEmpty(it.logoUrl)) {
                                imageManager.loadWithLoadingPlaceholder(it.logoUrl ?: "", logoImageView)
                            }
                            nameTextView.text = getString(R.string.slot_machine_gain_from, it.name)
                            topLayout.addView(root)
                        }
                    }

                    topLayout.visibility = View.VISIBLE
                }
            } else {
                // An empty entry list hides the whole block instead of showing an empty container.
                getBinding.topLayout.visibility = View.GONE
            }
        }
    }

}
