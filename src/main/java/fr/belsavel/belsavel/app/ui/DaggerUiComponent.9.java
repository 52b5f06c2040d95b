/*
 * Builds the app's object graph as nested component types. A builder creates the app-level
 * component from a tb.a_2 module, and further builders create activity, view-model and view
 * components while holding references to the components above them. The builders share one order
 * of calls: setters store their argument and return the builder, and build() passes the stored
 * values to wb.d_2.a before constructing the component. Objects are handed out through
 * SwitchingProvider classes, which map an integer id to one construction path in a switch. The
 * fragment-level provider returns factory objects whose create methods combine runtime arguments
 * with services read from the app and fragment components.
 */
package fr.belsavel.belsavel.app.ui;

import app.address.search.AddressAutocompleteViewModel;
import app.address.search.AddressAutocompleteWithPoiViewModel;
import app.address.search.InstantRideAddressAutocompleteViewModel;
import app.address.search.MatchInviteAddressAutocompleteViewModel;
import app.carpool.request.CarpoolRequest;
import company.Company;
import company.MobilityPackage;
import app.date.ServiceLocator;
import match.MatchBean;
import model.AccountBean;
import model.Address;
import model.BillingAddress;
import model.CabRide;
import model.FormField;
import otp.OtpSession;
import payment.PaymentKind;
import app.poi.PoiUserBean;
import app.ride.RideBean;
import securemode.SecureModeRedirectType;
import slot.RideSlot;
import app.belsavel.signin.TokenProvider;
import transitpass.TransitPassResource;
import user.UserBean;

import fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesListViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.waitingapproval.WaitingApprovalViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.SponsorshipInviteViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsViewModel;
import fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel;
import fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestViewModel;
import fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatViewModel;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteRideViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.rate.RateViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery.SlotMachineDeliveryViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel;
import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.SignupInterestViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel;
import fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel;
import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel;

import android.app.Activity;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;

import java.util.ArrayList;

/**
 * Final holder with no state of its own; all wiring lives in its nested static types, which reach
 * one another through the component references passed into their constructors.
 */
public final class DaggerUiComponent {

  /**
   * Entry builder for the app-level graph. The module must be set through setModule before
   * build(), because build() passes the stored field to wb.d_2.a and then to the AppComponentImpl
   * constructor.
   */
  public static final class AppComponentBuilder {
    /**
     * Holds the module between setModule and build. It stays null until setModule runs, and a
     * second setModule call overwrites the earlier value.
     */
    private tb.a_2 appModule;

    /**
     * The constructor is private, so only code inside DaggerUiComponent can create this builder.
     */
    private AppComponentBuilder() {
    }

    public DaggerUiComponent.AppComponentBuilder setModule(tb.a_2 module) {
      // Stores what wb.d_2.b returns for the module, then returns this so setModule and build can
      // be chained in one expression.
      this.appModule = wb.d_2.b(module);
      return this;
    }

    /**
     * Declared to return ApplicationBase, so callers see the app component through that base type
     * rather than as AppComponentImpl.
     */
    public ApplicationBase build() {
      // Runs before the constructor, so whatever wb.d_2.a does with the module and its class
      // happens before any AppComponentImpl exists.
      wb.d_2.a(appModule, tb.a_2.class);
      // The component receives the module instance that setModule stored, not a new one.
      return new AppComponentImpl(appModule);
    }
  }

  /**
   * Builder for the activity-level component. It is tied at construction to one AppComponentImpl,
   * and every component it builds is given that same app component.
   */
  private static final class ActivityComponentBuilder implements qb.b_2 {
    private final AppComponentImpl appComponent;

    /**
     * Not final, unlike appComponent, because a() fills it in later; it remains null until then.
     */
    private sb.h_2 activityModule;

    /**
     * Stores the module and returns this, so the module can be set and build() called in one
     * chain; a later call replaces the earlier module.
     */
    @Override
    public ActivityComponentBuilder a(sb.h_2 activityModule) {
      this.activityModule = wb.d_2.b(activityModule);
      return this;
    }

    @Override
    public ActivityBase build() {
      // Follows the same order as the app builder: the stored module and its class go to wb.d_2.a
      // before the ActivityComponentImpl is constructed with the shared app component.
      wb.d_2.a(activityModule, sb.h_2.class);
      return new ActivityComponentImpl(appComponent, activityModule);
    }

    /**
     * The app component is fixed here and never changes, whereas the module arrives later through
     * a().
     */
    private ActivityComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Activity-level component extending ActivityBase. It creates one provider while it is being
   * constructed, and it hands out ActivityBuilder instances that carry both the app component and
   * itself.
   */
  private static final class ActivityComponentImpl extends ActivityBase {
    private final AppComponentImpl appComponent;

    /**
     * Self-reference kept as a field so it can be passed to providers and builders. Field
     * initializers run before the constructor body, so it is already set when initialize() uses
     * it.
     */
    private final ActivityComponentImpl activityComponentImpl = this;

    /**
     * Assigned in initialize() during construction and read by a().
     */
    private wb.e_2<mb.a_2> activityProvider;

    private ActivityComponentImpl(AppComponentImpl appComponent, sb.h_2 activityModule) {
      this.appComponent = appComponent;

      // initialize runs after appComponent is assigned, so the SwitchingProvider created there
      // receives the app component rather than null.
      initialize(activityModule);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final sb.h_2 activityModule) {
      // Id 0 is the only case this SwitchingProvider's switch handles; any other id would reach
      // its AssertionError branch.
      this.activityProvider = wb.b_2.b(new SwitchingProvider<mb.a_2>(appComponent, activityComponentImpl, 0));
    }

    @Override
    public mb.a_2 a() {
      // Each call goes through activityProvider.get(), so whether repeated calls share one object
      // depends on what wb.b_2.b returned, not on this method.
      return activityProvider.get();
    }

    /**
     * Returns a fresh ActivityBuilder on every call. Each one is bound to the same app component
     * and to this activity component, so several Activity-bound components can be built from one
     * ActivityComponentImpl.
     */
    @Override
    public qb.a_2 b() {
      return new ActivityBuilder(appComponent, activityComponentImpl);
    }

    /**
     * Maps an integer id to a construction path, so one provider class can stand for whatever type
     * the id selects. The id is fixed at construction, so an instance always reaches the same
     * case.
     */
    private static final class SwitchingProvider<T> implements wb.e_2<T> {
      private final AppComponentImpl appComponent;

      private final ActivityComponentImpl activityComponent;

      /**
       * Chooses the switch case in get(). Because it is final, a provider never changes which
       * object it builds.
       */
      private final int id;

      /**
       * Package-private constructor; both component references and the id are fixed here for the
       * provider's lifetime.
       */
      SwitchingProvider(AppComponentImpl appComponent, ActivityComponentImpl activityComponent,
          int id) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.id = id;
      }

      /**
       * The cast to T is unchecked, and nothing here confirms that T matches the id. A caller that
       * creates SwitchingProvider<X> with an id producing another type gets a ClassCastException
       * where the result is used as X.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // Each get() call invokes sb.c_2.a() again; this provider holds no result between calls.
          return (T) sb.c_2.a();

          // Unknown ids fail at once, with the id as the AssertionError message, instead of
          // returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for an ActivityComponent bound to one Android Activity. It captures both the app
   * component and the activity-level component, so the built ActivityComponent receives both.
   */
  private static final class ActivityBuilder implements qb.a_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Null until a(Activity) stores a value; build() reads it, so a(...) belongs before build().
     */
    private Activity activity;

    @Override
    public ActivityBuilder a(Activity activity) {
      this.activity = wb.d_2.b(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // The Activity and its class go to wb.d_2.a ahead of construction, in the same
      // set-then-build pattern as the other builders here.
      wb.d_2.a(activity, Activity.class);
      // Argument order matters here: app component, then activity-level component, then the
      // Activity, in the order the ActivityComponent constructor takes them.
      return new ActivityComponent(appComponent, activityComponent, activity);
    }

    private ActivityBuilder(AppComponentImpl appComponent, ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder for a ViewModelComponentImpl. It needs a SavedStateHandle set through b() and an
   * mb.c_2 module set through a(), and these may be set in either order because neither setter
   * reads the other field.
   */
  private static final class ViewModelComponentBuilder implements qb.f_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * Held until build(); a later b() call replaces it, so the last handle set wins.
     */
    private SavedStateHandle savedStateHandle;

    private mb.c_2 module;

    /**
     * Stores the handle and returns this for chaining; calling it twice keeps only the second
     * handle.
     */
    @Override
    public ViewModelComponentBuilder b(SavedStateHandle handle) {
      this.savedStateHandle = wb.d_2.b(handle);
      return this;
    }

    /**
     * Same store-and-return pattern for the mb.c_2 module; the last module set is the one build()
     * uses.
     */
    @Override
    public ViewModelComponentBuilder a(mb.c_2 viewModelModule) {
      this.module = wb.d_2.b(viewModelModule);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // Both inputs go through wb.d_2.a, the handle first and the module second, before
      // ViewModelComponentImpl is constructed with them.
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(module, mb.c_2.class);
      // The view-model component receives the same app and activity components that created this
      // builder, followed by the handle and then the module.
      return new ViewModelComponentImpl(appComponent, activityComponent, savedStateHandle, module);
    }

    /**
     * The parent components are fixed at construction; only savedStateHandle and module are left
     * to the setters.
     */
    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder for a view-level component. It captures four parent references at construction and
   * takes the View later through a().
   */
  private static final class ViewBuilder implements qb.g_2 {
    private final AppComponentImpl appComponent;

    /**
     * Named activityRetainedComponent yet typed ActivityComponentImpl. It is passed second to
     * ViewComponentImpl, separately from the ActivityComponent held in the next field.
     */
    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private final FragmentComponentImpl fragmentComponent;

    /**
     * The only non-final field; it is null until a(View) stores the value returned by wb.d_2.b.
     */
    private View view;

    @Override
    public ViewBuilder a(View view) {
      this.view = wb.d_2.b(view);
      return this;
    }

    /**
     * Returns the view component as ViewFragmentComponent, after wb.d_2.a has been given the View
     * and View.class.
     */
    @Override
    public ViewFragmentComponent build() {
      wb.d_2.a(view, View.class);
      // The parents are forwarded in the order app, activity-level, ActivityComponent and
      // fragment, followed by the View.
      return new ViewComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
    }

    /**
     * The four parents are fixed at construction; the view is the single value left to a().
     */
    private ViewBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent,
        FragmentComponentImpl fragmentComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Fragment-level component. It keeps the app component as parentComponent and itself as
   * fragmentInjectorImpl, and its nested SwitchingProvider turns ids 0 through 51 into view-model
   * factory objects whose create methods read services from both.
   */
  private static final class FragmentComponentImpl extends FragmentComponentBase {
    private final AppComponentImpl parentComponent;

    /**
     * Self-reference for passing this component as fragmentInjector; its initializer runs before
     * the constructor body.
     */
    private final FragmentComponentImpl fragmentInjectorImpl = this;

    /**
     * Holds a provider of an assisted factory type; the switch below constructs the matching
     * factory types by id, for example id 24 for ChatViewModel.AssistedFactory.
     */
    private wb.e_2<ChatViewModel.AssistedFactory> chatProvider;

    private wb.e_2<SlotMachineResultViewModel.AssistedFactory> slotMachineResultProvider;

    private wb.e_2<LegalDocumentAcceptViewModel.AssistedFactory> signUpLegalDocumentAcceptProvider;

    private wb.e_2<SocialSharingViewModel.AssistedFactory> socialSharingProvider;

    private wb.e_2<RatingsListViewModel.AssistedFactory> ratingsListProvider;

    private wb.e_2<AccountContainerViewModel.AccountContainerViewModelAssistedFactory> accountProvider;

    private wb.e_2<ChallengeDetailsViewModel.Factory> challengeProvider;

    private wb.e_2<AddCompanyViewModel.AssistedFactory> addCompanyProvider;

    private wb.e_2<TerritoryViewModel.AssistedFactory> territoryProvider;

    private wb.e_2<UsersListViewModel.AssistedFactory> usersListProvider;

    private wb.e_2<WaitingApprovalViewModel.AssistedFactory> waitingApprovalProvider;

    /**
     * Only the parent is supplied here; the self-reference field is set by its initializer before
     * this body runs.
     */
    private FragmentComponentImpl(AppComponentImpl parentComponent) {
      this.parentComponent = parentComponent;
    }

    /**
     * Switch from id to factory for the fragment scope. Each id builds a new anonymous factory
     * instance, and that factory's create method combines services and runtime arguments into one
     * view-model constructor call.
     */
    private static final class SwitchingProvider<T> implements wb.e_2<T> {
      private final AppComponentImpl appComponent;

      private final FragmentComponentImpl fragmentInjector;

      /**
       * Selects one of the ids 0 to 51; any other value makes get() throw an AssertionError.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponent, FragmentComponentImpl fragmentInjector,
          int id) {
        this.appComponent = appComponent;
        this.fragmentInjector = fragmentInjector;
        this.id = id;
      }

      /**
       * get() returns a new factory object on every call, but the services are not looked up until
       * that factory's create method runs. Two create calls on one factory each receive whatever
       * the providers return at that moment.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The integer case is the only link between an id and a factory type. Renumbering a case
        // without changing the code that creates the provider with that id would hand out the
        // wrong factory and fail at the unchecked cast.
        switch (id) {
          case 0: // fr.belsavel.belsavel.app.ui.screens.account.account.AccountContainerViewModel.AccountContainerViewModelAssistedFactory 
          return (T) new AccountContainerViewModel.AccountContainerViewModelAssistedFactory() {
            @Override
            public AccountContainerViewModel create(int initialTabIndex, 
                boolean pushConsentChoice) {
              // The runtime arguments follow the injected store in the order create() received
              // them; for example, create(2, true) yields new AccountContainerViewModel(store, 2,
              // true).
              return new AccountContainerViewModel(appComponent.provideLocalStoreProvider.get(), initialTabIndex, pushConsentChoice);
            }
          };

          case 1: // fr.belsavel.belsavel.app.ui.screens.account.billingaddress.BillingAddressViewModel.AssistedFactory 
          return (T) new BillingAddressViewModel.AssistedFactory() {
            @Override
            public BillingAddressViewModel create(BillingAddress initialAddress) {
              // Here the runtime argument comes first and the store second, so this constructor's
              // order differs from the account case and must be matched when editing.
              return new BillingAddressViewModel(initialAddress, appComponent.provideLocalStoreProvider.get());
            }
          };

          case 2: // fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsViewModel.Factory 
          return (T) new ChallengeDetailsViewModel.Factory() {
            @Override
            public ChallengeDetailsViewModel create(String challengeId) {
              // The store from provideLocalStoreProvider.get() is read on each create call, and
              // challengeId is appended after it.
              return new ChallengeDetailsViewModel(appComponent.provideLocalStoreProvider.get(), challengeId);
            }
          };

          case 3: // fr.belsavel.belsavel.app.ui.screens.account.partners.company.addcompany.AddCompanyViewModel.AssistedFactory 
          return (T) new AddCompanyViewModel.AssistedFactory() {
            @Override
            public AddCompanyViewModel create(boolean demoMode) {
              // Mixes app-level services (the store and the analytics helper) with a
              // fragment-level repository from createCompanyRepository(); demoMode is passed last,
              // unchanged.
              return new AddCompanyViewModel(appComponent.provideLocalStoreProvider.get(), fragmentInjector.createCompanyRepository(), appComponent.createAnalyticsHelper(), demoMode);
            }
          };

          case 4: // fr.belsavel.belsavel.app.ui.screens.account.partners.company.contactcompanymanager.ContactCompanyManagerViewModel.AssistedFactory 
          return (T) new ContactCompanyManagerViewModel.AssistedFactory() {
            @Override
            public ContactCompanyManagerViewModel create(String companyId) {
              // companyId passes straight through after the store and the partner repository
              // obtained from the fragment component.
              return new ContactCompanyManagerViewModel(appComponent.provideLocalStoreProvider.get(), fragmentInjector.createPartnerRepository(), companyId);
            }
          };

          case 5: // fr.belsavel.belsavel.app.ui.screens.account.partners.company.mobilitypackage.MobilityPackageViewModel.AssistedFactory 
          return (T) new MobilityPackageViewModel.AssistedFactory() {
            @Override
            public MobilityPackageViewModel create(String companyId, MobilityPackage initialData) {
              // No repository here: the store is followed by the two runtime values, companyId and
              // then initialData.
              return new MobilityPackageViewModel(appComponent.provideLocalStoreProvider.get(), companyId, initialData);
            }
          };

          case 6: // fr.belsavel.belsavel.app.ui.screens.account.partners.territory.map.TerritoryMapViewModel.AssistedFactory 
          return (T) new TerritoryMapViewModel.AssistedFactory() {
            @Override
            public TerritoryMapViewModel create(String companyId) {
              // Same dependency shape as the transit-lines case at id 8: store, partner
              // repository, companyId.
              return new TerritoryMapViewModel(appComponent.provideLocalStoreProvider.get(), fragmentInjector.createPartnerRepository(), companyId);
            }
          };

          case 7: // fr.belsavel.belsavel.app.ui.screens.account.partners.territory.territory.TerritoryViewModel.AssistedFactory 
          return (T) new TerritoryViewModel.AssistedFactory() {
            @Override
            public TerritoryViewModel create(String companyId) {
              // Inserts appComponent.createLogger() between the store and the partner repository;
              // the logger is requested on each create call.
              return new TerritoryViewModel(appComponent.provideLocalStoreProvider.get(), appComponent.createLogger(), fragmentInjector.createPartnerRepository(), companyId);
            }
          };

          case 8: // fr.belsavel.belsavel.app.ui.screens.account.partners.territory.transitlines.TransitLinesListViewModel.AssistedFactory 
          return (T) new TransitLinesListViewModel.AssistedFactory() {
            @Override
            public TransitLinesListViewModel create(String companyId) {
              return new TransitLinesListViewModel(appComponent.provideLocalStoreProvider.get(), fragmentInjector.createPartnerRepository(), companyId);
            }
          };

          case 9: // fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel.AssistedFactory 
          return (T) new UsersListViewModel.AssistedFactory() {
            @Override
            public UsersListViewModel create(Company company) {
              // Takes no store, only a logger and the Company object passed to create().
              return new UsersListViewModel(appComponent.createLogger(), company);
            }
          };

          case 10: // fr.belsavel.belsavel.app.ui.screens.account.payment.bankingsecurity.waitingapproval.WaitingApprovalViewModel.AssistedFactory 
          return (T) new WaitingApprovalViewModel.AssistedFactory() {
            @Override
            public WaitingApprovalViewModel create(String orderId, String paRES, String MD,
                SecureModeRedirectType secureModeRedirectType) {
              // Two injected values are followed by four runtime values in create's order; for
              // example, create("o1", pa, md, type) yields new WaitingApprovalViewModel(store,
              // paymentRepo, "o1", pa, md, type).
              return new WaitingApprovalViewModel(appComponent.provideLocalStoreProvider.get(), fragmentInjector.createPaymentRepository(), orderId, paRES, MD, secureModeRedirectType);
            }
          };

          case 11: // fr.belsavel.belsavel.app.ui.screens.account.payment.creditcard.CreditCardViewModel.AssistedFactory 
          return (T) new CreditCardViewModel.AssistedFactory() {
            @Override
            public CreditCardViewModel create(boolean isEditMode, PaymentKind type,
                Integer subscriptionId, String originAction) {
              // subscriptionId is an Integer and no unboxing happens here, so a null from the
              // caller reaches the constructor unchanged. Device info from
              // deviceInfoProvider.get() follows the payment repository.
              return new CreditCardViewModel(appComponent.provideLocalStoreProvider.get(), fragmentInjector.createPaymentRepository(), appComponent.deviceInfoProvider.get(), isEditMode, type, subscriptionId, originAction);
            }
          };

          case 12: // fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney.WalletAddMoneyViewModel.AssistedFactory 
          return (T) new WalletAddMoneyViewModel.AssistedFactory() {
            @Override
            public WalletAddMoneyViewModel create(boolean rideInProgress) {
              // The wallet repository comes before the store in this constructor, the reverse of
              // the payment cases.
              return new WalletAddMoneyViewModel(fragmentInjector.createWalletRepository(), appComponent.provideLocalStoreProvider.get(), appComponent.deviceInfoProvider.get(), rideInProgress);
            }
          };

          case 13: // app.address.search.AddressAutocompleteWithPoiViewModel.AssistedFactory 
          return (T) new AddressAutocompleteWithPoiViewModel.AssistedFactory() {
            @Override
            public AddressAutocompleteWithPoiViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType) {
              // Adds appComponent.createGeofenceManager(), which the plain autocomplete case at id
              // 14 leaves out; otherwise both take the address repository, the token provider, the
              // origin location and the address type.
              return new AddressAutocompleteWithPoiViewModel(fragmentInjector.createAddressRepository(), appComponent.createGeofenceManager(), appComponent.tokenProvider.get(), fromLocation, addressType);
            }
          };

          case 14: // app.address.search.AddressAutocompleteViewModel.AssistedFactory 
          return (T) new AddressAutocompleteViewModel.AssistedFactory() {
            @Override
            public AddressAutocompleteViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType) {
              // Takes the same runtime pair as id 13, fromLocation and addressType, without the
              // geofence manager.
              return new AddressAutocompleteViewModel(fragmentInjector.createAddressRepository(), appComponent.tokenProvider.get(), fromLocation, addressType);
            }
          };

          case 15: // app.address.search.InstantRideAddressAutocompleteViewModel.AssistedFactory 
          return (T) new InstantRideAddressAutocompleteViewModel.AssistedFactory() {
            @Override
            public InstantRideAddressAutocompleteViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType, CarpoolRequest request) {
              // The geofence manager comes first and the address repository second, the reverse of
              // id 13, and the CarpoolRequest is appended last.
              return new InstantRideAddressAutocompleteViewModel(appComponent.createGeofenceManager(), fragmentInjector.createAddressRepository(), appComponent.tokenProvider.get(), fromLocation, addressType, request);
            }
          };

          case 16: // app.address.search.MatchInviteAddressAutocompleteViewModel.AssistedFactory 
          return (T) new MatchInviteAddressAutocompleteViewModel.AssistedFactory() {
            @Override
            public MatchInviteAddressAutocompleteViewModel create(ServiceLocator fromLocation,
                Address.AddressType addressType, CarpoolRequest request) {
              // Adds networkClientProvider.get() after the token provider; the CarpoolRequest
              // again closes the argument list.
              return new MatchInviteAddressAutocompleteViewModel(fragmentInjector.createAddressRepository(), appComponent.tokenProvider.get(), appComponent.networkClientProvider.get(), fromLocation, addressType, request);
            }
          };

          case 17: // fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditViewModel.AssistedFactory 
          return (T) new PoiEditViewModel.AssistedFactory() {
            @Override
            public PoiEditViewModel create(boolean createPoi, PoiUserBean poi) {
              // Only the geofence manager is injected; createPoi and poi pass through in that
              // order.
              return new PoiEditViewModel(appComponent.createGeofenceManager(), createPoi, poi);
            }
          };

          case 18: // fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackViewModel.AssistedFactory 
          return (T) new FavoriteTrackViewModel.AssistedFactory() {
            @Override
            public FavoriteTrackViewModel create(String distributionListName) {
              // Reads a preference store from createPreferenceStore() and a favorite-track
              // repository from the fragment component before the list name.
              return new FavoriteTrackViewModel(appComponent.createPreferenceStore(), fragmentInjector.createFavoriteTrackRepository(), distributionListName);
            }
          };

          case 19: // fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite.SponsorshipInviteViewModel.Factory 
          return (T) new SponsorshipInviteViewModel.Factory() {
            @Override
            public SponsorshipInviteViewModel create(SponsorshipInviteViewModel.InviteMode inviteMode) {
              // Built from createRemoteSource() and the chosen InviteMode; nothing comes from the
              // fragment component.
              return new SponsorshipInviteViewModel(appComponent.createRemoteSource(), inviteMode);
            }
          };

          case 20: // fr.belsavel.belsavel.app.ui.screens.account.transitpass.edit.TransitPassEditViewModel.AssistedFactory 
          return (T) new TransitPassEditViewModel.AssistedFactory() {
            @Override
            public TransitPassEditViewModel create(TransitPassResource subscription) {
              // The store is followed by the TransitPassResource passed in as subscription.
              return new TransitPassEditViewModel(appComponent.provideLocalStoreProvider.get(), subscription);
            }
          };

          case 21: // fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validateidentitydocuments.ValidateIdentityDocumentsViewModel.AssistedFactory 
          return (T) new ValidateIdentityDocumentsViewModel.AssistedFactory() {
            @Override
            public ValidateIdentityDocumentsViewModel create(ArrayList<FormField> phoneForm,
                ArrayList<FormField> emailForm) {
              // Both form lists are handed on as the same ArrayList references given to create(),
              // with no copy made in this method.
              return new ValidateIdentityDocumentsViewModel(appComponent.provideLocalStoreProvider.get(), phoneForm, emailForm);
            }
          };

          case 22: // fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel.ViewModelFactoryAssisted 
          return (T) new CabConfirmationViewModel.ViewModelFactoryAssisted() {
            @Override
            public CabConfirmationViewModel create(String pickupAddress, CabRide ride) {
              // Depends on the cab repository from the fragment component, followed by
              // pickupAddress and ride.
              return new CabConfirmationViewModel(fragmentInjector.createCabRepository(), pickupAddress, ride);
            }
          };

          case 23: // fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestViewModel.AssistedFactory 
          return (T) new CabRequestViewModel.AssistedFactory() {
            @Override
            public CabRequestViewModel create(String pickupAddress) {
              // Uses the same repository as id 22 but takes only pickupAddress.
              return new CabRequestViewModel(fragmentInjector.createCabRepository(), pickupAddress);
            }
          };

          case 24: // fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatViewModel.AssistedFactory 
          return (T) new ChatViewModel.AssistedFactory() {
            @Override
            public ChatViewModel create(String channelUrl) {
              // Four app-level services (store, logger, playback controller and partner helper)
              // come before channelUrl; none comes from fragmentInjector.
              return new ChatViewModel(appComponent.provideLocalStoreProvider.get(), appComponent.createLogger(), appComponent.createPlaybackController(), appComponent.createPartnerHelper(), channelUrl);
            }
          };

          case 25: // fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel.AssistedFactory 
          return (T) new FavoriteUserMatchesViewModel.AssistedFactory() {
            @Override
            public FavoriteUserMatchesViewModel create(String favoriteUserId) {
              // Draws five services from the app component, including databaseProvider.get(), then
              // appends favoriteUserId.
              return new FavoriteUserMatchesViewModel(appComponent.deviceInfoProvider.get(), appComponent.createScheduleManager(), appComponent.createPartnerHelper(), appComponent.provideLocalStoreProvider.get(), appComponent.databaseProvider.get(), favoriteUserId);
            }
          };

          case 26: // fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel.AssistedFactory 
          return (T) new InstantRideAddressHistoryViewModel.AssistedFactory() {
            @Override
            public InstantRideAddressHistoryViewModel create(CarpoolRequest request) {
              // The request comes before the address repository in this constructor.
              return new InstantRideAddressHistoryViewModel(request, fragmentInjector.createAddressRepository());
            }
          };

          case 27: // fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel.AssistedFactory 
          return (T) new InstantRideSummaryViewModel.AssistedFactory() {
            @Override
            public InstantRideSummaryViewModel create(CarpoolRequest request) {
              // The request again comes first, followed by the store, a shared repository from the
              // fragment component, and the database.
              return new InstantRideSummaryViewModel(request, appComponent.provideLocalStoreProvider.get(), fragmentInjector.createSharedRepository(), appComponent.databaseProvider.get());
            }
          };

          case 28: // fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel.AssistedFactory 
          return (T) new InviteAskAddressViewModel.AssistedFactory() {
            @Override
            public InviteAskAddressViewModel create(Address.AddressType addressType,
                CarpoolRequest rideRequest) {
              // The runtime values come first (addressType, then rideRequest), followed by the
              // token provider, the address repository and the network client.
              return new InviteAskAddressViewModel(addressType, rideRequest, appComponent.tokenProvider.get(), fragmentInjector.createAddressRepository(), appComponent.networkClientProvider.get());
            }
          };

          case 29: // fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InviteRideViewModel.AssistedFactory 
          return (T) new InviteRideViewModel.AssistedFactory() {
            @Override
            public InviteRideViewModel create(RideBean rideOrSlot) {
              // Only createScheduleManager() is injected; rideOrSlot is passed on as given.
              return new InviteRideViewModel(appComponent.createScheduleManager(), rideOrSlot);
            }
          };

          case 30: // fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel.AssistedFactory 
          return (T) new InstantRideSelectCarpoolerViewModel.AssistedFactory() {
            @Override
            public InstantRideSelectCarpoolerViewModel create(CarpoolRequest request) {
              // The schedule manager and address repository come before the request.
              return new InstantRideSelectCarpoolerViewModel(appComponent.createScheduleManager(), fragmentInjector.createAddressRepository(), request);
            }
          };

          case 31: // fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel.PrepareRideEditViewModelFactory 
          return (T) new PrepareRideEditViewModel.PrepareRideEditViewModelFactory() {
            @Override
            public PrepareRideEditViewModel create(String defaultName) {
              // The geofence manager and device info come before defaultName.
              return new PrepareRideEditViewModel(appComponent.createGeofenceManager(), appComponent.deviceInfoProvider.get(), defaultName);
            }
          };

          case 32: // fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel.AssistedFactory 
          return (T) new RideEditViewModel.AssistedFactory() {
            @Override
            public RideEditViewModel create(boolean persistenceMode, RideBean ride,
                boolean isPreparePeriodicRide, String setCustomPriceReasonType) {
              // The widest constructor in this switch: seven injected values (ride sync gateway,
              // store, geofence manager, two fragment-level repositories, token provider and
              // device info) followed by the four runtime values in create's order.
              return new RideEditViewModel(appComponent.provideRideSyncGatewayProvider.get(), appComponent.provideLocalStoreProvider.get(), appComponent.createGeofenceManager(), fragmentInjector.createRideRepository(), fragmentInjector.createRideEditRepository(), appComponent.tokenProvider.get(), appComponent.deviceInfoProvider.get(), persistenceMode, ride, isPreparePeriodicRide, setCustomPriceReasonType);
            }
          };

          case 33: // fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistViewModel.AssistedFactory 
          return (T) new BlacklistViewModel.AssistedFactory() {
            @Override
            public BlacklistViewModel create(String startMatchId) {
              // The partner helper and preference store come before startMatchId.
              return new BlacklistViewModel(appComponent.createPartnerHelper(), appComponent.createPreferenceStore(), startMatchId);
            }
          };

          case 34: // fr.belsavel.belsavel.app.ui.screens.match.copilot.CopilotViewModel.AssistedFactory 
          return (T) new CopilotViewModel.AssistedFactory() {
            @Override
            public CopilotViewModel create(String startMatchId) {
              // Five app-level services and three fragment-level repositories (match, sharing and
              // copilot) come before startMatchId, so a change to any of those providers reaches
              // this factory.
              return new CopilotViewModel(appComponent.createPartnerHelper(), appComponent.createPlaybackController(), appComponent.provideLocalStoreProvider.get(), appComponent.createLogger(), appComponent.createScheduleManager(), fragmentInjector.createMatchRepository(), fragmentInjector.createSharingRepository(), fragmentInjector.createCopilotRepository(), startMatchId);
            }
          };

          case 35: // fr.belsavel.belsavel.app.ui.screens.match.detail.MatchDetailViewModel.AssistedFactory 
          return (T) new MatchDetailViewModel.AssistedFactory() {
            @Override
            public MatchDetailViewModel create(String startMatchId) {
              // Seven app-level services, none from fragmentInjector, come before startMatchId.
              return new MatchDetailViewModel(appComponent.createPartnerHelper(), appComponent.createPlaybackController(), appComponent.provideLocalStoreProvider.get(), appComponent.createLogger(), appComponent.createAnalyticsHelper(), appComponent.createScheduleManager(), appComponent.databaseProvider.get(), startMatchId);
            }
          };

          case 36: // fr.belsavel.belsavel.app.ui.screens.match.itinerary.ItineraryViewModel.AssistedFactory 
          return (T) new ItineraryViewModel.AssistedFactory() {
            @Override
            public ItineraryViewModel create(String startMatchId) {
              // The smallest match-screen case: the partner helper followed by startMatchId.
              return new ItineraryViewModel(appComponent.createPartnerHelper(), startMatchId);
            }
          };

          case 37: // fr.belsavel.belsavel.app.ui.screens.match.matchaddressedit.MatchAddressEditViewModel.AssistedFactory 
          return (T) new MatchAddressEditViewModel.AssistedFactory() {
            @Override
            public MatchAddressEditViewModel create(String startMatchId, Address.AddressType addressType) {
              // The partner helper, store and database come first, then startMatchId and
              // addressType in create's order.
              return new MatchAddressEditViewModel(appComponent.createPartnerHelper(), appComponent.provideLocalStoreProvider.get(), appComponent.databaseProvider.get(), startMatchId, addressType);
            }
          };

          case 38: // fr.belsavel.belsavel.app.ui.screens.match.rate.RateViewModel.AssistedFactory 
          return (T) new RateViewModel.AssistedFactory() {
            @Override
            public RateViewModel create(String startMatchId, String rideId, RideSlot pickUp) {
              // The rating and match repositories both come from the fragment component; the
              // runtime values follow as startMatchId, rideId and pickUp.
              return new RateViewModel(appComponent.createLogger(), appComponent.createPartnerHelper(), fragmentInjector.createRatingRepository(), fragmentInjector.createMatchRepository(), startMatchId, rideId, pickUp);
            }
          };

          case 39: // fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptViewModel.AssistedFactory 
          return (T) new ReceiptViewModel.AssistedFactory() {
            @Override
            public ReceiptViewModel create(String startMatchId) {
              // The partner helper and store come before startMatchId.
              return new ReceiptViewModel(appComponent.createPartnerHelper(), appComponent.provideLocalStoreProvider.get(), startMatchId);
            }
          };

          case 40: // fr.belsavel.belsavel.app.ui.screens.match.slotmachine.delivery.SlotMachineDeliveryViewModel.AssistedFactory 
          return (T) new SlotMachineDeliveryViewModel.AssistedFactory() {
            @Override
            public SlotMachineDeliveryViewModel create(RideSlot startSlot) {
              // Cases 40 and 41 build different view models from the same argument list: match
              // repository, store, startSlot.
              return new SlotMachineDeliveryViewModel(fragmentInjector.createMatchRepository(), appComponent.provideLocalStoreProvider.get(), startSlot);
            }
          };

          case 41: // fr.belsavel.belsavel.app.ui.screens.match.slotmachine.result.SlotMachineResultViewModel.AssistedFactory 
          return (T) new SlotMachineResultViewModel.AssistedFactory() {
            @Override
            public SlotMachineResultViewModel create(RideSlot startSlot) {
              return new SlotMachineResultViewModel(fragmentInjector.createMatchRepository(), appComponent.provideLocalStoreProvider.get(), startSlot);
            }
          };

          case 42: // fr.belsavel.belsavel.app.ui.screens.match.slotmachine.slotmachine.SlotMachineViewModel.SlotMachineViewModelFactory 
          return (T) new SlotMachineViewModel.SlotMachineViewModelFactory() {
            @Override
            public SlotMachineViewModel create(RideSlot startSlot) {
              // Unlike cases 40 and 41 there is no match repository, only the store and startSlot.
              return new SlotMachineViewModel(appComponent.provideLocalStoreProvider.get(), startSlot);
            }
          };

          case 43: // fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerViewModel.AssistedFactory 
          return (T) new TicketCheckerViewModel.AssistedFactory() {
            @Override
            public TicketCheckerViewModel create(MatchBean match, Integer departureIndex) {
              // departureIndex is an Integer and reaches the constructor unchanged, null included;
              // match is passed on as given.
              return new TicketCheckerViewModel(fragmentInjector.createTicketRepository(), appComponent.deviceInfoProvider.get(), match, departureIndex);
            }
          };

          case 44: // fr.belsavel.belsavel.app.ui.screens.onboarding.login.resetpassword.ResetPasswordViewModel.AssistedFactory 
          return (T) new ResetPasswordViewModel.AssistedFactory() {
            @Override
            public ResetPasswordViewModel create(String userId, String token) {
              // The store comes from createCacheStore() rather than provideLocalStoreProvider,
              // followed by userId and token.
              return new ResetPasswordViewModel(appComponent.createCacheStore(), userId, token);
            }
          };

          case 45: // fr.belsavel.belsavel.app.ui.screens.onboarding.securitywall.SecurityWallViewModel.AssistedFactory 
          return (T) new SecurityWallViewModel.AssistedFactory() {
            @Override
            public SecurityWallViewModel create(OtpSession otpSession) {
              // The security repository from the fragment component, the store and the database
              // come before the OtpSession.
              return new SecurityWallViewModel(fragmentInjector.createSecurityRepository(), appComponent.provideLocalStoreProvider.get(), appComponent.databaseProvider.get(), otpSession);
            }
          };

          case 46: // fr.belsavel.belsavel.app.ui.screens.onboarding.signup.interest.SignupInterestViewModel.AssistedFactory 
          return (T) new SignupInterestViewModel.AssistedFactory() {
            @Override
            public SignupInterestViewModel create(boolean editMode) {
              // The store is followed by the editMode flag.
              return new SignupInterestViewModel(appComponent.provideLocalStoreProvider.get(), editMode);
            }
          };

          case 47: // fr.belsavel.belsavel.app.ui.screens.onboarding.signup.legaldocumentaccept.LegalDocumentAcceptViewModel.AssistedFactory 
          return (T) new LegalDocumentAcceptViewModel.AssistedFactory() {
            @Override
            public LegalDocumentAcceptViewModel create(TokenProvider tokenProvider,
                String pushToken) {
              // The TokenProvider used is the one passed to create(), not
              // appComponent.tokenProvider, so the caller decides which provider this view model
              // receives; it follows createSyncStore().
              return new LegalDocumentAcceptViewModel(appComponent.createSyncStore(), tokenProvider, pushToken);
            }
          };

          case 48: // fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone.SignupPhoneViewModel.AssistedFactory 
          return (T) new SignupPhoneViewModel.AssistedFactory() {
            @Override
            public SignupPhoneViewModel create(AccountBean account) {
              // Takes both createCacheStore() and the local store, then the AccountBean.
              return new SignupPhoneViewModel(appComponent.createCacheStore(), appComponent.provideLocalStoreProvider.get(), account);
            }
          };

          case 49: // fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingViewModel.AssistedFactory 
          return (T) new SocialSharingViewModel.AssistedFactory() {
            @Override
            public SocialSharingViewModel create(String matchId, String rideId, RideSlot pickUp) {
              // The sharing repository from the fragment component comes first, followed by
              // matchId, rideId and pickUp in create's order.
              return new SocialSharingViewModel(fragmentInjector.createSharingRepository(), matchId, rideId, pickUp);
            }
          };

          case 50: // fr.belsavel.belsavel.app.ui.screens.publicprofile.publicprofile.PublicProfileViewModel.AssistedFactory 
          return (T) new PublicProfileViewModel.AssistedFactory() {
            @Override
            public PublicProfileViewModel create(String userId) {
              // The store and logger come before userId.
              return new PublicProfileViewModel(appComponent.provideLocalStoreProvider.get(), appComponent.createLogger(), userId);
            }
          };

          case 51: // fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListViewModel.AssistedFactory 
          return (T) new RatingsListViewModel.AssistedFactory() {
            @Override
            public RatingsListViewModel create(UserBean profile) {
              // The rating repository from the fragment component is followed by the profile
              // UserBean.
              return new RatingsListViewModel(fragmentInjector.createRatingRepository(), profile);
            }
          };

          // Ids below 0 or above 51 end here with the id in the AssertionError, so a wrongly wired
          // provider fails on its first get() rather than later.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
