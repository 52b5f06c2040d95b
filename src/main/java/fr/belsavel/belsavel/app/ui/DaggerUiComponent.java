package fr.belsavel.belsavel.app.ui;

import app.onboarding.AddressSetupViewModel;
import api.ApiClient;
import bankaccount.BankAccountViewModel;
import challenges.AccountChallengesViewModel;
import app.contactvalidation.ValidateContactInfoViewModel;
import core.AppLogger;
import core.ConnectivityChecker;
import core.CrashReporter;
import core.DeviceInfo;
import core.LocationClient;
import core.LocationTracker;
import core.NetworkClient;
import core.ResourceProvider;
import database.Database;
import documents.DocumentsViewModel;
import profile.edit.EditProfileViewModel;
import history.HistoryViewModel;
import home.HomeViewModel;
import inbox.InboxViewModel;
import login.LoginViewModel;
import matches.MatchListViewModel;
import onboarding.OnboardingViewModel;
import partners.PartnersViewModel;
import password.PasswordViewModel;
import app.settings2.PauseSettingsViewModel;
import payment.PaymentViewModel;
import permissions.PermissionsViewModel;
import phone.PhoneVerificationViewModel;
import profile.ProfileViewModel;
import rating.RatingViewModel;
import referral.ReferralViewModel;
import schedule.ScheduleViewModel;
import search.SearchViewModel;
import settings.SettingsViewModel;
import signup.SignUpViewModel;
import start.StartViewModel;
import territory.TerritoryViewModel;
import trips.TripListViewModel;
import app.zalrifen.ZalrifenViewModel;
import vehicle.VehicleViewModel;
import wallet.WalletViewModel;

import analytics.AnalyticsManager;
import modules.AnalyticsManagerFactory;
import modules.ApiClientConfig;
import modules.ApiClientFactory;
import modules.AppLoggerFactory;
import modules.CacheStoreFactory;
import modules.ConnectivityCheckerFactory;
import modules.CrashReporterFactory;
import modules.DatabaseFactory;
import modules.DatabaseOpenHelperFactory;
import modules.DeviceInfoFactory;
import modules.EventTrackerFactory;
import modules.ImageManager;
import modules.ImageManagerFactory;
import modules.LocalStoreFactory;
import modules.LocationClientFactory;
import modules.LocationTrackerFactory;
import modules.LocationUpdatesManagerFactory;
import modules.NetworkClientFactory;
import modules.NotificationScheduler;
import modules.NotificationSchedulerFactory;
import modules.PartnerManagerFactory;
import modules.ResourceProviderFactory;
import modules.SessionStoreFactory;
import modules.SettingsStoreFactory;

import repositories.AddressRepositoryImpl;
import repositories.AuthRepository;
import repositories.CarRepository;
import repositories.CompanyRepository;
import repositories.ConfigRepository;
import repositories.DocumentRepository;
import repositories.FeedbackRepository;
import repositories.MatchRepository;
import repositories.MessageRepository;
import repositories.NearbyRepository;
import repositories.NotificationRepository;
import repositories.ProfileRepository;
import repositories.RideRepositoryImpl;
import repositories.ScheduleRepository;
import repositories.TripRepository;
import repositories.UserRepository;

import notifications.FcmListenerServiceInjector;
import receivers.OnBootServiceReceiverInjector;
import receivers.PairingModeLocationReceiverInjector;
import receivers.SharingContentReceiverInjector;
import services.FetchAddressIntentServiceInjector;
import services.LocationUpdatesManager;
import sqlite.DatabaseOpenHelper;
import startup.AppInitializer;
import startup.StartupTasks;
import app.remoteconfig.CacheStore;
import app.data.LocalStore;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;
import sync.EventTracker;
import sync.LoginManager;
import sync.PartnerManager;
import sync.RatingManager;
import sync.SyncManager;
import sync.UserSessionManager;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import fr.belsavel.belsavel.app.notifications.BelsavelFcmListenerService;
import fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker;
import fr.belsavel.belsavel.app.receivers.OnBootServiceReceiver;
import fr.belsavel.belsavel.app.receivers.PairingModeLocationReceiver;
import fr.belsavel.belsavel.app.receivers.SharingContentReceiver;
import fr.belsavel.belsavel.app.services.FetchAddressIntentService;
import fr.belsavel.belsavel.app.services.PingWorker;
import fr.belsavel.belsavel.app.services.RetrieveLocationWorker;
import java.util.Map;
import java.util.Set;

/**
 * Object graph for the app: the singleton component plus builders for service, activity-retained,
 * activity, view-model, view and fragment-view scopes. Each child component keeps references to
 * its parent components, and shared bindings are always read through singletonCImpl.
 */
public final class DaggerUiComponent {

    /**
     * View scope nested under a fragment. It keeps all four enclosing components so that bindings
     * from any outer scope can be reached from here.
     */
    private static final class ViewWithFragmentCImpl extends ViewWithFragmentComponent {
        private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl, View view) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Collects the Service and then builds the service scope. a(service) must be called first,
     * because build() only passes on the stored field.
     */
    private static final class ServiceCBuilder implements qb.d_2 {
        private Service service;
        private final SingletonCImpl singletonCImpl;

        @Override
        public ServiceComponent build() {
            wb.d_2.a(service, Service.class);
            return new ServiceCImpl(singletonCImpl, service);
        }

        @Override
        public ServiceCBuilder a(Service service) {
            this.service = wb.d_2.b(service);
            return this;
        }

        private ServiceCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Both b(handle) and a(lifecycle) must be called before build(). The resulting component hangs
     * off the activity-retained component given to this builder, so every view model it creates
     * resolves through that same parent.
     */
    private static final class ViewModelCBuilder implements qb.f_2 {
        private SavedStateHandle savedStateHandle;
        private mb.c_2 viewModelLifecycle;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ViewModelComponent build() {
            wb.d_2.a(savedStateHandle, SavedStateHandle.class);
            wb.d_2.a(viewModelLifecycle, mb.c_2.class);
            return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder b(SavedStateHandle handle) {
            savedStateHandle = wb.d_2.b(handle);
            return this;
        }

        @Override
        public ViewModelCBuilder a(mb.c_2 lifecycle) {
            viewModelLifecycle = wb.d_2.b(lifecycle);
            return this;
        }

        private ViewModelCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Builds a view scope under an activity. a(view) has to come before build(), because build()
     * only uses the stored field.
     */
    private static final class ViewCBuilder implements qb.e_2 {
        private View view;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;

        @Override
        public ViewComponent build() {
            wb.d_2.a(view, View.class);
            return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
        }

        @Override
        public ViewCBuilder a(View view) {
            this.view = wb.d_2.b(view);
            return this;
        }

        private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
        }
    }

    /**
     * Same as ViewCBuilder, but for a view that belongs to a fragment; the fragment component is
     * carried through to the new scope.
     */
    private static final class ViewWithFragmentCBuilder implements qb.g_2 {
        private View view;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;
        private final ActivityCImpl activityCImpl;
        private final FragmentCImpl fragmentCImpl;

        @Override
        public ViewWithFragmentComponent build() {
            wb.d_2.a(view, View.class);
            return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl,
                    view);
        }

        @Override
        public ViewWithFragmentCBuilder a(View view) {
            this.view = wb.d_2.b(view);
            return this;
        }

        private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
                ActivityCImpl activityCImpl, FragmentCImpl fragmentCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
            this.activityCImpl = activityCImpl;
            this.fragmentCImpl = fragmentCImpl;
        }
    }

    /**
     * Builds the activity scope under an existing activity-retained component. a(activity) must be
     * called before build().
     */
    private static final class ActivityCBuilder implements qb.a_2 {
        private Activity activity;
        private final SingletonCImpl singletonCImpl;
        private final ActivityRetainedCImpl activityRetainedCImpl;

        @Override
        public ActivityCBuilder a(Activity activity) {
            this.activity = wb.d_2.b(activity);
            return this;
        }

        @Override
        public ActivityComponent build() {
            wb.d_2.a(activity, Activity.class);
            return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
        }

        private ActivityCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl) {
            this.singletonCImpl = singletonCImpl;
            this.activityRetainedCImpl = activityRetainedCImpl;
        }
    }

    /**
     * Builds the activity-retained scope. The holder passed to a(holder) is the only outside input
     * and must be set before build().
     */
    private static final class ActivityRetainedCBuilder implements qb.b_2 {
        private sb.h_2 savedStateHandleHolder;
        private final SingletonCImpl singletonCImpl;

        @Override
        public ActivityRetainedComponent build() {
            wb.d_2.a(savedStateHandleHolder, sb.h_2.class);
            return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedCBuilder a(sb.h_2 holder) {
            savedStateHandleHolder = wb.d_2.b(holder);
            return this;
        }

        private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Entry point. The caller supplies the application context module and then calls build().
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * The application context module is the only input the graph takes from outside; every other
     * binding is derived from it.
     */
    public static final class Builder {
        private tb.a_2 applicationContextModule;

        public Builder applicationContextModule(tb.a_2 module) {
            applicationContextModule = wb.d_2.b(module);
            return this;
        }

        /**
         * Each build() creates a new SingletonCImpl with its own provider fields, so calling it
         * twice yields two independent graphs that share nothing.
         */
        public ApplicationComponent build() {
            wb.d_2.a(applicationContextModule, tb.a_2.class);
            return new SingletonCImpl(applicationContextModule);
        }

        private Builder() {}
    }

    /**
     * Application-wide graph. Fields ending in Provider hold the shared bindings. Methods such as
     * userRepository() construct a fresh object on every call, and that object is never reused.
     */
    private static final class SingletonCImpl extends ApplicationComponent {
        private wb.e_2<CrashReporter> crashReporterProvider;
        private wb.e_2<LocationClient> locationClientProvider;
        private wb.e_2<PartnerManager> partnerManagerProvider;
        private wb.e_2<LocationUpdatesManager> locationUpdatesManagerProvider;
        private wb.e_2<SessionStore> sessionStoreProvider;
        private wb.e_2<DeviceInfo> deviceInfoProvider;
        private wb.e_2<SettingsStore> settingsStoreProvider;
        private wb.e_2<ConnectivityChecker> connectivityCheckerProvider;
        private wb.e_2<LocalStore> localStoreProvider;
        private wb.e_2<AppLogger> appLoggerProvider;
        private wb.e_2<ApiClient> apiClientProvider;
        private wb.e_2<DatabaseOpenHelper> databaseOpenHelperProvider;
        private wb.e_2<Database> databaseProvider;
        private wb.e_2<AddressRepositoryImpl> addressRepositoryImplProvider;
        private wb.e_2<ResourceProvider> resourceProviderProvider;
        private wb.e_2<LocationTracker> locationTrackerProvider;
        private wb.e_2<RideRepositoryImpl> rideRepositoryImplProvider;
        private wb.e_2<AnalyticsManager> analyticsManagerProvider;
        private wb.e_2<NetworkClient> networkClientProvider;
        private wb.e_2<ImageManager> imageManagerProvider;
        private wb.e_2<RatingManager> ratingManagerProvider;
        private wb.e_2<UserSessionManager> userSessionManagerProvider;
        private wb.e_2<CacheStore> cacheStoreProvider;
        private wb.e_2<Object> registrationWorkerFactoryProvider;
        private wb.e_2<Object> pingWorkerFactoryProvider;
        private wb.e_2<Object> retrieveLocationWorkerFactoryProvider;
        private wb.e_2<EventTracker> eventTrackerProvider;
        private wb.e_2<NotificationScheduler> notificationSchedulerProvider;
        private final SingletonCImpl singletonCImpl = this;
        private final tb.a_2 applicationContextModule;

        /**
         * Every call builds a new StartupTasks with freshly constructed user, profile and car
         * repositories. Only the stores, the ApiClient, the database and the event tracker come
         * from provider fields.
         */
        private StartupTasks startupTasks() {
            return new StartupTasks(tb.c_2.a(applicationContextModule), apiClientProvider.get(),
                    databaseProvider.get(), settingsStoreProvider.get(), sessionStoreProvider.get(),
                    localStoreProvider.get(), userRepository(), profileRepository(), carRepository(),
                    connectivityCheckerProvider.get(), eventTrackerProvider.get());
        }

        /**
         * Produces a new StartupTasks on each call as well, so two AppInitializers never share
         * one.
         */
        private AppInitializer appInitializer() {
            return new AppInitializer(apiClientProvider.get(), databaseProvider.get(), settingsStoreProvider.get(),
                    startupTasks());
        }

        /**
         * authRepository() leads to loginManager(), which receives the UserSessionManager provider
         * rather than an instance. Taking the instance there would lead back into userRepository()
         * through UserSessionManager and never end.
         */
        private UserRepository userRepository() {
            return new UserRepository(apiClientProvider.get(), databaseProvider.get(), authRepository(),
                    addressRepositoryImplProvider.get(), settingsStoreProvider.get(), sessionStoreProvider.get(),
                    localStoreProvider.get(), resourceProviderProvider.get(), locationTrackerProvider.get());
        }

        /**
         * matchRepository() is called anew here, so each CompanyRepository gets its own
         * MatchRepository.
         */
        private CompanyRepository companyRepository() {
            return new CompanyRepository(apiClientProvider.get(), databaseProvider.get(), matchRepository());
        }

        private CarRepository carRepository() {
            return new CarRepository(apiClientProvider.get(), databaseProvider.get(), sessionStoreProvider.get(),
                    appLoggerProvider.get(), profileRepository());
        }

        /**
         * A new config is built for every ApiClient that case 1 creates.
         */
        private ApiClientConfig apiClientConfig() {
            return new ApiClientConfig(deviceInfoProvider.get(), sessionStoreProvider.get(),
                    settingsStoreProvider.get(), connectivityCheckerProvider.get());
        }

        private MessageRepository messageRepository() {
            return new MessageRepository(apiClientProvider.get(), databaseProvider.get(), settingsStoreProvider.get(),
                    profileRepository());
        }

        /**
         * Wraps the map from workerFactories(); the same three keyed providers are handed over on
         * every call.
         */
        private W1.a_2 workerFactory() {
            return W1.d_2.a(workerFactories());
        }

        /**
         * Providers read other fields only when get() runs, so assignment order matters only where
         * a provider object itself is handed on. apiClientProvider is the case here: it must be
         * assigned before its target is attached further down.
         */
        private void initialize(tb.a_2 module) {
            // The ids are case labels in SwitchingProvider.get, not positions in this list. A new
            // binding needs a matching case there, or get() throws AssertionError.
            sessionStoreProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 0));
            deviceInfoProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 2));
            settingsStoreProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 3));
            connectivityCheckerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 4));
            localStoreProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 6));
            appLoggerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 7));
            // The API client is a delegate here because bindings created before it already depend on it.
            apiClientProvider = new wb.a_2<>();
            databaseOpenHelperProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 9));
            databaseProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 8));
            // The field is assigned inside the call, so the placeholder exists before its target
            // is attached. MatchRepository later receives this same provider object instead of an
            // AddressRepositoryImpl. That breaks the loop from address to match and back to
            // address.
            wb.a_2.a(addressRepositoryImplProvider = new wb.a_2<>(), new SwitchingProvider<>(singletonCImpl, 11));
            resourceProviderProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 12));
            locationTrackerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 13));
            // Left unwrapped: every get() runs case 10 and constructs a new RideRepositoryImpl.
            rideRepositoryImplProvider = new SwitchingProvider<>(singletonCImpl, 10);
            analyticsManagerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 5));
            networkClientProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 15));
            imageManagerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 14));
            // Attaches the real ApiClient binding to the placeholder created above. Everything
            // that already holds apiClientProvider keeps that same object, so the attach has to
            // work on the existing placeholder rather than replace the field.
            wb.a_2.a(apiClientProvider, wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 1)));
            // Unwrapped, like rideRepositoryImplProvider: every get() here and on the next line
            // builds a new RatingManager or UserSessionManager.
            ratingManagerProvider = new SwitchingProvider<>(singletonCImpl, 17);
            userSessionManagerProvider = new SwitchingProvider<>(singletonCImpl, 16);
            cacheStoreProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 18));
            // These three providers return factories, not workers. They are looked up by worker
            // class name in workerFactories().
            registrationWorkerFactoryProvider = wb.g_2.a(new SwitchingProvider<>(singletonCImpl, 19));
            pingWorkerFactoryProvider = wb.g_2.a(new SwitchingProvider<>(singletonCImpl, 20));
            retrieveLocationWorkerFactoryProvider = wb.g_2.a(new SwitchingProvider<>(singletonCImpl, 21));
            eventTrackerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 22));
        }

        /**
         * Runs after initialize(). None of the providers created there refers to ids 23 to 27.
         */
        private void initialize2(tb.a_2 module) {
            notificationSchedulerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 23));
            crashReporterProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 24));
            locationClientProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 26));
            partnerManagerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 25));
            locationUpdatesManagerProvider = wb.b_2.b(new SwitchingProvider<>(singletonCImpl, 27));
        }

        /**
         * Each call builds a new ScheduleRepository, worker factory and AppInitializer (with its
         * own StartupTasks). Injecting the same application twice replaces those members with
         * different instances.
         */
        private BelsavelApplication injectApplicationMembers(BelsavelApplication application) {
            ApplicationInjector.injectScheduleRepository(application, scheduleRepository());
            ApplicationInjector.injectWorkerFactory(application, workerFactory());
            ApplicationInjector.injectAppInitializer(application, appInitializer());
            ApplicationInjector.injectAnalyticsManager(application, analyticsManagerProvider.get());
            ApplicationInjector.injectSessionStore(application, sessionStoreProvider.get());
            ApplicationInjector.injectLocationTracker(application, locationTrackerProvider.get());
            return application;
        }

        private OnBootServiceReceiver injectOnBootServiceReceiverMembers(OnBootServiceReceiver receiver) {
            OnBootServiceReceiverInjector.injectSessionStore(receiver, sessionStoreProvider.get());
            return receiver;
        }

        /**
         * tripRepository() and syncManager() are constructed for this injection alone, so each
         * injected receiver gets its own pair.
         */
        private PairingModeLocationReceiver injectPairingModeLocationReceiverMembers(
                PairingModeLocationReceiver receiver) {
            PairingModeLocationReceiverInjector.injectApiClient(receiver, apiClientProvider.get());
            PairingModeLocationReceiverInjector.injectTripRepository(receiver, tripRepository());
            PairingModeLocationReceiverInjector.injectAnalyticsManager(receiver, analyticsManagerProvider.get());
            PairingModeLocationReceiverInjector.injectSyncManager(receiver, syncManager());
            PairingModeLocationReceiverInjector.injectSettingsStore(receiver, settingsStoreProvider.get());
            PairingModeLocationReceiverInjector.injectAppLogger(receiver, appLoggerProvider.get());
            return receiver;
        }

        private SharingContentReceiver injectSharingContentReceiverMembers(SharingContentReceiver receiver) {
            SharingContentReceiverInjector.injectAnalyticsManager(receiver, analyticsManagerProvider.get());
            return receiver;
        }

        private NearbyRepository nearbyRepository() {
            return new NearbyRepository(apiClientProvider.get(), databaseProvider.get(), locationClientProvider.get());
        }

        private AuthRepository authRepository() {
            return new AuthRepository(apiClientProvider.get(), loginManager(), sessionStoreProvider.get(),
                    locationTrackerProvider.get());
        }

        /**
         * The UserSessionManager is passed as its provider and resolved later by LoginManager.
         * Resolving it here would recurse: UserSessionManager, UserRepository, AuthRepository,
         * LoginManager, UserSessionManager.
         */
        private LoginManager loginManager() {
            return new LoginManager(sessionStoreProvider.get(), configRepository(),
                    (Af.a_2) userSessionManagerProvider);
        }

        /**
         * New per call. The receiver, the FCM service, PingWorker and RetrieveLocationWorker each
         * end up with their own SyncManager.
         */
        private SyncManager syncManager() {
            return new SyncManager(tb.c_2.a(applicationContextModule), apiClientProvider.get(), tripRepository(),
                    userRepository(), analyticsManagerProvider.get(), sessionStoreProvider.get(),
                    settingsStoreProvider.get(), cacheStoreProvider.get());
        }

        /**
         * The keys are plain strings holding each worker's fully qualified class name. Nothing
         * ties them to the classes, so moving or renaming a worker leaves its key stale and its
         * factory unreachable.
         */
        private Map<String, Af.a_2<W1.b_2<? extends ListenableWorker>>> workerFactories() {
            return n8.p_2.i("fr.belsavel.belsavel.app.notifications.BelsavelRegistrationWorker",
                    registrationWorkerFactoryProvider, "fr.belsavel.belsavel.app.services.PingWorker",
                    pingWorkerFactoryProvider, "fr.belsavel.belsavel.app.services.RetrieveLocationWorker",
                    retrieveLocationWorkerFactoryProvider);
        }

        private ConfigRepository configRepository() {
            return new ConfigRepository(apiClientProvider.get(), databaseProvider.get());
        }

        private DocumentRepository documentRepository() {
            return new DocumentRepository(apiClientProvider.get(), databaseProvider.get());
        }

        private TripRepository tripRepository() {
            return new TripRepository(apiClientProvider.get(), databaseProvider.get(), profileRepository());
        }

        /**
         * Receives the address provider, not an AddressRepositoryImpl, because case 11 builds
         * AddressRepositoryImpl by calling this method.
         */
        private MatchRepository matchRepository() {
            return new MatchRepository(apiClientProvider.get(), databaseProvider.get(),
                    (Af.a_2) addressRepositoryImplProvider);
        }

        private FeedbackRepository feedbackRepository() {
            return new FeedbackRepository(apiClientProvider.get());
        }

        /**
         * Builds the same object as case 16 of SwitchingProvider with the same arguments. The two
         * argument lists have to be kept in step. ratingManagerProvider is passed unresolved.
         */
        private UserSessionManager userSessionManager() {
            return new UserSessionManager(tb.c_2.a(applicationContextModule), apiClientProvider.get(),
                    analyticsManagerProvider.get(), settingsStoreProvider.get(), sessionStoreProvider.get(),
                    userRepository(), carRepository(), messageRepository(), notificationRepository(),
                    matchRepository(), addressRepositoryImplProvider.get(), tripRepository(), documentRepository(),
                    scheduleRepository(), rideRepositoryImplProvider.get(), profileRepository(), syncManager(),
                    ratingManagerProvider, connectivityCheckerProvider.get());
        }

        private ScheduleRepository scheduleRepository() {
            return new ScheduleRepository(apiClientProvider.get(), databaseProvider.get(),
                    addressRepositoryImplProvider.get(), tripRepository());
        }

        private NotificationRepository notificationRepository() {
            return new NotificationRepository(apiClientProvider.get(), databaseProvider.get(),
                    settingsStoreProvider.get());
        }

        /**
         * Same arguments as case 10. Case 23 uses this, so the NotificationScheduler gets a
         * RideRepositoryImpl of its own rather than one from rideRepositoryImplProvider.
         */
        private RideRepositoryImpl rideRepositoryImpl() {
            return new RideRepositoryImpl(apiClientProvider.get(), databaseProvider.get(),
                    addressRepositoryImplProvider.get(), tripRepository(), settingsStoreProvider.get(),
                    sessionStoreProvider.get(), resourceProviderProvider.get(), localStoreProvider.get(),
                    locationTrackerProvider.get());
        }

        private ProfileRepository profileRepository() {
            return new ProfileRepository(apiClientProvider.get(), databaseProvider.get(), sessionStoreProvider.get(),
                    localStoreProvider.get());
        }

        @Override
        public void injectApplication(BelsavelApplication application) {
            injectApplicationMembers(application);
        }

        @Override
        public qb.d_2 b() {
            return new ServiceCBuilder(singletonCImpl);
        }

        @Override
        public void injectOnBootServiceReceiver(OnBootServiceReceiver receiver) {
            injectOnBootServiceReceiverMembers(receiver);
        }

        @Override
        public void injectSharingContentReceiver(SharingContentReceiver receiver) {
            injectSharingContentReceiverMembers(receiver);
        }

        @Override
        public void injectPairingModeLocationReceiver(PairingModeLocationReceiver receiver) {
            injectPairingModeLocationReceiverMembers(receiver);
        }

        @Override
        public Set<Boolean> f() {
            return n8.r_2.A();
        }

        @Override
        public qb.b_2 g() {
            return new ActivityRetainedCBuilder(singletonCImpl);
        }

        /**
         * The module is stored before any provider is created, because most SwitchingProvider
         * cases read applicationContextModule whenever get() runs.
         */
        private SingletonCImpl(tb.a_2 module) {
            applicationContextModule = module;
            initialize(module);
            initialize2(module);
        }

        // Creates the singleton binding selected by id.
        private static final class SwitchingProvider<T> implements wb.e_2<T> {
            private final SingletonCImpl singletonCImpl;
            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.id = id;
            }

            /**
             * The casts are unchecked. An id must produce the type declared on the field that
             * holds its provider, otherwise the ClassCastException surfaces at the caller rather
             * than here.
             */
            @Override
            public T get() {
                switch (id) {
                    case 0:
                        return (T) SessionStoreFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 1:
                        // Takes analyticsManagerProvider unresolved. AnalyticsManager (case 5)
                        // needs RideRepositoryImpl (case 10), which needs ApiClient, so calling
                        // get() here would recurse without end.
                        return (T) ApiClientFactory.provide(singletonCImpl.apiClientConfig(),
                                singletonCImpl.analyticsManagerProvider, singletonCImpl.imageManagerProvider.get(),
                                singletonCImpl.sessionStoreProvider.get(), singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.appLoggerProvider.get());
                    case 2:
                        return (T) DeviceInfoFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 3:
                        return (T) SettingsStoreFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 4:
                        return (T) ConnectivityCheckerFactory.provide(
                                tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 5:
                        // Resolves rideRepositoryImplProvider eagerly, which in turn resolves
                        // apiClientProvider. That only terminates because case 1 holds analytics
                        // as a provider.
                        return (T) AnalyticsManagerFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.sessionStoreProvider.get(), singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.localStoreProvider.get(), singletonCImpl.appLoggerProvider.get(),
                                singletonCImpl.deviceInfoProvider.get(), singletonCImpl.feedbackRepository(),
                                singletonCImpl.profileRepository(), singletonCImpl.rideRepositoryImplProvider.get());
                    case 6:
                        return (T) LocalStoreFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 7:
                        return (T) AppLoggerFactory.provide(singletonCImpl.deviceInfoProvider.get());
                    case 8:
                        return (T) DatabaseFactory.provide(singletonCImpl.databaseOpenHelperProvider.get(),
                                singletonCImpl.appLoggerProvider.get());
                    case 9:
                        return (T) DatabaseOpenHelperFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.sessionStoreProvider.get());
                    // Keep in step with rideRepositoryImpl(), which builds the same object outside
                    // the provider.
                    case 10:
                        return (T) new RideRepositoryImpl(singletonCImpl.apiClientProvider.get(),
                                singletonCImpl.databaseProvider.get(), singletonCImpl.addressRepositoryImplProvider.get(),
                                singletonCImpl.tripRepository(), singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.sessionStoreProvider.get(), singletonCImpl.resourceProviderProvider.get(),
                                singletonCImpl.localStoreProvider.get(), singletonCImpl.locationTrackerProvider.get());
                    // matchRepository() hands the address provider back to MatchRepository instead
                    // of calling this case again.
                    case 11:
                        return (T) new AddressRepositoryImpl(singletonCImpl.apiClientProvider.get(),
                                singletonCImpl.databaseProvider.get(), singletonCImpl.matchRepository());
                    case 12:
                        return (T) ResourceProviderFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 13:
                        return (T) LocationTrackerFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.connectivityCheckerProvider.get());
                    case 14:
                        return (T) ImageManagerFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.networkClientProvider.get());
                    // Takes rideRepositoryImplProvider unresolved. RideRepositoryImpl needs
                    // ApiClient, ApiClient needs ImageManager (case 14), and ImageManager needs
                    // this NetworkClient.
                    case 15:
                        return (T) NetworkClientFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get(),
                                singletonCImpl.rideRepositoryImplProvider);
                    // Keep in step with userSessionManager(). ratingManagerProvider is passed
                    // unresolved, and every call builds a fresh set of repositories and a new
                    // SyncManager.
                    case 16:
                        return (T) new UserSessionManager(tb.c_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.apiClientProvider.get(), singletonCImpl.analyticsManagerProvider.get(),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.sessionStoreProvider.get(),
                                singletonCImpl.userRepository(), singletonCImpl.carRepository(),
                                singletonCImpl.messageRepository(), singletonCImpl.notificationRepository(),
                                singletonCImpl.matchRepository(), singletonCImpl.addressRepositoryImplProvider.get(),
                                singletonCImpl.tripRepository(), singletonCImpl.documentRepository(),
                                singletonCImpl.scheduleRepository(), singletonCImpl.rideRepositoryImplProvider.get(),
                                singletonCImpl.profileRepository(), singletonCImpl.syncManager(),
                                singletonCImpl.ratingManagerProvider, singletonCImpl.connectivityCheckerProvider.get());
                    case 17:
                        return (T) new RatingManager(singletonCImpl.settingsStoreProvider.get(),
                                singletonCImpl.feedbackRepository(), singletonCImpl.profileRepository(),
                                singletonCImpl.rideRepositoryImplProvider.get());
                    case 18:
                        return (T) CacheStoreFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    // Returns a factory, not a worker. Dependencies are fetched on each a() call,
                    // so every worker instance gets them at creation time. Cases 20 and 21 also
                    // build a new SyncManager for each worker.
                    case 19:
                        return (T) new W1.b_2() {
                            @Override
                            public BelsavelRegistrationWorker a(Context context, WorkerParameters parameters) {
                                return new BelsavelRegistrationWorker(context, parameters,
                                        SwitchingProvider.this.singletonCImpl.apiClientProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.sessionStoreProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.settingsStoreProvider.get());
                            }
                        };
                    case 20:
                        return (T) new W1.b_2() {
                            @Override
                            public PingWorker a(Context context, WorkerParameters parameters) {
                                return new PingWorker(context, parameters,
                                        SwitchingProvider.this.singletonCImpl.sessionStoreProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.appLoggerProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.apiClientProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.syncManager());
                            }
                        };
                    case 21:
                        return (T) new W1.b_2() {
                            @Override
                            public RetrieveLocationWorker a(Context context, WorkerParameters parameters) {
                                return new RetrieveLocationWorker(context, parameters,
                                        SwitchingProvider.this.singletonCImpl.apiClientProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.appLoggerProvider.get(),
                                        SwitchingProvider.this.singletonCImpl.syncManager());
                            }
                        };
                    case 22:
                        // Resolves the analytics binding when this case runs, so the EventTracker
                        // is tied to whatever analyticsManagerProvider returns at that moment.
                        return (T) EventTrackerFactory.provide(singletonCImpl.analyticsManagerProvider.get());
                    case 23:
                        return (T) NotificationSchedulerFactory.provide(singletonCImpl.databaseProvider.get(),
                                singletonCImpl.rideRepositoryImpl(), singletonCImpl.sessionStoreProvider.get(),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get(),
                                singletonCImpl.analyticsManagerProvider.get());
                    case 24:
                        return (T) CrashReporterFactory.provide(singletonCImpl.deviceInfoProvider.get());
                    case 25:
                        // Both repositories are constructed fresh here; nearbyRepository()
                        // resolves locationClientProvider, which is set up in initialize2().
                        return (T) PartnerManagerFactory.provide(singletonCImpl.nearbyRepository(),
                                singletonCImpl.companyRepository());
                    case 26:
                        return (T) LocationClientFactory.provide(tb.b_2.a(singletonCImpl.applicationContextModule));
                    case 27:
                        return (T) LocationUpdatesManagerFactory.provide(
                                tb.b_2.a(singletonCImpl.applicationContextModule),
                                singletonCImpl.settingsStoreProvider.get(), singletonCImpl.appLoggerProvider.get());
                    // Reached only by an id with no case, which means a provider was created with
                    // a number that this switch does not handle.
                    default:
                        throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Service scope. It holds no bindings of its own and injects only from singletonCImpl.
     */
    private static final class ServiceCImpl extends ServiceComponent {
        private final ServiceCImpl serviceCImpl = this;
        private final SingletonCImpl singletonCImpl;

        private FetchAddressIntentService injectFetchAddressIntentServiceMembers(FetchAddressIntentService service) {
            FetchAddressIntentServiceInjector.injectApiClient(service, singletonCImpl.apiClientProvider.get());
            return service;
        }

        /**
         * syncManager() builds a new SyncManager for each injected service; every other member
         * comes from a provider field.
         */
        private BelsavelFcmListenerService injectFcmListenerServiceMembers(BelsavelFcmListenerService service) {
            FcmListenerServiceInjector.injectDatabase(service, singletonCImpl.databaseProvider.get());
            FcmListenerServiceInjector.injectApiClient(service, singletonCImpl.apiClientProvider.get());
            FcmListenerServiceInjector.injectSessionStore(service, singletonCImpl.sessionStoreProvider.get());
            FcmListenerServiceInjector.injectSettingsStore(service, singletonCImpl.settingsStoreProvider.get());
            FcmListenerServiceInjector.injectCacheStore(service, singletonCImpl.cacheStoreProvider.get());
            FcmListenerServiceInjector.injectRideRepository(service, singletonCImpl.rideRepositoryImplProvider.get());
            FcmListenerServiceInjector.injectAnalyticsManager(service, singletonCImpl.analyticsManagerProvider.get());
            FcmListenerServiceInjector.injectImageManager(service, singletonCImpl.imageManagerProvider.get());
            FcmListenerServiceInjector.injectSyncManager(service, singletonCImpl.syncManager());
            FcmListenerServiceInjector.injectAppLogger(service, singletonCImpl.appLoggerProvider.get());
            return service;
        }

        @Override
        public void injectFetchAddressIntentService(FetchAddressIntentService service) {
            injectFetchAddressIntentServiceMembers(service);
        }

        @Override
        public void injectFcmListenerService(BelsavelFcmListenerService service) {
            injectFcmListenerServiceMembers(service);
        }

        private ServiceCImpl(SingletonCImpl singletonCImpl, Service service) {
            this.singletonCImpl = singletonCImpl;
        }
    }

    /**
     * Activity-retained scope. Its single binding (id 0) is the lifecycle object returned by a().
     */
    private static final class ActivityRetainedCImpl extends ActivityRetainedComponent {
        private wb.e_2<mb.a_2> activityRetainedLifecycleProvider;
        private final ActivityRetainedCImpl activityRetainedCImpl = this;
        private final SingletonCImpl singletonCImpl;

        /**
         * The holder is not read here. Only the lifecycle provider is created.
         */
        private void initialize(sb.h_2 savedStateHandleHolder) {
            activityRetainedLifecycleProvider = wb.b_2.b(
                    new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, 0));
        }

        @Override
        public mb.a_2 a() {
            return activityRetainedLifecycleProvider.get();
        }

        @Override
        public qb.a_2 b() {
            return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
        }

        private ActivityRetainedCImpl(SingletonCImpl singletonCImpl, sb.h_2 savedStateHandleHolder) {
            this.singletonCImpl = singletonCImpl;
            initialize(savedStateHandleHolder);
        }

        private static final class SwitchingProvider<T> implements wb.e_2<T> {
            private final SingletonCImpl singletonCImpl;
            private final ActivityRetainedCImpl activityRetainedCImpl;
            private final int id;

            SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl, int id) {
                this.singletonCImpl = singletonCImpl;
                this.activityRetainedCImpl = activityRetainedCImpl;
                this.id = id;
            }

            @Override
            public T get() {
                // Only id 0 exists in this scope, so any other id fails fast.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return (T) sb.c_2.a();
            }
        }
    }

    /**
     * One provider field per view-model type that this scope can create.
     */
    private static final class ViewModelCImpl extends ViewModelComponent {
        private wb.e_2<HomeViewModel> homeViewModelProvider;
        private wb.e_2<WalletViewModel> walletViewModelProvider;
        private wb.e_2<MatchListViewModel> matchListViewModelProvider;
        private wb.e_2<InboxViewModel> inboxViewModelProvider;
        private wb.e_2<PauseSettingsViewModel> pauseSettingsViewModelProvider;
        private wb.e_2<TripListViewModel> tripListViewModelProvider;
        private wb.e_2<ProfileViewModel> profileViewModelProvider;
        private wb.e_2<EditProfileViewModel> editProfileViewModelProvider;
        private wb.e_2<SettingsViewModel> settingsViewModelProvider;
        private wb.e_2<VehicleViewModel> vehicleViewModelProvider;
        private wb.e_2<DocumentsViewModel> documentsViewModelProvider;
        private wb.e_2<RatingViewModel> ratingViewModelProvider;
        private wb.e_2<SearchViewModel> searchViewModelProvider;
        private wb.e_2<PaymentViewModel> paymentViewModelProvider;
        private wb.e_2<BankAccountViewModel> bankAccountViewModelProvider;
        private wb.e_2<HistoryViewModel> historyViewModelProvider;
        private wb.e_2<AddressSetupViewModel> addressSetupViewModelProvider;
        private wb.e_2<LoginViewModel> loginViewModelProvider;
        private wb.e_2<PhoneVerificationViewModel> phoneVerificationViewModelProvider;
        private wb.e_2<PasswordViewModel> passwordViewModelProvider;
        private wb.e_2<OnboardingViewModel> onboardingViewModelProvider;
        private wb.e_2<PermissionsViewModel> permissionsViewModelProvider;
        private wb.e_2<SignUpViewModel> signUpViewModelProvider;
        private wb.e_2<ScheduleViewModel> scheduleViewModelProvider;
        private wb.e_2<ReferralViewModel> referralViewModelProvider;
        private wb.e_2<PartnersViewModel> partnersViewModelProvider;
        private wb.e_2<StartViewModel> startViewModelProvider;
        private wb.e_2<ZalrifenViewModel> zalrifenViewModelProvider;
        private wb.e_2<TerritoryViewModel> territoryViewModelProvider;
        private wb.e_2<ValidateContactInfoViewModel> validateContactInfoViewModelProvider;
        private wb.e_2<AccountChallengesViewModel> accountChallengesViewModelProvider;
    }
}
