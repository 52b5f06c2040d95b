/*
 * Shows a wallet's top-ups as a list that may mix transactions with other items. getItemViewType
 * sorts each item into one of two view types. onCreateViewHolder inflates a card binding or a
 * single-label binding to match that type, and onBindViewHolder fills the holder from the item at
 * the same position. The adapter keeps the list it was given and reads it on every call.
 */
package wallet

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.date.CurrencyFormatter
import app.date.DateUtils
import app.ui.binding.CardLabelsBinding
import app.ui.binding.RelativeLabelMediumBinding
import fr.belsavel.belsavel.R

/**
 * Lists [items]: a card per WalletTransaction (date and provider, then the amount), or one line
 * for an EmptyTransaction. Callers change the list and notify the adapter themselves.
 */
class WalletTransactionHistoryAdapter(
    private val context: Context,
    private val dateUtils: DateUtils,
    private val currencyUtils: CurrencyFormatter,
    private val items: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * Any item that is not a WalletTransaction gets the empty line, whatever its class.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is WalletTransaction) TRANSACTION_TYPE else EMPTY_TYPE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TRANSACTION_TYPE) {
            // Not attached here, because RecyclerView adds the holder's view to the list itself.
            TransactionViewHolder(CardLabelsBinding.inflate(inflater, parent, false))
        } else {
            EmptyViewHolder(RelativeLabelMediumBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TransactionViewHolder -> {
                // The cast holds because getItemViewType chose the transaction holder from the
                // same position's item.
                val transaction = items[position] as WalletTransaction
                // KLARNA shows the pay-later text; every other provider, CREDIT_CARD included,
                // shows the card text.
                val provider = context.getString(
                    if (transaction.paymentProvider == PaymentProvider.KLARNA) R.string.wallet_transaction_pay_later
                    else R.string.wallet_transaction_card
                )
                holder.binding.firstLabelView.text = context.getString(
                    R.string.wallet_transaction_date_provider, dateUtils.formatDateOnly(transaction.date), provider
                )
                holder.binding.secondLabelView.text = currencyUtils.format(transaction.currency, transaction.amount)
            }
            is EmptyViewHolder -> holder.binding.labelMediumView.setText(R.string.wallet_transaction_history_empty)
        }
    }

    /**
     * The holder's item view is the binding's cardView, so that view must be the top of the card
     * layout.
     */
    private class TransactionViewHolder(val binding: CardLabelsBinding) : RecyclerView.ViewHolder(binding.cardView)

    private class EmptyViewHolder(val binding: RelativeLabelMediumBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * These values only need to differ from each other; they are compared in
         * onCreateViewHolder.
         */
        const val TRANSACTION_TYPE = 1
        const val EMPTY_TYPE = 2
    }
}
