/*
 * Builds the UI layer's dependency objects. A builder collects a SavedStateHandle and an mb.c_2
 * value, then creates a ViewModelComponentImpl from them and from the application and activity
 * components it was given. FragmentComponentImpl is built from those same parents, the home
 * activity component and a Fragment. During construction it stores the parent references and then
 * runs three init calls in a fixed order, which fill its view model factory provider fields. It
 * then exposes one bind method per fragment or dialog type, each passing the instance straight to
 * a matching inject method. SwitchingProvider carries the four component references plus an
 * integer id.
 */
package fr.belsavel.belsavel.app.ui;

import app.address.search.AddressAutocompleteViewModel;
import app.address.search.AddressAutocompleteWithPoiViewModel;
import app.address.search.InstantRideAddressAutocompleteViewModel;
import app.address.search.MatchInviteAddressAutocompleteViewModel;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import base.BaseFragment;
import dialogs.CompanyDocumentDialog;
import dialogs.InfoDialog;
import dialogs.LegalDialog;
import app.dialog.MatchTimeDialog;
import app.dialog.MobilityPackageDialogFragment;
import app.dialog.PriceDialog;
import app.dialog.ProfilePictureDialog;
import app.dialog.RideDetailsDialog;
import embedded.EmbeddedFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.account.challenges.AccountChallengesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.common.AccountCommonFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.statistics.AccountStatisticsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.accountsettings.AccountSettingsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusFragment;
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.swornstatementform.SwornStatementFormFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.selectholding.SelectHoldingFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.partnerslist.PartnersListFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TransitLinesViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesScreenViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.pauseedit.PauseEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.alert.BankingSecurityAlertFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.waitingapproval.WaitingApprovalViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.iban.IbanFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.payment.PaymentFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.transactionhistory.WalletTransactionHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.profileedit.ProfileEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.sponsorship.SponsorshipFragment;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditFragment;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoFragment;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatemailphone.ValidateMailPhoneFragment;
import fr.belsavel.belsavel.app.ui.screens.account.vehicle.vehicleedit.VehicleEditFragment;
import fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestFragment;
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatFragment;
import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment;
import fr.belsavel.belsavel.app.ui.screens.help.contact.ContactFragment;
import fr.belsavel.belsavel.app.ui.screens.help.deleteaccount.consent.DeleteAccountConsentFragment;
import fr.belsavel.belsavel.app.ui.screens.help.deleteaccount.reason.DeleteAccountReasonFragment;
import fr.belsavel.belsavel.app.ui.screens.help.legaldocumentaccept.LegalDocumentAcceptFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion.MaaSPromotionFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.matchfilters.MatchFiltersFragment;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistReasonFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragment;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchBaseFragment;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragment;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragment;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery.SlotMachineDeliveryFragment;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultFragment;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineFragment;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail.ForgottenEmailFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.companyaffiliation.SignUpCompanyAffiliationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.explanation.SignUpExplanationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignUpHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.SignUpInterestViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignUpLegalDocumentAcceptFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignUpLegalDocumentAcceptViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.SignUpPermissionLocationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessFrenchDriverBonusFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.welcometerritory.SignUpWelcomeTerritoryFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartFragment;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel;
import overlay.OverlayDialog;

/**
 * Declares no fields or methods of its own, only private static nested classes. Java lets only
 * code inside this top-level class reach them, so the builder and components can be created only
 * from here.
 */
public final class DaggerUiComponent {

  // Collects the saved state handle and the lifecycle before building the view model component.
  private static final class ViewModelComponentBuilder implements qb.f_2 {
    /**
     * The parent components are fixed at construction and passed unchanged into every component
     * this builder builds, so all of those components share the same application and activity
     * instances.
     */
    private final AppComponentImpl appComponentImpl;

    /**
     * Kept beside appComponentImpl because ViewModelComponentImpl's constructor takes both
     * parents. Only the two per-view-model inputs come later, through b and a.
     */
    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Holds whatever b last stored. It is null until b is called, and build reads it as it stands,
     * so b must run before build.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Holds whatever a last stored, with the same rule as savedStateHandle. If a is called twice,
     * only the second value reaches the component.
     */
    private mb.c_2 viewModelLifecycle;

    /**
     * Private, so only code inside DaggerUiComponent can make a builder. It takes only the parents
     * and leaves the two per-view-model inputs to the setters.
     */
    private ViewModelComponentBuilder(AppComponentImpl appComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewModelComponentBase build() {
      // Each required input is handed with its Class object to wb.d_2.a before use. Both fields
      // are read here, so the expected sequence is b and a, in either order, and then build.
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(viewModelLifecycle, mb.c_2.class);
      // Each call creates a new component. Calling build twice with no setter calls in between
      // gives two components holding the same handle, lifecycle and parents.
      return new ViewModelComponentImpl(appComponentImpl, activityComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilder b(SavedStateHandle handle) {
      // Stores the result of wb.d_2.b(handle), not handle itself, so the component later receives
      // that returned value.
      this.savedStateHandle = wb.d_2.b(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder a(mb.c_2 lifecycle) {
      // Same pattern as b. Neither setter checks whether build has already run, so a later call
      // changes only components built after it.
      this.viewModelLifecycle = wb.d_2.b(lifecycle);
      return this;
    }
  }

  /**
   * Implements the FragmentComponentBase entry points for one screen object at a time. Its state
   * is the three parent component references, a reference to itself and the view model factory
   * providers declared below.
   */
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    /**
     * The three parent references are final and assigned in the constructor before the init calls
     * run. Any init call that reads them therefore sees the parents rather than null.
     */
    private final AppComponentImpl appComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final HomeActivityComponentImpl homeActivityComponentImpl;

    /**
     * Field initializers run before the constructor body, so this self reference is already set
     * when the init calls start. Those calls can hand it on, for example to SwitchingProvider's
     * constructor.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * This and every provider field below has no initializer and is not final. Each stays null
     * until assigned, so nothing may read them before the init calls in the constructor have run.
     */
    private wb.e_2<SlotMachineResultViewModel.AssistedFactory> slotMachineResultProvider;

    private wb.e_2<SecurityWallViewModel.AssistedFactory> securityWallProvider;

    /**
     * Holds the factory for SignUpInterestViewModel, imported from the signup interest package.
     */
    private wb.e_2<SignUpInterestViewModel.AssistedFactory> interestProvider;

    private wb.e_2<SignUpLegalDocumentAcceptViewModel.AssistedFactory> signUpLegalDocumentAcceptProvider;

    /**
     * Holds the factory for SignupPhoneViewModel, the same package as the SignupPhoneFragment
     * bound below.
     */
    private wb.e_2<SignupPhoneViewModel.AssistedFactory> phoneProvider;

    private wb.e_2<SocialSharingViewModel.AssistedFactory> socialSharingProvider;

    private wb.e_2<PublicProfileViewModel.AssistedFactory> publicProfileProvider;

    private wb.e_2<RatingsListViewModel.AssistedFactory> ratingsListProvider;

    /**
     * Typed by AccountContainerViewModel's nested AccountContainerViewModelAssistedFactory
     * interface, not a type named AssistedFactory like most fields here.
     */
    private wb.e_2<AccountContainerViewModel.AccountContainerViewModelAssistedFactory> accountProvider;

    private wb.e_2<BillingAddressViewModel.AssistedFactory> billingAddressProvider;

    /**
     * Unlike its neighbours, typed by ChallengeDetailsViewModel.Factory rather than an
     * AssistedFactory.
     */
    private wb.e_2<ChallengeDetailsViewModel.Factory> challengeProvider;

    private wb.e_2<AddCompanyViewModel.AssistedFactory> addCompanyProvider;

    private wb.e_2<ContactCompanyManagerViewModel.AssistedFactory> contactCompanyManagerProvider;

    private wb.e_2<MobilityPackageViewModel.AssistedFactory> mobilityPackageProvider;

    private wb.e_2<TerritoryMapViewModel.AssistedFactory> territoryMapProvider;

    /**
     * Holds the factory for TransitLinesViewModel, which is imported from the territory.territory
     * package alongside TerritoryFragment.
     */
    private wb.e_2<TransitLinesViewModel.AssistedFactory> territoryProvider;

    /**
     * Holds the factory for TransitLinesScreenViewModel, the view model imported from the
     * transitlines package that also holds TransitLinesFragment. Keep the two transit-lines fields
     * apart when editing.
     */
    private wb.e_2<TransitLinesScreenViewModel.AssistedFactory> transitLinesProvider;

    private wb.e_2<UsersListViewModel.AssistedFactory> usersListProvider;

    private wb.e_2<WaitingApprovalViewModel.AssistedFactory> waitingApprovalProvider;

    private wb.e_2<CreditCardViewModel.AssistedFactory> creditCardProvider;

    private wb.e_2<WalletAddMoneyViewModel.AssistedFactory> addMoneyProvider;

    /**
     * addressSearchProvider holds AddressAutocompleteWithPoiViewModel's factory, and the next
     * field holds plain AddressAutocompleteViewModel's. Both types come from app.address.search.
     */
    private wb.e_2<AddressAutocompleteWithPoiViewModel.AssistedFactory> addressSearchProvider;

    private wb.e_2<AddressAutocompleteViewModel.AssistedFactory> addressSuggestionProvider;

    /**
     * carpoolAddressProvider holds InstantRideAddressAutocompleteViewModel's factory, and
     * carpoolSuggestionProvider holds MatchInviteAddressAutocompleteViewModel's. Both types come
     * from app.address.search.
     */
    private wb.e_2<InstantRideAddressAutocompleteViewModel.AssistedFactory> carpoolAddressProvider;

    private wb.e_2<MatchInviteAddressAutocompleteViewModel.AssistedFactory> carpoolSuggestionProvider;

    private wb.e_2<PoiEditViewModel.AssistedFactory> poiEditProvider;

    private wb.e_2<FavoriteTrackViewModel.AssistedFactory> favoriteTrackProvider;

    /**
     * Holds InviteViewModel's factory, the view model in the sponsorship invite package next to
     * InviteFragment.
     */
    private wb.e_2<InviteViewModel.AssistedFactory> inviteProvider2;

    private wb.e_2<TransitPassEditViewModel.AssistedFactory> transitPassEditProvider;

    /**
     * Last provider field. Its type comes from the validateidentitydocuments package, while the
     * two validation screens bound below come from sibling packages.
     */
    private wb.e_2<ValidateIdentityDocumentsViewModel.AssistedFactory> validateIdentityDocumentsProvider;

    /**
     * Private, so only DaggerUiComponent code creates these. fragmentParam is not kept in a field;
     * it is only passed on to the three init calls.
     */
    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityComponentImpl activityComponentImpl,
        HomeActivityComponentImpl homeActivityComponentImpl, Fragment fragmentParam) {
      // The parents are stored first, so the init calls that follow can read them.
      this.appComponentImpl = appComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.homeActivityComponentImpl = homeActivityComponentImpl;

      // The three init calls run in this order on every construction, each receiving the same
      // fragment. A provider assigned in a later call is still null while an earlier call runs.
      initFragmentProviders(fragmentParam);
      initFirstProviders(fragmentParam);
      initSecondProviders(fragmentParam);
    }

    @Override
    public void bindEmbeddedFragment(EmbeddedFragment fragment) {
      // Hands the fragment to its inject method and returns nothing. Any work this component does
      // on the fragment happens inside that call.
      injectEmbeddedFragment(fragment);
    }

    @Override
    public void bindAccountCommonFragment(AccountCommonFragment fragment) {
      // Same delegation as the other bind methods. The choice of inject method depends on which
      // bind method the caller uses, not on the fragment's runtime class.
      injectAccountCommonFragment(fragment);
    }

    @Override
    public void bindResetPasswordFragment(ResetPasswordFragment fragment) {
      injectResetPasswordFragment(fragment);
    }

    @Override
    public void bindRideDetailsDialog(RideDetailsDialog dialog) {
      // Dialogs follow the same path as fragments: RideDetailsDialog from app.dialog has its own
      // bind and inject pair.
      injectRideDetailsDialog(dialog);
    }

    @Override
    public void bindOverlayDialog(OverlayDialog dialog) {
      // OverlayDialog, from the overlay package, is handled like any other screen: it is passed
      // directly to injectOverlayDialog.
      injectOverlayDialog(dialog);
    }

    @Override
    public void bindTransitPassEditFragment(TransitPassEditFragment fragment) {
      // transitPassEditProvider above is typed by TransitPassEditViewModel's factory, from the
      // same package as this fragment.
      injectTransitPassEditFragment(fragment);
    }

    // The view model factories come from the activity component.
    @Override
    public rb.a_2.c_2 a() {
      return homeActivityComponentImpl.a();
    }

    @Override
    public void bindFavoriteTrackFragment(FavoriteTrackFragment fragment) {
      // favoriteTrackProvider is typed by FavoriteTrackViewModel's factory, from the same
      // regularride package as this fragment.
      injectFavoriteTrackFragment(fragment);
    }

    @Override
    public void bindMobilityPackageDialogFragment(MobilityPackageDialogFragment dialog) {
      // MobilityPackageDialogFragment from app.dialog has its own entry point, separate from
      // bindMobilityPackageFragment near the end of this class.
      injectMobilityPackageDialogFragment(dialog);
    }

    @Override
    public void bindWalletAddMoneyFragment(WalletAddMoneyFragment fragment) {
      // addMoneyProvider is typed by WalletAddMoneyViewModel's factory, from the same wallet
      // package as this fragment.
      injectWalletAddMoneyFragment(fragment);
    }

    @Override
    public void bindChatFragment(ChatFragment fragment) {
      injectChatFragment(fragment);
    }

    @Override
    public void bindAccountSettingsFragment(AccountSettingsFragment fragment) {
      injectAccountSettingsFragment(fragment);
    }

    @Override
    public void bindTerritoryMapFragment(TerritoryMapFragment fragment) {
      // TerritoryMapFragment and territoryMapProvider's TerritoryMapViewModel share the
      // territory.map package.
      injectTerritoryMapFragment(fragment);
    }

    @Override
    public void bindValidateContactInfoFragment(ValidateContactInfoFragment fragment) {
      injectValidateContactInfoFragment(fragment);
    }

    @Override
    public void bindPartnersListFragment(PartnersListFragment fragment) {
      injectPartnersListFragment(fragment);
    }

    @Override
    public void bindSlotMachineResultFragment(SlotMachineResultFragment fragment) {
      // slotMachineResultProvider is typed by SlotMachineResultViewModel's factory, imported from
      // this fragment's package.
      injectSlotMachineResultFragment(fragment);
    }

    @Override
    public void bindSelectHoldingFragment(SelectHoldingFragment fragment) {
      injectSelectHoldingFragment(fragment);
    }

    @Override
    public void bindForgottenEmailFragment(ForgottenEmailFragment fragment) {
      injectForgottenEmailFragment(fragment);
    }

    @Override
    public void bindIbanFragment(IbanFragment fragment) {
      injectIbanFragment(fragment);
    }

    @Override
    public void bindInviteAskAddressFragment(InviteAskAddressFragment fragment) {
      injectInviteAskAddressFragment(fragment);
    }

    @Override
    public void bindCopilotFragment(CopilotFragment fragment) {
      injectCopilotFragment(fragment);
    }

    @Override
    public void bindUsersListFragment(UsersListFragment fragment) {
      // usersListProvider is typed by UsersListViewModel's factory, from the same userslist
      // package as this fragment.
      injectUsersListFragment(fragment);
    }

    @Override
    public void bindTransitLinesFragment(TransitLinesFragment fragment) {
      injectTransitLinesFragment(fragment);
    }

    @Override
    public void bindChatRoomsFragment(ChatRoomsFragment fragment) {
      injectChatRoomsFragment(fragment);
    }

    @Override
    public void bindInstantRideSelectHoursFragment(InstantRideSelectHoursFragment fragment) {
      injectInstantRideSelectHoursFragment(fragment);
    }

    @Override
    public void bindSignUpHoursFragment(SignUpHoursFragment fragment) {
      injectSignUpHoursFragment(fragment);
    }

    @Override
    public void bindMaaSPromotionFragment(MaaSPromotionFragment fragment) {
      injectMaaSPromotionFragment(fragment);
    }

    @Override
    public void bindSignUpAddressesFragment(SignUpAddressesFragment fragment) {
      injectSignUpAddressesFragment(fragment);
    }

    @Override
    public void bindCreditCardFragment(CreditCardFragment fragment) {
      // creditCardProvider is typed by CreditCardViewModel's factory, from the same creditcard
      // package as this fragment.
      injectCreditCardFragment(fragment);
    }

    @Override
    public void bindContactFragment(ContactFragment fragment) {
      injectContactFragment(fragment);
    }

    @Override
    public void bindProfilePictureDialog(ProfilePictureDialog dialog) {
      injectProfilePictureDialog(dialog);
    }

    @Override
    public void bindMatchBaseFragment(MatchBaseFragment fragment) {
      injectMatchBaseFragment(fragment);
    }

    @Override
    public void bindPauseEditFragment(PauseEditFragment fragment) {
      injectPauseEditFragment(fragment);
    }

    @Override
    public void bindSignUpWelcomeTerritoryFragment(SignUpWelcomeTerritoryFragment fragment) {
      injectSignUpWelcomeTerritoryFragment(fragment);
    }

    @Override
    public void bindValidateMailPhoneFragment(ValidateMailPhoneFragment fragment) {
      injectValidateMailPhoneFragment(fragment);
    }

    @Override
    public void bindSlotMachineFragment(SlotMachineFragment fragment) {
      injectSlotMachineFragment(fragment);
    }

    @Override
    public void bindMatchFiltersFragment(MatchFiltersFragment fragment) {
      injectMatchFiltersFragment(fragment);
    }

    @Override
    public void bindSponsorshipFragment(SponsorshipFragment fragment) {
      injectSponsorshipFragment(fragment);
    }

    @Override
    public void bindDeleteAccountConsentFragment(DeleteAccountConsentFragment fragment) {
      injectDeleteAccountConsentFragment(fragment);
    }

    @Override
    public void bindCompanyDocumentDialog(CompanyDocumentDialog dialog) {
      // CompanyDocumentDialog comes from the top-level dialogs package, unlike the app.dialog
      // types bound elsewhere. It still uses the same single-call delegation.
      injectCompanyDocumentDialog(dialog);
    }

    @Override
    public void bindSignUpExplanationFragment(SignUpExplanationFragment fragment) {
      injectSignUpExplanationFragment(fragment);
    }

    @Override
    public void bindSecurityWallFragment(SecurityWallFragment fragment) {
      // securityWallProvider is typed by SecurityWallViewModel's factory, from the same
      // securitywall package as this fragment.
      injectSecurityWallFragment(fragment);
    }

    @Override
    public void bindSignupPhoneFragment(SignupPhoneFragment fragment) {
      // phoneProvider is typed by SignupPhoneViewModel's factory, whose name matches this
      // fragment's SignupPhone spelling.
      injectSignupPhoneFragment(fragment);
    }

    @Override
    public void bindBlacklistReasonFragment(BlacklistReasonFragment fragment) {
      injectBlacklistReasonFragment(fragment);
    }

    @Override
    public void bindMatchTimeDialog(MatchTimeDialog dialog) {
      injectMatchTimeDialog(dialog);
    }

    @Override
    public void bindFrenchDriverBonusFragment(FrenchDriverBonusFragment fragment) {
      injectFrenchDriverBonusFragment(fragment);
    }

    @Override
    public void bindStartFragment(StartFragment fragment) {
      injectStartFragment(fragment);
    }

    @Override
    public void bindPublicProfileFragment(PublicProfileFragment fragment) {
      // publicProfileProvider is typed by PublicProfileViewModel's factory, from the same
      // publicprofile package as this fragment.
      injectPublicProfileFragment(fragment);
    }

    @Override
    public void bindInviteCarpoolFragment(InviteCarpoolFragment fragment) {
      injectInviteCarpoolFragment(fragment);
    }

    @Override
    public void bindLegalDialog(LegalDialog dialog) {
      injectLegalDialog(dialog);
    }

    @Override
    public void bindTicketCheckerFragment(TicketCheckerFragment fragment) {
      injectTicketCheckerFragment(fragment);
    }

    @Override
    public void bindCabRequestFragment(CabRequestFragment fragment) {
      injectCabRequestFragment(fragment);
    }

    @Override
    public void bindWalletTransactionHistoryFragment(WalletTransactionHistoryFragment fragment) {
      injectWalletTransactionHistoryFragment(fragment);
    }

    @Override
    public void bindTerritoryFragment(TerritoryFragment fragment) {
      injectTerritoryFragment(fragment);
    }

    @Override
    public void bindAccountChallengesFragment(AccountChallengesFragment fragment) {
      injectAccountChallengesFragment(fragment);
    }

    @Override
    public void bindLoginFragment(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    @Override
    public void bindSignUpPermissionNotificationFragment(SignUpPermissionNotificationFragment fragment) {
      injectSignUpPermissionNotificationFragment(fragment);
    }

    @Override
    public void bindInviteFragment(InviteFragment fragment) {
      // InviteFragment comes from sponsorship.invite. InviteCarpoolFragment and
      // InviteAskAddressFragment from hub.invitecarpool have their own separate entry points.
      injectInviteFragment(fragment);
    }

    @Override
    public void bindRegularRideHoursFragment(RegularRideHoursFragment fragment) {
      injectRegularRideHoursFragment(fragment);
    }

    @Override
    public void bindLegalDocumentAcceptFragment(LegalDocumentAcceptFragment fragment) {
      injectLegalDocumentAcceptFragment(fragment);
    }

    @Override
    public void bindSignUpLegalDocumentAcceptFragment(SignUpLegalDocumentAcceptFragment fragment) {
      // SignUpLegalDocumentAcceptFragment and LegalDocumentAcceptFragment each have their own bind
      // method. signUpLegalDocumentAcceptProvider is typed only by the signup variant's view model
      // factory.
      injectSignUpLegalDocumentAcceptFragment(fragment);
    }

    @Override
    public void bindBankingSecurityAlertFragment(BankingSecurityAlertFragment fragment) {
      injectBankingSecurityAlertFragment(fragment);
    }

    @Override
    public void bindCopilotMapFragment(CopilotMapFragment fragment) {
      injectCopilotMapFragment(fragment);
    }

    @Override
    public void bindMatchAddressEditFragment(MatchAddressEditFragment fragment) {
      injectMatchAddressEditFragment(fragment);
    }

    @Override
    public void bindSignUpPermissionLocationFragment(SignUpPermissionLocationFragment fragment) {
      injectSignUpPermissionLocationFragment(fragment);
    }

    @Override
    public void bindSignUpSuccessFrenchDriverBonusFragment(SignUpSuccessFrenchDriverBonusFragment fragment) {
      injectSignUpSuccessFrenchDriverBonusFragment(fragment);
    }

    @Override
    public void bindCarpoolerRateFragment(CarpoolerRateFragment fragment) {
      injectCarpoolerRateFragment(fragment);
    }

    @Override
    public void bindInstantRideSelectInterestFragment(InstantRideSelectInterestFragment fragment) {
      injectInstantRideSelectInterestFragment(fragment);
    }

    @Override
    public void bindPaymentFragment(PaymentFragment fragment) {
      injectPaymentFragment(fragment);
    }

    @Override
    public void bindSlotMachineDeliveryFragment(SlotMachineDeliveryFragment fragment) {
      injectSlotMachineDeliveryFragment(fragment);
    }

    @Override
    public void bindAccountGoalsFragment(AccountGoalsFragment fragment) {
      injectAccountGoalsFragment(fragment);
    }

    @Override
    public void bindVehicleEditFragment(VehicleEditFragment fragment) {
      injectVehicleEditFragment(fragment);
    }

    @Override
    public void bindAccountStatisticsFragment(AccountStatisticsFragment fragment) {
      injectAccountStatisticsFragment(fragment);
    }

    @Override
    public void bindSwornStatementFormFragment(SwornStatementFormFragment fragment) {
      injectSwornStatementFormFragment(fragment);
    }

    @Override
    public void bindAccountContainerFragment(AccountContainerFragment fragment) {
      // accountProvider's AccountContainerViewModel comes from the same account.account package as
      // this fragment.
      injectAccountContainerFragment(fragment);
    }

    @Override
    public void bindDeleteAccountReasonFragment(DeleteAccountReasonFragment fragment) {
      injectDeleteAccountReasonFragment(fragment);
    }

    @Override
    public void bindPriceDialog(PriceDialog dialog) {
      injectPriceDialog(dialog);
    }

    @Override
    public void bindInstantRideAddressHistoryFragment(InstantRideAddressHistoryFragment fragment) {
      injectInstantRideAddressHistoryFragment(fragment);
    }

    @Override
    public void bindMySponsorSuccessFragment(MySponsorSuccessFragment fragment) {
      injectMySponsorSuccessFragment(fragment);
    }

    @Override
    public void bindSignUpCompanyAffiliationFragment(SignUpCompanyAffiliationFragment fragment) {
      injectSignUpCompanyAffiliationFragment(fragment);
    }

    @Override
    public void bindBaseFragment(BaseFragment fragment) {
      // Any subclass of BaseFragment is also accepted by this parameter. An instance passed here
      // reaches injectBaseFragment, not its own screen's inject method, so callers must pick the
      // most specific bind method.
      injectBaseFragment(fragment);
    }

    @Override
    public void bindProfileEditFragment(ProfileEditFragment fragment) {
      injectProfileEditFragment(fragment);
    }

    @Override
    public void bindInfoDialog(InfoDialog dialog) {
      injectInfoDialog(dialog);
    }

    @Override
    public void bindMobilityPackageFragment(MobilityPackageFragment fragment) {
      // mobilityPackageProvider is typed by MobilityPackageViewModel's factory, from the same
      // package as this fragment.
      injectMobilityPackageFragment(fragment);
    }

    // Provider that tells what it supplies by its id.
    private static final class SwitchingProvider<T> implements wb.e_2<T> {
      /**
       * Being a static nested class, it has no implicit FragmentComponentImpl instance. The owning
       * fragment component is passed in and kept explicitly alongside the three parents.
       */
      private final AppComponentImpl appComponentImpl;

      private final ActivityComponentImpl activityComponentImpl;

      private final HomeActivityComponentImpl homeActivityComponentImpl;

      /**
       * Filled from the fragmentComponentImpl self reference, which already exists before the
       * constructor body runs.
       */
      private final FragmentComponentImpl fragmentComponentImpl;

      /**
       * Final and set once. It is the only constructor argument that is not a component reference.
       */
      private final int id;

      /**
       * Package-private rather than private. All five arguments are stored as given with no
       * checks, so a null reference passed in stays null in the field.
       */
      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityComponentImpl activityComponentImpl,
          HomeActivityComponentImpl homeActivityComponentImpl,
          FragmentComponentImpl fragmentComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityComponentImpl = activityComponentImpl;
        this.homeActivityComponentImpl = homeActivityComponentImpl;
        this.fragmentComponentImpl = fragmentComponentImpl;
        this.id = id;
      }
    }
  }
}
