/*
 * Holds the billing address being edited and saves changes through LocalStore. The starting
 * address is set once in init. saveAddress checks the form and then either reports an error, posts
 * false for an unchanged address, or launches submitAddress. submitAddress posts true only when
 * the save succeeds.
 */
package fr.belsavel.belsavel.app.ui.screens.account.billingaddress

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.data.LocalStore
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import fr.belsavel.belsavel.R
import kotlinx.coroutines.launch
import model.BillingAddress
import base.BaseViewModel

class BillingAddressViewModel @AssistedInject constructor(
  @Assisted billingAddress: BillingAddress?,
  private val userMeRepository: LocalStore
) : BaseViewModel() {

  @dagger.assisted.AssistedFactory
  interface AssistedFactory {
    fun create(address: BillingAddress?): BillingAddressViewModel
  }

  companion object {
    fun provideFactory(
      assistedFactory: AssistedFactory,
      address: BillingAddress?
    ): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
      override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return assistedFactory.create(address) as T
      }
    }
  }

  val addressLiveData = MutableLiveData<BillingAddress?>()
  val savingLiveData = MutableLiveData<Boolean>()

  init {
    addressLiveData.setValue(billingAddress)

  }

  fun saveAddress(street: String?, postalCode: String?, city: String?) {
    val address = addressLiveData.value
    // Any null or empty field stops the save and only sets the validation message.
    if (street.isNullOrEmpty() || postalCode.isNullOrEmpty() || city.isNullOrEmpty()) {
      errorMessage.value = R.string.settings_profile_edit_validation
    } else if (street == address?.street && postalCode == address.postalCode && city == address.city) {
      savingLiveData.setValue(false)
    } else {
      submitAddress(street, postalCode, city)
    }
  }

  private fun submitAddress(street: String?, postalCode: String?, city: String?) {
    viewModelScope.launch {
      setLoading(true)

      val params = Bundle()
      params.putString("street", street)
      params.putString("postal_code", postalCode)
      params.putString("city", city)

      val result = userMeRepository.saveRide(params)

      // Loading is cleared before the result is inspected, for both success and failure.
      setLoading(false)

      result.onSuccess {
        savingLiveData.setValue(true)
      }
        .onFailure {
          // On failure savingLiveData is left unset, so the screen stays open for another attempt.
          handleError(it)
        }
    }
  }

}
