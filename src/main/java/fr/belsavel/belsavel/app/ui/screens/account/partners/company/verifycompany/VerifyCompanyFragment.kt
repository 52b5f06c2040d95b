/*
 * Shows a company's name, address and logo from a user profile loaded by the view model, and lets
 * the user confirm or cancel verifying that company. Confirming logs an analytics event and opens
 * AddCompanyActivity through a result launcher. When that activity returns RESULT_OK,
 * CompanyActivity opens and the host activity finishes. Cancelling asks for confirmation, then
 * logs the cancellation and asks the view model to refresh the partner. The launcher is registered
 * in onCreate; onViewCreated then sets up the view model, observers and click listeners before it
 * loads the profile for the company id from the arguments that newInstance stores.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany

import analytics.ImageManager
import app.date.DialogHelper
import app.ui.binding.VerifyCompanyBinding
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import model.CompanyInfo
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.CompanyActivity
import javax.inject.Inject
import org.json.JSONObject

@AndroidEntryPoint
class VerifyCompanyFragment : Hilt_VerifyCompanyFragment(), View.OnClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so the view is not kept alive after it
     * is destroyed.
     */
    private var _binding: VerifyCompanyBinding? = null
    private lateinit var addCompanyActivityLauncher: ActivityResultLauncher<Intent>
    private lateinit var verifyCompanyViewModel: VerifyCompanyViewModel

    @Inject
    lateinit var imageManager: ImageManager

    /**
     * Throws if read outside the view's lifetime, such as from a callback that runs after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private fun registerAddCompanyLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Any other result code, such as the user backing out, leaves this screen open and
            // unchanged.
            if (it.resultCode == Activity.RESULT_OK) {
                startActivity(Intent(activity, CompanyActivity::class.java).apply {
                    // Passes the id of the currently loaded profile, or null if no profile has
                    // arrived yet.
                    putExtra(CompanyInfo.EXTRA_COMPANY_ID, verifyCompanyViewModel.getUserProfile().value?.id)
                })
                activity?.finish()
            }
        }

    private fun observeViewModel() {
        verifyCompanyViewModel.getUserProfile()
            .observe(viewLifecycleOwner, Observer {
                // A profile without a company leaves the views as they were.
                it.company?.let {
                    binding.companyNameTextView.text = it.name
                    it.address?.let {
                        // Builds a two-line address: street "1 Rue A", city "Lyon" and postal code
                        // "69001" give "1 Rue A\nLyon 69001". The postal code is shown only when
                        // the city is not blank.
                        val address = StringBuilder()
                        if (!it.street.isNullOrBlank()) {
                            address.append(it.street).append("\n")
                        }
                        if (!it.city.isNullOrBlank()) {
                            address.append(it.city).append(" ").append(it.postalCode)
                        }
                        // When the company has no address, this text view is not updated at all.
                        binding.companyAddressTextView.text = address.toString()
                    }
                    imageManager.loadImage(it.logoUrl, binding.companyImageView)
                }
            })
    }

    private fun showCancelDialog() {
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(getString(R.string.title_quit_verify_company))
            .setPositiveButton(R.string.yes,
                DialogInterface.OnClickListener { dialog, which ->
                    onCancelConfirmed(dialog, which)
                })
            .setNegativeButton(R.string.no,
                DialogInterface.OnClickListener { dialog, which ->
                    dismissDialog(dialog, which)
                })
        val dialog = builder.create()
        dialog.show()
        DialogHelper.styleDialog(context, dialog)
    }

    /**
     * Neither dialog nor id is used here; the positive button closes the dialog by itself.
     */
    private fun onCancelConfirmed(dialog: DialogInterface, id: Int) {
        val prop = JSONObject()
        val company = verifyCompanyViewModel.getUserProfile().value
        prop.put("company", company?.company?.name)
        analyticsManager.trackActionEvent("click_verify_company_canceled", prop)
        verifyCompanyViewModel.refreshPartner()
    }

    private fun dismissDialog(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
    }

    /**
     * Finishes the host activity after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        activity?.finish()
    }

    /* Override Fragment */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = VerifyCompanyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**Register a callback to be invoked when another activity returns a result.*/
        addCompanyActivityLauncher = registerAddCompanyLauncher()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the start event only on first creation, not when state is restored after
        // recreation.
        if (savedInstanceState == null) {
            analyticsManager.trackActionEvent("click_verify_company_start", JSONObject().apply {
                put("from", arguments?.getString("from"))
            })
        }
        val companyId = arguments?.getString(CompanyInfo.EXTRA_ID)
        /**Setup ViewModel before call setupView */
        viewModel = ViewModelProvider(this)[VerifyCompanyViewModel::class.java]
        // Relies on the inherited viewModel holding the VerifyCompanyViewModel created just above.
        verifyCompanyViewModel = viewModel as VerifyCompanyViewModel
        setupViews()
        observeViewModel()
        binding.cancelButton.setOnClickListener(this)
        binding.confirmButton.setOnClickListener(this)
        // companyId comes from newInstance and may be null.
        verifyCompanyViewModel.loadUserProfile(companyId)
    }

    /**
     * Matches the clicked view's id against the two buttons; other views do nothing.
     */
    override fun onClick(v: View) {
        when (v.id) {
            binding.cancelButton.id -> {
                showCancelDialog()
            }
            binding.confirmButton.id -> {
                val prop = JSONObject()
                val company = verifyCompanyViewModel.getUserProfile().value
                prop.put("company", company?.company?.name)
                analyticsManager.trackActionEvent("click_verify_company_confirmation_start", prop)
                val intent = Intent(activity, AddCompanyActivity::class.java).apply {
                    putExtra("extra_from_verify_company", true)
                }
                // The outcome is handled by the callback registered in registerAddCompanyLauncher.
                addCompanyActivityLauncher.launch(intent)
            }
        }
    }

    companion object {
        /**
         * onViewCreated reads both arguments back: EXTRA_ID to load the profile and "from" for the
         * start event.
         */
        fun newInstance(companyId: String?, from: String?): VerifyCompanyFragment {
            val fragment = VerifyCompanyFragment()
            val args = Bundle()
            args.putString(CompanyInfo.EXTRA_ID, companyId)
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }
}
