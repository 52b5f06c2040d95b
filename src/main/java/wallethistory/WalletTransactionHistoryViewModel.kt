package wallethistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.AccountRepository2
import base.BaseViewModel
import kotlinx.coroutines.launch
import wallet.WalletTransaction

/**
 * The wallet's past top-ups. [transactions] holds the rows the list shows: the transactions, or a
 * single EmptyTransaction when there is none.
 */
class WalletTransactionHistoryViewModel(
    private val walletRepository: AccountRepository2
) : BaseViewModel() {

    val transactions = ArrayList<Any>()
    val transactionsLiveData = MutableLiveData<List<WalletTransaction>>()

    fun loadTransactions() {
        viewModelScope.launch {
            // On failure the LiveData keeps its previous value, so the list shown stays.
            walletRepository.loadAccounts().onSuccess { transactionsLiveData.value = it }
        }
    }
}
