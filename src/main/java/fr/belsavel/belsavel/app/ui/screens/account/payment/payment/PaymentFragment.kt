/*
 * Shows the account's payment screen: a card section, an IBAN section and a wallet area with a
 * pending amount, all fed by one PaymentViewModel. onCreateView inflates the binding, and
 * onViewCreated wires every clickable view to onClick, marks the window secure, loads the view
 * model and subscribes to its LiveData. onResume asks for a refresh each time the screen comes
 * back. Clicks either start another activity or open a PopupMenu whose items are chosen by an
 * integer type (1 card, 2 IBAN, 3 wallet). Two of those menu items go through a confirmation
 * dialog that passes the same type on to runPaymentAction, which calls the view model.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.payment

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import app.payment.CreditCard
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.FragmentPaymentBinding
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardActivity
import fr.belsavel.belsavel.app.ui.screens.account.payment.iban.IbanActivity
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyActivity
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory.WalletTransactionHistoryActivity
import fr.belsavel.belsavel.app.ui.screens.help.tutorials.TutorialActivity
import javax.inject.Inject
import profile.UserProfile
import tutorial.TutorialName
import app.date.CurrencyFormatter
import app.date.DialogHelper
import viewmodel.PaymentViewModel
import wallet.PaymentAmount

@AndroidEntryPoint
class PaymentFragment() : Hilt_PaymentFragment(), View.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment holds no views after
     * its view is torn down.
     */
    private var binding: FragmentPaymentBinding? = null

    /**
     * Throws NullPointerException if called outside that window, so it must only run while the
     * view exists. The viewLifecycleOwner observers and view click listeners here meet that rule.
     */
    private fun requireBinding(): FragmentPaymentBinding {
        return binding!!
    }

    /**
     * Filled by Hilt field injection, which happens before the view is created, so the observers
     * below can use it.
     */
    @Inject
    lateinit var currencyUtils: CurrencyFormatter

    /**
     * Set in onViewCreated and read in onResume; this works because the fragment lifecycle always
     * runs onViewCreated before onResume.
     */
    private lateinit var paymentViewModel: PaymentViewModel

    companion object {
        /**
         * Creates the fragment with no arguments bundle.
         */
        fun newInstance(): PaymentFragment = PaymentFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // "Belsavel" fills the format argument of review_disclaimer.
        requireBinding().disclaimerText.text = getString(R.string.review_disclaimer, "Belsavel")

        // All ten views share this fragment as their listener; onClick tells them apart by view
        // id.
        requireBinding().addCardButton.setOnClickListener(this)
        requireBinding().addIbanButton.setOnClickListener(this)
        requireBinding().cardLayout.setOnClickListener(this)
        requireBinding().menuCardButton.setOnClickListener(this)
        requireBinding().addMoneyButton.setOnClickListener(this)
        requireBinding().menuWalletButton.setOnClickListener(this)
        requireBinding().ibanLayout.setOnClickListener(this)
        requireBinding().menuIbanButton.setOnClickListener(this)
        requireBinding().walletHelpButton.setOnClickListener(this)
        requireBinding().paymentHelpButton.setOnClickListener(this)

        // Keep payment details out of screenshots and the recent apps preview
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        // The provider is scoped to this fragment, so the same view model instance comes back
        // after a configuration change. The base viewModel property is assigned first, then cast
        // once to PaymentViewModel for the typed calls below.
        viewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
        paymentViewModel = viewModel as PaymentViewModel
        // load() is requested before the observers are attached. LiveData hands its latest value
        // to an observer when it becomes active, so a value set in between is not lost.
        paymentViewModel.load()
        observeBaseViewModel()
        observeBalance()
        observePending()
    }

    override fun onClick(v: View) {
        val id = v.id

        // Each branch compares the clicked id with a binding view's id; a view not listed here
        // does nothing.
        if (id == requireBinding().addCardButton.getId()) {
            openCreditCard()
        } else if (id == requireBinding().addIbanButton.getId()) {
            openIban()
        } else if (id == requireBinding().cardLayout.getId()) {
            // Tapping the card row or its menu button opens the same card menu, anchored to the
            // menu button. The IBAN row does the same with its own button below.
            showMenu(requireBinding().menuCardButton, 1)
        } else if (id == requireBinding().menuCardButton.getId()) {
            showMenu(requireBinding().menuCardButton, 1)
        } else if (id == requireBinding().addMoneyButton.getId()) {
            val intent: Intent = Intent(activity, WalletAddMoneyActivity::class.java)
            // Tells WalletAddMoneyActivity, under the key "from", that it was started from the
            // account screen.
            intent.putExtra("from", "account")
            startActivity(intent)
        } else if (id == requireBinding().menuWalletButton.getId()) {
            showMenu(requireBinding().menuWalletButton, 3)
        } else if (id == requireBinding().ibanLayout.getId()) {
            showMenu(requireBinding().menuIbanButton, 2)
        } else if (id == requireBinding().menuIbanButton.getId()) {
            showMenu(requireBinding().menuIbanButton, 2)
        } else if (id == requireBinding().walletHelpButton.getId()) {
            openTutorial(TutorialName.money_pot_balance)
        } else if (id == requireBinding().paymentHelpButton.getId()) {
            openTutorial(TutorialName.payment)
        }
    }

    private fun openCreditCard() {
        startActivity(Intent(activity, CreditCardActivity::class.java))
    }

    private fun openIban() {
        startActivity(Intent(activity, IbanActivity::class.java))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPaymentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, including the first resume right after
        // onViewCreated, so on first display the view model gets both load() and refresh().
        paymentViewModel.refresh()
    }

    private fun observeBalance() {
        // Each emitted profile switches between a section and its add button, so exactly one of
        // each pair is visible. The IBAN pair is driven by errorMessage(): non-null shows the IBAN
        // row with that text, null shows addIbanButton.
        paymentViewModel.balance().observe(viewLifecycleOwner) { profile: UserProfile ->
            val card: CreditCard? = profile.card()
            if (card != null) {
                requireBinding().cardLayout.visibility = View.VISIBLE
                // For example, holder "HOLDER" and last four "1234" give "HOLDER | 1234".
                requireBinding().cardText.text =
                    "%s | %s".format(card.holderName(), card.lastFour())
                updateStatusViews(card)
                requireBinding().addCardButton.visibility = View.GONE
            } else {
                requireBinding().cardLayout.visibility = View.GONE
                requireBinding().addCardButton.visibility = View.VISIBLE
            }

            if (profile.errorMessage() != null) {
                requireBinding().ibanLayout.visibility = View.VISIBLE
                requireBinding().ibanText.text = profile.errorMessage()
                requireBinding().addIbanButton.visibility = View.GONE
            } else {
                requireBinding().ibanLayout.visibility = View.GONE
                requireBinding().addIbanButton.visibility = View.VISIBLE
            }
        }
    }

    private fun observePending() {
        // Each emission makes the pending text visible and fills the balance_pending string with
        // the formatted currency amount.
        paymentViewModel.pendingAmount().observe(viewLifecycleOwner) { amount: PaymentAmount ->
            requireBinding().pendingAmountText.visibility = View.VISIBLE
            requireBinding().pendingAmountText.text = getString(
                R.string.balance_pending,
                currencyUtils.format(amount.currency(), amount.amount())
            )
        }
    }

    private fun updateStatusViews(card: CreditCard) {
        val status = card.status()
        // The icon is shown first so each of the three known statuses displays it; any other
        // status value reaches the else branch and hides it.
        requireBinding().cardStatusIcon.visibility = View.VISIBLE
        if (status == CreditCard.STATUS_ACTIVE) {
            requireBinding().cardStatusText.text = getString(R.string.status_active)
            requireBinding().cardStatusIcon.setImageResource(R.drawable.ic_status_active)
        } else if (status == CreditCard.STATUS_EXPIRED) {
            requireBinding().cardStatusText.text = getString(R.string.status_expired)
            requireBinding().cardStatusIcon.setImageResource(R.drawable.ic_status_expired)
        } else if (status == CreditCard.STATUS_BLOCKED) {
            requireBinding().cardStatusText.text = getString(R.string.status_blocked)
            requireBinding().cardStatusIcon.setImageResource(R.drawable.ic_status_blocked)
        } else {
            requireBinding().cardStatusIcon.visibility = View.GONE
        }
    }

    /**
     * type picks the menu items. 1 gives update and delete for the card, 2 gives update and delete
     * for the IBAN, 3 gives the wallet history entry, and any other value gives an empty popup.
     */
    private fun showMenu(anchor: View, type: Int) {
        val popup = PopupMenu(
            requireContext(),
            anchor
        )

        if (type == 1) {
            popup.menu
                .add(
                    0,
                    R.id.action_update_payment,
                    0,
                    context?.getString(R.string.update_hint)
                )
                .setShowAsActionFlags(0)
            popup.menu
                .add(
                    0,
                    R.id.action_delete_payment,
                    0,
                    context?.getString(R.string.delete)
                )
                .setShowAsActionFlags(0)
        } else if (type == 2) {
            popup.menu
                .add(
                    0,
                    R.id.action_update_payout,
                    0,
                    context?.getString(R.string.update_iban)
                )
                .setShowAsActionFlags(0)
            popup.menu
                .add(
                    0,
                    R.id.action_delete_payout,
                    0,
                    context?.getString(R.string.delete)
                )
                .setShowAsActionFlags(0)
        } else if (type == 3) {
            popup.menu
                .add(
                    0,
                    R.id.action_wallet_transactions,
                    0,
                    context?.getString(R.string.wallet_transaction_history_title)
                )
                .setShowAsActionFlags(0)
        }

        // Returns true for every item, marking the click as handled.
        popup.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener({ item ->
            val id = item.getItemId()
            if (id == R.id.action_update_payment) {
                openCreditCard()
            } else if (id == R.id.action_delete_payment) {
                // Deletion goes through a confirmation dialog carrying the same type: 1 from the
                // card menu, 2 from the IBAN menu.
                showConfirmDialog(1)
            } else if (id == R.id.action_update_payout) {
                openIban()
            } else if (id == R.id.action_delete_payout) {
                showConfirmDialog(2)
            } else if (id == R.id.action_wallet_transactions) {
                val intent: Intent =
                    Intent(activity, WalletTransactionHistoryActivity::class.java)
                startActivity(intent)
            }
            true
        }))
        popup.show()
    }

    private fun showConfirmDialog(type: Int) {
        val builder = AlertDialog.Builder(activity)
        // Type 1 picks the card message; any other type picks the IBAN message.
        builder.setMessage(if (type == 1) R.string.delete_card_confirm else R.string.delete_iban_confirm)
            .setPositiveButton(
                R.string.delete,
                { di: DialogInterface, which: Int -> runPaymentAction(type) })
            .setNegativeButton(
                R.string.no,
                { di: DialogInterface, which: Int -> di.dismiss() })
        val dialog = builder.create()
        dialog.show()
        DialogHelper.styleDialog(activity, dialog)
    }

    private fun runPaymentAction(type: Int) {
        // Type 1 calls withdraw(), type 2 calls cancelPending(), and other values do nothing. It
        // runs only from the dialog's positive button.
        if (type == 1) {
            paymentViewModel.withdraw()
        } else if (type == 2) {
            paymentViewModel.cancelPending()
        }
    }

    private fun openTutorial(name: TutorialName) {
        val intent: Intent = Intent(activity, TutorialActivity::class.java)
        // The name is stored as a Parcelable under "tutorial_name" for TutorialActivity to read.
        intent.putExtra("tutorial_name", name as Parcelable)
        startActivity(intent)
    }
}
