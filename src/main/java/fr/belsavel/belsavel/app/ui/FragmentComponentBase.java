/*
 * Declares, as one abstract type, every way a fragment-scoped object can ask this graph for its
 * dependencies. A Hilt base such as Hilt_BaseCameraFragment takes the component from
 * generatedComponent(), casts it to its own injector interface and calls that interface's one
 * method. Each such interface therefore has to appear in the implements list, or that cast throws
 * ClassCastException at runtime. The abstract bind methods below are Dagger members-injection
 * methods: each sets the @Inject fields and methods of the object passed in, as seen through the
 * parameter's declared type.
 */
package fr.belsavel.belsavel.app.ui;

import accountchallenges.AccountChallengesComponent;
import accountcommon.AccountCommonComponent;
import accountcontainer.AccountContainerComponent;
import addcompanyinjection.AddCompanyInjector;
import addressautocompleteinjection.AddressAutocompleteCarpoolRequestFragmentComponent;
import addressautocompleteinjection.AddressAutocompleteFragmentComponent;
import app.contactvalidation.ValidateContactInfoComponent;
import app.dialog.DialogInjector;
import app.dialog.MatchTimeDialog;
import app.dialog.MobilityPackageDialogFragment;
import app.dialog.PriceDialog;
import app.dialog.ProfilePictureDialog;
import app.dialog.RideDetailsDialog;
import base.BaseFragment;
import base.BaseFragment_GeneratedInjector;
import billingaddress.BillingAddressComponent;
import bonusinjection.FrenchDriverBonusInjector;
import cabconfirmation.CabConfirmationComponent;
import companyinjection.CompanyInjector;
import contactinjection.ContactCompanyInjector;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import debuginjection.DebugFragment_GeneratedInjector;
import favoritetrack.FavoriteTrackComponent;
import forgottenemail.ForgottenEmailComponent;
import forgottenpassword.ForgottenPasswordComponent;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessFragment;
import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragment;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchBaseFragment;
import goal.adapter.AccountGoalsComponent;
import app.onboarding.SignUpAddressesComponent;
import hoursinjection.SignUpHoursFragment_GeneratedInjector;
import permissionlocationinjection.SignUpPermissionLocationFragment_GeneratedInjector;
import legaldocumentacceptinjection.SignUpLegalDocumentAcceptFragment_GeneratedInjector;
import login.LoginComponent;
import fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion.MaaSPromotionFragment_GeneratedInjector;
import permissionnotification.SignUpPermissionNotificationFragmentComponent;
import phone.SignupPhoneFragmentComponent;
import poieditinjection.PoiEditFragmentComponent;
import poilist.PoiListComponent;
import profile.AccountStatisticsComponent;
import profileedit.ProfileEditComponent;
import profilepictureinjection.ProfilePictureFragment_GeneratedInjector;
import publicprofileinjection.PublicProfileFragment_GeneratedInjector;
import rateentry.CarpoolerRateFragmentEntryPoint;
import rateentry.CarpoolerRateTicketNotCheckedFragmentEntryPoint;
import ratingslistinjection.RatingsListFragment_GeneratedInjector;
import regularrideaddresses.RegularRideAddressesComponent;
import regularridehours.RegularRideHoursComponent;
import resetpassword.ResetPasswordComponent;
import resultentry.SlotMachineResultFragmentEntryPoint;
import securitywall.SecurityWallComponent;
import signup.SignUpFragmentComponent;
import slotmachineentry.SlotMachineFragmentEntryPoint;
import start.StartFragmentComponent;
import success.SignUpSuccessFragmentComponent;
import ticketchecker.TicketCheckerComponent;
import transactionhistoryinjection.WalletTransactionHistoryFragmentComponent;
import vehicle.VehicleEditComponent;
import verification.ValidateMailPhoneComponent;
import regularride.RegularRideInjector;
import webviewinjection.WebViewFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.BaseCameraFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotMapFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.home.HomeFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.hub.HubFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany.VerifyCompanyFragment_GeneratedInjector;
import welcometerritory.SignUpWelcomeTerritoryFragmentComponent;
import favoriteusers.FavoriteUsersFragmentComponent;
import chatrooms.ChatRoomsFragmentComponent;
import mysponsorsuccess.MySponsorSuccessInjector;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchBaseFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchValidatedFragment_GeneratedInjector;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragment_GeneratedInjector;

/**
 * Fragment scope: implements every injector interface that the fragments' Hilt bases cast their
 * component to, gives the view-model factory and builds the views that belong to a fragment.
 */
abstract class FragmentComponentBase implements dagger.hilt.android.components.FragmentComponent,
    dagger.hilt.internal.GeneratedComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    AccountChallengesComponent,
    BaseFragment_GeneratedInjector,
    DialogInjector,
    AccountCommonComponent,
    AccountContainerComponent,
    AccountGoalsComponent,
    AccountStatisticsComponent,
    AddCompanyInjector,
    AddressAutocompleteCarpoolRequestFragmentComponent,
    AddressAutocompleteFragmentComponent,
    BillingAddressComponent,
    CabConfirmationComponent,
    CarpoolerRateFragmentEntryPoint,
    CarpoolerRateTicketNotCheckedFragmentEntryPoint,
    ChallengeDetailsInjector,
    CompanyInjector,
    ContactCompanyInjector,
    DebugFragment_GeneratedInjector,
    FavoriteTrackComponent,
    ForgottenEmailComponent,
    ForgottenPasswordComponent,
    FrenchDriverBonusInjector,
    LoginComponent,
    MaaSPromotionFragment_GeneratedInjector,
    PoiEditFragmentComponent,
    PoiListComponent,
    ProfileEditComponent,
    ProfilePictureFragment_GeneratedInjector,
    PublicProfileFragment_GeneratedInjector,
    RatingsListFragment_GeneratedInjector,
    RegularRideAddressesComponent,
    RegularRideHoursComponent,
    ResetPasswordComponent,
    SecurityWallComponent,
    SignUpAddressesComponent,
    SignUpFragmentComponent,
    SignUpHoursFragment_GeneratedInjector,
    SignUpLegalDocumentAcceptFragment_GeneratedInjector,
    SignUpPermissionLocationFragment_GeneratedInjector,
    SignUpPermissionNotificationFragmentComponent,
    SignUpSuccessFragmentComponent,
    SignUpWelcomeTerritoryFragmentComponent,
    SignupPhoneFragmentComponent,
    SlotMachineFragmentEntryPoint,
    SlotMachineResultFragmentEntryPoint,
    StartFragmentComponent,
    TicketCheckerComponent,
    ValidateContactInfoComponent,
    ValidateMailPhoneComponent,
    VehicleEditComponent,
    WalletTransactionHistoryFragmentComponent,
    WebViewFragment_GeneratedInjector,
    RegularRideInjector,
    BaseCameraFragment_GeneratedInjector,
    CopilotFragment_GeneratedInjector,
    CopilotMapFragment_GeneratedInjector,
    HomeFragment_GeneratedInjector,
    HubFragment_GeneratedInjector,
    InstantRideAddressHistoryFragment_GeneratedInjector,
    InstantRideSelectHoursFragment_GeneratedInjector,
    InstantRideSelectInterestFragment_GeneratedInjector,
    InstantRideSummaryFragment_GeneratedInjector,
    InviteCarpoolFragment_GeneratedInjector,
    PrepareRideEditFragment_GeneratedInjector,
    RideEditFragment_GeneratedInjector,
    TransitLinesFragment_GeneratedInjector,
    VerifyCompanyFragment_GeneratedInjector,
    FavoriteUsersFragmentComponent,
    ChatRoomsFragmentComponent,
    MySponsorSuccessInjector,
    MatchBaseFragment_GeneratedInjector,
    fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragment_GeneratedInjector,
    MatchValidatedFragment_GeneratedInjector,
    MatchAddressEditFragment_GeneratedInjector,
    fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragment_GeneratedInjector {

  // Fills the @Inject members of a RideDetailsDialog. Until this runs, those members keep their
  // Java defaults, and Kotlin lateinit ones throw on read.
  public abstract void bindRideDetailsDialog(RideDetailsDialog rideDetailsDialog);

  // Each call assigns every injected member anew. Calling it twice on one
  // MobilityPackageDialogFragment replaces the first references with whatever the graph provides
  // at the second call.
  public abstract void bindMobilityPackageDialogFragment(MobilityPackageDialogFragment mobilityPackageDialogFragment);

  // Unscoped bindings hand this InviteAskAddressFragment new instances. A binding scoped to this
  // component returns the single instance the component holds, shared with every object it
  // injects.
  public abstract void bindInviteAskAddressFragment(InviteAskAddressFragment inviteAskAddressFragment);

  // Injection follows the declared type: if an instance of a CopilotFragment subclass is passed,
  // members declared only in that subclass stay unset.
  public abstract void bindCopilotFragment(CopilotFragment copilotFragment);

  // Every dependency of TransitLinesFragment must be bound in this graph or a parent graph. A
  // missing binding is reported when Dagger processes the component, not when this is called.
  public abstract void bindTransitLinesFragment(TransitLinesFragment transitLinesFragment);

  // Sets the injected members of ChatRoomsFragment. Callers need a reference typed as this class
  // to reach it.
  public abstract void bindChatRoomsFragment(ChatRoomsFragment chatRoomsFragment);

  // Hilt_BaseCameraFragment runs its injector from onAttach, before any view exists. A caller of
  // this method needs the same order so that view setup finds the fields filled.
  public abstract void bindInstantRideSelectHoursFragment(InstantRideSelectHoursFragment instantRideSelectHoursFragment);

  // Like the other app.dialog types here, ProfilePictureDialog is filled through a method declared
  // directly on this class.
  public abstract void bindProfilePictureDialog(ProfilePictureDialog profilePictureDialog);

  // Only the members that MatchBaseFragment and its supertypes declare are set here, even when a
  // more specific fragment is passed.
  public abstract void bindMatchBaseFragment(MatchBaseFragment matchBaseFragment);

  // Sets the injected members of a MatchTimeDialog before the dialog reads them.
  public abstract void bindMatchTimeDialog(MatchTimeDialog matchTimeDialog);

  // Fills InviteCarpoolFragment from the same fragment-scope graph that serves the injector
  // interfaces above.
  public abstract void bindInviteCarpoolFragment(InviteCarpoolFragment inviteCarpoolFragment);

  // Sets the members of the sponsorship InviteFragment, which is a different type from
  // InviteCarpoolFragment.
  public abstract void bindInviteFragment(InviteFragment inviteFragment);

  // Injection uses the declared CopilotMapFragment type, so any subclass-only fields are not
  // filled by this call.
  public abstract void bindCopilotMapFragment(CopilotMapFragment copilotMapFragment);

  // Sets the injected members of InstantRideSelectInterestFragment; as with the other fragments,
  // this has to happen before they are read.
  public abstract void bindInstantRideSelectInterestFragment(InstantRideSelectInterestFragment instantRideSelectInterestFragment);

  // Fills the @Inject members of a PriceDialog from this graph.
  public abstract void bindPriceDialog(PriceDialog priceDialog);

  // Sets the members of InstantRideAddressHistoryFragment; a second call overwrites them.
  public abstract void bindInstantRideAddressHistoryFragment(InstantRideAddressHistoryFragment instantRideAddressHistoryFragment);

  // Sets the injected members of MySponsorSuccessFragment.
  public abstract void bindMySponsorSuccessFragment(MySponsorSuccessFragment mySponsorSuccessFragment);

  // Hilt_BaseCameraFragment extends BaseFragment, but passing such a fragment here sets only the
  // members that BaseFragment and its own supertypes declare. BaseCameraFragment's own fields need
  // bindBaseCameraFragment.
  public abstract void bindBaseFragment(BaseFragment baseFragment);

}
