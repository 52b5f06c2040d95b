/*
 * Builds the parts of the UI-layer dependency graph that create view-model components and fill
 * screens with their dependencies. ViewModelComponentBuilder collects a SavedStateHandle and a
 * module through chained setters. Its build() passes both to a new ViewModelComponentImpl,
 * together with the app and activity components the builder was created with.
 * FragmentComponentImpl keeps its parent app component and two activity components. Its
 * constructor fills its provider fields in two passes, wrapping each IndexedProvider with
 * wb.g_2.a. Its inject methods write dependencies into a given fragment or object, taking shared
 * values from the app component's providers and screen-specific factories from its own provider
 * fields, then return that same instance.
 */
package fr.belsavel.belsavel.app.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import addresses.SignUpAddressesFragmentInjector;
import autocomplete.AddressAutocompleteInjector;
import autocomplete.CarpoolRequestAddressAutocompleteInjector;
import bankingsecurity.BankingSecurityAlertFragmentInjector;
import base.BaseFragmentInjector;
import challenges.AccountChallengesFragmentInjector;
import common.AccountCommonFragmentInjector;
import companyaffiliation.SignUpCompanyAffiliationFragmentInjector;
import connectivity.LegalDocumentConnectivityInjector;
import dialog.TrackedDialog;
import dialog.TrackedDialogInjector;
import explanation.SignUpExplanationFragmentInjector;
import fragments.DatabaseBoundFragment;
import fragments.DatabaseBoundFragmentInjector;
import goals.AccountGoalsFragmentInjector;
import helplegal.HelpLegalDocumentAcceptFragmentInjector;
import hours.SignUpHoursFragmentInjector;
import legaldocument.LegalDocumentFragmentInjector;
import login.LoginFragmentInjector;
import maaspromotion.MaaSPromotionFragmentInjector;
import marketingsurvey.SignUpMarketingSurveyFragmentInjector;
import permissionlocation.SignUpPermissionLocationFragmentInjector;
import permissionnotification.SignUpPermissionNotificationFragmentInjector;
import repository.MatchRepository;
import repository.UserBaseParser;
import signup.SignUpFragmentInjector;
import success.SignUpSuccessFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerFragment_MembersInjector;
import fr.belsavel.belsavel.app.ui.screens.account.account.challenges.AccountChallengesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.common.AccountCommonFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.goals.AccountGoalsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.account.statistics.AccountStatisticsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.accountsettings.AccountSettingsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyFieldInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.alert.BankingSecurityAlertFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteCarpoolRequestFragment;
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.help.legaldocument.LegalDocumentFragment;
import fr.belsavel.belsavel.app.ui.screens.help.legaldocumentaccept.LegalDocumentAcceptFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteCarpoolFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.maaspromotion.MaaSPromotionFragment;
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryFragment;
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragment;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.login.LoginFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.addresses.SignUpAddressesFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.companyaffiliation.SignUpCompanyAffiliationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.explanation.SignUpExplanationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.hours.SignUpHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.InterestFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.InterestFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.SignUpLegalDocumentAcceptFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.marketingsurvey.SignUpMarketingSurveyFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionlocation.SignUpPermissionLocationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.permissionnotification.SignUpPermissionNotificationFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.signup.SignUpFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.success.SignUpSuccessFragment;

/*
 * Dependency graph of the UI layer: component builders, components and the field
 * injectors that hand each screen its dependencies.
 */
public final class DaggerUiComponent {
  /**
   * A caller sets the handle with b and the module with a, then calls build. Nothing resets the
   * builder afterwards, so a second build reuses whatever the two fields hold at that moment.
   */
  private static final class ViewModelComponentBuilder implements qb.f_2 {
    /**
     * Passed unchanged into every ViewModelComponentImpl this builder creates, so all of them
     * share one app component.
     */
    private final AppComponentImpl appComponent;

    /**
     * Like appComponent, this is fixed at construction and shared by every component built from
     * this builder.
     */
    private final ActivityComponentImpl activityComponent;

    /**
     * Stays null until b is called. A later call to b replaces the earlier value, because the
     * field is simply overwritten.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Stays null until a is called and, like savedStateHandle, keeps only the most recent value.
     */
    private mb.c_2 module;

    /**
     * Private, so only code inside DaggerUiComponent can create a builder, and each builder is
     * bound to one app and activity component pair for its whole life.
     */
    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }

    /**
     * Stores the value returned by wb.d_2.b for the handle and returns this builder, so a chain
     * such as b(handle).a(module).build() works in one expression.
     */
    @Override
    public ViewModelComponentBuilder b(SavedStateHandle handle) {
      this.savedStateHandle = wb.d_2.b(handle);
      return this;
    }

    /**
     * Mirrors b for the module: it stores the value returned by wb.d_2.b and returns this builder
     * for chaining.
     */
    @Override
    public ViewModelComponentBuilder a(mb.c_2 viewModelModule) {
      this.module = wb.d_2.b(viewModelModule);
      return this;
    }

    /**
     * Creates a fresh component on every call, and never one cached from an earlier call.
     */
    @Override
    public ViewModelComponentBase build() {
      // Both stored values go to wb.d_2.a along with their expected class. The component is
      // constructed only after both calls return.
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(module, mb.c_2.class);
      // Argument order matters to the constructor: the two components held since construction come
      // first, then the handle and module collected by b and a.
      return new ViewModelComponentImpl(appComponent, activityComponent, savedStateHandle, module);
    }
  }

  /**
   * Each instance is created for one Fragment and builds its own set of factory providers.
   * Fragments served by different instances therefore get their factories from different provider
   * objects.
   */
  private static final class FragmentComponentImpl extends fr.belsavel.belsavel.app.ui.FragmentComponentBase {
    /**
     * Source of the shared values read by the inject methods, such as locationProvider,
     * storageProvider, appConfigProvider and dispatcherProvider. It is also handed to every
     * IndexedProvider.
     */
    private final AppComponentImpl parentComponent;

    /**
     * Not read by any inject method here. It is only forwarded to each IndexedProvider built in
     * initialize and initSecondProviders.
     */
    private final ActivityComponentImpl activityComponent;

    /**
     * Kept separately from activityComponent because the IndexedProvider constructors take both,
     * in this order, right after the parent component.
     */
    private final ActivityComponent activityComponent2;

    /**
     * Instance field initializers run before the constructor body, so self already refers to this
     * component when initialize passes it to each IndexedProvider.
     */
    private final FragmentComponentImpl self = this;

    /**
     * Each provider field holds a factory for one view-model type. The fields assigned in
     * initialize and initSecondProviders are set once during construction, and the inject methods
     * call get() on them only when a fragment is injected.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel.AssistedFactory> favoriteMatchesProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel.AssistedFactory> addressHistoryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel.AssistedFactory> instantRideSummaryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel.AssistedFactory> askAddressProvider;

    /**
     * Feeds the match-invite carpooler selection factory to InviteCarpoolFragment, alongside
     * inviteAddProvider.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel.AssistedFactory> inviteProvider;

    /**
     * Paired with inviteProvider. InviteCarpoolFragment receives both factories, so it can build
     * either the match-invite or the instant-ride selection view model.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel.AssistedFactory> inviteAddProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel.PrepareRideEditViewModelFactory> prepareRideEditProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel.AssistedFactory> rideEditProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistViewModel.AssistedFactory> blacklistProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel.AssistedFactory> copilotProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel.AssistedFactory> matchDetailProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryViewModel.AssistedFactory> itineraryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel.AssistedFactory> matchAddressEditProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.rate.RateViewModel.AssistedFactory> rateProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptViewModel.AssistedFactory> receiptProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery.DeliveryViewModel.AssistedFactory> deliveryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel.AssistedFactory> slotMachineResultProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel.SlotMachineViewModelFactory> slotMachineProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel.AssistedFactory> ticketCheckerProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel.AssistedFactory> resetPasswordProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel.AssistedFactory> securityWallProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.InterestViewModel.AssistedFactory> interestProvider;

    /**
     * Serves the sign-up flavour of the legal document screen. The help flavour,
     * LegalDocumentAcceptFragment, takes no factory from this component.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel.AssistedFactory> signUpLegalDocumentAcceptProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel.AssistedFactory> phoneProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingViewModel.AssistedFactory> socialSharingProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel.AssistedFactory> publicProfileProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel.AssistedFactory> ratingsListProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel.AccountContainerViewModelAssistedFactory> accountProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel.AssistedFactory> addCompanyProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel.AssistedFactory> usersListProvider;

    /**
     * The four address factories start here. AddressAutocompleteFragment receives the first two,
     * while AddressAutocompleteCarpoolRequestFragment receives all four.
     */
    private wb.e_2<app.address.search.AddressAutocompleteWithPoiViewModel.AssistedFactory> addressSearchProvider;

    private wb.e_2<app.address.search.AddressAutocompleteViewModel.AssistedFactory> addressSuggestionProvider;

    private wb.e_2<app.address.search.InstantRideAddressAutocompleteViewModel.AssistedFactory> carpoolAddressProvider;

    private wb.e_2<app.address.search.MatchInviteAddressAutocompleteViewModel.AssistedFactory> carpoolSuggestionProvider;

    /**
     * Distinct from inviteProvider, which holds the carpooler-selection factory. This one is read
     * only by injectInviteFragment.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteViewModel.AssistedFactory> inviteProvider2;

    /**
     * The three component fields must be assigned before initialize runs. Otherwise every
     * IndexedProvider would be built while those final fields still read null.
     */
    private FragmentComponentImpl(AppComponentImpl parentComponent,
        ActivityComponentImpl activityComponent, ActivityComponent activityComponent2,
        Fragment fragmentParam) {
      this.parentComponent = parentComponent;
      this.activityComponent = activityComponent;
      this.activityComponent2 = activityComponent2;
      // initialize covers indices 25 to 49 and initSecondProviders covers 50 and 51. Together the
      // two calls give consecutive indices 25 through 51, with no gaps, to the fields they set.
      initialize(fragmentParam);
      initSecondProviders(fragmentParam);
    }

    // The index tells the shared provider which factory to build.
    private void initialize(final Fragment fragmentParam) {
      // Indices run one per field, from 25 for favoriteMatchesProvider to 49 for
      // socialSharingProvider, so this method creates 25 providers. Because each index is written
      // out explicitly, reordering these lines would not change which factory a field receives.
      this.favoriteMatchesProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 25));
      this.addressHistoryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 26));
      this.instantRideSummaryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 27));
      this.askAddressProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 28));
      this.inviteProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 29));
      this.inviteAddProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 30));
      this.prepareRideEditProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 31));
      this.rideEditProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 32));
      this.blacklistProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 33));
      this.copilotProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 34));
      this.matchDetailProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 35));
      this.itineraryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 36));
      this.matchAddressEditProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 37));
      this.rateProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 38));
      this.receiptProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 39));
      this.deliveryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 40));
      this.slotMachineResultProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 41));
      this.slotMachineProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 42));
      this.ticketCheckerProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 43));
      this.resetPasswordProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 44));
      this.securityWallProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 45));
      this.interestProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 46));
      this.signUpLegalDocumentAcceptProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 47));
      this.phoneProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 48));
      this.socialSharingProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 49));
    }

    /**
     * After the two base calls, it sets the view model from appConfigProvider and the navigator
     * from dispatcherProvider. The callback comes from interestProvider, which was given index 46
     * in initialize.
     */
    private InterestFragment injectInterestFragment(InterestFragment instance) {
      // Every inject method for a screen fragment begins with these two BaseFragmentInjector
      // calls, using locationProvider and storageProvider. Only injectTrackedDialog,
      // injectDatabaseBoundFragment and injectLegalDialog skip them.
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      InterestFragmentInjector.setViewModel(instance, parentComponent.appConfigProvider.get());
      InterestFragmentInjector.setNavigator(instance, parentComponent.dispatcherProvider.get());
      InterestFragmentInjector.setCallback(instance, interestProvider.get());
      return instance;
    }

    /**
     * A dialog gets only the analytics manager. It comes from the same storageProvider that feeds
     * setAnalyticsManager in the fragment inject methods.
     */
    private TrackedDialog injectTrackedDialog(TrackedDialog trackedDialog) {
      TrackedDialogInjector.setAnalyticsManager(trackedDialog, parentComponent.storageProvider.get());
      return trackedDialog;
    }

    /**
     * Its only screen-specific value is the factory from askAddressProvider, which was built with
     * index 28.
     */
    private InviteAskAddressFragment injectInviteAskAddressFragment(
        InviteAskAddressFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      InviteAskAddressFragmentInjector.setViewModelFactory(instance, askAddressProvider.get());
      return instance;
    }

    /**
     * Sets the session store from appConfigProvider, then the database manager from
     * dispatcherProvider. The same pair also feeds SignUpHours, SignUpMarketingSurvey,
     * SignUpPermissionLocation, SignUpPermissionNotification and SignUpSuccess.
     */
    private SignUpAddressesFragment injectSignUpAddressesFragment(
        SignUpAddressesFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpAddressesFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      SignUpAddressesFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * The image manager comes from pushProvider and the date utils from deviceInfoProvider, the
     * same two sources that AccountCommon and InviteCarpool use.
     */
    private AccountChallengesFragment injectAccountChallengesFragment(
        AccountChallengesFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AccountChallengesFragmentInjector.setImageManager(instance, parentComponent.pushProvider.get());
      AccountChallengesFragmentInjector.setDateUtils(instance, parentComponent.deviceInfoProvider.get());
      return instance;
    }

    /**
     * Receives two view-model factories, from inviteProvider (index 29) and inviteAddProvider
     * (index 30). It then gets date utils and an image manager from the app component.
     */
    private InviteCarpoolFragment injectInviteCarpoolFragment(InviteCarpoolFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      InviteCarpoolFragmentInjector.setMatchInviteSelectCarpoolerViewModelFactory(instance, inviteProvider.get());
      InviteCarpoolFragmentInjector.setInstantRideSelectCarpoolerViewModelFactory(instance, inviteAddProvider.get());
      InviteCarpoolFragmentInjector.setDateUtils(instance, parentComponent.deviceInfoProvider.get());
      InviteCarpoolFragmentInjector.setImageManager(instance, parentComponent.pushProvider.get());
      return instance;
    }

    /**
     * Combines the image manager from pushProvider with the session store and database manager
     * pair used by the other sign-up steps.
     */
    private SignUpCompanyAffiliationFragment injectSignUpCompanyAffiliationFragment(
        SignUpCompanyAffiliationFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpCompanyAffiliationFragmentInjector.setImageManager(instance, parentComponent.pushProvider.get());
      SignUpCompanyAffiliationFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      SignUpCompanyAffiliationFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * Gets the session store, the image manager and the date utils, all read from app-component
     * providers. No factory comes from this component's own fields.
     */
    private AccountCommonFragment injectAccountCommonFragment(AccountCommonFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AccountCommonFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      AccountCommonFragmentInjector.setImageManager(instance, parentComponent.pushProvider.get());
      AccountCommonFragmentInjector.setDateUtils(instance, parentComponent.deviceInfoProvider.get());
      return instance;
    }

    /**
     * Reads inviteProvider2, not inviteProvider. The two fields hold factories for different
     * view-model types.
     */
    private InviteFragment injectInviteFragment(InviteFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      InviteFragmentInjector.injectField(instance, inviteProvider2.get());
      return instance;
    }

    /**
     * The settings store comes from authStoreProvider. SignUp, Login, LegalDocument,
     * MatchAddressEdit and AccountContainer fragments take their settings store from the same
     * source.
     */
    private SignUpExplanationFragment injectSignUpExplanationFragment(
        SignUpExplanationFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpExplanationFragmentInjector.setSettingsStore(instance, parentComponent.authStoreProvider.get());
      return instance;
    }

    /**
     * Uses AccountContainerFragment_MembersInjector instead of a separate injector class. It sets
     * the settings store first and then the factory from accountProvider.
     */
    private AccountContainerFragment injectAccountContainerFragment(
        AccountContainerFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AccountContainerFragment_MembersInjector.injectSettingsStore(instance, parentComponent.authStoreProvider.get());
      AccountContainerFragment_MembersInjector.injectViewModelFactory(instance, accountProvider.get());
      return instance;
    }

    /**
     * Its only screen-specific value is the factory from itineraryProvider, which was built with
     * index 36.
     */
    private ItineraryFragment injectItineraryFragment(ItineraryFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      ItineraryFragmentInjector.setItineraryViewModelFactory(instance, itineraryProvider.get());
      return instance;
    }

    /**
     * Beyond the base calls, it only sets the settings store from authStoreProvider.
     */
    private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpFragmentInjector.setSettingsStore(instance, parentComponent.authStoreProvider.get());
      return instance;
    }

    /**
     * Gets an image manager from pushProvider and nothing else screen-specific.
     */
    private AccountGoalsFragment injectAccountGoalsFragment(AccountGoalsFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AccountGoalsFragmentInjector.setImageManager(instance, parentComponent.pushProvider.get());
      return instance;
    }

    /**
     * This help-side acceptance screen receives only date utils, through
     * HelpLegalDocumentAcceptFragmentInjector. The sign-up variant instead receives a factory.
     */
    private LegalDocumentAcceptFragment injectLegalDocumentAcceptFragment(
        LegalDocumentAcceptFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      HelpLegalDocumentAcceptFragmentInjector.setDateUtils(instance, parentComponent.deviceInfoProvider.get());
      return instance;
    }

    /**
     * Follows the sign-up pattern: session store from appConfigProvider, then database manager
     * from dispatcherProvider.
     */
    private SignUpHoursFragment injectSignUpHoursFragment(SignUpHoursFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpHoursFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      SignUpHoursFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * Receives only the two base values, so it has no screen-specific dependency from this
     * component.
     */
    private AccountSettingsFragment injectAccountSettingsFragment(
        AccountSettingsFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      return instance;
    }

    /**
     * Takes the most app-level values of any fragment here: settings store, session store,
     * language utils from apiServiceProvider and connectivity utils from cacheProvider. These are
     * split across two injector classes.
     */
    private LegalDocumentFragment injectLegalDocumentFragment(LegalDocumentFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      LegalDocumentFragmentInjector.setSettingsStore(instance, parentComponent.authStoreProvider.get());
      LegalDocumentFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      LegalDocumentFragmentInjector.setLanguageUtils(instance, parentComponent.apiServiceProvider.get());
      LegalDocumentConnectivityInjector.setConnectivityUtils(instance, parentComponent.cacheProvider.get());
      return instance;
    }

    /**
     * Gets its callback from signUpLegalDocumentAcceptProvider, which was built with index 47.
     */
    private SignUpLegalDocumentAcceptFragment injectSignUpLegalDocumentAcceptFragment(
        SignUpLegalDocumentAcceptFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      LegalDocumentAcceptFragmentInjector.setCallback(instance, signUpLegalDocumentAcceptProvider.get());
      return instance;
    }

    /**
     * Like AccountSettingsFragment, it receives only the two base values.
     */
    private AccountStatisticsFragment injectAccountStatisticsFragment(
        AccountStatisticsFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      return instance;
    }

    /**
     * Beyond the base calls, it only sets the settings store from authStoreProvider.
     */
    private LoginFragment injectLoginFragment(LoginFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      LoginFragmentInjector.setSettingsStore(instance, parentComponent.authStoreProvider.get());
      return instance;
    }

    /**
     * Uses the same session store and database manager pair, in the same order, as
     * SignUpAddressesFragment.
     */
    private SignUpMarketingSurveyFragment injectSignUpMarketingSurveyFragment(
        SignUpMarketingSurveyFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpMarketingSurveyFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      SignUpMarketingSurveyFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * Uses AddCompanyFieldInjector to set the factory read from addCompanyProvider.
     */
    private AddCompanyFragment injectAddCompanyFragment(AddCompanyFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AddCompanyFieldInjector.injectViewModelFactory(instance, addCompanyProvider.get());
      return instance;
    }

    /**
     * Skips the base analytics calls and sets only the database manager from dispatcherProvider.
     */
    private DatabaseBoundFragment injectDatabaseBoundFragment(DatabaseBoundFragment instance) {
      DatabaseBoundFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * Same two values as the other sign-up steps: session store first, then database manager.
     */
    private SignUpPermissionLocationFragment injectSignUpPermissionLocationFragment(
        SignUpPermissionLocationFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpPermissionLocationFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      SignUpPermissionLocationFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * First receives the same two factories as AddressAutocompleteFragment through
     * AddressAutocompleteInjector. It then gets the instant-ride and match-invite address
     * factories through CarpoolRequestAddressAutocompleteInjector.
     */
    private AddressAutocompleteCarpoolRequestFragment injectAddressAutocompleteCarpoolRequestFragment(
        AddressAutocompleteCarpoolRequestFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AddressAutocompleteInjector.setWithPoiViewModelFactory(instance, addressSearchProvider.get());
      AddressAutocompleteInjector.setViewModelFactory(instance, addressSuggestionProvider.get());
      CarpoolRequestAddressAutocompleteInjector.setInstantRideAddressAutocompleteViewModelFactory(instance, carpoolAddressProvider.get());
      CarpoolRequestAddressAutocompleteInjector.setMatchInviteAddressAutocompleteViewModelFactory(instance, carpoolSuggestionProvider.get());
      return instance;
    }

    /**
     * Its only screen-specific value is the image manager from pushProvider.
     */
    private MaaSPromotionFragment injectMaaSPromotionFragment(MaaSPromotionFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      MaaSPromotionFragmentInjector.setImageManager(instance, parentComponent.pushProvider.get());
      return instance;
    }

    /**
     * Session store from appConfigProvider, then database manager from dispatcherProvider,
     * matching the location-permission step.
     */
    private SignUpPermissionNotificationFragment injectSignUpPermissionNotificationFragment(
        SignUpPermissionNotificationFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpPermissionNotificationFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      SignUpPermissionNotificationFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      return instance;
    }

    /**
     * Gets the with-POI factory from addressSearchProvider and the plain factory from
     * addressSuggestionProvider.
     */
    private AddressAutocompleteFragment injectAddressAutocompleteFragment(
        AddressAutocompleteFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      AddressAutocompleteInjector.setWithPoiViewModelFactory(instance, addressSearchProvider.get());
      AddressAutocompleteInjector.setViewModelFactory(instance, addressSuggestionProvider.get());
      return instance;
    }

    /**
     * Sets the settings store from authStoreProvider, then the factory from
     * matchAddressEditProvider, which was built with index 37.
     */
    private MatchAddressEditFragment injectMatchAddressEditFragment(
        MatchAddressEditFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      MatchAddressEditFragmentInjector.setSettingsStore(instance, parentComponent.authStoreProvider.get());
      MatchAddressEditFragmentInjector.setViewModelFactory(instance, matchAddressEditProvider.get());
      return instance;
    }

    /**
     * Receives the same pair as the other sign-up steps, but sets the database manager before the
     * session store.
     */
    private SignUpSuccessFragment injectSignUpSuccessFragment(SignUpSuccessFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      SignUpSuccessFragmentInjector.setDatabaseManager(instance, parentComponent.dispatcherProvider.get());
      SignUpSuccessFragmentInjector.setSessionStore(instance, parentComponent.appConfigProvider.get());
      return instance;
    }

    /**
     * Its only screen-specific value is the currency formatter, which is read from
     * eventBusProvider.
     */
    private BankingSecurityAlertFragment injectBankingSecurityAlertFragment(
        BankingSecurityAlertFragment instance) {
      BaseFragmentInjector.setAnalyticsSession(instance, parentComponent.locationProvider.get());
      BaseFragmentInjector.setAnalyticsManager(instance, parentComponent.storageProvider.get());
      BankingSecurityAlertFragmentInjector.setCurrencyFormatter(instance, parentComponent.eventBusProvider.get());
      return instance;
    }

    /**
     * Works on a MatchRepository rather than a fragment. It sets only date utils, through
     * UserBaseParser, from deviceInfoProvider, and makes no base analytics calls.
     */
    private MatchRepository injectLegalDialog(MatchRepository instance) {
      UserBaseParser.setDateUtils(instance, parentComponent.deviceInfoProvider.get());
      return instance;
    }

    /**
     * Continues the index sequence from initialize: publicProfileProvider takes 50 and
     * ratingsListProvider takes 51. Each is wrapped with wb.g_2.a in the same way.
     */
    private void initSecondProviders(final Fragment fragmentParam) {
      this.publicProfileProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 50));
      this.ratingsListProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 51));
    }
  }
}
