/*
 * Wires dependencies into fragments, dialogs, a bottom sheet and repositories for the UI layer,
 * and assembles a view-model component from a saved-state handle and a module. ViewModelCBuilder
 * collects its two inputs through a() and b(), and build() then passes them, along with the app
 * and activity components it was created with, to ViewModelComponentImpl. FragmentComponentImpl is
 * built from the app component, two activity components and a fragment, and its constructor fills
 * thirty-two factory provider fields before any of its methods can be called. Its inject methods
 * fill a given screen in place from providers held by the app component, sometimes adding a
 * view-model factory from its own provider fields. Its create methods build a fresh repository on
 * each call from the app component's providers and mappers.
 */
package fr.belsavel.belsavel.app.ui;

import analytics.ImageManager;
import app.data.AccountRepositoryImpl;
import app.data.ConversationRepositoryImpl;
import app.data.DeviceRepositoryImpl;
import app.data.DocumentRepositoryImpl;
import app.data.FavoriteUserRepositoryImpl;
import app.data.InstantRideRepositoryImpl;
import app.data.MatchRepositoryImpl;
import app.data.PartnerRepositoryImpl;
import app.data.PoiRepositoryImpl;
import app.data.RideHistoryRepositoryImpl;
import app.data.RideRequestRepositoryImpl;
import app.data.RideSessionRepositoryImpl;
import app.data.RideSummaryRepositoryImpl;
import app.data.SessionRepositoryImpl;
import app.data.TicketCheckerRepositoryImpl;
import app.data.UserPreferencesRepositoryImpl;
import app.data.WalletParser;
import app.dialog.RideDetailsDialog;
import app.dialog.RideDetailsDialogInjector;
import base.BaseFragmentInjector;
import driverbonus.FrenchDriverBonusFragmentInjector;
import favoriteusers.FavoriteUsersFragmentInjector;
import help.HelpFragmentInjector;
import hub.HubFragmentInjector;
import iban.IbanFragmentInjector;
import profile.ProfileRepositoryImpl;
import regularride.RegularRideFragmentInjector;
import regularrideaddresses.RegularRideAddressesFragmentInjector;
import selectcompany.SelectCompanyFragmentInjector;
import selectholding.SelectHoldingFragmentInjector;
import selecthours.InstantRideSelectHoursFragmentInjector;
import sheet.BaseBottomSheet;
import sheet.BaseBottomSheetInjector;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.FrenchDriverBonusFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.selectcompany.SelectCompanyFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.selectholding.SelectHoldingFragment;
import fr.belsavel.belsavel.app.ui.screens.account.payment.iban.IbanFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.addresses.RegularRideAddressesFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.hours.RegularRideHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.regularride.RegularRideFragment;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersFragment;
import fr.belsavel.belsavel.app.ui.screens.help.help.HelpFragment;
import fr.belsavel.belsavel.app.ui.screens.home.HomeFragment;
import fr.belsavel.belsavel.app.ui.screens.home.HomeFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.hub.HubFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selecthours.InstantRideSelectHoursFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.selectinterest.InstantRideSelectInterestFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditFragment;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptFragment;
import fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenemail.ForgottenEmailFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.forgottenpassword.ForgottenPasswordFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallFragment;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListFragment;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListFragmentInjector;

/**
 * Declares no fields or methods of its own; it only encloses the two static nested component
 * classes below.
 */
public final class DaggerUiComponent  {
  /**
   * Mutable builder: a() and b() each overwrite one field and return this, and build() reads both,
   * so the two setters have to run before build().
   */
  private static final class ViewModelCBuilder implements qb.f_2 {
    /**
     * Set once in the constructor and handed unchanged to each ViewModelComponentImpl that build()
     * creates.
     */
    private final AppComponentImpl appComponent;

    /**
     * Like appComponent, fixed at construction and forwarded to each component that build()
     * creates.
     */
    private final ActivityComponentImpl activityComponent;

    /**
     * Stays null until a() runs; a later call to a() replaces the earlier value.
     */
    private mb.c_2 module;

    /**
     * Stays null until b() runs; build() hands it to the component as its first call-supplied
     * argument.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Takes only the two parent components; the module and the handle arrive later through a() and
     * b(), so a fresh builder is not ready to build.
     */
    private ViewModelCBuilder(AppComponentImpl appComponent, ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public ViewModelCBuilder a(mb.c_2 module) {
      // Stores the value returned by wb.d_2.b rather than the argument itself. Returning this
      // allows chaining such as builder.a(m).b(h).build().
      this.module = wb.d_2.b(module);
      return this;
    }

    @Override
    public ViewModelCBuilder b(SavedStateHandle handle) {
      // Same pattern as a(): the value returned by wb.d_2.b is stored and the builder is returned
      // for chaining.
      this.savedStateHandle = wb.d_2.b(handle);
      return this;
    }

    /**
     * Each call creates a new ViewModelComponentImpl. The builder keeps its fields, so calling
     * build() twice yields two components that share the same handle and module.
     */
    @Override
    public ViewModelBase build() {
      // The handle goes through wb.d_2.a before the module, and the constructor below runs only
      // after both calls return.
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(module, mb.c_2.class);
      // Constructor arguments are ordered app, activity, handle, module, so the handle comes
      // before the module even though a() is declared before b().
      return new ViewModelComponentImpl(appComponent, activityComponent, savedStateHandle, module);
    }
  }

  /**
   * Per-fragment component. It holds references to its parents and a set of view-model factory
   * providers. Its inject methods fill fragments field by field, and its create methods build
   * repositories on demand.
   */
  private static final class FragmentComponentImpl extends fr.belsavel.belsavel.app.ui.FragmentComponentBase {
    /**
     * Source of the shared dependencies: each inject and create method below reads at least one
     * provider or create...Mapper method from it.
     */
    private final AppComponentImpl parentComponent;

    /**
     * Stored only so initialize can pass it into each IndexedProvider alongside the other parents.
     */
    private final ActivityComponentImpl activityComponent;

    /**
     * A second activity reference, typed as the ActivityComponent interface; it is passed to each
     * IndexedProvider right after activityComponent.
     */
    private final ActivityComponent activityComponent2;

    /**
     * Field initializers run before the constructor body, so self already equals this when
     * initialize passes it to each IndexedProvider.
     */
    private final FragmentComponentImpl self = this;

    /**
     * Each provider field from here down is assigned only in initialize, which the constructor
     * calls. Its type argument names the view-model factory the field is typed to supply.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel.AccountContainerViewModelAssistedFactory> accountProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel.AssistedFactory> billingAddressProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel.Factory> challengeProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel.AssistedFactory> addCompanyProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel.AssistedFactory> contactCompanyManagerProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageViewModel.AssistedFactory> mobilityPackageProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapViewModel.AssistedFactory> territoryMapProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel.AssistedFactory> territoryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TransitLinesViewModel.AssistedFactory> transitLinesProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.PartnersUsersListViewModel.AssistedFactory> usersListProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.waitingapproval.WaitingApprovalViewModel.AssistedFactory> waitingApprovalProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardViewModel.AssistedFactory> creditCardProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel.AssistedFactory> addMoneyProvider;

    private wb.e_2<app.address.search.AddressAutocompleteWithPoiViewModel.AssistedFactory> addressSearchProvider;

    private wb.e_2<app.address.search.AddressAutocompleteViewModel.AssistedFactory> addressSuggestionProvider;

    private wb.e_2<app.address.search.InstantRideAddressAutocompleteViewModel.AssistedFactory> carpoolAddressProvider;

    private wb.e_2<app.address.search.MatchInviteAddressAutocompleteViewModel.AssistedFactory> carpoolSuggestionProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel.AssistedFactory> poiEditProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel.AssistedFactory> favoriteTrackProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.InviteSponsorshipViewModel.AssistedFactory> inviteProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditViewModel.AssistedFactory> transitPassEditProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsViewModel.AssistedFactory> validateIdentityDocumentsProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel.ViewModelFactoryAssisted> cabConfirmationProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestViewModel.AssistedFactory> cabRequestProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatViewModel.AssistedFactory> chatProvider;

    /**
     * Index 25; injectInstantRideAddressHistoryFragment calls get() on it to supply that
     * fragment's view-model factory.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel.AssistedFactory> addressHistoryProvider;

    /**
     * Index 26; injectInstantRideSummaryFragment reads it as the last of its three screen-specific
     * members.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel.AssistedFactory> instantRideSummaryProvider;

    /**
     * Index 27; injectRideEditFragment reads it after setting the date utils.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel.AssistedFactory> rideEditProvider;

    /**
     * Index 28; injectReceiptFragment reads it after the image manager and price formatter.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptViewModel.AssistedFactory> receiptProvider;

    /**
     * Index 29; injectResetPasswordFragment reads it after setting the session store.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel.AssistedFactory> resetPasswordProvider;

    /**
     * Index 30; injectSecurityWallFragment reads it before setting the session store, the reverse
     * of the reset-password order.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel.AssistedFactory> securityWallProvider;

    /**
     * Index 31, the last one; injectRatingsListFragment reads it after the image manager.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel.AssistedFactory> ratingsListProvider;

    /**
     * fragmentArg is only forwarded to initialize. The three parents are stored first because each
     * IndexedProvider is constructed from them.
     */
    private FragmentComponentImpl(AppComponentImpl parentComponent, ActivityComponentImpl activityComponent, ActivityComponent activityComponent2, Fragment fragmentArg) {
      this.parentComponent = parentComponent;
      this.activityComponent = activityComponent;
      this.activityComponent2 = activityComponent2;
      // Must stay after the three assignments. Otherwise initialize would read parentComponent,
      // activityComponent and activityComponent2 while they are still null and pass nulls to every
      // provider.
      initialize(fragmentArg);
    }

    /**
     * Each call builds a new MatchRepositoryImpl and, through createConversationRepositoryImpl, a
     * new ConversationRepositoryImpl for it. createUserMapper is therefore called twice per match
     * repository, once here and once inside the conversation repository.
     */
    private MatchRepositoryImpl createMatchRepositoryImpl() {
      // Arguments are positional: API service, database, ride repository, user mapper, ride
      // mapper, conversation repository, date utils. Reordering them would only compile if the
      // swapped types happened to match.
      return new MatchRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.rideRepositoryProvider.get(), parentComponent.createUserMapper(), parentComponent.createRideMapper(), createConversationRepositoryImpl(), parentComponent.dateUtilsProvider.get());
    }

    /**
     * Sets the two base analytics members first, then the user store and image manager. It returns
     * the same instance it received, now filled in.
     */
    private FavoriteUsersFragment injectFavoriteUsersFragment(FavoriteUsersFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      FavoriteUsersFragmentInjector.injectUserStore(instance, parentComponent.userStoreProvider.get());
      FavoriteUsersFragmentInjector.injectImageManager(instance, parentComponent.imageManagerProvider.get());
      return instance;
    }

    /**
     * The image manager comes from the app component, but the view-model factory comes from this
     * component's ratingsListProvider.
     */
    private RatingsListFragment injectRatingsListFragment(RatingsListFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      RatingsListFragmentInjector.injectImageManager(instance, parentComponent.imageManagerProvider.get());
      RatingsListFragmentInjector.injectViewModelFactory(instance, ratingsListProvider.get());
      return instance;
    }

    /**
     * Needs only the API service; each call yields a separate instance.
     */
    private PoiRepositoryImpl createPoiRepositoryImpl() {
      return new PoiRepositoryImpl(parentComponent.apiServiceProvider.get());
    }

    /**
     * Receives only the analytics session and analytics manager from BaseFragmentInjector; no
     * screen-specific injector is called.
     */
    private ForgottenEmailFragment injectForgottenEmailFragment(ForgottenEmailFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      return instance;
    }

    /**
     * Three screen members follow the analytics pair: image manager, price formatter, then the
     * factory from receiptProvider.
     */
    private ReceiptFragment injectReceiptFragment(ReceiptFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      ReceiptFragmentInjector.injectImageManager(instance, parentComponent.imageManagerProvider.get());
      ReceiptFragmentInjector.injectPriceFormatter(instance, parentComponent.priceFormatterProvider.get());
      ReceiptFragmentInjector.injectViewModelFactory(instance, receiptProvider.get());
      return instance;
    }

    /**
     * Four positional arguments: API service, database, user store, session store. A new parser is
     * built per call.
     */
    private WalletParser createWalletParser() {
      return new WalletParser(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.userStoreProvider.get(), parentComponent.sessionStoreProvider.get());
    }

    /**
     * Like the forgotten-email screen, only the two base analytics members are set.
     */
    private ForgottenPasswordFragment injectForgottenPasswordFragment(ForgottenPasswordFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      return instance;
    }

    /**
     * Uses BaseBottomSheetInjector instead of BaseFragmentInjector and sets only the analytics
     * session; no analytics manager is injected here.
     */
    private BaseBottomSheet injectBaseBottomSheet(BaseBottomSheet instance) {
      BaseBottomSheetInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      return instance;
    }

    /**
     * Built from the API service and the database only, new on each call.
     */
    private FavoriteUserRepositoryImpl createFavoriteUserRepositoryImpl() {
      return new FavoriteUserRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get());
    }

    /**
     * After the analytics pair, the only screen-specific member is the date utils.
     */
    private FrenchDriverBonusFragment injectFrenchDriverBonusFragment(FrenchDriverBonusFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      FrenchDriverBonusFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * Same shape as the driver-bonus injection: analytics pair, then date utils.
     */
    private RegularRideAddressesFragment injectRegularRideAddressesFragment(RegularRideAddressesFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      RegularRideAddressesFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * Five arguments. The address mapper comes from parentComponent.createAddressMapper at each
     * call, while the rest are read from providers.
     */
    private RideRequestRepositoryImpl createRideRequestRepositoryImpl() {
      return new RideRequestRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.locationTrackerProvider.get(), parentComponent.localStoreProvider.get(), parentComponent.createAddressMapper(), parentComponent.sessionStoreProvider.get());
    }

    /**
     * Adds the session store and language utils after the analytics pair.
     */
    private HelpFragment injectHelpFragment(HelpFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      HelpFragmentInjector.injectSessionStore(instance, parentComponent.sessionStoreProvider.get());
      HelpFragmentInjector.injectLanguageUtils(instance, parentComponent.languageUtilsProvider.get());
      return instance;
    }

    /**
     * Adds date utils, then language utils, after the analytics pair.
     */
    private RegularRideFragment injectRegularRideFragment(RegularRideFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      RegularRideFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      RegularRideFragmentInjector.injectLanguageUtils(instance, parentComponent.languageUtilsProvider.get());
      return instance;
    }

    /**
     * Needs no API service, only the user store and date utils.
     */
    private UserPreferencesRepositoryImpl createUserPreferencesRepositoryImpl() {
      return new UserPreferencesRepositoryImpl(parentComponent.userStoreProvider.get(), parentComponent.dateUtilsProvider.get());
    }

    /**
     * Also called inside createMatchRepositoryImpl, so a conversation repository is created both
     * on its own and as part of each match repository.
     */
    private ConversationRepositoryImpl createConversationRepositoryImpl() {
      return new ConversationRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.createUserMapper());
    }

    /**
     * Five screen members after the analytics pair: session store, user store, settings store,
     * push manager, date utils.
     */
    private HomeFragment injectHomeFragment(HomeFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      HomeFragmentInjector.injectSessionStore(instance, parentComponent.sessionStoreProvider.get());
      HomeFragmentInjector.injectUserStore(instance, parentComponent.userStoreProvider.get());
      HomeFragmentInjector.injectSettingsStore(instance, parentComponent.settingsStoreProvider.get());
      HomeFragmentInjector.injectPushManager(instance, parentComponent.pushManagerProvider.get());
      HomeFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * Analytics pair, then date utils through the hours-specific injector.
     */
    private RegularRideHoursFragment injectRegularRideHoursFragment(RegularRideHoursFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      RegularRideHoursFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * API service only; a new instance per call.
     */
    private InstantRideRepositoryImpl createInstantRideRepositoryImpl() {
      return new InstantRideRepositoryImpl(parentComponent.apiServiceProvider.get());
    }

    /**
     * API service only, the same shape as the instant-ride repository.
     */
    private PartnerRepositoryImpl createPartnerRepositoryImpl() {
      return new PartnerRepositoryImpl(parentComponent.apiServiceProvider.get());
    }

    /**
     * Sets the largest group of screen members here, seven after the analytics pair, and is the
     * only fragment given the app database directly.
     */
    private HubFragment injectHubFragment(HubFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      HubFragmentInjector.injectImageManager(instance, parentComponent.imageManagerProvider.get());
      HubFragmentInjector.injectSessionStore(instance, parentComponent.sessionStoreProvider.get());
      HubFragmentInjector.injectUserStore(instance, parentComponent.userStoreProvider.get());
      HubFragmentInjector.injectSettingsStore(instance, parentComponent.settingsStoreProvider.get());
      HubFragmentInjector.injectAppDatabase(instance, parentComponent.appDatabaseProvider.get());
      HubFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      HubFragmentInjector.injectLanguageUtils(instance, parentComponent.languageUtilsProvider.get());
      return instance;
    }

    /**
     * Session store is set before the view-model factory from resetPasswordProvider.
     */
    private ResetPasswordFragment injectResetPasswordFragment(ResetPasswordFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      ResetPasswordFragmentInjector.injectSessionStore(instance, parentComponent.sessionStoreProvider.get());
      ResetPasswordFragmentInjector.injectViewModelFactory(instance, resetPasswordProvider.get());
      return instance;
    }

    /**
     * API service only, new per call.
     */
    private RideSummaryRepositoryImpl createRideSummaryRepositoryImpl() {
      return new RideSummaryRepositoryImpl(parentComponent.apiServiceProvider.get());
    }

    /**
     * The first argument is whatever tb.c_2.a returns for the parent's applicationContextModule,
     * and the API service follows it.
     */
    private DocumentRepositoryImpl createDocumentRepositoryImpl() {
      return new DocumentRepositoryImpl(tb.c_2.a(parentComponent.applicationContextModule), parentComponent.apiServiceProvider.get());
    }

    /**
     * Analytics pair, then date utils.
     */
    private IbanFragment injectIbanFragment(IbanFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      IbanFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * A dialog rather than a fragment: no analytics members are set, only the date utils.
     */
    private RideDetailsDialog injectRideDetailsDialog(RideDetailsDialog instance) {
      RideDetailsDialogInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * Four arguments: the tb.c_2.a value, API service, database and clock. The clock provider
     * appears only here and in the session repository.
     */
    private TicketCheckerRepositoryImpl createTicketCheckerRepositoryImpl() {
      return new TicketCheckerRepositoryImpl(tb.c_2.a(parentComponent.applicationContextModule), parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.clockProvider.get());
    }

    /**
     * Takes a single argument, the tb.c_2.a value, and no provider from the app component.
     */
    private DeviceRepositoryImpl createDeviceRepositoryImpl() {
      return new DeviceRepositoryImpl(tb.c_2.a(parentComponent.applicationContextModule));
    }

    /**
     * Besides the analytics pair, only the view-model factory from addressHistoryProvider is set.
     */
    private InstantRideAddressHistoryFragment injectInstantRideAddressHistoryFragment(InstantRideAddressHistoryFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      InstantRideAddressHistoryFragmentInjector.injectViewModelFactory(instance, addressHistoryProvider.get());
      return instance;
    }

    /**
     * Date utils first, then the factory from rideEditProvider.
     */
    private RideEditFragment injectRideEditFragment(RideEditFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      RideEditFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      RideEditFragmentInjector.injectViewModelFactory(instance, rideEditProvider.get());
      return instance;
    }

    /**
     * Five arguments: API, database, local store, ride repository, ride mapper. It differs from
     * the ride-history repository only by the local store.
     */
    private RideSessionRepositoryImpl createRideSessionRepositoryImpl() {
      return new RideSessionRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.localStoreProvider.get(), parentComponent.rideRepositoryProvider.get(), parentComponent.createRideMapper());
    }

    /**
     * Same sources as the ride-session repository minus the local store; a fresh ride mapper comes
     * from createRideMapper.
     */
    private RideHistoryRepositoryImpl createRideHistoryRepositoryImpl() {
      return new RideHistoryRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.rideRepositoryProvider.get(), parentComponent.createRideMapper());
    }

    /**
     * Analytics pair, then date utils.
     */
    private InstantRideSelectHoursFragment injectInstantRideSelectHoursFragment(InstantRideSelectHoursFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      InstantRideSelectHoursFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      return instance;
    }

    /**
     * The factory from securityWallProvider is set before the session store here, while the
     * reset-password screen sets them in the reverse order.
     */
    private SecurityWallFragment injectSecurityWallFragment(SecurityWallFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      SecurityWallFragmentInjector.injectViewModelFactory(instance, securityWallProvider.get());
      SecurityWallFragmentInjector.injectSessionStore(instance, parentComponent.sessionStoreProvider.get());
      return instance;
    }

    /**
     * API service, database and user store, in that order.
     */
    private ProfileRepositoryImpl createProfileRepositoryImpl() {
      return new ProfileRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.appDatabaseProvider.get(), parentComponent.userStoreProvider.get());
    }

    /**
     * Ten positional arguments, the widest constructor here. Several share a type family (stores,
     * utils), so a swapped pair might still compile.
     */
    private SessionRepositoryImpl createSessionRepositoryImpl() {
      return new SessionRepositoryImpl(tb.c_2.a(parentComponent.applicationContextModule), parentComponent.appDatabaseProvider.get(), parentComponent.localStoreProvider.get(), parentComponent.analyticsManagerProvider.get(),
          parentComponent.userStoreProvider.get(), parentComponent.sessionStoreProvider.get(), parentComponent.dateUtilsProvider.get(), parentComponent.settingsStoreProvider.get(), parentComponent.locationTrackerProvider.get(),
          parentComponent.clockProvider.get());
    }

    /**
     * Only the two base analytics members are set; no screen-specific injector is called.
     */
    private InstantRideSelectInterestFragment injectInstantRideSelectInterestFragment(InstantRideSelectInterestFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      return instance;
    }

    /**
     * Analytics pair, then the image manager.
     */
    private SelectCompanyFragment injectSelectCompanyFragment(SelectCompanyFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      SelectCompanyFragmentInjector.injectImageManager(instance, parentComponent.imageManagerProvider.get());
      return instance;
    }

    /**
     * API service and user store; a new instance per call.
     */
    private AccountRepositoryImpl createAccountRepositoryImpl() {
      return new AccountRepositoryImpl(parentComponent.apiServiceProvider.get(), parentComponent.userStoreProvider.get());
    }

    /**
     * Stores one wb.g_2.a-wrapped IndexedProvider in each factory field. All calls pass the same
     * four components, so the trailing index, 0 through 31, is the only thing that tells them
     * apart. Indices follow the order the fields are declared. Reusing or shifting a number would
     * give two fields providers built with the same index. fragmentArg plays no part in any of
     * these calls.
     */
    private void initialize(final Fragment fragmentArg) {
      this.accountProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 0));
      this.billingAddressProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 1));
      this.challengeProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 2));
      this.addCompanyProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 3));
      this.contactCompanyManagerProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 4));
      this.mobilityPackageProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 5));
      this.territoryMapProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 6));
      this.territoryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 7));
      this.transitLinesProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 8));
      this.usersListProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 9));
      this.waitingApprovalProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 10));
      this.creditCardProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 11));
      this.addMoneyProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 12));
      this.addressSearchProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 13));
      this.addressSuggestionProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 14));
      this.carpoolAddressProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 15));
      this.carpoolSuggestionProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 16));
      this.poiEditProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 17));
      this.favoriteTrackProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 18));
      this.inviteProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 19));
      this.transitPassEditProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 20));
      this.validateIdentityDocumentsProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 21));
      this.cabConfirmationProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 22));
      this.cabRequestProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 23));
      this.chatProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 24));
      this.addressHistoryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 25));
      this.instantRideSummaryProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 26));
      this.rideEditProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 27));
      this.receiptProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 28));
      this.resetPasswordProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 29));
      this.securityWallProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 30));
      this.ratingsListProvider = wb.g_2.a(new IndexedProvider<>(parentComponent, activityComponent, activityComponent2, self, 31));
    }

    /**
     * Three screen members after the analytics pair: date utils, price formatter, then the factory
     * from instantRideSummaryProvider.
     */
    private InstantRideSummaryFragment injectInstantRideSummaryFragment(InstantRideSummaryFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      InstantRideSummaryFragmentInjector.injectDateUtils(instance, parentComponent.dateUtilsProvider.get());
      InstantRideSummaryFragmentInjector.injectPriceFormatter(instance, parentComponent.priceFormatterProvider.get());
      InstantRideSummaryFragmentInjector.injectViewModelFactory(instance, instantRideSummaryProvider.get());
      return instance;
    }

    /**
     * Same members as the company-selection screen: analytics pair, then image manager.
     */
    private SelectHoldingFragment injectSelectHoldingFragment(SelectHoldingFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance, parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance, parentComponent.analyticsManagerProvider.get());
      SelectHoldingFragmentInjector.injectImageManager(instance, parentComponent.imageManagerProvider.get());
      return instance;
    }
  }
}
