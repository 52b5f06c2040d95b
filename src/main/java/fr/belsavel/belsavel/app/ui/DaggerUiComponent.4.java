/*
 * Wires screens to their dependencies through nested components and builders. Each builder
 * collects its inputs through fluent setters that store what wb.d_2.b returns. Its build() passes
 * each input to wb.d_2.a and then constructs the matching implementation. ActivityComponentImpl
 * creates one provider in its constructor, and that provider's get() is dispatched by a numeric id
 * in SwitchingProvider. FragmentComponentImpl sets fields on fragments and dialogs through
 * per-type injector helpers. It takes shared services from the parent AppComponentImpl's providers
 * and view-model factories from its own provider fields.
 */
package fr.belsavel.belsavel.app.ui;
import analytics.AnalyticsManager;
import analytics.ImageManager;
import app.api.ApiManager;
import app.address.search.AddressAutocompleteViewModel;
import app.address.search.AddressAutocompleteWithPoiViewModel;
import app.address.search.InstantRideAddressAutocompleteViewModel;
import app.address.search.MatchInviteAddressAutocompleteViewModel;
import base.BaseFragmentInjector;
import chatrooms.ChatRoomsFragmentInjector;
import app.date.AnalyticsSession;
import app.date.ConnectivityUtils;
import app.date.CurrencyFormatter;
import app.date.LanguageUtils;
import core.PreferencesStore;
import app.data.LocalStore;
import app.database.DatabaseManager;
import features.FeatureFlags;
import language.ChangeLanguageFragmentInjector;
import moneypot.MoneyPotFragmentInjector;
import sponsoredusers.SponsoredUsersFragmentInjector;
import sponsorship.SponsorshipFragmentInjector;
import sponsorsuccess.MySponsorSuccessFragmentInjector;
import startscreen.StartFragmentInjector;
import state.AppConfig;
import app.remoteconfig.CacheStore;
import state.StateManager;
import timeselector.TimeSelectorDialog;
import timeselector.TimeSelectorDialogInjector;

import android.app.Activity;
import androidx.lifecycle.SavedStateHandle;
import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsFieldInjector;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsFragment;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.swornstatementform.SwornStatementFormFragment;
import fr.belsavel.belsavel.app.ui.screens.account.moneypot.MoneyPotFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryFragment;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TransitLinesViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.waitingapproval.WaitingApprovalViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.SponsorshipInviteViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.sponsoredusers.SponsoredUsersFragment;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.sponsorship.SponsorshipFragment;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsViewModel;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationFragment;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationInjector;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel;
import fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestFragment;
import fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestInjector;
import fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestViewModel;
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatFragment;
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatViewModel;
import fr.belsavel.belsavel.app.ui.screens.chat.chatrooms.ChatRoomsFragment;
import fr.belsavel.belsavel.app.ui.screens.help.changelanguage.ChangeLanguageFragment;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmFragment;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistReasonFragment;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistReasonFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchValidatedFragment;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchValidatedFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragment;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateTicketNotCheckedFragment;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateTicketNotCheckedFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.rate.CarpoolerRateViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery.SlotMachineDeliveryViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultFragment;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerFragment;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.SignupInterestViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.start.StartFragment;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingFragment;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingFragmentInjector;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel;
import dialogs.PoiRepository;
import dialogs.PoiRepositoryInjector;
import app.dialog.QrCodeDialog;
import dialogs.QrCodeDialogInjector;
import dialogs.LocalStoreDialog;
import dialogs.LocalStoreDialogInjector;
import app.dialog.MatchDialogFragment;
import dialogs.MatchDialogFragmentInjector;
import app.dialog.MatchTimeDialog;
import dialogs.MatchTimeDialogInjector;
import app.dialog.MobilityPackageDialogFragment;
import dialogs.MobilityPackageDialogFragmentInjector;

// Dependency graph: component builders, scoped providers and member injection for the screens.
public final class DaggerUiComponent {
  /**
   * Activity-level component that holds its parent app component and one provider. getComponent()
   * depends on initialize() having run in the constructor, because activityProvider stays null
   * until then. activityBuilder() needs only the two component references.
   */
  private static final class ActivityComponentImpl extends ActivityBase {
    /**
     * Parent passed to every SwitchingProvider and ActivityBuilder this component creates. It must
     * be assigned before initialize() runs.
     */
    private final AppComponentImpl appComponent;

    /**
     * Self reference handed to SwitchingProvider and ActivityBuilder so they can reach this
     * component. Field initializers run before the constructor body, so it is already set when
     * initialize() uses it.
     */
    private final ActivityComponentImpl self2 = this;

    /**
     * Assigned once by initialize() and read on every getComponent() call. It holds the wrapped
     * SwitchingProvider created with id 0.
     */
    private wb.e_2<mb.a_2> activityProvider;

    /**
     * Called only from the constructor, after appComponent is set. The SwitchingProvider built
     * here receives appComponent as an argument, so calling this any earlier would hand it a null
     * parent.
     */
    private void initialize(sb.h_2 activityModule) {
      // Id 0 selects the only non-default branch of SwitchingProvider.get(). The provider is
      // passed through wb.b_2.b and the returned value is kept as activityProvider.
      this.activityProvider = wb.b_2.b(new SwitchingProvider<>(appComponent, self2, 0));
    }

    @Override
    public mb.a_2 getComponent() {
      // Delegates to the provider built in initialize(). No cast is needed because
      // activityProvider is declared with mb.a_2 as its type argument.
      return activityProvider.get();
    }

    @Override
    public qb.a_2 activityBuilder() {
      // Returns a new ActivityBuilder on each call, so builder state is never shared between two
      // calls.
      return new ActivityBuilder(appComponent, self2);
    }

    // Provider that resolves its binding from the id it was created with.
    private static final class SwitchingProvider<T extends Object> implements wb.e_2<T> {
      /**
       * Kept for bindings resolved in get(). The case 0 branch reads neither this field nor
       * activityComponent.
       */
      private final AppComponentImpl appComponent;

      private final ActivityComponentImpl activityComponent;

      /**
       * Binding selector fixed at construction. Only 0 has a branch; any other value makes get()
       * throw an AssertionError carrying the id.
       */
      private final int id;

      /**
       * Package-private constructor. ActivityComponentImpl.initialize() creates one with id 0,
       * passing its appComponent and self2.
       */
      SwitchingProvider(AppComponentImpl appComponent, ActivityComponentImpl activityComponent,
          int id) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.id = id;
      }

      /**
       * The cast to T is unchecked because generics are erased at runtime. If T does not match
       * what the chosen case returns, a ClassCastException appears where the caller uses the
       * result, not in this method.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dispatches on the id stored at construction, so one provider class can serve several
        // bindings without a subclass per binding.
        switch (id) {
          case 0:
          // Calls sb.c_2.a() again on every get() of this SwitchingProvider itself.
          return (T) sb.c_2.a();

          // Reached for any id other than 0. For example, new SwitchingProvider<>(app, activity,
          // 1).get() throws AssertionError(1).
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Private constructor, so instances come only from ActivityComponentBuilder.build(). The
     * parent is stored before initialize() so the provider receives the real parent.
     */
    private ActivityComponentImpl(AppComponentImpl appComponent, sb.h_2 activityModule) {
      this.appComponent = appComponent;

      initialize(activityModule);
    }
  }

  /**
   * Collects a SavedStateHandle and an mb.c_2 module for one view-model component. build() checks
   * both and then creates a ViewModelComponentImpl. That component also receives the app and
   * activity components captured when this builder was made.
   */
  private static final class ViewModelComponentBuilder implements qb.f_2 {
    /**
     * Shared parent, not copied. Every view-model component built here gets this same reference.
     */
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Null until b(SavedStateHandle) is called. build() passes it to wb.d_2.a together with
     * SavedStateHandle.class before using it.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Null until a(mb.c_2) is called. It is checked in build() the same way as savedStateHandle.
     */
    private mb.c_2 module;

    @Override
    public ViewModelComponentBuilder b(SavedStateHandle handle) {
      // Stores whatever wb.d_2.b returns for the handle and returns this, so setters can be
      // chained, e.g. builder.b(handle).a(module).build().
      this.savedStateHandle = wb.d_2.b(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder a(mb.c_2 module) {
      // Same pattern as b(...): stores the result of wb.d_2.b and returns the builder for
      // chaining.
      this.module = wb.d_2.b(module);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // The savedStateHandle check runs before the module check, so both checks see the current
      // field values before anything is constructed.
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(module, mb.c_2.class);
      // Each call builds a new ViewModelComponentImpl from the current fields. Calling build()
      // twice without new setter calls gives two components holding the same handle and module.
      return new ViewModelComponentImpl(appComponent, activityComponent, savedStateHandle, module);
    }

    /**
     * Private constructor ties this builder to one app component and one activity component, and
     * only code inside DaggerUiComponent can create it.
     */
    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builds an ActivityComponent for a given Activity. It reuses the ActivityComponentImpl whose
   * activityBuilder() created it, so the new component sits beneath that instance.
   */
  private static final class ActivityBuilder implements qb.a_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Null until a(Activity) is called. build() passes it to wb.d_2.a together with Activity.class
     * before using it.
     */
    private Activity activity;

    @Override
    public ActivityBuilder a(Activity activity) {
      // Stores the value wb.d_2.b returns and returns this, so a(activity).build() works in one
      // expression.
      this.activity = wb.d_2.b(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      wb.d_2.a(activity, Activity.class);
      // Creates a fresh ActivityComponent on every call. Both the app component and the
      // ActivityComponentImpl are passed in, so the result can reach app-level and activity-level
      // state.
      return new ActivityComponent(appComponent, activityComponent, activity);
    }

    /**
     * Private constructor. ActivityComponentImpl.activityBuilder() creates one per call with its
     * own appComponent and self2.
     */
    private ActivityBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Entry point for creating an ActivityComponentImpl. Unlike ActivityBuilder, it needs only the
   * app component plus an sb.h_2 module set through a(...).
   */
  private static final class ActivityComponentBuilder implements qb.b_2 {
    private final AppComponentImpl appComponent;

    /**
     * Null until a(sb.h_2) is called. build() checks it with wb.d_2.a before using it.
     */
    private sb.h_2 activityModule;

    @Override
    public ActivityComponentBuilder a(sb.h_2 activityModule) {
      // Stores what wb.d_2.b returns and returns this for chaining.
      this.activityModule = wb.d_2.b(activityModule);
      return this;
    }

    @Override
    public ActivityBase build() {
      wb.d_2.a(activityModule, sb.h_2.class);
      // The module goes to ActivityComponentImpl's constructor, which forwards it to initialize()
      // once the parent is assigned.
      return new ActivityComponentImpl(appComponent, activityModule);
    }

    /**
     * Private constructor, so the builder is bound to exactly one app component for its lifetime.
     */
    private ActivityComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Fragment-level component whose inject methods fill fields on a given fragment or dialog and
   * return the same instance. Services are fetched with get() when an inject method runs, not when
   * this component is constructed. For screens that extend the base fragment, BaseFragmentInjector
   * always sets the analytics session and then the analytics manager before any screen-specific
   * injector runs.
   */
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    /**
     * Supplies every shared service used below, such as the analytics session and manager, image
     * manager, preferences, currency formatter, state manager, cache and local stores. Each get()
     * result is cast to the type the injector helper expects.
     */
    private final AppComponentImpl parentComponent;

    /**
     * Held alongside activityComponent2. None of the inject methods in this class read either
     * activity component.
     */
    private final ActivityComponentImpl activityComponent;

    private final ActivityComponent activityComponent2;

    /**
     * Self reference. The inject methods here do not read it.
     */
    private final FragmentComponentImpl self = this;

    /**
     * View-model factory providers, one per screen model. An inject method calls get() only on the
     * provider its screen needs, at injection time.
     */
    private wb.e_2<AccountContainerViewModel.AssistedFactory> accountContainerFactoryProvider;

    private wb.e_2<BillingAddressViewModel.AssistedFactory> billingAddressFactoryProvider;

    /**
     * Typed to ChallengeDetailsViewModel.Factory rather than an AssistedFactory. It is consumed
     * only by injectChallengeDetails.
     */
    private wb.e_2<ChallengeDetailsViewModel.Factory> challengeDetailsFactoryProvider;

    private wb.e_2<AddCompanyViewModel.AssistedFactory> addCompanyFactoryProvider;

    private wb.e_2<ContactCompanyManagerViewModel.AssistedFactory> contactCompanyManagerFactoryProvider;

    /**
     * Consumed by injectMobilityPackageFragment through
     * MobilityPackageFragmentInjector.injectViewModelFactory.
     */
    private wb.e_2<MobilityPackageViewModel.AssistedFactory> mobilityPackageFactoryProvider;

    /**
     * Consumed by injectTerritoryMapFragment.
     */
    private wb.e_2<TerritoryMapViewModel.AssistedFactory> territoryMapFactoryProvider;

    /**
     * Consumed by injectTerritoryFragment, which sets it after the image manager.
     */
    private wb.e_2<TerritoryViewModel.AssistedFactory> territoryFactoryProvider;

    private wb.e_2<TransitLinesViewModel.AssistedFactory> transitLinesFactoryProvider;

    private wb.e_2<UsersListViewModel.AssistedFactory> usersListFactoryProvider;

    private wb.e_2<WaitingApprovalViewModel.AssistedFactory> waitingApprovalFactoryProvider;

    private wb.e_2<CreditCardViewModel.AssistedFactory> creditCardFactoryProvider;

    private wb.e_2<WalletAddMoneyViewModel.AssistedFactory> walletAddMoneyFactoryProvider;

    private wb.e_2<AddressAutocompleteWithPoiViewModel.AssistedFactory> addressAutocompleteWithPoiFactoryProvider;

    private wb.e_2<AddressAutocompleteViewModel.AssistedFactory> addressAutocompleteFactoryProvider;

    private wb.e_2<InstantRideAddressAutocompleteViewModel.AssistedFactory> instantRideAddressAutocompleteFactoryProvider;

    private wb.e_2<MatchInviteAddressAutocompleteViewModel.AssistedFactory> matchInviteAddressAutocompleteFactoryProvider;

    private wb.e_2<PoiEditViewModel.AssistedFactory> poiEditFactoryProvider;

    private wb.e_2<FavoriteTrackViewModel.AssistedFactory> favoriteTrackFactoryProvider;

    private wb.e_2<SponsorshipInviteViewModel.AssistedFactory> sponsorshipInviteFactoryProvider;

    private wb.e_2<TransitPassEditViewModel.AssistedFactory> transitPassEditFactoryProvider;

    private wb.e_2<ValidateIdentityDocumentsViewModel.AssistedFactory> validateIdentityDocumentsFactoryProvider;

    /**
     * Consumed by injectCabConfirmation after the currency formatter and image manager are set.
     */
    private wb.e_2<CabConfirmationViewModel.AssistedFactory> cabConfirmationFactoryProvider;

    /**
     * Consumed by injectCabRequestFragment, whose only screen-specific field is this factory.
     */
    private wb.e_2<CabRequestViewModel.AssistedFactory> cabRequestFactoryProvider;

    /**
     * Consumed by injectChatFragment, between the image manager and the connectivity utilities.
     */
    private wb.e_2<ChatViewModel.AssistedFactory> chatFactoryProvider;

    /**
     * Shared by injectBlacklistConfirm and injectBlacklistReasonFragment, so both blacklist
     * screens get their factory from this one provider.
     */
    private wb.e_2<BlacklistViewModel.AssistedFactory> blacklistFactoryProvider;

    private wb.e_2<CopilotViewModel.AssistedFactory> copilotFactoryProvider;

    /**
     * Feeds MatchValidatedFragment through MatchValidatedFragmentInjector.injectViewModelFactory.
     */
    private wb.e_2<MatchDetailViewModel.AssistedFactory> matchDetailFactoryProvider;

    private wb.e_2<ItineraryViewModel.AssistedFactory> itineraryFactoryProvider;

    private wb.e_2<MatchAddressEditViewModel.AssistedFactory> matchAddressEditFactoryProvider;

    /**
     * Feeds both injectCarpoolerRateFragment and injectCarpoolerRateTicketNotChecked, each through
     * an injectStateHolder method.
     */
    private wb.e_2<CarpoolerRateViewModel.AssistedFactory> carpoolerRateFactoryProvider;

    /**
     * Still typed to ReceiptViewModel.AssistedFactory even though the field name lacks the Factory
     * suffix used by its neighbours.
     */
    private wb.e_2<ReceiptViewModel.AssistedFactory> receiptProvider;

    private wb.e_2<SlotMachineDeliveryViewModel.AssistedFactory> slotMachineDeliveryFactoryProvider;

    /**
     * Passed to SlotMachineResultFragment through injectCallbacks rather than through a method
     * named for a factory.
     */
    private wb.e_2<SlotMachineResultViewModel.AssistedFactory> slotMachineResultFactoryProvider;

    /**
     * Holds SlotMachineViewModel.SlotMachineViewModelFactory rather than an AssistedFactory like
     * its neighbours.
     */
    private wb.e_2<SlotMachineViewModel.SlotMachineViewModelFactory> slotMachineFactoryProvider;

    /**
     * Passed to TicketCheckerFragment through injectTicketCheckerStep.
     */
    private wb.e_2<TicketCheckerViewModel.AssistedFactory> ticketCheckerFactoryProvider;

    private wb.e_2<ResetPasswordViewModel.AssistedFactory> resetPasswordFactoryProvider;

    private wb.e_2<SecurityWallViewModel.AssistedFactory> securityWallFactoryProvider;

    private wb.e_2<SignupInterestViewModel.AssistedFactory> signupInterestFactoryProvider;

    private wb.e_2<LegalDocumentAcceptViewModel.AssistedFactory> legalDocumentAcceptFactoryProvider;

    private wb.e_2<SignupPhoneViewModel.AssistedFactory> signupPhoneFactoryProvider;

    /**
     * Consumed by injectSocialSharing after the image manager and before the connectivity
     * utilities.
     */
    private wb.e_2<SocialSharingViewModel.AssistedFactory> socialSharingFactoryProvider;

    private wb.e_2<PublicProfileViewModel.AssistedFactory> publicProfileFactoryProvider;

    private wb.e_2<RatingsListViewModel.AssistedFactory> ratingsListFactoryProvider;

    /**
     * Sets the base analytics pair, then the blacklist factory. It returns the argument itself, so
     * a caller can inject and keep using the same reference.
     */
    private BlacklistConfirmFragment injectBlacklistConfirm(BlacklistConfirmFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      BlacklistConfirmFragmentInjector.injectViewModelFactory(instance, blacklistFactoryProvider.get());
      return instance;
    }

    /**
     * Sets only the analytics session, through PoiRepositoryInjector rather than
     * BaseFragmentInjector. No analytics manager is set.
     */
    private PoiRepository injectPoiRepository(PoiRepository instance) {
      PoiRepositoryInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      return instance;
    }

    /**
     * The argument types, not the injector method names, show what each call sets. injectNavigator
     * receives the ImageManager and injectCallbacks receives the slot machine result factory.
     */
    private SlotMachineResultFragment injectSlotMachineResultFragment(
        SlotMachineResultFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      SlotMachineResultFragmentInjector.injectNavigator(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      SlotMachineResultFragmentInjector.injectCallbacks(instance, slotMachineResultFactoryProvider.get());
      return instance;
    }

    /**
     * Uses the same blacklistFactoryProvider as injectBlacklistConfirm, with the same
     * base-then-factory order.
     */
    private BlacklistReasonFragment injectBlacklistReasonFragment(BlacklistReasonFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      BlacklistReasonFragmentInjector.injectViewModelFactory(instance, blacklistFactoryProvider.get());
      return instance;
    }

    /**
     * Dialog outside the base fragment pattern, so no analytics fields are set. Only the
     * PreferencesStore is injected.
     */
    private MatchTimeDialog injectMatchTimeDialog(MatchTimeDialog instance) {
      MatchTimeDialogInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      return instance;
    }

    /**
     * After the base pair it sets three screen fields in this order: the image manager, the
     * sharing view-model factory, then connectivity utilities.
     */
    private SocialSharingFragment injectSocialSharing(SocialSharingFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      SocialSharingFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      SocialSharingFragmentInjector.injectViewModelFactory(instance, socialSharingFactoryProvider.get());
      SocialSharingFragmentInjector.injectConnectivityUtils(instance,
          (ConnectivityUtils) parentComponent.connectivityUtilsProvider.get());
      return instance;
    }

    /**
     * The currency formatter and image manager are fetched and set before the cab confirmation
     * factory. All three come from get() calls made during this method.
     */
    private CabConfirmationFragment injectCabConfirmation(CabConfirmationFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      CabConfirmationInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) parentComponent.currencyFormatterProvider.get());
      CabConfirmationInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      CabConfirmationInjector.injectViewModelFactory(instance, cabConfirmationFactoryProvider.get());
      return instance;
    }

    /**
     * No analytics fields. It sets the image manager, then preferences, both through
     * QrCodeDialogInjector.
     */
    private QrCodeDialog injectQrCodeDialog(QrCodeDialog instance) {
      QrCodeDialogInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      QrCodeDialogInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      return instance;
    }

    /**
     * Only the image manager is added after the base pair. This screen gets no view-model factory
     * from this component.
     */
    private SponsoredUsersFragment injectSponsoredUsers(SponsoredUsersFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      SponsoredUsersFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      return instance;
    }

    /**
     * Adds only the cab request factory after the base pair.
     */
    private CabRequestFragment injectCabRequestFragment(CabRequestFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      CabRequestInjector.injectViewModelFactory(instance, cabRequestFactoryProvider.get());
      return instance;
    }

    /**
     * The only injection in this class that reads localStoreProvider. It sets nothing else.
     */
    private LocalStoreDialog injectLocalStoreDialog(LocalStoreDialog instance) {
      LocalStoreDialogInjector.injectLocalStore(instance,
          (LocalStore) parentComponent.localStoreProvider.get());
      return instance;
    }

    /**
     * Same shape as injectSponsoredUsers: the base pair plus an image manager, with no factory.
     */
    private SponsorshipFragment injectSponsorshipFragment(SponsorshipFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      SponsorshipFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      return instance;
    }

    /**
     * Each argument goes to the injector method named beside it. injectNavigator gets an
     * ImageManager, injectRepository gets FeatureFlags and injectStateHolder gets the carpooler
     * rate factory.
     */
    private CarpoolerRateFragment injectCarpoolerRateFragment(CarpoolerRateFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      CarpoolerRateFragmentInjector.injectNavigator(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      CarpoolerRateFragmentInjector.injectRepository(instance,
          (FeatureFlags) parentComponent.featureFlagsProvider.get());
      CarpoolerRateFragmentInjector.injectStateHolder(instance, carpoolerRateFactoryProvider.get());
      return instance;
    }

    /**
     * Largest injection in this class: ten fields, eight of them after the base pair. The last
     * one, the ApiManager, goes in through MatchDetailFragmentInjector rather than
     * MatchValidatedFragmentInjector. Removing that call would leave the ApiManager field unset
     * while every other field is filled.
     */
    private MatchValidatedFragment injectMatchValidated(MatchValidatedFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      MatchValidatedFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      MatchValidatedFragmentInjector.injectViewModelFactory(instance, matchDetailFactoryProvider.get());
      MatchValidatedFragmentInjector.injectAppConfig(instance,
          (AppConfig) parentComponent.appConfigProvider.get());
      MatchValidatedFragmentInjector.injectStateManager(instance,
          (StateManager) parentComponent.stateManagerProvider.get());
      MatchValidatedFragmentInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      MatchValidatedFragmentInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) parentComponent.currencyFormatterProvider.get());
      MatchValidatedFragmentInjector.injectCacheStore(instance,
          (CacheStore) parentComponent.cacheStoreProvider.get());
      MatchDetailFragmentInjector.injectApiManager(instance,
          (ApiManager) parentComponent.apiManagerProvider.get());
      return instance;
    }

    /**
     * No view-model factory is set. After the base pair it adds the state manager, then language
     * utilities.
     */
    private StartFragment injectStartFragment(StartFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      StartFragmentInjector.injectStateManager(instance,
          (StateManager) parentComponent.stateManagerProvider.get());
      StartFragmentInjector.injectLanguageUtils(instance,
          (LanguageUtils) parentComponent.languageUtilsProvider.get());
      return instance;
    }

    /**
     * Shares carpoolerRateFactoryProvider with injectCarpoolerRateFragment but sets no image
     * manager or feature flags.
     */
    private CarpoolerRateTicketNotCheckedFragment injectCarpoolerRateTicketNotChecked(
        CarpoolerRateTicketNotCheckedFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      CarpoolerRateTicketNotCheckedFragmentInjector.injectStateHolder(instance,
          carpoolerRateFactoryProvider.get());
      return instance;
    }

    /**
     * Sets only an analytics session, through MatchDialogFragmentInjector rather than the base
     * injector.
     */
    private MatchDialogFragment injectMatchDialogFragment(MatchDialogFragment instance) {
      MatchDialogFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      return instance;
    }

    /**
     * Only the base pair is set. No screen-specific injector is called for this form.
     */
    private SwornStatementFormFragment injectSwornStatementFormFragment(
        SwornStatementFormFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      return instance;
    }

    /**
     * Screen fields go through ChallengeDetailsFieldInjector in this order: image manager,
     * preferences, then the challenge details factory.
     */
    private ChallengeDetailsFragment injectChallengeDetails(ChallengeDetailsFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      ChallengeDetailsFieldInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      ChallengeDetailsFieldInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      ChallengeDetailsFieldInjector.injectViewModelFactory(instance, challengeDetailsFactoryProvider.get());
      return instance;
    }

    /**
     * Dialog with no analytics fields. It sets the currency formatter, then preferences.
     */
    private MobilityPackageDialogFragment injectMobilityPackageDialogFragment(
        MobilityPackageDialogFragment instance) {
      MobilityPackageDialogFragmentInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) parentComponent.currencyFormatterProvider.get());
      MobilityPackageDialogFragmentInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      return instance;
    }

    /**
     * Sets the image manager before the territory factory, after the base pair.
     */
    private TerritoryFragment injectTerritoryFragment(TerritoryFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      TerritoryFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      TerritoryFragmentInjector.injectViewModelFactory(instance, territoryFactoryProvider.get());
      return instance;
    }

    /**
     * Adds language utilities after the base pair, the same service injectStartFragment uses.
     */
    private ChangeLanguageFragment injectChangeLanguageFragment(ChangeLanguageFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      ChangeLanguageFragmentInjector.injectLanguageUtils(instance,
          (LanguageUtils) parentComponent.languageUtilsProvider.get());
      return instance;
    }

    /**
     * Adds only the mobility package factory after the base pair.
     */
    private MobilityPackageFragment injectMobilityPackageFragment(
        MobilityPackageFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      MobilityPackageFragmentInjector.injectViewModelFactory(instance, mobilityPackageFactoryProvider.get());
      return instance;
    }

    /**
     * Adds only the territory map factory after the base pair.
     */
    private TerritoryMapFragment injectTerritoryMapFragment(TerritoryMapFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      TerritoryMapFragmentInjector.injectViewModelFactory(instance, territoryMapFactoryProvider.get());
      return instance;
    }

    /**
     * After the base pair it sets six fields: image manager, chat factory, connectivity, state
     * manager, preferences and cache store.
     */
    private ChatFragment injectChatFragment(ChatFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      ChatFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      ChatFragmentInjector.injectViewModelFactory(instance, chatFactoryProvider.get());
      ChatFragmentInjector.injectConnectivityUtils(instance,
          (ConnectivityUtils) parentComponent.connectivityUtilsProvider.get());
      ChatFragmentInjector.injectStateManager(instance,
          (StateManager) parentComponent.stateManagerProvider.get());
      ChatFragmentInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      ChatFragmentInjector.injectCacheStore(instance,
          (CacheStore) parentComponent.cacheStoreProvider.get());
      return instance;
    }

    /**
     * Sets four services after the base pair but no view-model factory. The services are the image
     * manager, preferences, currency formatter and app config.
     */
    private MoneyPotFragment injectMoneyPotFragment(MoneyPotFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      MoneyPotFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      MoneyPotFragmentInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      MoneyPotFragmentInjector.injectCurrencyFormatter(instance,
          (CurrencyFormatter) parentComponent.currencyFormatterProvider.get());
      MoneyPotFragmentInjector.injectAppConfig(instance,
          (AppConfig) parentComponent.appConfigProvider.get());
      return instance;
    }

    /**
     * Again the argument types, not the method names, show what is set. injectTicketRepository
     * receives a StateManager, injectTicketCheckerStore a CurrencyFormatter and
     * injectTicketCheckerStep the ticket checker factory.
     */
    private TicketCheckerFragment injectTicketCheckerFragment(TicketCheckerFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      TicketCheckerFragmentInjector.injectTicketRepository(instance,
          (StateManager) parentComponent.stateManagerProvider.get());
      TicketCheckerFragmentInjector.injectTicketCheckerStore(instance,
          (CurrencyFormatter) parentComponent.currencyFormatterProvider.get());
      TicketCheckerFragmentInjector.injectTicketCheckerStep(instance, ticketCheckerFactoryProvider.get());
      return instance;
    }

    /**
     * After the base pair it sets the state manager, image manager and preferences, with no
     * view-model factory.
     */
    private ChatRoomsFragment injectChatRoomsFragment(ChatRoomsFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      ChatRoomsFragmentInjector.injectStateManager(instance,
          (StateManager) parentComponent.stateManagerProvider.get());
      ChatRoomsFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      ChatRoomsFragmentInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      return instance;
    }

    /**
     * Adds the image manager, app config and the DatabaseManager. This is the only injection here
     * that reads databaseManagerProvider.
     */
    private MySponsorSuccessFragment injectMySponsorSuccessFragment(
        MySponsorSuccessFragment instance) {
      BaseFragmentInjector.injectAnalyticsSession(instance,
          (AnalyticsSession) parentComponent.analyticsSessionProvider.get());
      BaseFragmentInjector.injectAnalyticsManager(instance,
          (AnalyticsManager) parentComponent.analyticsManagerProvider.get());
      MySponsorSuccessFragmentInjector.injectImageManager(instance,
          (ImageManager) parentComponent.imageManagerProvider.get());
      MySponsorSuccessFragmentInjector.injectAppConfig(instance,
          (AppConfig) parentComponent.appConfigProvider.get());
      MySponsorSuccessFragmentInjector.injectDatabaseManager(instance,
          (DatabaseManager) parentComponent.databaseManagerProvider.get());
      return instance;
    }

    /**
     * Dialog with no analytics fields. Only preferences are set through
     * TimeSelectorDialogInjector.
     */
    private TimeSelectorDialog injectTimeSelectorDialog(TimeSelectorDialog instance) {
      TimeSelectorDialogInjector.injectPreferences(instance,
          (PreferencesStore) parentComponent.preferencesStoreProvider.get());
      return instance;
    }

    /**
     * Private constructor that only stores the three parent references. No service is fetched
     * here, so provider get() calls happen only when an inject method runs.
     */
    private FragmentComponentImpl(AppComponentImpl parentComponent,
        ActivityComponentImpl activityComponent, ActivityComponent activityComponent2) {
      this.parentComponent = parentComponent;
      this.activityComponent = activityComponent;
      this.activityComponent2 = activityComponent2;
    }
  }
}
