/*
 * Shows the wallet transaction history as a vertical list. Once the view exists, the fragment gets
 * the view model and builds an adapter over the view model's own transactions list. It then
 * observes the transactions LiveData and asks for a load. Each emission replaces that shared
 * list's contents and redraws the adapter, so the list and the adapter stay in step only through
 * this observer.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.date.CurrencyFormatter
import app.date.DateUtils
import app.ui.binding.LinearRecyclerBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import transactions.EmptyTransaction
import wallet.WalletTransactionHistoryAdapter
import wallethistory.WalletTransactionHistoryViewModel

@AndroidEntryPoint
class WalletTransactionHistoryFragment : Hilt_WalletTransactionHistoryFragment() {

    @Inject
    lateinit var dateUtils: DateUtils

    @Inject
    lateinit var currencyUtils: CurrencyFormatter

    private lateinit var walletTransactionHistoryViewModel: WalletTransactionHistoryViewModel

    private var binding: LinearRecyclerBinding? = null
    /**
     * Non-null accessor for the binding; it throws if used outside the span between onCreateView
     * and onDestroyView.
     */
    private val getBinding: LinearRecyclerBinding get() = binding!!

    private lateinit var walletTransactionHistoryAdapter: WalletTransactionHistoryAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LinearRecyclerBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here releases the destroyed view hierarchy while the fragment
        // itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(WalletTransactionHistoryViewModel::class.java)
        walletTransactionHistoryViewModel = viewModel as WalletTransactionHistoryViewModel

        getBinding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter is handed the view model's list object, which the observer below edits in
        // place.
        walletTransactionHistoryAdapter = WalletTransactionHistoryAdapter(requireContext(), dateUtils, currencyUtils, walletTransactionHistoryViewModel.transactions)
        getBinding.recyclerView.adapter = walletTransactionHistoryAdapter

        observeBaseViewModel()

        observeTransactions()
        walletTransactionHistoryViewModel.loadTransactions()
    }

    private fun observeTransactions() {
        // Bound to viewLifecycleOwner so updates stop when the view is destroyed and the binding
        // is null.
        walletTransactionHistoryViewModel.transactionsLiveData.observe(viewLifecycleOwner) { transactions ->
            walletTransactionHistoryViewModel.transactions.clear()
            // An empty history is shown as a single placeholder row
            if (transactions!!.isNotEmpty()) walletTransactionHistoryViewModel.transactions.addAll(transactions)
            else walletTransactionHistoryViewModel.transactions.add(EmptyTransaction())
            // The whole list is replaced, so the adapter is told to redraw everything.
            walletTransactionHistoryAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun newInstance() = WalletTransactionHistoryFragment()
    }

}
