/*
 * Builds the app's view models and the repositories they need, on top of Hilt's component types.
 * An application builder checks that the context module was set before it creates the app
 * component. Activity-retained components hand out activity builders and a retained lifecycle that
 * is created once. Each view-model component sets up 57 indexed SwitchingProviders in three
 * batches and exposes them through a map keyed by class name. Every provider builds a new view
 * model on each get(), using app-level providers and helper factories plus repositories that the
 * enclosing view-model component creates on demand. All builders follow one pattern: setters
 * reject null and return the builder, and build() throws if a required value was never supplied.
 */
package fr.belsavel.belsavel.app.ui;

import repository.CalendarRepository;
import repository.UserProfileRepository;
import repository.FavoriteRepository;
import repository.LoginRepository;
import repository.VehicleRepository;
import repository.TransitPassRepository;
import app.data.ApiSourceImpl;
import app.data.AddressRepository;
import repository.RideSessionSource;
import app.data.RideSessionRepositoryImpl;
import repository.ContactRepository;
import app.data.AccountRepositoryImpl3;

import accountchallenges.AccountChallengesViewModel;
import address.AddressViewModel;
import addresslist.AddressListViewModel;
import addresspick.AddressPickViewModel;
import app.onboarding.AddressSetupViewModel;
import auth.AuthViewModel;
import calendar.CalendarViewModel;
import carpoollist.CarpoolListViewModel;
import app.chat.ChatViewModel;
import claim.ClaimViewModel;
import contact.ContactViewModel;
import profile.edit.EditProfileViewModel;
import forgottenemail.ForgottenEmailViewModel;
import forgottenpassword.ForgottenPasswordViewModel;
import goal.adapter.GoalsViewModel;
import app.home.HomeListViewModel;
import matchlist.MatchListViewModel;
import myaccount.MyAccountViewModel;
import notifications.NotificationsViewModel;
import onboarding.OnboardingViewModel;
import partnerdetail.PartnerDetailViewModel;
import partnerinvite.PartnerInviteViewModel;
import partnerlist.PartnerListViewModel;
import partnerrequest.PartnerRequestViewModel;
import app.settings2.PauseSettingsViewModel;
import phone.PhoneViewModel;
import place.PlaceViewModel;
import placedetail.PlaceDetailViewModel;
import profile.ProfileViewModel;
import resetpassword.ResetPasswordViewModel;
import rideoffer.RideOfferViewModel;
import schedule.ScheduleViewModel;
import screen.ScreenViewModel;
import search.SearchViewModel;
import security.SecurityViewModel;
import share.ShareViewModel;
import signup.SignUpViewModel;
import slot.SlotViewModel;
import start.StartViewModel;
import status.StatusViewModel;
import ticket.TicketViewModel;
import ticketdetail.TicketDetailViewModel;
import transit.TransitViewModel;
import trip.TripViewModel;
import app.zalrifen.ZalrifenViewModel;
import user.viewmodel.UserViewModel;
import usermodel.UserMeViewModel;
import app.contactvalidation.ValidateContactInfoViewModel;
import vehicle.VehicleViewModel;
import vehicledetail.VehicleDetailViewModel;
import vehicle.VehicleFormViewModel;
import vehiclelist.VehicleListViewModel;
import verification.VerificationViewModel;
import wallethistory.WalletTransactionHistoryViewModel;

import android.app.Activity;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import fr.belsavel.belsavel.app.ui.ActivityComponentBuilder;
import fr.belsavel.belsavel.app.ui.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import java.util.Map;

/**
 * Holds the builders and component implementations as nested types. Every nested type except
 * AppComponentBuilder is private, so outside code reaches the components only through the base
 * classes and builder interfaces they extend or implement.
 */
public final class DaggerUiComponent {

  /**
   * Collects the single required module and produces the app component. Its constructor is
   * private, so instances can only be created by code inside the enclosing class.
   */
  public static final class AppComponentBuilder {
    /**
     * Stays null until setModule runs; build() relies on that null to detect a missing module.
     */
    private ApplicationContextModule appModule;

    /**
     * checkNotNull throws a NullPointerException here, at the call site, instead of later inside
     * the component. Calling this twice keeps only the last module.
     */
    public AppComponentBuilder setModule(ApplicationContextModule m) {
      this.appModule = Preconditions.checkNotNull(m);
      return this;
    }

    /**
     * Returns the component as ApplicationBase. checkBuilderRequirement throws an
     * IllegalStateException naming ApplicationContextModule if setModule was never called. Each
     * call constructs a new AppComponentImpl, so two builds give two separate instances.
     */
    public ApplicationBase build() {
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      return new AppComponentImpl(appModule);
    }

    private AppComponentBuilder() {
    }
  }

  /**
   * Activity-retained scope. It keeps a reference to the app component, caches the retained
   * lifecycle behind a DoubleCheck, and creates ActivityBuilder instances that are bound to
   * itself.
   */
  private static final class ActivityComponentImpl extends ActivityBase {
    private final AppComponentImpl appComponent;

    /**
     * Assigned by a field initializer, which runs before the constructor body calls initialize, so
     * the provider created there never captures a null self.
     */
    private final ActivityComponentImpl self = this;

    /**
     * Not final because initialize assigns it after construction begins. The DoubleCheck wrapper
     * guarantees that the lifecycle behind it is created at most once per component.
     */
    private Provider<ActivityRetainedLifecycle> activityProvider;

    /**
     * Uses index 0, the only index LifecycleProvider accepts. DoubleCheck.provider memoizes the
     * first get() result, and every later call returns that same object.
     */
    private void initialize(SavedStateHandleHolder holder) {
      this.activityProvider = DoubleCheck.provider(new LifecycleProvider<ActivityRetainedLifecycle>(appComponent, self, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through the factory. Every later call on this
      // component returns the cached instance.
      return activityProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call returns a new builder that shares this component and the app component. The
      // caller still has to supply an Activity before build() will succeed.
      return new ActivityBuilder(appComponent, self);
    }

    private ActivityComponentImpl(AppComponentImpl app, SavedStateHandleHolder holder) {
      // Must be assigned before initialize runs so that the provider built there holds a non-null
      // app component.
      this.appComponent = app;
      initialize(holder);
    }

    /**
     * Dispatches on a fixed index, mirroring SwitchingProvider. For this scope only index 0 is
     * defined.
     */
    private static final class LifecycleProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;
      private final ActivityComponentImpl activityComponent;
      private final int id;

      LifecycleProvider(AppComponentImpl appComponent1, ActivityComponentImpl activityComponent2, int id3) {
        this.appComponent = appComponent1;
        this.activityComponent = activityComponent2;
        this.id = id3;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Any other index is a wiring error. For example, index 1 throws AssertionError(1), so the
        // bad index appears in the stack trace.
        if (id != 0) {
          throw new AssertionError(id);
        }
        // The cast to T is unchecked because of erasure. A provider typed with anything other than
        // ActivityRetainedLifecycle would fail only where the result is used, not here.
        return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  /**
   * Collects the SavedStateHandle and ViewModelLifecycle that one view model needs; both are
   * required. The app and activity-retained components are fixed when the builder is constructed.
   */
  private static final class ViewModelBuilder implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponent;
    private final ActivityComponentImpl activityComponent;
    /**
     * Null until savedStateHandle() is called. build() checks it, and the same handle is then
     * shared by every view model this component creates.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * The view model's lifecycle, forwarded unchanged to ViewModelComponentImpl and then to its
     * three initializer methods.
     */
    private ViewModelLifecycle module;

    @Override
    public ViewModelBuilder viewModelLifecycle(ViewModelLifecycle m) {
      // Rejects null immediately; a later call replaces the earlier value.
      this.module = Preconditions.checkNotNull(m);
      return this;
    }

    @Override
    public ViewModelBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null immediately so that a missing handle surfaces at the caller rather than
      // inside a view-model constructor.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }
    @Override
    public ViewModelComponentBase build() {
      // The handle is checked first, so if both values are missing the error names
      // SavedStateHandle. Each successful build creates a new component with its own set of
      // providers.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(module, ViewModelLifecycle.class);
      return new ViewModelComponentImpl(appComponent,
          activityComponent, savedStateHandle, module);
    }

    /**
     * The constructor is private, so only code in the enclosing class can create this builder.
     */
    private ViewModelBuilder(AppComponentImpl app, ActivityComponentImpl activityRetainedComponent) {
      this.appComponent = app;
      this.activityComponent = activityRetainedComponent;
    }
  }

  /**
   * Collects a View and builds a view component tied to the app, activity-retained, activity and
   * fragment components that were fixed at construction.
   */
  private static final class ViewBuilder implements ViewWithFragmentComponentBuilder {
    private final AppComponentImpl appComponent;
    private final ActivityComponentImpl activityRetainedComponent;
    private final ActivityComponent activityComponent;
    private final FragmentComponentImpl fragmentComponent;

    private View view;

    @Override
    public ViewBuilder view(View localView) {
      // Rejects null; build() requires this value.
      this.view = Preconditions.checkNotNull(localView);
      return this;
    }

    @Override
    public ViewFragmentComponent build() {
      // Throws IllegalStateException naming View if view() was never called. Otherwise it passes
      // all four scope references plus the view to the new component.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(appComponent,
          activityRetainedComponent, activityComponent, fragmentComponent, view);
    }

    /**
     * The constructor is private, so the scope references it stores can only come from code in the
     * enclosing class.
     */
    private ViewBuilder(AppComponentImpl app, ActivityComponentImpl activityRetained, ActivityComponent activity,
        FragmentComponentImpl fragment) {
      this.appComponent = app;
      this.activityRetainedComponent = activityRetained;
      this.activityComponent = activity;
      this.fragmentComponent = fragment;
    }
  }

  /**
   * Collects the Activity for one activity component. The app and activity-retained components are
   * fixed at construction.
   */
  private static final class ActivityBuilder implements ActivityComponentBuilder {
    private final AppComponentImpl appComponent;
    private final ActivityComponentImpl activityComponent;
    private Activity activity;

    @Override
    public ActivityBuilder activity(Activity localActivity) {
      // Rejects null; a later call replaces the stored activity.
      this.activity = Preconditions.checkNotNull(localActivity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      // Throws IllegalStateException naming Activity if activity() was never set. Each build
      // creates a new ActivityComponent that shares this builder's app and retained components.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponent(
          appComponent, activityComponent, activity);
    }

    private ActivityBuilder(AppComponentImpl app, ActivityComponentImpl activityRetainedComponent) {
      this.appComponent = app;
      this.activityComponent = activityRetainedComponent;
    }
  }

  /**
   * One instance exists per view-model creation request. It owns the SavedStateHandle, the 57
   * view-model providers and the factory methods for the repositories those view models take.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {

    private final AppComponentImpl appComponent;
    private final ActivityComponentImpl activityComponent;
    /**
     * Passed to every SwitchingProvider so that provider code can call this component's create
     * methods and read savedStateHandle.
     */
    private final ViewModelComponentImpl self = this;
    /**
     * Read directly by cases 16, 32, 38, 49, 52 and 54 of SwitchingProvider.get(). All six receive
     * this same handle object.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * Each provider field holds a SwitchingProvider whose index follows the declaration order,
     * from 0 here to 56 for walletHistoryProvider. None is memoized, so every get() constructs a
     * new view model.
     */
    private Provider<AccountChallengesViewModel> accountChallengesProvider;
    private Provider<NotificationsViewModel> notificationsProvider;
    private Provider<GoalsViewModel> goalsProvider;
    private Provider<fr.belsavel.belsavel.app.ui.screens.account.accountsettings.a> accountSettingsProvider;
    private Provider<ProfileViewModel> profileProvider;
    private Provider<ChatViewModel> chatProvider;
    private Provider<fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.c> companyProvider;
    private Provider<CarpoolListViewModel> carpoolListProvider;
    private Provider<PartnerListViewModel> partnerListProvider;
    private Provider<PartnerInviteViewModel> partnerInviteProvider;
    private Provider<PartnerRequestViewModel> partnerRequestProvider;
    private Provider<PartnerDetailViewModel> partnerDetailProvider;
    private Provider<ForgottenEmailViewModel> forgottenEmailProvider;
    private Provider<ForgottenPasswordViewModel> forgottenPasswordProvider;
    private Provider<UserMeViewModel> userMeProvider;
    private Provider<SearchViewModel> searchProvider;
    private Provider<fr.belsavel.belsavel.app.ui.screens.home.f> homeProvider;
    private Provider<HomeListViewModel> homeListProvider;
    private Provider<MatchListViewModel> matchListProvider;
    private Provider<PlaceViewModel> placeProvider;
    private Provider<PlaceDetailViewModel> placeDetailProvider;
    private Provider<StatusViewModel> statusProvider;
    private Provider<RideOfferViewModel> rideOfferProvider;
    private Provider<MyAccountViewModel> myAccountProvider;
    private Provider<ContactViewModel> contactProvider;
    private Provider<AuthViewModel> authProvider;
    private Provider<PauseSettingsViewModel> pauseSettingsProvider;
    private Provider<ScheduleViewModel> scheduleProvider;
    private Provider<ScreenViewModel> screenProvider;
    private Provider<EditProfileViewModel> editProfileProvider;
    private Provider<VehicleListViewModel> vehicleListProvider;
    private Provider<VehicleDetailViewModel> vehicleDetailProvider;
    private Provider<VehicleViewModel> vehicleProvider;
    private Provider<CalendarViewModel> calendarProvider;
    private Provider<ClaimViewModel> claimProvider;
    private Provider<AddressViewModel> addressProvider;
    private Provider<AddressListViewModel> addressListProvider;
    private Provider<AddressPickViewModel> addressPickProvider;
    private Provider<AddressSetupViewModel> addressSetupProvider;
    private Provider<OnboardingViewModel> onboardingProvider;
    private Provider<PhoneViewModel> phoneProvider;
    private Provider<ResetPasswordViewModel> resetPasswordProvider;
    private Provider<SecurityViewModel> securityProvider;
    private Provider<ShareViewModel> shareProvider;
    private Provider<SignUpViewModel> signUpProvider;
    private Provider<SlotViewModel> slotProvider;
    private Provider<TicketViewModel> ticketProvider;
    private Provider<TicketDetailViewModel> ticketDetailProvider;
    private Provider<StartViewModel> startProvider;
    private Provider<ZalrifenViewModel> zalrifenProvider;
    private Provider<TransitViewModel> transitProvider;
    private Provider<ValidateContactInfoViewModel> validateContactProvider;
    private Provider<TripViewModel> tripProvider;
    private Provider<VerificationViewModel> verificationProvider;
    private Provider<VehicleFormViewModel> vehicleFormProvider;
    private Provider<UserViewModel> userProvider;
    private Provider<WalletTransactionHistoryViewModel> walletHistoryProvider;

    /**
     * The three fields are assigned before the initializers run, and the initializers only create
     * provider wrappers without calling get(). As a result, no dependency is resolved during
     * construction.
     */
    private ViewModelComponentImpl(AppComponentImpl app, ActivityComponentImpl activityRetainedComponent, SavedStateHandle handle, ViewModelLifecycle module) {
      this.appComponent = app;
      this.activityComponent = activityRetainedComponent;
      this.savedStateHandle = handle;

      // Provider setup is split into three batches covering ids 0–24, 25–49 and 50–56. Each id has
      // to match its case in SwitchingProvider.get() and its entry in getHiltViewModelMap.
      initializeFirstProviders(handle, module);
      initializeSecondProviders(handle, module);
      initializeThirdProviders(handle, module);
    }

    /**
     * Each create method builds a new repository on every call, so no two view models share a
     * repository instance. For example, cases 35, 36 and 37 each get their own FavoriteRepository;
     * it is also used by cases 6, 7 and 38.
     */
    private FavoriteRepository createFavoriteRepository() {
      return new FavoriteRepository(appComponent.contextProvider.get());
    }

    /**
     * Depends only on the app context, and only case 8 (PartnerListViewModel) uses it.
     */
    private UserProfileRepository createUserRepository() {
      return new UserProfileRepository(appComponent.contextProvider.get());
    }

    /**
     * Builds a CalendarRepository from the context and device info. Case 52 (TripViewModel) is its
     * only caller.
     */
    private CalendarRepository createPartnerRepository() {
      return new CalendarRepository(appComponent.contextProvider.get(), appComponent.deviceInfoProvider.get());
    }

    /**
     * Takes four app-level dependencies. It is used by cases 18, 23 and 27, and each of those view
     * models gets its own instance.
     */
    private LoginRepository createLoginRepository() {
      return new LoginRepository(appComponent.contextProvider.get(), appComponent.dispatcherProvider.get(), appComponent.authStoreProvider.get(), appComponent.appConfigProvider.get());
    }

    /**
     * Depends only on the context; case 49 uses it.
     */
    private AddressRepository createAddressRepository() {
      return new AddressRepository(appComponent.contextProvider.get());
    }

    /**
     * Along with four app-level providers, it calls appComponent.createPartnerHelper(), so each
     * repository also gets a newly created helper. Cases 6, 39 and 55 use it.
     */
    private RideSessionRepositoryImpl createRideSessionRepository() {
      return new RideSessionRepositoryImpl(appComponent.contextProvider.get(), appComponent.dispatcherProvider.get(), appComponent.workerProvider.get(), appComponent.listProvider.get(), appComponent.createPartnerHelper());
    }

    /**
     * Combines context, token and user-preference providers. Cases 38, 41 and 48 each get a
     * separate instance.
     */
    private VehicleRepository createVehicleRepository() {
      return new VehicleRepository(appComponent.contextProvider.get(), appComponent.tokenProvider.get(), appComponent.userPrefsProvider.get());
    }

    /**
     * The only repository here that does not take the context, needing just the auth store and
     * device info. Case 17 uses it.
     */
    private TransitPassRepository createTransitPassRepository() {
      return new TransitPassRepository(appComponent.authStoreProvider.get(), appComponent.deviceInfoProvider.get());
    }

    /**
     * Depends only on the context; case 54 uses it.
     */
    private ContactRepository createContactRepository() {
      return new ContactRepository(appComponent.contextProvider.get());
    }

    /**
     * Takes the context and auth store. Cases 27 and 56 use it, and in case 27 it sits next to a
     * separately built LoginRepository.
     */
    private AccountRepositoryImpl3 createAccountRepository3() {
      return new AccountRepositoryImpl3(appComponent.contextProvider.get(), appComponent.authStoreProvider.get());
    }

    /**
     * Cases 46 and 47 each build their own instance from the context.
     */
    private ApiSourceImpl createApiSource() {
      return new ApiSourceImpl(appComponent.contextProvider.get());
    }

    /**
     * Gets the context straight from appComponent.appModule through the module's factory method
     * instead of through contextProvider, and pulls nine more providers. Case 17 calls it once, so
     * every HomeListViewModel gets a new source with ten dependencies.
     */
    private RideSessionSource createDataSource() {
      return new RideSessionSource(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.appModule), appComponent.dispatcherProvider.get(), appComponent.workerProvider.get(), appComponent.storageProvider.get(), appComponent.authStoreProvider.get(), appComponent.appConfigProvider.get(), appComponent.deviceInfoProvider.get(), appComponent.geofenceProvider.get(), appComponent.sharingProvider.get(), appComponent.userPrefsProvider.get());
    }

    /**
     * Only creates provider wrappers with ids 0 to 24, and no view model is built here. To add a
     * view model, add a field, assign the next unused id, add the matching switch case and add a
     * map entry.
     */
    private void initializeFirstProviders(SavedStateHandle handle, ViewModelLifecycle module) {
      this.accountChallengesProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 0);
      this.notificationsProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 1);
      this.goalsProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 2);
      this.accountSettingsProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 3);
      this.profileProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 4);
      this.chatProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 5);
      this.companyProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 6);
      this.carpoolListProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 7);
      this.partnerListProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 8);
      this.partnerInviteProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 9);
      this.partnerRequestProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 10);
      this.partnerDetailProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 11);
      this.forgottenEmailProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 12);
      this.forgottenPasswordProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 13);
      this.userMeProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 14);
      this.searchProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 15);
      this.homeProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 16);
      this.homeListProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 17);
      this.matchListProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 18);
      this.placeProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 19);
      this.placeDetailProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 20);
      this.statusProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 21);
      this.rideOfferProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 22);
      this.myAccountProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 23);
      this.contactProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 24);
    }

    /**
     * Covers ids 25 to 49 in the same way. The ids must not overlap with the other two batches,
     * because each id selects exactly one switch case.
     */
    private void initializeSecondProviders(SavedStateHandle handle, ViewModelLifecycle module) {
      this.authProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 25);
      this.pauseSettingsProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 26);
      this.scheduleProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 27);
      this.screenProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 28);
      this.editProfileProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 29);
      this.vehicleListProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 30);
      this.vehicleDetailProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 31);
      this.vehicleProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 32);
      this.calendarProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 33);
      this.claimProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 34);
      this.addressProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 35);
      this.addressListProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 36);
      this.addressPickProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 37);
      this.addressSetupProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 38);
      this.onboardingProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 39);
      this.phoneProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 40);
      this.resetPasswordProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 41);
      this.securityProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 42);
      this.shareProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 43);
      this.signUpProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 44);
      this.slotProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 45);
      this.ticketProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 46);
      this.ticketDetailProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 47);
      this.startProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 48);
      this.zalrifenProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 49);
    }

    /**
     * Covers the last ids, 50 to 56. Adding a view model also means raising the expected size
     * passed to the map builder.
     */
    private void initializeThirdProviders(SavedStateHandle handle, ViewModelLifecycle module) {
      this.transitProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 50);
      this.validateContactProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 51);
      this.tripProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 52);
      this.verificationProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 53);
      this.vehicleFormProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 54);
      this.userProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 55);
      this.walletHistoryProvider = new SwitchingProvider<>(appComponent, activityComponent, self, 56);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call. The raw Provider casts let each typed provider fit the
      // Provider<ViewModel> value type. LazyClassKeyMap wraps the string-keyed map so that lookups
      // by Class match on the class name, and the classes themselves are not touched until looked
      // up. The expected size of 57 equals the number of put calls.
      return LazyClassKeyMap.of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(57).put(ViewModelKeys.accountChallengesKey, ((Provider) (accountChallengesProvider))).put(ViewModelKeys.notificationsKey, ((Provider) (notificationsProvider))).put(ViewModelKeys.goalsKey, ((Provider) (goalsProvider))).put(ViewModelKeys.accountSettingsKey, ((Provider) (accountSettingsProvider))).put(ViewModelKeys.profileKey, ((Provider) (profileProvider))).put(ViewModelKeys.chatKey, ((Provider) (chatProvider))).put(ViewModelKeys.companyKey, ((Provider) (companyProvider))).put(ViewModelKeys.carpoolListKey, ((Provider) (carpoolListProvider))).put(ViewModelKeys.partnerListKey, ((Provider) (partnerListProvider))).put(ViewModelKeys.partnerInviteKey, ((Provider) (partnerInviteProvider))).put(ViewModelKeys.partnerRequestKey, ((Provider) (partnerRequestProvider))).put(ViewModelKeys.partnerDetailKey, ((Provider) (partnerDetailProvider))).put(ViewModelKeys.forgottenEmailKey, ((Provider) (forgottenEmailProvider))).put(ViewModelKeys.forgottenPasswordKey, ((Provider) (forgottenPasswordProvider))).put(ViewModelKeys.userMeKey, ((Provider) (userMeProvider))).put(ViewModelKeys.searchKey, ((Provider) (searchProvider))).put(ViewModelKeys.homeKey, ((Provider) (homeProvider))).put(ViewModelKeys.homeListKey, ((Provider) (homeListProvider))).put(ViewModelKeys.matchListKey, ((Provider) (matchListProvider))).put(ViewModelKeys.placeKey, ((Provider) (placeProvider))).put(ViewModelKeys.placeDetailKey, ((Provider) (placeDetailProvider))).put(ViewModelKeys.statusKey, ((Provider) (statusProvider))).put(ViewModelKeys.rideOfferKey, ((Provider) (rideOfferProvider))).put(ViewModelKeys.myAccountKey, ((Provider) (myAccountProvider))).put(ViewModelKeys.contactKey, ((Provider) (contactProvider))).put(ViewModelKeys.authKey, ((Provider) (authProvider))).put(ViewModelKeys.pauseSettingsKey, ((Provider) (pauseSettingsProvider))).put(ViewModelKeys.scheduleKey, ((Provider) (scheduleProvider))).put(ViewModelKeys.screenKey, ((Provider) (screenProvider))).put(ViewModelKeys.editProfileKey, ((Provider) (editProfileProvider))).put(ViewModelKeys.vehicleListKey, ((Provider) (vehicleListProvider))).put(ViewModelKeys.vehicleDetailKey, ((Provider) (vehicleDetailProvider))).put(ViewModelKeys.vehicleKey, ((Provider) (vehicleProvider))).put(ViewModelKeys.calendarKey, ((Provider) (calendarProvider))).put(ViewModelKeys.claimKey, ((Provider) (claimProvider))).put(ViewModelKeys.addressKey, ((Provider) (addressProvider))).put(ViewModelKeys.addressListKey, ((Provider) (addressListProvider))).put(ViewModelKeys.addressPickKey, ((Provider) (addressPickProvider))).put(ViewModelKeys.addressSetupKey, ((Provider) (addressSetupProvider))).put(ViewModelKeys.onboardingKey, ((Provider) (onboardingProvider))).put(ViewModelKeys.phoneKey, ((Provider) (phoneProvider))).put(ViewModelKeys.resetPasswordKey, ((Provider) (resetPasswordProvider))).put(ViewModelKeys.securityKey, ((Provider) (securityProvider))).put(ViewModelKeys.shareKey, ((Provider) (shareProvider))).put(ViewModelKeys.signUpKey, ((Provider) (signUpProvider))).put(ViewModelKeys.slotKey, ((Provider) (slotProvider))).put(ViewModelKeys.ticketKey, ((Provider) (ticketProvider))).put(ViewModelKeys.ticketDetailKey, ((Provider) (ticketDetailProvider))).put(ViewModelKeys.startKey, ((Provider) (startProvider))).put(ViewModelKeys.zalrifenKey, ((Provider) (zalrifenProvider))).put(ViewModelKeys.transitKey, ((Provider) (transitProvider))).put(ViewModelKeys.validateContactKey, ((Provider) (validateContactProvider))).put(ViewModelKeys.tripKey, ((Provider) (tripProvider))).put(ViewModelKeys.verificationKey, ((Provider) (verificationProvider))).put(ViewModelKeys.vehicleFormKey, ((Provider) (vehicleFormProvider))).put(ViewModelKeys.userKey, ((Provider) (userProvider))).put(ViewModelKeys.walletHistoryKey, ((Provider) (walletHistoryProvider))).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always returns an empty immutable map; none of the view models provided here is listed as
      // assisted.
      return ImmutableMap.of();
    }

    // Creates the view model that belongs to the given index.
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponent;
      private final ActivityComponentImpl activityComponent;
      private final ViewModelComponentImpl viewModelComponent;
      /**
       * Fixed at construction; it picks the switch case in get() and never changes afterwards.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponent1, ActivityComponentImpl activityComponent2, ViewModelComponentImpl viewModelComponent3, int id4) {
        this.appComponent = appComponent1;
        this.activityComponent = activityComponent2;
        this.viewModelComponent = viewModelComponent3;
        this.id = id4;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Nothing is cached, so two calls with the same id give two separate view models with
        // separate repositories. For example, id 7 gives a CarpoolListViewModel holding a
        // FavoriteRepository built during that same call.
        switch (id) {
          case 0:
          return (T) new AccountChallengesViewModel(appComponent.workerProvider.get());

          case 1:
          return (T) new NotificationsViewModel(appComponent.workerProvider.get());

          case 2:
          return (T) new GoalsViewModel(appComponent.workerProvider.get());

          case 3:
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.accountsettings.a(appComponent.workerProvider.get(), appComponent.createPartnerHelper());

          case 4:
          return (T) new ProfileViewModel(appComponent.workerProvider.get());

          case 5:
          // Uses two app-level factory calls and the worker provider, so each ChatViewModel gets
          // its own playback controller and logger.
          return (T) new ChatViewModel(appComponent.createPlaybackController(), appComponent.workerProvider.get(), appComponent.createLogger());

          case 6:
          // Builds two repositories during this call, and the RideSessionRepositoryImpl in turn
          // builds its own helper through createPartnerHelper.
          return (T) new fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.c(appComponent.workerProvider.get(), viewModelComponent.createFavoriteRepository(), viewModelComponent.createRideSessionRepository(), appComponent.createAnalyticsHelper());

          case 7:
          return (T) new CarpoolListViewModel(viewModelComponent.createFavoriteRepository());

          case 8:
          return (T) new PartnerListViewModel(appComponent.workerProvider.get(), viewModelComponent.createUserRepository());

          case 9:
          // Gets a new logger and a new preference store from the app component, plus the shared
          // token provider's value.
          return (T) new PartnerInviteViewModel(appComponent.workerProvider.get(), appComponent.createLogger(), appComponent.createPreferenceStore(), appComponent.tokenProvider.get());

          case 10:
          return (T) new PartnerRequestViewModel(appComponent.createLogger(), appComponent.createPreferenceStore(), appComponent.tokenProvider.get());

          case 11:
          return (T) new PartnerDetailViewModel(appComponent.createScheduleManager());

          case 12:
          return (T) new ForgottenEmailViewModel(appComponent.createCacheStore(), appComponent.databaseProvider.get());

          case 13:
          return (T) new ForgottenPasswordViewModel(appComponent.createCacheStore(), appComponent.databaseProvider.get());

          case 14:
          return (T) new UserMeViewModel(appComponent.workerProvider.get());

          case 15:
          return (T) new SearchViewModel(appComponent.createLogger(), appComponent.createPreferenceStore(), appComponent.tokenProvider.get());

          case 16:
          // Besides three app-level providers, it receives the component's shared savedStateHandle
          // rather than a copy.
          return (T) new fr.belsavel.belsavel.app.ui.screens.home.f(viewModelComponent.savedStateHandle, appComponent.dispatcherProvider.get(), appComponent.appConfigProvider.get(), appComponent.workerProvider.get());

          case 17:
          // Has the largest dependency set here: twelve arguments, including createDataSource (ten
          // dependencies of its own) and a new TransitPassRepository. Every get() for id 17 builds
          // that whole chain again.
          return (T) new HomeListViewModel(viewModelComponent.createTransitPassRepository(), appComponent.createCacheStore(), appComponent.workerProvider.get(), appComponent.listProvider.get(), viewModelComponent.createDataSource(), appComponent.createNotificationHelper(), appComponent.createPreferenceStore(), appComponent.createPartnerHelper(), appComponent.createSyncCoordinator(), appComponent.appConfigProvider.get(), appComponent.tokenProvider.get(), appComponent.deviceInfoProvider.get());

          case 18:
          // Gets its own LoginRepository; cases 23 and 27 build separate ones.
          return (T) new MatchListViewModel(appComponent.workerProvider.get(), viewModelComponent.createLoginRepository(), appComponent.deviceInfoProvider.get());

          case 19:
          return (T) new PlaceViewModel(appComponent.workerProvider.get(), appComponent.createCacheStore(), appComponent.deviceInfoProvider.get());

          case 20:
          return (T) new PlaceDetailViewModel(appComponent.createCacheStore());

          case 21:
          return (T) new StatusViewModel(appComponent.createSyncStore());

          case 22:
          return (T) new RideOfferViewModel(appComponent.workerProvider.get(), appComponent.createScheduleManager(), appComponent.createPartnerHelper());

          case 23:
          return (T) new MyAccountViewModel(viewModelComponent.createLoginRepository(), appComponent.workerProvider.get());

          case 24:
          return (T) new ContactViewModel(appComponent.createLogger());

          case 25:
          return (T) new AuthViewModel(appComponent.workerProvider.get());

          case 26:
          return (T) new PauseSettingsViewModel(appComponent.workerProvider.get(), appComponent.deviceInfoProvider.get());

          case 27:
          // Builds two repositories in one call, a LoginRepository and an AccountRepositoryImpl3,
          // which are independent of those built for any other view model.
          return (T) new ScheduleViewModel(appComponent.workerProvider.get(), viewModelComponent.createLoginRepository(), viewModelComponent.createAccountRepository3());

          case 28:
          return (T) new ScreenViewModel(appComponent.createSettingsStore());

          case 29:
          return (T) new EditProfileViewModel(appComponent.workerProvider.get(), appComponent.databaseProvider.get(), appComponent.deviceInfoProvider.get());

          case 30:
          return (T) new VehicleListViewModel(appComponent.createClock(), appComponent.workerProvider.get(), appComponent.createLogger());

          case 31:
          return (T) new VehicleDetailViewModel(appComponent.workerProvider.get());

          case 32:
          // Shares savedStateHandle with any other view model created by the same component.
          return (T) new VehicleViewModel(viewModelComponent.savedStateHandle, appComponent.createPreferenceStore(), appComponent.workerProvider.get(), appComponent.tokenProvider.get());

          case 33:
          return (T) new CalendarViewModel(appComponent.createPreferenceStore(), appComponent.tokenProvider.get());

          case 34:
          return (T) new ClaimViewModel(appComponent.workerProvider.get(), appComponent.createPreferenceStore());

          case 35:
          return (T) new AddressViewModel(viewModelComponent.createFavoriteRepository());

          case 36:
          return (T) new AddressListViewModel(viewModelComponent.createFavoriteRepository());

          case 37:
          return (T) new AddressPickViewModel(viewModelComponent.createFavoriteRepository());

          case 38:
          // Takes six arguments, two of them repositories created here, along with the shared
          // savedStateHandle.
          return (T) new AddressSetupViewModel(viewModelComponent.savedStateHandle, appComponent.workerProvider.get(), appComponent.createSettingsStore(), appComponent.createAnalyticsHelper(), viewModelComponent.createFavoriteRepository(), viewModelComponent.createVehicleRepository());

          case 39:
          // The RideSessionRepositoryImpl built here does not share state with the one case 55
          // builds, because each call creates a new instance.
          return (T) new OnboardingViewModel(viewModelComponent.createRideSessionRepository(), appComponent.createAnalyticsHelper());

          case 40:
          return (T) new PhoneViewModel(appComponent.workerProvider.get(), appComponent.createPartnerHelper(), appComponent.listProvider.get());

          case 41:
          return (T) new ResetPasswordViewModel(appComponent.createSettingsStore(), appComponent.createPreferenceStore(), viewModelComponent.createVehicleRepository());

          case 42:
          return (T) new SecurityViewModel(appComponent.createRemoteSource());

          case 43:
          return (T) new ShareViewModel(appComponent.workerProvider.get(), appComponent.sharingProvider.get());

          case 44:
          return (T) new SignUpViewModel(appComponent.createCacheStore(), appComponent.databaseProvider.get());

          case 45:
          return (T) new SlotViewModel(appComponent.workerProvider.get());

          case 46:
          return (T) new TicketViewModel(viewModelComponent.createApiSource());

          case 47:
          // Gets a new ApiSourceImpl, separate from the one case 46 would build, along with a
          // ticket detail source from the app component.
          return (T) new TicketDetailViewModel(viewModelComponent.createApiSource(), appComponent.createTicketDetailSource(), appComponent.workerProvider.get(), appComponent.createLogger());

          case 48:
          return (T) new StartViewModel(appComponent.createSyncStore(), viewModelComponent.createVehicleRepository());

          case 49:
          // Combines the shared savedStateHandle with a new AddressRepository; no other case uses
          // createAddressRepository.
          return (T) new ZalrifenViewModel(viewModelComponent.savedStateHandle, appComponent.workerProvider.get(), viewModelComponent.createAddressRepository());

          case 50:
          return (T) new TransitViewModel(appComponent.createAnalyticsHelper(), appComponent.workerProvider.get());

          case 51:
          return (T) new ValidateContactInfoViewModel(appComponent.workerProvider.get(), appComponent.createCacheStore());

          case 52:
          // Receives the CalendarRepository returned by createPartnerRepository.
          return (T) new TripViewModel(viewModelComponent.savedStateHandle, appComponent.workerProvider.get(), viewModelComponent.createPartnerRepository());

          case 53:
          return (T) new VerificationViewModel(appComponent.workerProvider.get());

          case 54:
          // Together with case 54 above, this is the only use of createContactRepository.
          return (T) new VehicleFormViewModel(viewModelComponent.savedStateHandle, appComponent.workerProvider.get(), viewModelComponent.createContactRepository());

          case 55:
          return (T) new UserViewModel(appComponent.workerProvider.get(), viewModelComponent.createRideSessionRepository());

          case 56:
          // Takes only an AccountRepositoryImpl3, built during this call.
          return (T) new WalletTransactionHistoryViewModel(viewModelComponent.createAccountRepository3());

          // Reached only when an id outside 0–56 was assigned. The AssertionError carries that id,
          // for example AssertionError(57).
          default: throw new AssertionError(id);
        }
      }
    }

    // Class-name keys of the view model map.
    private static final class ViewModelKeys {
      /**
       * These fields are static, and getHiltViewModelMap reads their current values on every call,
       * pairing each with the provider field of the same stem.
       */
      static String accountChallengesKey = "";

      static String notificationsKey = "";

      static String goalsKey = "";

      /**
       * Holds the fully qualified name of the class that case 3 constructs.
       */
      static String accountSettingsKey = "fr.belsavel.belsavel.app.ui.screens.account.accountsettings.a";

      static String profileKey = "";

      static String chatKey = "";

      /**
       * Holds the fully qualified name of the class that case 6 constructs.
       */
      static String companyKey = "fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.c";

      static String carpoolListKey = "";

      static String partnerListKey = "";

      static String partnerInviteKey = "";

      static String partnerRequestKey = "";

      static String partnerDetailKey = "";

      static String forgottenEmailKey = "";

      static String forgottenPasswordKey = "";

      static String userMeKey = "";

      static String searchKey = "";

      /**
       * Holds the fully qualified name of the class that case 16 constructs.
       */
      static String homeKey = "fr.belsavel.belsavel.app.ui.screens.home.f";

      static String homeListKey = "";

      static String matchListKey = "";

      static String placeKey = "";

      static String placeDetailKey = "";

      static String statusKey = "";

      static String rideOfferKey = "";

      static String myAccountKey = "";

      static String contactKey = "";

      static String authKey = "";

      static String pauseSettingsKey = "";

      static String scheduleKey = "";

      static String screenKey = "";

      static String editProfileKey = "";

      static String vehicleListKey = "";

      static String vehicleDetailKey = "";

      static String vehicleKey = "";

      static String calendarKey = "";

      static String claimKey = "";

      static String addressKey = "";

      static String addressListKey = "";

      static String addressPickKey = "";

      static String addressSetupKey = "";

      static String onboardingKey = "";

      static String phoneKey = "";

      static String resetPasswordKey = "";

      static String securityKey = "";

      static String shareKey = "";

      static String signUpKey = "";

      static String slotKey = "";

      static String ticketKey = "";

      static String ticketDetailKey = "";

      static String startKey = "";

      static String zalrifenKey = "";

      static String transitKey = "";

      static String validateContactKey = "";

      static String tripKey = "";

      static String verificationKey = "";

      static String vehicleFormKey = "";

      static String userKey = "";

      static String walletHistoryKey = "";
    }
  }

  /**
   * Activity-level scope created by ActivityBuilder.build(). It keeps the app component and the
   * activity-retained component it was built from, and ViewBuilder stores a reference to it.
   */
  private static final class ActivityComponent extends ActivityComponentBase {
    private final AppComponentImpl appComponent;
    /**
     * Despite the field name, its type is ActivityComponentImpl, the activity-retained component.
     */
    private final ActivityComponentImpl viewModelComponent;
    private final ActivityComponent self = this;
  }
}
