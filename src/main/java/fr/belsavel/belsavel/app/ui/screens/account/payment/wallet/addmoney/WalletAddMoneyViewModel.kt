/*
 * Runs the wallet add-money flow and publishes each outcome through LiveData for the screen to
 * observe. selectAmount is the entry point: missing input becomes an error message, a credit card
 * choice publishes the chosen amount, and other providers either load billing details or request a
 * payment URL, depending on usesDirectPayment. startPayment reads the currency from the currency
 * LiveData, so loadCurrency should finish first. Every network call wraps setLoading(true/false)
 * around a repository Result and routes errors to dedicated flags or handleError.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import model.BillingAddress
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.exceptions.BadRequestException
import fr.belsavel.belsavel.app.exceptions.BirthdayNotSpecifiedException
import fr.belsavel.belsavel.app.exceptions.NotFoundException
import kotlinx.coroutines.launch
import wallet.Currency
import wallet.PaymentAmount
import wallet.PaymentProvider
import app.data.AccountRepository2
import app.data.LocalStore
import app.date.DateUtils
import base.BaseViewModel
import java.util.Date

class WalletAddMoneyViewModel @AssistedInject constructor(
  private val walletRepository: AccountRepository2,
  private val userMeRepository: LocalStore,
  private val dateUtils: DateUtils,

  @Assisted val postRefill: Boolean,
) : BaseViewModel() {

  /**
   * Filled twice: loadCurrency sets it at once from getSettings, and loadBalance then replaces it
   * after refreshSettings succeeds.
   */
  val balance: MutableLiveData<PaymentAmount?> = MutableLiveData()
  val currency: MutableLiveData<Currency> = MutableLiveData()
  val amountSelection: MutableLiveData<PaymentAmount> = MutableLiveData()
  val paymentUrl: MutableLiveData<String> = MutableLiveData()
  val wallet: MutableLiveData<BillingAddress?> = MutableLiveData()
  val birthdayMissing: MutableLiveData<Boolean> = MutableLiveData()
  val birthdateSaved: MutableLiveData<Boolean> = MutableLiveData()
  val transactionFailed: MutableLiveData<Boolean> = MutableLiveData()

  var birthDate: Date? = null
  /**
   * Set by the caller; it decides whether non-card providers go straight to startPayment or load
   * billing details first.
   */
  var usesDirectPayment = false

  private fun loadWallet() {
    viewModelScope.launch {
      setLoading(true)
      val walletResult = userMeRepository.getCurrentUser()
      setLoading(false)
      walletResult.onSuccess {
        wallet.setValue(it)
      }
      walletResult.exceptionOrNull()?.let { exception ->
        if (exception is NotFoundException) {
          // No billing info...
          wallet.setValue(null)
        } else {
          handleError(walletResult)
        }
      }
    }
  }

  /**
   * A null amount is sent as the text "null", and a null currency or provider adds a null value
   * under its key.
   */
  fun startPayment(amount: Int?, paymentProvider: PaymentProvider?) {
    val args = Bundle().apply {
      putString("amount", amount.toString())
      putString("currency", currency.value?.currencyCode)
      putString("payment_provider", paymentProvider?.name)
    }
    viewModelScope.launch {
      setLoading(true)
      val sessionResult = walletRepository.fetchSessionToken(args)
      setLoading(false)
      sessionResult.onSuccess {
        paymentUrl.setValue(it)
      }
      sessionResult.exceptionOrNull()?.let { exception ->
        if (exception is BirthdayNotSpecifiedException) {
          birthdayMissing.setValue(true)
        } else {
          handleError(sessionResult)
        }
      }
    }
  }

  /**
   * Only success is handled; a failed refresh leaves the earlier balance unchanged and reports
   * nothing.
   */
  fun loadBalance() {
    viewModelScope.launch {
      walletRepository.refreshSettings().onSuccess {
        balance.setValue(it)
      }
    }
  }

  fun submitBirthDate(birthDate: Date?) {
    val args = Bundle().apply {
      putString("birth_date", dateUtils.formatDateOnly(birthDate))
    }
    viewModelScope.launch {
      setLoading(true)
      val saveResult = userMeRepository.saveMatch(args)
      setLoading(false)
      saveResult.onSuccess {
        birthdateSaved.setValue(true)
      }
      if (saveResult.exceptionOrNull() != null) {
        handleError(saveResult)
      }
    }
  }

  fun loadCurrency() {
    // Posts the value from getSettings before loadProfile runs, so the screen has something to
    // show while the currency loads.
    balance.setValue(walletRepository.getSettings())
    viewModelScope.launch {
      val currencyResult = walletRepository.loadProfile()
      currencyResult.onSuccess {
        currency.setValue(it)
      }
      if (currencyResult.exceptionOrNull() != null) {
        handleError(currencyResult)
      }
    }
  }

  fun selectAmount(amount: Int?, paymentProvider: PaymentProvider?) {
    // Both values are needed; if either is null, only the error message is set and no request
    // starts.
    if (amount == null || paymentProvider == null) {
      errorMessage.value = R.string.add_money_credits_alert_no_amount
    } else {
      when (paymentProvider) {
        // For amount 20 with currency "EUR" this posts PaymentAmount(20, "EUR"); if the currency
        // is not loaded yet, the code is an empty string.
        PaymentProvider.CREDIT_CARD -> amountSelection.setValue(PaymentAmount(
          amount,
          currency.value?.currencyCode ?: ""))
        else -> {
          if (!usesDirectPayment) {
            loadWallet()
          } else {
            startPayment(amount, paymentProvider)
          }
        }
      }
    }
  }

  fun verifyTransaction(transactionId: String) {
    val args = Bundle().apply {
      putString("transaction_id", transactionId)
    }
    viewModelScope.launch {
      setLoading(true)
      // The result of login decides the transaction outcome: success sets requestSuccess,
      // BadRequestException sets transactionFailed.
      val verificationResult = walletRepository.login(args)
      setLoading(false)
      verificationResult.onSuccess {
        requestSuccess.setValue(true)
      }
      // BadRequestException is reported as a failed transaction; any other error goes to
      // handleError.
      verificationResult.exceptionOrNull()?.let { exception ->
        if (exception is BadRequestException) {
          transactionFailed.setValue(true)
        } else {
          handleError(verificationResult)
        }
      }
    }
  }

  companion object {
    // Builds the view model through the assisted factory
    fun createFactory(assistedFactory: AssistedFactory, postRefill: Boolean) : ViewModelProvider.Factory {
      return object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
          return assistedFactory.create(postRefill) as T
        }
      }
    }
  }

  /**
   * Dagger generates the implementation and passes postRefill as the one assisted argument; the
   * repositories and DateUtils are injected.
   */
  @dagger.assisted.AssistedFactory
  interface AssistedFactory {
    fun create(postRefill: Boolean): WalletAddMoneyViewModel
  }
}
