/*
 * Lets the user submit a work e-mail and access code, or open the company contact form. The flag
 * from newInstance reaches AddCompanyViewModel through viewState's factory in onViewCreated. The
 * submit button calls the view model, and the contact button starts ContactCompanyActivity through
 * the launcher registered in onCreate. The activity finishes when the view model emits the new
 * membership or when the contact form returns 4598. The binding exists only between onCreateView
 * and onDestroyView.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.AddCompanyBinding
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompany.ContactCompanyActivity
import model.CompanyInfo

/**
 * Joins the user to a partner company by work e-mail and access code. On success the activity
 * closes with RESULT_OK and the company's id ([CompanyInfo.EXTRA_COMPANY_ID]). A company that is
 * not a partner yet can be asked to join; that form's result code (4598) is handed back as is.
 */
class AddCompanyFragment : Hilt_AddCompanyFragment(), View.OnClickListener {

    companion object {
        /**
         * Argument key: newInstance writes the flag and onViewCreated reads it back.
         */
        private const val EXTRA_FROM_VERIFY_COMPANY = "extra_from_verify_company"
        private const val RESULT_COMPANY_CONTACTED = 4598

        /**
         * The flag travels in the arguments, so the system can restore it when it recreates the
         * fragment.
         */
        fun newInstance(fromVerifyCompany: Boolean): AddCompanyFragment {
            val fragment = AddCompanyFragment()
            val args = Bundle()
            args.putBoolean(EXTRA_FROM_VERIFY_COMPANY, fromVerifyCompany)
            fragment.arguments = args
            return fragment
        }
    }

    /** The view model's factory, set by AddCompanyFieldInjector when the fragment attaches. */
    @JvmField
    var viewState: AddCompanyViewModel.AssistedFactory? = null

    /**
     * Null outside the view's lifetime; each binding!! below assumes the view exists.
     */
    private var binding: AddCompanyBinding? = null
    private lateinit var addCompanyViewModel: AddCompanyViewModel
    private lateinit var contactCompanyLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because the Activity Result API refuses to register once the
        // fragment has started.
        contactCompanyLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_COMPANY_CONTACTED) {
                // Only 4598 is passed on; any other code, such as the user backing out of the
                // form, leaves this screen open.
                activity?.setResult(RESULT_COMPANY_CONTACTED)
                activity?.finish()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddCompanyBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the views be freed while the fragment itself lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons share this fragment as their listener; onClick tells them apart by view id.
        binding!!.submitButton.setOnClickListener(this)
        binding!!.contactCompanyButton.setOnClickListener(this)

        // Missing arguments count as false.
        val fromVerifyCompany = arguments?.getBoolean(EXTRA_FROM_VERIFY_COMPANY) ?: false
        // viewState must be injected before the view is created, or viewState!! throws here.
        setViewModel(
            ViewModelProvider(this, AddCompanyViewModel.createFactory(viewState!!, fromVerifyCompany))
                .get(AddCompanyViewModel::class.java)
        )
        addCompanyViewModel = getViewModel() as AddCompanyViewModel
        observeBaseViewModel()

        // Tied to the view's lifecycle, so recreating the view does not add a second observer.
        addCompanyViewModel.companyAdded.observe(viewLifecycleOwner) { company ->
            analyticsManager.setUserProperties()
            analyticsManager.trackActionEvent("company_added")
            // The caller reads the new company's id from this extra.
            val data = Intent()
            data.putExtra(CompanyInfo.EXTRA_COMPANY_ID, company.id)
            activity?.setResult(Activity.RESULT_OK, data)
            activity?.finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The text goes as typed; the view model trims the e-mail and leaves out an empty
            // code.
            binding!!.submitButton.id -> addCompanyViewModel.addCompany(
                binding!!.emailField.text.toString(),
                binding!!.passwordField.text.toString()
            )
            binding!!.contactCompanyButton.id -> {
                // The form's result comes back through the launcher registered in onCreate.
                val intent = Intent(activity, ContactCompanyActivity::class.java)
                intent.putExtra("extra_company_name", "")
                contactCompanyLauncher.launch(intent)
            }
        }
    }
}
