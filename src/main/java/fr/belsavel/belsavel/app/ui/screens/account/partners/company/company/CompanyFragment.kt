/*
 * Shows one company's details, its tags, its validation state and its feature switches, all driven
 * by LiveData from CompanyViewModel. User actions go back to the view model or start other
 * activities. The result launchers are registered in onCreate, so that results come back through
 * their callbacks. In onViewCreated the view model is created, every observer is attached and only
 * then is the company in the arguments selected, with an optional partner id used to set the email
 * contact. The view binding lives only between onCreateView and onDestroyView, and a bus
 * subscription held from onResume to onStop triggers reloads when the user is updated elsewhere.
 */
package fr.belsavel.belsavel.app.ui.screens.account.partners.company.company

import com.squareup.otto.Subscribe
import companies.Company
import app.model.CompanyListItem
import mobility.MobilityPackage
import model.CompanyInfo
import profile.UserProfile
import analytics.ImageManager
import app.ui.binding.CompanyFragmentBinding
import app.ui.binding.CompanyItemBinding
import app.date.DialogHelper
import app.date.EventBus
import app.date.FormatUtils
import app.date.Logger
import app.date.RoundedOutlineProvider
import app.date.ToastUtils
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import events.UserUpdatedEvent
import com.google.android.material.materialswitch.MaterialSwitch
import dagger.hilt.android.AndroidEntryPoint
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.ActivateMobilityPackageActivity as MobilityPackageActivity
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListActivity
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone.ValidateMailPartnerActivity
import fr.belsavel.belsavel.app.ui.screens.others.webview.WebViewActivity
import fr.belsavel.belsavel.app.ui.views.CompanyItemView
import app.dialog.AlertDialogFragment
import app.dialog.MobilityPackageDialogFragment
import org.json.JSONObject
import java.util.Date
import java.util.Random
import javax.inject.Inject
import form.FormField

/**
 * The fragment is its own click, checked-change and menu listener, so every button and switch is
 * routed here and dispatched by view id in onClick and onCheckedChanged.
 */
@AndroidEntryPoint
class CompanyFragment : Hilt_CompanyFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener, MenuProvider {

    companion object {
        /**
         * Stores the company id under CompanyInfo.EXTRA_COMPANY_ID and the partner id under the
         * key "c", the same keys onViewCreated reads back. Either value may be null, and a null
         * company id is passed unchanged to selectCompany.
         */
        fun newInstance(id: String?, partnerId: String?): CompanyFragment {
            val f = CompanyFragment()
            val args = Bundle()
            args.putString(CompanyInfo.EXTRA_COMPANY_ID, id)
            args.putString("c", partnerId)

            f.arguments = args
            return f
        }
    }

    /**
     * Injected by Hilt; used to load the company logo as a circle and the company photo.
     */
    @Inject lateinit var imageManager: ImageManager

    /**
     * Non-null only from onCreateView until onDestroyView; requireBinding throws outside that
     * window, which is why every observer is tied to viewLifecycleOwner.
     */
    private var binding: CompanyFragmentBinding? = null
    /**
     * Assigned in onViewCreated; the menu handler and the result callbacks read it, so they must
     * not run before the view has been created.
     */
    private lateinit var companyViewModel: CompanyViewModel

    private lateinit var selectCompanyActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Handles results from AddCompanyActivity. With RESULT_OK and extras present, the returned
     * company id is selected; result code 4598 finishes the host activity; any other code,
     * including a cancel, is ignored.
     */
    private fun registerSelectCompanyLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> result.data?.extras?.let { extras ->
                    companyViewModel.selectCompany(extras.getString(CompanyInfo.EXTRA_COMPANY_ID))
                }
                4598 -> activity?.finish()
            }
        }

    private lateinit var mobilityPackageActivityLauncher: ActivityResultLauncher<Intent>
    /**
     * Only RESULT_OK from the activation flow notifies the view model through onCompanyAdded; any
     * other result leaves the screen unchanged.
     */
    private fun registerMobilityPackageLauncher(): ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) companyViewModel.onCompanyAdded()
        }

    /**
     * Shown instead of the activation flow when a disabled real-cost tag is tapped while the
     * mobility package feature is off.
     */
    private fun showMobilityInfoDialog() {
        AlertDialogFragment.newInstance(
            R.string.mobility_package_info_disabled_title,
            R.string.mobility_package_info_disabled_message,
            false
        ).show(childFragmentManager, "javaClass")
    }

    /**
     * Puts the package and the partner id into the intent and starts the activity through the
     * mobility launcher, so its result returns to registerMobilityPackageLauncher. Called from a
     * tag click and from a menu item.
     */
    private fun launchMobilityPackage(mobilityPackage: MobilityPackage, partnerId: String?) {
        val intent = Intent(context, MobilityPackageActivity::class.java)
        intent.putExtra("extra_transit_resource_mobility_package_bean", mobilityPackage)
        intent.putExtra("extra_partner_id", partnerId)
        mobilityPackageActivityLauncher.launch(intent)
    }

    /**
     * Opens the partner dialog in the child fragment manager; reached from the
     * mobilityPackageRequests observer and from a menu item.
     */
    private fun showPartnerDialog(
        user: UserProfile,
        mobilityPackage: MobilityPackage
    ) {
        MobilityPackageDialogFragment.newInstance(user, mobilityPackage)
            .show(childFragmentManager, "javaClass")
    }

    override fun onInjectComplete() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both launchers are registered in onCreate because registerForActivityResult has to be
        // called before the fragment reaches STARTED; registering later throws an
        // IllegalStateException.
        mobilityPackageActivityLauncher = registerMobilityPackageLauncher()
        selectCompanyActivityLauncher = registerSelectCompanyLauncher()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root view to
        // the container itself.
        binding = CompanyFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Releases the views when the view is destroyed, since the fragment object can outlive its
        // view, for example on the back stack.
        binding = null
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    /**
     * Returns true for the three ids handled here and false otherwise, so that other menu handlers
     * can still process the item.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when(menuItem.itemId) {
            R.id.mark_as_valid -> {
                // Acts only when the current company is validated by email contact; for other
                // contact types the item is still consumed but nothing happens.
                if (companyViewModel.companyDetails.value?.company?.contactType == Company.ContactType.email)
                    companyViewModel.setEmailContact(null, true)
            }

            // Builds a package with a fixed description and four form fields (first name, last
            // name, birth date, and serial number with a hint), then starts the activation flow
            // with a fixed partner id.
            R.id.mock_company_without_tag -> {
                val mobilityPackage = MobilityPackage()
                mobilityPackage.description =
                    "Votre entreprise finance vos court-voiturages domicile-travail. Conducteur : vous bénéficiez de 1€ supplémentaires par trajet. Passager : vos trajets sont remboursés à 80%."

                val fields = ArrayList<FormField>()
                fields.add(FormField("first_name", "Prénom", null, FormField.FieldType.text))
                fields.add(FormField("last_name", "Nom", null, FormField.FieldType.text))
                fields.add(FormField("birth_date", "Date de naissance", null, FormField.FieldType.date))
                fields.add(
                    FormField(
                        "serial_number",
                        "Matricule",
                        "Sur votre badge. Débute par XF00....",
                        FormField.FieldType.text
                    )
                )

                mobilityPackage.fields = fields

                launchMobilityPackage(mobilityPackage, "4568-48994-496489-4586")
            }

            R.id.mock_company_with_tag -> {
                // Builds a user with a subscription price of 12.0, a full price of 150.0 and a
                // fixed end date, then opens the partner dialog directly, without going through
                // the view model.
                val user = UserProfile()
                user.subscriptionPrice = 12.0
                user.subscriptionFullPrice = 150.0
                user.subscriptionEndDate = Date(2524608000000L)

                val mobilityPackage = MobilityPackage()
                mobilityPackage.description =
                    "Votre entreprise finance vos court-voiturages domicile-travail. Conducteur : vous bénéficiez de 1€ supplémentaires par trajet. Passager : vos trajets sont remboursés à 80%."

                showPartnerDialog(user, mobilityPackage)
            }
            else -> return false
        }

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws if the host activity is not a MenuHost. Tying the provider to
        // viewLifecycleOwner with RESUMED adds it only while the view is resumed and removes it
        // automatically.
        val menuHost: MenuHost = requireActivity() as MenuHost
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

        binding!!.addCompanyButton.setOnClickListener(this)
        binding!!.validateEmailButton.setOnClickListener(this)
        binding!!.usersButton.setOnClickListener(this)
        binding!!.websiteButton.setOnClickListener(this)
        binding!!.deleteButton.setOnClickListener(this)
        // Both switches report to onCheckedChanged, which ignores changes the user did not make by
        // touch.
        binding!!.companyIkvSwitch.setOnCheckedChangeListener(this)
        binding!!.companyCarpoolSwitch.setOnCheckedChangeListener(this)

        // check if companyId or partnerId in the extra, and use this for first display
        val companyId = arguments?.getString(CompanyInfo.EXTRA_COMPANY_ID)
        val partnerId = arguments?.getString("c")

        // Stored in the inherited viewModel so that observeBaseViewModel can observe it, then cast
        // once into the typed field. Scoped to this fragment, so it survives configuration
        // changes.
        viewModel = ViewModelProvider(this).get(CompanyViewModel::class.java)
        companyViewModel = viewModel as CompanyViewModel

        observeBaseViewModel()

        // The observers are attached before selectCompany is called, so the first details and tag
        // emissions are rendered.
        observeCompany()
        observeCompanyList()
        observeCompanyDeleted()
        observeEmailVerified()
        observeMobilityPackage()
        observeToggles()
        observeRefresh()

        companyViewModel.selectCompany(companyId)

        // Reads whatever companyDetails holds right after the selection; a null value counts as
        // not validated, so with a partner id setEmailContact runs in that case too.
        if (partnerId != null && companyViewModel.companyDetails.value?.status != CompanyInfo.CompanyInfoParcelable.validated)
            companyViewModel.setEmailContact(partnerId)
    }

    private fun observeRefresh() {
        // The emitted value is ignored; each refresh only pushes the user properties to analytics.
        companyViewModel.refreshes.observe(
            viewLifecycleOwner,
            Observer<Boolean?> {
                analyticsManager.setUserProperties()
            }
        )
    }

    private fun observeToggles() {
        // The emitted value is a switch view id. The matching switch is flipped with its listener
        // detached, so the flip is not sent back to the view model. For example, emitting
        // companyCarpoolSwitch.id turns a checked carpool switch off without calling
        // toggleCarpool; an unknown id does nothing.
        companyViewModel.mobilityToggles.observe(viewLifecycleOwner, Observer {
            val toggle: MaterialSwitch? = when (it) {
                requireBinding().companyIkvSwitch.id -> requireBinding().companyIkvSwitch
                requireBinding().companyCarpoolSwitch.id -> requireBinding().companyCarpoolSwitch
                else -> null
            }

            toggle?.let {
                it.setOnCheckedChangeListener(null)
                it.toggle()
                it.setOnCheckedChangeListener(this)
            }
        })
    }

    private fun observeCompanyList() {
        // A null items list leaves the tags as they are, an empty list clears and hides them, and
        // a non-empty list rebuilds the grid from scratch.
        companyViewModel.companyItems.observe(viewLifecycleOwner, Observer { state ->
            state.items?.let { companyItems ->
                if (companyItems.isNotEmpty()) {
                    // cleaning the currently displayed company tags
                    requireBinding().companyTagsGrid.removeAllViews()

                    // adding the current company tags
                    companyItems.forEachIndexed { index: Int, item: CompanyListItem ->
                        val companyView = CompanyItemView(requireContext(), childFragmentManager)
                        // Each tag gets weighted column params so that the tags share the row
                        // width.
                        companyView.layoutParams = createGridParams()
                        companyView.bind(item)
                        // Only the two real-cost types change what bind set. The disabled one gets
                        // greyed text and a disabled background and routes its click to
                        // handleMobilityPackageClick. The enabled one calls addCompany. Other
                        // types get no click listener here.
                        when (item.type) {
                            CompanyListItem.ItemType.mobility_package_real_cost_disabled -> {
                                companyView.binding.tagText.text = getString(R.string.real_cost_text)
                                context?.let {
                                    companyView.binding.tagText.setTextColor(
                                        ContextCompat.getColor(
                                            it,
                                            R.color.inactive_text
                                        )
                                    )
                                }
                                companyView.binding.tagLayout.setBackgroundResource(R.drawable.bkg_company_disabled_tag)
                                companyView.setOnClickListener { handleMobilityPackageClick(state) }
                            }
                            CompanyListItem.ItemType.mobility_package_real_cost_enabled -> {
                                companyView.binding.tagText.text = getString(R.string.real_cost_text)
                                companyView.setOnClickListener { companyViewModel.addCompany() }
                            }
                            else -> {}
                        }

                        requireBinding().companyTagsGrid.addView(companyView)

                        // add invisible boxes so that the tags keep their width
                        if (index == 0 && companyItems.size == 1) {
                            requireBinding().companyTagsGrid.addView(createSpacerView())
                            requireBinding().companyTagsGrid.addView(createSpacerView())
                        } else if (index == 1 && companyItems.size == 2) {
                            requireBinding().companyTagsGrid.addView(createSpacerView())
                        }
                    }
                    requireBinding().companyTagsLayout.visibility = View.VISIBLE
                } else {
                    requireBinding().companyTagsGrid.removeAllViews()
                    requireBinding().companyTagsLayout.visibility = View.GONE
                }
            }
        })
    }

    private fun observeCompany() {
        // A null details value shows the empty layout and tracks "CompanyEmpty"; any other value
        // fills the company layout.
        companyViewModel.companyDetails.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireBinding().emptyLayout.visibility = View.GONE
                requireBinding().companyLayout.visibility = View.VISIBLE

                val company = it.company

                // logo
                if (!TextUtils.isEmpty(company?.logoUrl)) {
                    imageManager.loadCircle(it.company?.logoUrl, requireBinding().companyLogo)
                    requireBinding().divider.visibility = View.VISIBLE
                } else {
                    requireBinding().companyLogo.setBackgroundResource(R.drawable.correspondent_default_logo)
                    requireBinding().divider.visibility = View.GONE
                }

                // subtitle
                val subtitle = it.company?.subtitle
                // The subtitle is shown only when it is non-empty and differs from the company
                // name.
                if (!subtitle.isNullOrEmpty()) {
                    requireBinding().companySubtitle.text = it.company?.subtitle
                    requireBinding().companySubtitle.visibility = View.VISIBLE
                    if (it.company?.subtitle == it.company?.name)
                        requireBinding().companySubtitle.visibility = View.GONE
                } else
                    requireBinding().companySubtitle.visibility = View.GONE

                // corporate name
                requireBinding().companyName.text = FormatUtils.formatName(company?.name)

                // address
                val address = it.company?.address

                // Missing parts become empty strings, so a null address still produces a newline
                // followed by a single space.
                val addressText = "${address?.street ?: ""}\n${address?.city ?: ""} ${address?.postalCode ?: ""}"
                requireBinding().companyAddress.text = addressText

                // contact
                val contact = it.contact
                if (!contact?.name.isNullOrEmpty()) {
                    requireBinding().contactName.text = it.contact?.name
                    requireBinding().contactName.visibility = View.VISIBLE
                } else
                    requireBinding().contactName.visibility = View.GONE

                // photo
                if (it.company?.photoUrl?.isNotEmpty() == true) {
                    // With no photo URL nothing is loaded, and the view keeps whatever it showed
                    // before.
                    imageManager.loadImage(it.company?.photoUrl, requireBinding().companyPhoto)
                }

                // feature toggles
                requireBinding().companyIkvSwitch.isChecked = it.isRealCostEnabled
                requireBinding().companyIkvLayout.visibility =
                    if (company?.hasIkv == true) View.VISIBLE else View.GONE
                requireBinding().companyCarpoolSwitch.isChecked = it.isCarpoolEnabled

                // email/warning messages
                when (it.status) {
                    // Validated: shows the success line, plus the email address when the contact
                    // type is email.
                    CompanyInfo.CompanyInfoParcelable.validated -> {
                        requireBinding().validationLayout.visibility = View.VISIBLE
                        requireBinding().validationText.text = getString(R.string.partner_validation_done)
                        requireBinding().validationIcon.setImageResource(R.drawable.ic_button_correct)
                        requireBinding().emailAlertLayout.visibility = View.GONE

                        if (Company.ContactType.email == company?.contactType)
                            requireBinding().validationEmailText.text = it.emailAddress
                        else
                            requireBinding().validationEmailText.visibility = View.GONE
                    }
                    // Waiting: email contact shows the alert card with rounded outline clipping
                    // and the subtitle formatted into the message; any other contact type shows
                    // the pending text instead.
                    CompanyInfo.CompanyInfoParcelable.waiting -> {
                        requireBinding().validationIcon.setImageResource(R.drawable.ic_mail)
                        // email validation method
                        if (Company.ContactType.email == company?.contactType) {
                            requireBinding().validationLayout.visibility = View.GONE
                            requireBinding().emailAlertLayout.visibility = View.VISIBLE
                            requireBinding().emailAlertLayout.outlineProvider = RoundedOutlineProvider()
                            requireBinding().emailAlertText.text = String.format(getString(R.string.company_email_alert), company?.subtitle)
                        } else {
                            // manual validation method
                            requireBinding().validationLayout.visibility = View.VISIBLE
                            requireBinding().emailAlertLayout.visibility = View.GONE
                            requireBinding().validationText.text = getString(R.string.partner_validation_pending)
                            requireBinding().validationEmailText.visibility = View.GONE
                        }
                    }
                    CompanyInfo.CompanyInfoParcelable.refused -> {
                        requireBinding().validationIcon.setImageResource(R.drawable.ic_warning)
                        requireBinding().validationLayout.visibility = View.VISIBLE
                        requireBinding().validationText.text = String.format(getString(R.string.company_status_refused))
                        requireBinding().emailAlertLayout.visibility = View.GONE
                        requireBinding().validationEmailText.visibility = View.GONE
                    }
                    else -> {
                        requireBinding().validationLayout.visibility = View.GONE
                        requireBinding().emailAlertLayout.visibility = View.GONE
                    }
                }

                // members
                if((company?.memberCount ?: 0) > 1 && CompanyInfo.CompanyInfoParcelable.validated == it.status) {
                    requireBinding().usersButton.text = String.format(getString(R.string.company_users_registered), company?.memberCount)
                    requireBinding().usersLayout.visibility = View.VISIBLE
                } else
                    requireBinding().usersLayout.visibility = View.GONE

                // delete button
                if (company?.kind != Company.CompanyKind.territory)
                    requireBinding().deleteButton.visibility = View.VISIBLE
                else
                    requireBinding().deleteButton.visibility = View.GONE

                if(company?.url?.isNotEmpty() == true)
                    requireBinding().websiteButton.visibility = View.VISIBLE
                else
                    requireBinding().websiteButton.visibility = View.GONE

                // Tracked on every emission, so each reload records the screen view again.
                analyticsManager.trackScreenView("Company")
            } else {
                requireBinding().emptyLayout.visibility = View.VISIBLE
                requireBinding().companyLayout.visibility = View.GONE

                analyticsManager.trackScreenView("CompanyEmpty")
            }
        })
    }

    private fun createGridParams(): GridLayout.LayoutParams {
        // A zero width combined with column weight 1 makes the grid split the free width equally
        // between columns; UNDEFINED lets the grid choose each column in turn.
        val params = GridLayout.LayoutParams(ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT))

        // column must have weight 1 so it worked with others
        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
        return params
    }

    private fun createSpacerView(): View {
        // Inflates the same item layout as a real tag so the spacer takes the same size; INVISIBLE
        // keeps its space while drawing nothing.
        val b = CompanyItemBinding.inflate(layoutInflater)

        b.root.id = Random().nextInt()
        b.root.layoutParams = createGridParams()
        b.root.visibility = View.INVISIBLE

        return b.root
    }

    override fun onResume() {
        super.onResume()

        // Asks the activity to rebuild its options menu when the fragment resumes.
        activity?.invalidateOptionsMenu()

        try {
            // Registers with the bus on every resume; any IllegalArgumentException from register,
            // or from unregister in onStop, is swallowed.
            EventBus.getDefault().register(this)
        } catch (ignored: IllegalArgumentException) {}
    }

    override fun onStop() {
        try {
            EventBus.getDefault().unregister(this)
        } catch (ignored: IllegalArgumentException) {}

        super.onStop()
    }

    /**
     * Hops to the UI thread before reloading, since the poster's thread is not known here; if the
     * fragment has no activity, the event is dropped.
     */
    @Subscribe
    fun onUserUpdatedEvent(event: UserUpdatedEvent) {
        Logger.log("Ridely", "PartnerFragment.onUserUpdatedEvent (email confirmed from desktop)")
        activity?.runOnUiThread { companyViewModel.reload() }
    }

    /**
     * Called when the user clicks on a disabled mobility package tag.
     *
     * @param state the displayed list state, holding the mobility package and the partner id
     */
    private fun handleMobilityPackageClick(state: CompanyViewModel.ViewState) {
        // When the feature is on, tracks the click with activated set to false and starts the
        // activation flow with the package and partner id from the tag list state; otherwise only
        // the info dialog is shown.
        if (companyViewModel.isMobilityPackageEnabled) {
            val properties = JSONObject()
            properties.put("activated", false)
            analyticsManager.trackActionEvent("mobility_package_clicked", properties)

            // launch flow to get subscription
            launchMobilityPackage(state.mobilityPackage, state.partnerId)
        }
        else showMobilityInfoDialog()
    }

    private fun observeEmailVerified() {
        // Each emission shows a styled toast, updates analytics and reloads the details so the new
        // validation status is displayed.
        companyViewModel.emailVerified.observe(viewLifecycleOwner, Observer {
            val toast = Toast.makeText(activity, getString(R.string.invitation_handled), Toast.LENGTH_LONG)
            ToastUtils.style(toast).show()

            val customData = JSONObject()
            customData.put("source", "app")

            analyticsManager.setUserProperties()
            analyticsManager.trackActionEvent("company_email_verified", customData)

            companyViewModel.reload()
        })
    }

    private fun observeCompanyDeleted() {
        // After a deletion, analytics are updated and the host activity is finished.
        companyViewModel.companyDeleted.observe(viewLifecycleOwner, Observer {
            analyticsManager.setUserProperties()
            analyticsManager.trackActionEvent("company_deleted")

            activity?.finish()
        })
    }

    private fun observeMobilityPackage() {
        // Each emission is a user and package pair; it is tracked with activated set to true and
        // opens the partner dialog.
        companyViewModel.mobilityPackageRequests.observe(viewLifecycleOwner, Observer {
            val user = it.first
            val mobilityPackage = it.second

            val properties = JSONObject()
            properties.put("activated", true)
            analyticsManager.trackActionEvent("mobility_package_clicked", properties)

            showPartnerDialog(user, mobilityPackage)
        })
    }

    override fun onClick(view: View) {
        // Clicks on ids not listed here are ignored. The website, validation and users intents
        // read companyDetails at click time, so their extras may be null.
        when(view.id) {
            requireBinding().websiteButton.id -> {
                val intent = Intent(activity, WebViewActivity::class.java)
                val detailsInfo = companyViewModel.companyDetails.value
                intent.putExtra("url", detailsInfo?.company?.url)
                startActivity(intent)
            }

            requireBinding().addCompanyButton.id -> launchAddCompany()

            requireBinding().validateEmailButton.id ->{
                val intent = Intent(activity, ValidateMailPartnerActivity::class.java)
                intent.putExtra(CompanyInfo.EXTRA_COMPANY_ID, companyViewModel.companyDetails.value?.id)
                startActivity(intent)
            }

            requireBinding().deleteButton.id -> showDeleteConfirmation()

            requireBinding().usersButton.id -> {
                val intent = Intent(activity, UsersListActivity::class.java)
                intent.putExtra("extra_partner", companyViewModel.companyDetails.value?.company)
                startActivity(intent)
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // only react to changes made by the user
        if (buttonView.isPressed) {
            when(buttonView.id) {
                requireBinding().companyIkvSwitch.id -> companyViewModel.toggleRealCost(requireBinding().companyIkvSwitch.isChecked, buttonView.id)
                requireBinding().companyCarpoolSwitch.id -> companyViewModel.toggleCarpool(requireBinding().companyCarpoolSwitch.isChecked, buttonView.id)
            }
        }
    }

    /**
     * Confirming calls deleteCompany; the outcome arrives through the companyDeleted observer,
     * which finishes the activity. Cancel only dismisses the dialog.
     */
    private fun showDeleteConfirmation() {
        val builder = AlertDialog.Builder(activity)

        // text of the popup
        builder.setMessage(getString(R.string.notification_company_delete))

            // add the buttons
            .setPositiveButton(R.string.button_ok) { _: DialogInterface?, _: Int ->
                companyViewModel.deleteCompany()
            }
            .setNegativeButton(R.string.button_cancel) { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }

        // create and show the alert dialog
        val dialog = builder.create()
        dialog.show()
        // The styling is applied to the dialog after it has been shown.
        DialogHelper.styleDialog(context, dialog)
    }

    private fun launchAddCompany() {
        // Starts AddCompanyActivity through the select-company launcher, so a company id it
        // returns becomes the selected company.
        analyticsManager.trackActionEvent("company_adding_start")

        // send intent to launch
        val intent = Intent(activity, AddCompanyActivity::class.java)
        selectCompanyActivityLauncher.launch(intent)
    }

    /**
     * Throws a NullPointerException when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): CompanyFragmentBinding = binding!!
}
