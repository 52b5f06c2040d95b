/*
 * Shows a three-field address form and forwards edits to BillingAddressViewModel. The starting
 * address comes in through fragment arguments and is passed into the view model by its assisted
 * factory. It then comes back into the fields through addressLiveData. Tapping submit sends the
 * field texts to saveAddress. Any value posted to savingLiveData logs an analytics event when it
 * is true, then closes the host activity with RESULT_OK.
 */
package fr.belsavel.belsavel.app.ui.screens.account.billingaddress

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.FormFieldsBinding
import dagger.hilt.android.AndroidEntryPoint
import base.BaseFragment
import javax.inject.Inject
import model.BillingAddress

@AndroidEntryPoint
class BillingAddressFragment() : Hilt_BillingAddressFragment(), View.OnClickListener {

  @Inject
  lateinit var billingAddressViewModelFactory: BillingAddressViewModel.AssistedFactory
  private var binding: FormFieldsBinding? = null
  private lateinit var billingAddressViewModel: BillingAddressViewModel

  /**
   * Throws when called before onCreateView or after onDestroyView, because binding is null then.
   */
  private fun requireBinding(): FormFieldsBinding = binding!!

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FormFieldsBinding.inflate(inflater, container, false)
    return requireBinding().root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Drops the view reference, since the fragment can outlive its view.
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireBinding().submitButton.setOnClickListener(this)

    val address = arguments?.let {
      BundleCompat.getParcelable(it, "extra_billing_address", BillingAddress::class.java)
    }

    // ViewModelProvider calls the factory only when no instance exists yet, so the argument
    // address is taken on first creation and reused across configuration changes.
    setViewModel(
      ViewModelProvider(
        this,
        BillingAddressViewModel.provideFactory(billingAddressViewModelFactory, address)
      )[BillingAddressViewModel::class.java]
    )

    billingAddressViewModel = getViewModel() as BillingAddressViewModel

    observeBaseViewModel()

    observeAddress()
    observeSavedState()
  }

  private fun observeAddress() {
    billingAddressViewModel.addressLiveData.observe(viewLifecycleOwner) { billingAddress: BillingAddress? ->
      billingAddress?.let {
        // Fields map as firstField to street, secondField to city and thirdField to postal code.
        // onClick must read them with the same mapping.
        requireBinding().firstField.setText(billingAddress.street)
        requireBinding().thirdField.setText(billingAddress.postalCode)
        requireBinding().secondField.setText(billingAddress.city)
      }
    }
  }

  private fun observeSavedState() {
    billingAddressViewModel.savingLiveData.observe(viewLifecycleOwner) { isSaved ->
      if (isSaved!!) {
        // addressLiveData still holds the address the screen opened with, so null means a new
        // address was added rather than edited.
        val eventName =
          if (billingAddressViewModel.addressLiveData.value == null) "billing_address_added" else "billing_address_edited"
        analyticsManager.trackActionEvent(eventName)
      }
      // Also runs for false: an unchanged form closes the screen with RESULT_OK, just without an
      // analytics event.
      activity?.setResult(Activity.RESULT_OK)
      activity?.finish()
    }
  }

  override fun onClick(v: View) {
    if (v.id == requireBinding().submitButton.id) {
      // Arguments follow saveAddress(street, postalCode, city), so thirdField is passed before
      // secondField.
      billingAddressViewModel.saveAddress(
        requireBinding().firstField.text,
        requireBinding().thirdField.text,
        requireBinding().secondField.text
      )
    }
  }

  companion object {

    fun newInstance(address: BillingAddress?): BillingAddressFragment {
      val args = Bundle()
      args.putParcelable("extra_billing_address", address)

      val fragment = BillingAddressFragment()
      fragment.arguments = args

      return fragment
    }
  }
}
