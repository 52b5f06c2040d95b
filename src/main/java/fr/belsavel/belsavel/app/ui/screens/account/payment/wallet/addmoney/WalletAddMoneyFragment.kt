/*
 * Builds the wallet top-up screen. It shows amount and payment-provider toggles from the view
 * model's currency, turns the chosen toggles into an amount and a provider, and reacts to the view
 * model's LiveData by launching the billing-address, card or web payment screens. Picks are kept
 * only as child indices and are looked up in currency.value when needed, so the toggle order and
 * the list order must match. Launchers are registered in onCreate. In onViewCreated the view model
 * is fetched, saved indices and currency are restored, and only then are observers attached.
 * Activity results go back to the view model as a payment restart or a transaction check, and
 * onRequestSuccess logs completion and closes the activity.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.get
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButtonToggleGroup
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressActivity
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.payment.wallettransaction.WalletTransactionWebActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelPrimaryButton
import app.date.CurrencyFormatter
import app.date.DateUtils
import app.date.ToastUtils
import app.dialog.AlertDialogFragment
import app.dialog.DateSelectorDialog
import wallet.Currency
import app.payment.PaymentKind
import wallet.PaymentProvider
import app.remoteconfig.RemoteConfigStore
import app.remoteconfig.SettingsStore
import app.ui.binding.ToggleGroupBinding
import javax.inject.Inject
import org.json.JSONObject

@AndroidEntryPoint
class WalletAddMoneyFragment : Hilt_WalletAddMoneyFragment(), View.OnClickListener {
    @Inject
    lateinit var settingsStore: SettingsStore

    @Inject
    lateinit var dateUtils: DateUtils

    @Inject
    lateinit var currencyUtils: CurrencyFormatter

    @Inject
    lateinit var walletAddMoneyViewModelFactory: WalletAddMoneyViewModel.AssistedFactory

    /**
     * Same object as the base class's viewModel, cast in onViewCreated; it is internal because
     * DatePickerCallback reads and writes it.
     */
    internal lateinit var walletAddMoneyViewModel: WalletAddMoneyViewModel
    private var _binding: ToggleGroupBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding: ToggleGroupBinding get() = _binding!!

    private lateinit var startBillingAddressActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var startWebPaymentActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var startCreditCardPaymentActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Position in currency.amounts of the checked amount; null until a toggle is checked or a
     * saved index is restored.
     */
    private var amountIndex: Int? = null
    /**
     * Position in currency.providers of the checked provider button, read by selectedProvider.
     */
    private var providerIndex: Int? = null

    private fun onAmountChecked(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        if (isChecked)
            // Uncheck events are ignored, so the last checked index survives. The index is
            // getOffset() of the whole amounts group plus the child position in the group that
            // fired; for example, offset 3 and the second child give 4.
            amountIndex = binding.amountsToggleGroup.getOffset() + group.indexOfChild(group.findViewById(checkedId))
    }

    private fun onProviderChecked(
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        if (isChecked)
            // Plain child position, which selectedProvider looks up in currency.providers, so the
            // buttons built in showProviders must keep that list's order.
            providerIndex = group.indexOfChild(group.findViewById(checkedId))
    }

    private fun applyProviderIcon(button: BelsavelPrimaryButton, provider: PaymentProvider) {
        // This when has no else branch, so every PaymentProvider value needs a drawable here for
        // the code to compile.
        val iconRes = when (provider) {
            PaymentProvider.KLARNA -> R.drawable.logo_klarna
            PaymentProvider.CREDIT_CARD -> R.drawable.ic_beta_card_white
        }
        ContextCompat.getDrawable(button.context, iconRes)?.let { icon ->
            val targetHeight = 75
            // Keeps the icon's proportions at a fixed 75-pixel height; for example, a 200x100
            // intrinsic icon gets width 150.
            val aspectRatio = icon.intrinsicWidth.toFloat() / icon.intrinsicHeight
            val targetWidth = (targetHeight * aspectRatio).toInt()

            // setCompoundDrawables uses these bounds as given, unlike the WithIntrinsicBounds
            // variant, so they must be set before the call.
            icon.setBounds(0, 0, targetWidth, targetHeight)

            // Side paddings share the width left over by the text and the icon
            val horizontalPadding = button.resources.getDimensionPixelSize(R.dimen.belsavel_horizontal_padding)
            val screenWidth = button.resources.displayMetrics.widthPixels
            val textWidth = button.paint.measureText(button.text.toString()).toInt()
            // Uses the full screen width rather than the button's own width; for example, screen
            // 1080, padding 48, text 300 and icon 150 leave 1080-96-300-150 = 534.
            val availableWidth = screenWidth - (horizontalPadding * 2) - textWidth - targetWidth
            // 534 / 2.4 = 222.5, truncated to 222 px of padding on each side.
            val spaceBetweenTextAndIcon = availableWidth / 2.4

            button.setPadding(spaceBetweenTextAndIcon.toInt(), button.paddingTop, spaceBetweenTextAndIcon.toInt(), button.paddingBottom)

            // The icon goes on the end side of the text, with no start, top or bottom drawable.
            button.setCompoundDrawables(null,null,icon, null)
        }
    }

    private fun showAmounts(amounts: List<Int>, currencyCode: String) {
        // Rebuilds from scratch on each currency emission, which drops earlier buttons and their
        // check state.
        binding.amountsToggleGroup.removeAllViews()
        binding.amountsToggleGroup.addToggles(amounts.map { amount ->
            BelsavelPrimaryButton(requireContext()).apply {
                text = currencyUtils.format(currencyCode, amount)
            }
        })

        // When there is one row with one button, that only amount is selected automatically and
        // any saved index is skipped.
        if (binding.amountsToggleGroup.childCount == 1) {
            val firstRow = binding.amountsToggleGroup[0] as ViewGroup
            if (firstRow.childCount == 1) {
                binding.amountsToggleGroup.selectToggle(0)
                return
            }
        }

        // Otherwise re-selects the previous pick, for example an index restored from saved state
        // after recreation.
        amountIndex?.let {
            binding.amountsToggleGroup.selectToggle(it)
        }
    }

    private fun showProviders(providers: List<PaymentProvider>) {
        binding.toggleGroup.removeAllViews()

        // Only these two providers get buttons; any other entries in the list are skipped.
        for (provider in providers.filter { it == PaymentProvider.KLARNA || it == PaymentProvider.CREDIT_CARD }) {
            binding.toggleGroup.addView(BelsavelPrimaryButton(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                setTextAppearance(R.style.BelsavelPrimaryButton_WithImage)
                // Falls back to the generic pay label when the provider has no label.
                text = provider.label ?: context.getString(R.string.pay)
                // Called after the text is set because the padding is derived from the measured
                // text width.
                applyProviderIcon(this, provider)
            })
        }

        // A lone provider is checked automatically, which fires onProviderChecked and sets
        // providerIndex; otherwise a saved index is checked again.
        if (binding.toggleGroup.childCount == 1)
            binding.toggleGroup.check(binding.toggleGroup.getChildAt(0).id)
        else providerIndex?.let {
            binding.toggleGroup.check(binding.toggleGroup.getChildAt(it).id)
        }
    }

    private fun selectedAmount(): Int? {
        // Returns null when nothing is picked, when the currency is not loaded, or when the index
        // no longer fits the amounts list.
        return try {
            amountIndex?.let {index: Int ->
                walletAddMoneyViewModel.currency.value?.amounts?.get(index)
            }
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    private fun selectedProvider(): PaymentProvider? {
        // Same lookup as selectedAmount, applied to the providers list.
        return try {
            providerIndex?.let {index: Int ->
                walletAddMoneyViewModel.currency.value?.providers?.get(index)
            }
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    /**
     * A confirmed billing address switches the view model to direct payment and restarts
     * startPayment with the current pick; other results do nothing.
     */
    private fun registerBillingAddressLauncher() = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            walletAddMoneyViewModel.usesDirectPayment = true
            walletAddMoneyViewModel.startPayment(selectedAmount(), selectedProvider())
        }
    }

    /**
     * An OK result with a transaction id is verified; an OK result without one marks the request
     * as successful directly. Other result codes are ignored.
     */
    private fun registerCreditCardLauncher() = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val transactionId = result.data?.getStringExtra("extra_transaction_id")
            if (transactionId != null)
                walletAddMoneyViewModel.verifyTransaction(transactionId)
            else
                walletAddMoneyViewModel.requestSuccess.value = true
        }
    }

    /**
     * Unlike the card flow, an OK result without a transaction id does nothing here.
     */
    private fun registerWebPaymentLauncher() = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val transactionId = result.data?.getStringExtra("extra_transaction_id")
            if (transactionId != null)
                walletAddMoneyViewModel.verifyTransaction(transactionId)
        }
    }

    /**
     * Provider and amount are added only when they resolve, so the event can carry neither key.
     */
    private fun trackRefillFlowStart() {
        val params = JSONObject()

        selectedProvider()?.let {
            params.put("provider", it)
        }

        selectedAmount()?.let {
            params.put("amount", it)
        }

        analyticsManager.trackActionEvent("wallet_refill_flow_start", params)
    }

    /**
     * Logs the failure, then shows an error dialog through the child fragment manager.
     */
    private fun trackRefillFlowError() {
        val params = JSONObject()

        selectedProvider()?.let {
            params.put("provider", it)
        }

        analyticsManager.trackActionEvent("wallet_refill_flow_error", params)

        AlertDialogFragment.newInstance(
            titleResId = R.string.wallet_add_money_add_money_error_dialog_title,
            iconResId = R.drawable.ic_error,
            message = getString(R.string.wallet_add_money_add_money_error_dialog_text, "Belsavel")
        ).show(childFragmentManager, "dialog")
    }

    /**
     * Each emission opens the billing-address screen with the emitted value; its result comes back
     * through registerBillingAddressLauncher.
     */
    private fun observeBillingAddress() = walletAddMoneyViewModel.wallet.observe(viewLifecycleOwner) { billingAddress ->
        val intent = Intent(activity, BillingAddressActivity::class.java).apply {
            putExtra("extra_billing_address", billingAddress)
        }
        startBillingAddressActivityLauncher.launch(intent)
    }

    /**
     * The minimum age is read from remote config on each emission, and the dialog opens on the
     * last stored birthDate.
     */
    private fun observeBirthdayMissing() = walletAddMoneyViewModel.birthdayMissing.observe(viewLifecycleOwner) {
        val minimumAge = RemoteConfigStore.getInstance(requireContext()).getInt("minimum_user_age")
        val dateSelectorDialog = DateSelectorDialog.newInstance(walletAddMoneyViewModel.birthDate, true, extraDescRes = R.string.wallet_add_money_refill_title)
        dateSelectorDialog.show(childFragmentManager, "datePicker")
        // The listener is attached right after show(), which commits the dialog asynchronously, so
        // no confirm can arrive before it is set.
        dateSelectorDialog.setListener(DatePickerCallback(dateSelectorDialog, this, minimumAge))
    }

    /**
     * A saved birth date resumes the payment with the current pick.
     */
    private fun observeBirthdateSaved() = walletAddMoneyViewModel.birthdateSaved.observe(viewLifecycleOwner) {
        walletAddMoneyViewModel.startPayment(selectedAmount(), selectedProvider())
    }

    /**
     * The title shows the selected amount formatted in its currency.
     */
    private fun observeAmountSelection() = walletAddMoneyViewModel.amountSelection.observe(viewLifecycleOwner) { paymentAmount ->
        binding.titleView.text = getString(R.string.wallet_add_money_dynamic_title, currencyUtils.format(paymentAmount.currency, paymentAmount.amount))
    }

    private fun observeCurrency() = walletAddMoneyViewModel.currency.observe(viewLifecycleOwner) { currency ->
        showAmounts(currency.amounts, currency.currencyCode)
        showProviders(currency.providers)
    }

    /**
     * Also driven by amountSelection: each selection logs the flow start and opens the card screen
     * as a one-time payment for that amount and currency.
     */
    private fun observePaymentKind() = walletAddMoneyViewModel.amountSelection.observe(viewLifecycleOwner) { paymentAmount ->
        trackRefillFlowStart()
        val intent = Intent(requireContext(), CreditCardActivity::class.java).apply {
            putExtra("extra_payment_kind", PaymentKind.one_time as Parcelable)
            putExtra("extra_payment_amount", paymentAmount.amount)
            putExtra("extra_payment_currency", paymentAmount.currency)
        }
        startCreditCardPaymentActivityLauncher.launch(intent)
    }

    /**
     * A payment URL opens the web payment screen; registerWebPaymentLauncher handles its result.
     */
    private fun observePaymentUrl() = walletAddMoneyViewModel.paymentUrl.observe(viewLifecycleOwner) { redirectUrl ->
        trackRefillFlowStart()

        val intent = Intent(requireContext(), WalletTransactionWebActivity::class.java).apply {
            putExtra("url", redirectUrl)
        }
        startWebPaymentActivityLauncher.launch(intent)
    }

    private fun observeTransactionFailed() = walletAddMoneyViewModel.transactionFailed.observe(viewLifecycleOwner) {
        trackRefillFlowError()
    }

    /**
     * Called before the observers are attached, so automatic checks made in showProviders and
     * showAmounts already reach these callbacks.
     */
    private fun setupListeners() {
        binding.amountsToggleGroup.setListener(::onAmountChecked)
        binding.toggleGroup.addOnButtonCheckedListener(::onProviderChecked)
    }

    /**
     * Logs the done event with whatever pick still resolves. When postRefill is set, it stores the
     * continue-prompt flag instead of showing a toast, then finishes the host activity if
     * attached.
     */
    override fun onRequestSuccess() {
        super.onRequestSuccess()

        val params = JSONObject()

        selectedProvider()?.let {
            params.put("provider", it)
        }

        selectedAmount()?.let {
            params.put("amount", it)
        }

        analyticsManager.trackActionEvent("wallet_refill_flow_done", params)

        if (walletAddMoneyViewModel.postRefill) {
            settingsStore.setShouldAskContinuePostRefillWallet(true)
        } else {
            val toast = Toast.makeText(
                activity,
                getString(R.string.wallet_add_money_add_money_success_text),
                Toast.LENGTH_SHORT
            )
            ToastUtils.style(toast).show()
        }

        activity?.finish()
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.primaryButton.id -> {
                // Passes the current pick to the view model, where either value may be null; the
                // observers react to the outcome.
                walletAddMoneyViewModel.selectAmount(selectedAmount(), selectedProvider())
                return
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // registerForActivityResult must be called before the fragment reaches STARTED, so all
        // three launchers are registered here.
        startBillingAddressActivityLauncher = registerBillingAddressLauncher()
        startWebPaymentActivityLauncher = registerWebPaymentLauncher()
        startCreditCardPaymentActivityLauncher = registerCreditCardLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ToggleGroupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not held; the binding must not be read
        // after this point.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloads the balance each time the screen comes back to the front, including on return
        // from a payment activity.
        walletAddMoneyViewModel.loadBalance()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Currency and both indices are saved so onViewCreated can rebuild the screen without
        // loading the currency again.
        walletAddMoneyViewModel.currency.value?.let { outState.putParcelable("payment_options_state", it) }
        amountIndex?.let { outState.putInt("amount_index_state", it) }
        providerIndex?.let { outState.putInt("provider_index_state", it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.bodyView.text = getString(R.string.wallet_add_money_body, "Belsavel")
        binding.primaryButton.setOnClickListener(this)

        // The post-refill flag defaults to false when the arguments do not carry it.
        val factory = WalletAddMoneyViewModel.createFactory(walletAddMoneyViewModelFactory, arguments?.getBoolean("extra_set_should_ask_continue_post_refill_wallet") ?: false)
        // The base class works through viewModel; the typed reference points at the same
        // instance.
        viewModel = ViewModelProvider(this, factory)[WalletAddMoneyViewModel::class.java]
        walletAddMoneyViewModel = viewModel as WalletAddMoneyViewModel

        setupListeners()

        // On a fresh start, logs the entry source and loads the currency. On recreation, the saved
        // state is restored instead and no load is issued.
        if (savedInstanceState == null) {
            val params = JSONObject().apply {
                put("from", arguments?.getString("from"))
            }
            analyticsManager.trackActionEvent("click_wallet", params)

            walletAddMoneyViewModel.loadCurrency()
        } else {
            // containsKey keeps a missing index as null rather than the 0 that getInt would
            // return.
            providerIndex = if (savedInstanceState.containsKey("provider_index_state"))
                savedInstanceState.getInt("provider_index_state")
            else null
            amountIndex = if (savedInstanceState.containsKey("amount_index_state"))
                savedInstanceState.getInt("amount_index_state")
            else null
            (walletAddMoneyViewModel.currency as MutableLiveData<Currency?>).value = if (savedInstanceState.containsKey("payment_options_state"))
                // Putting the saved currency back into the LiveData lets observeCurrency rebuild
                // the toggles with the restored indices once it is attached.
                BundleCompat.getParcelable(savedInstanceState, "payment_options_state", Currency::class.java)
            else null
        }

        // Attached after the view model is set and the state is restored, so the currency observer
        // gets the restored value together with the indices.
        observeBaseViewModel()
        observeAmountSelection()
        observeCurrency()
        observePaymentUrl()
        observePaymentKind()
        observeBillingAddress()
        observeBirthdayMissing()
        observeBirthdateSaved()
        observeTransactionFailed()
    }

    companion object {
        /**
         * Both arguments are read back in onViewCreated: the flag goes to the view model factory
         * and from goes to the click_wallet event.
         */
        fun newInstance(shouldAskContinuePostRefill: Boolean, from: String?): WalletAddMoneyFragment {
            val fragment = WalletAddMoneyFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("extra_set_should_ask_continue_post_refill_wallet", shouldAskContinuePostRefill)
                putString("from", from)
            }
            return fragment
        }
    }
}
