/*
 * Wires the app's object graph: a Builder takes one app module and yields an AppComponentImpl, and
 * nested builders then create activity, fragment, view and view-model components. Each component
 * keeps references to the components above it and passes them to the builders it creates, so every
 * injected dependency is read from provider fields held by the AppComponentImpl. Injection methods
 * take an already constructed activity or view, hand each dependency to a static injector setter,
 * and return the same instance. Builders follow a set-then-build order: a setter stores its
 * argument after passing it through wb.d_2.b, and build checks the stored value with wb.d_2.a
 * before constructing the component.
 */
package fr.belsavel.belsavel.app.ui;

import analytics.AnalyticsManager;
import analytics.ImageManager;
import analytics.RootingManager;
import app.api.ApiManager;
import app.data.LocalStore;
import app.date.AnalyticsSession;
import app.date.DateUtils;
import app.date.EventBus;
import app.date.LanguageUtils;
import app.database.DatabaseManager;
import dateviews.DateDisplayView;
import dateviews.DateDisplayViewInjector;
import dateviews.DateSelectionView;
import dateviews.DateSelectionViewInjector;
import dateviews.DateSessionView;
import dateviews.DateSessionViewInjector;
import imageviews.ManagedImageView;
import imageviews.ManagedImageViewInjector;
import app.remoteconfig.CacheStore;
import app.remoteconfig.SessionStore;
import app.remoteconfig.SettingsStore;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsActivity;
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity;
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivityInjector;
import fr.belsavel.belsavel.app.ui.screens.home.HomeViewModelKeyModule;
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsActivity;
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsInjector;
import fr.belsavel.belsavel.app.ui.views.AccountStatisticView;
import fr.belsavel.belsavel.app.ui.views.AccountStatisticViewInjector;
import fr.belsavel.belsavel.app.ui.views.EventImageView;
import fr.belsavel.belsavel.app.ui.views.EventImageViewInjector;
import fr.belsavel.belsavel.app.ui.views.FrenchDriverBonusCarpoolCountView;
import fr.belsavel.belsavel.app.ui.views.FrenchDriverBonusCarpoolCountViewInjector;
import fr.belsavel.belsavel.app.ui.views.ImageLoadingView;
import fr.belsavel.belsavel.app.ui.views.ImageLoadingViewInjector;
import fr.belsavel.belsavel.app.ui.views.MatchFiltersHubView;
import fr.belsavel.belsavel.app.ui.views.MatchFiltersHubViewInjector;
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeView;
import fr.belsavel.belsavel.app.ui.views.RegularRideTimeViewInjector;
import fr.belsavel.belsavel.app.ui.views.TimeTableView;
import fr.belsavel.belsavel.app.ui.views.TimeTableViewInjector;
import fr.belsavel.belsavel.app.ui.views.TimelineView;
import fr.belsavel.belsavel.app.ui.views.TimelineViewInjector;
import fr.belsavel.belsavel.app.ui.views.component.DatePickerField;
import fr.belsavel.belsavel.app.ui.views.component.DatePickerFieldInjector;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhone;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhoneInjector;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPicture;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPictureInjector;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormProfilePicture;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormProfilePictureInjector;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTime;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTimeInjector;
import fr.belsavel.belsavel.app.ui.views.tips.TipsView;
import fr.belsavel.belsavel.app.ui.views.tips.TipsViewInjector;
import java.util.Map;

/**
 * Serves only as a container for the nested builders and component classes and declares no state
 * of its own.
 */
public final class DaggerUiComponent {

  /**
   * Collects the single app module the root component needs; call appModule first, then build.
   */
  public static final class Builder {
    /**
     * Stays null until appModule is called; build checks it with wb.d_2.a and hands it to
     * AppComponentImpl.
     */
    private tb.a_2 appModule;

    public Builder appModule(tb.a_2 appModule) {
      this.appModule = wb.d_2.b(appModule);
      return this;
    }

    /**
     * Each call creates a new AppComponentImpl around the same stored module object, so two builds
     * give two separate graphs that share one module instance.
     */
    public ApplicationBase build() {
      wb.d_2.a(appModule, tb.a_2.class);
      return new AppComponentImpl(appModule);
    }

    /**
     * The private constructor means instances can only be created by code inside
     * DaggerUiComponent.
     */
    private Builder() {
    }
  }

  /**
   * Component bound to the app component that serves activityProvider and creates ActivityBuilder
   * instances; ActivityComponent and the view and fragment components receive it as their
   * activityRetainedComponent or viewModelComponent argument.
   */
  private static final class ActivityComponentImpl extends ActivityBase {
    /**
     * Assigned once in initialize, which the constructor calls, so a() never sees it unset.
     */
    private wb.e_2<mb.a_2> activityProvider;

    /**
     * Reference to this instance handed to SwitchingProvider and ActivityBuilder so the objects
     * they create point back to this component.
     */
    private final ActivityComponentImpl self2 = this;

    private final AppComponentImpl appComponent;

    /**
     * Wraps a SwitchingProvider with id 0 in wb.b_2.b; a() then returns whatever that wrapper's
     * get yields.
     */
    private void initialize(sb.h_2 holder) {
      this.activityProvider = wb.b_2.b(new SwitchingProvider<>(appComponent, self2, 0));
    }

    @Override
    public mb.a_2 a() {
      return activityProvider.get();
    }

    @Override
    public qb.a_2 b() {
      return new ActivityBuilder(appComponent, self2);
    }

    /**
     * The app component is stored before initialize runs because the SwitchingProvider created
     * there captures it.
     */
    private ActivityComponentImpl(AppComponentImpl appComponent, sb.h_2 holder) {
      this.appComponent = appComponent;
      initialize(holder);
    }

    // Provides the binding selected by id; only id 0 exists here.
    private static final class SwitchingProvider<T> implements wb.e_2<T> {
      private final AppComponentImpl appComponent;

      private final ActivityComponentImpl activityComponent;

      /**
       * Selects the branch taken in get(); with 0 it returns sb.c_2.a(), any other value makes get
       * throw.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponent,
          ActivityComponentImpl activityComponent, int id) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          return (T) sb.c_2.a();

          // Reached only when a provider was built with an id this switch does not cover; the
          // AssertionError carries that id to make the mismatch visible.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for a view that lives inside a fragment; it keeps the app, activity-retained,
   * activity and fragment components it was built with, while the view passed to the constructor
   * is not stored.
   */
  private static final class ViewComponentImpl extends ViewFragmentComponent {
    private final ViewComponentImpl self = this;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private final FragmentComponentBase fragmentComponent;

    private ViewComponentImpl(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent,
        FragmentComponentBase fragmentComponent, View view) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Builder for view-model components, created by ActivityComponent.a(); setters b and a store the
   * handle and module, then build checks both with wb.d_2.a and creates ViewModelComponentImpl
   * with them and the two parent components.
   */
  private static final class ViewModelComponentBuilder implements qb.f_2 {
    private SavedStateHandle savedStateHandle;

    private mb.c_2 module;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    @Override
    public ViewModelComponentBase build() {
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(module, mb.c_2.class);
      return new ViewModelComponentImpl(appComponent, activityComponent, savedStateHandle, module);
    }

    @Override
    public ViewModelComponentBuilder b(SavedStateHandle handle) {
      this.savedStateHandle = wb.d_2.b(handle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder a(mb.c_2 viewModelModule) {
      this.module = wb.d_2.b(viewModelModule);
      return this;
    }

    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder returned by ActivityComponent.e(); its build returns an ActivityRetainedComponent, the
   * class holding the view injection methods, typed as ViewComponent.
   */
  private static final class ViewComponentBuilder implements qb.e_2 {
    private View view;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    @Override
    public ViewComponent build() {
      // The view is checked here, yet the ActivityRetainedComponent constructor receives it
      // without keeping it.
      wb.d_2.a(view, View.class);
      return new ActivityRetainedComponent(appComponent, activityRetainedComponent, activityComponent, view);
    }

    @Override
    public ViewComponentBuilder a(View view) {
      this.view = wb.d_2.b(view);
      return this;
    }

    private ViewComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder for views nested in a fragment; besides the activity-level parents it carries the
   * fragment component, and build creates a ViewComponentImpl from all four plus the view.
   */
  private static final class ViewBuilder implements qb.g_2 {
    private View view;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private final FragmentComponentBase fragmentComponent;

    @Override
    public ViewFragmentComponent build() {
      wb.d_2.a(view, View.class);
      return new ViewComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
    }

    @Override
    public ViewBuilder a(View view) {
      this.view = wb.d_2.b(view);
      return this;
    }

    private ViewBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent,
        FragmentComponentBase fragmentComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  /**
   * Builder returned by ActivityComponent.g(); after a(fragment), build passes the fragment and
   * the parent components to FragmentComponentBase and returns it typed as FragmentComponentImpl.
   */
  private static final class FragmentBuilder implements qb.c_2 {
    private Fragment fragment;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    @Override
    public FragmentComponentImpl build() {
      // The fragment set through a(fragment) is checked with wb.d_2.a before the component is
      // created, so a must be called first.
      wb.d_2.a(fragment, Fragment.class);
      return new FragmentComponentBase(appComponent, activityRetainedComponent, activityComponent, fragment);
    }

    @Override
    public FragmentBuilder a(Fragment fragment) {
      this.fragment = wb.d_2.b(fragment);
      return this;
    }

    private FragmentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Builder returned by ActivityComponentImpl.b(); store the activity with a(activity), then build
   * checks it with wb.d_2.a and creates an ActivityComponent for it.
   */
  private static final class ActivityBuilder implements qb.a_2 {
    private Activity activity;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    @Override
    public ActivityBuilder a(Activity activity) {
      this.activity = wb.d_2.b(activity);
      return this;
    }

    @Override
    public ActivityComponentBase build() {
      wb.d_2.a(activity, Activity.class);
      return new ActivityComponent(appComponent, activityComponent, activity);
    }

    private ActivityBuilder(AppComponentImpl appComponent, ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Per-activity component: it fills activity fields through the injectInto methods and creates
   * the view, fragment and view-model builders for that activity. Only the app component and the
   * ActivityComponentImpl are kept; the activity given to the constructor is not.
   */
  private static final class ActivityComponent extends ActivityComponentBase {
    private final ActivityComponent self = this;

    private final AppComponentImpl appComponent;

    /**
     * Holds the ActivityComponentImpl this component was built from; every builder created here
     * receives it as its second argument.
     */
    private final ActivityComponentImpl viewModelComponent;

    /**
     * Sets the seven dependencies every activity type here receives. Six come from provider fields
     * on the app component and are cast to the setter's type, so a provider holding another type
     * fails with ClassCastException at injection time; the route handler instead comes from a
     * createRouteHandler() call made on each injection.
     */
    private BaseActivity injectBaseActivity(BaseActivity instance) {
      ComponentFactory.injectRouteHandler(instance, appComponent.createRouteHandler());
      ComponentFactory.injectLocalStore(instance, (LocalStore) appComponent.workerProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) appComponent.storageProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) appComponent.locationProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) appComponent.pushProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) appComponent.dispatcherProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) appComponent.getAuthStoreProvider.get());
      return instance;
    }

    /**
     * Same seven base dependencies as injectBaseActivity and nothing more; when a base dependency
     * is added, every activity inject method needs the same new line.
     */
    private ChallengeDetailsActivity injectChallengeDetailsActivity(
        ChallengeDetailsActivity instance) {
      ComponentFactory.injectRouteHandler(instance, appComponent.createRouteHandler());
      ComponentFactory.injectLocalStore(instance, (LocalStore) appComponent.workerProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) appComponent.storageProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) appComponent.locationProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) appComponent.pushProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) appComponent.dispatcherProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) appComponent.getAuthStoreProvider.get());
      return instance;
    }

    /**
     * After the seven base dependencies, adds the settings store, a sync handler from
     * createSyncHandler(), the rooting manager and DateUtils, in that order.
     */
    private HomeActivity injectHomeActivity(HomeActivity instance) {
      ComponentFactory.injectRouteHandler(instance, appComponent.createRouteHandler());
      ComponentFactory.injectLocalStore(instance, (LocalStore) appComponent.workerProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) appComponent.storageProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) appComponent.locationProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) appComponent.pushProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) appComponent.dispatcherProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) appComponent.getAuthStoreProvider.get());
      HomeActivityInjector.injectSettingsStore(instance, (SettingsStore) appComponent.getAppConfigProvider.get());
      HomeActivityInjector.injectSyncHandler(instance, appComponent.createSyncHandler());
      HomeActivityInjector.injectRootingManager(instance, (RootingManager) appComponent.notifierProvider.get());
      // DateUtils is read from dateUtilsModule, the same field every date-related view below uses.
      HomeActivityInjector.injectDateUtils(instance, (DateUtils) appComponent.dateUtilsModule.get());
      return instance;
    }

    /**
     * Base dependencies plus an ApiManager read from getContextProvider2 and cast like the others.
     */
    private MatchDetailsActivity injectMatchDetailsActivity(MatchDetailsActivity instance) {
      ComponentFactory.injectRouteHandler(instance, appComponent.createRouteHandler());
      ComponentFactory.injectLocalStore(instance, (LocalStore) appComponent.workerProvider.get());
      ComponentFactory.injectAnalyticsManager(instance, (AnalyticsManager) appComponent.storageProvider.get());
      ComponentFactory.injectAnalyticsSession(instance, (AnalyticsSession) appComponent.locationProvider.get());
      ComponentFactory.injectImageManager(instance, (ImageManager) appComponent.pushProvider.get());
      ComponentFactory.injectDatabaseManager(instance, (DatabaseManager) appComponent.dispatcherProvider.get());
      ComponentFactory.injectSessionStore(instance, (SessionStore) appComponent.getAuthStoreProvider.get());
      MatchDetailsInjector.injectApiManager(instance, (ApiManager) appComponent.getContextProvider2.get());
      return instance;
    }

    @Override
    public rb.a_2.c_2 a() {
      return rb.b_2.a(screenClassMap(), new ViewModelComponentBuilder(appComponent, viewModelComponent));
    }

    /**
     * The public injectInto methods only forward to the private inject methods and discard the
     * instance they return.
     */
    @Override
    public void injectIntoHomeActivity(HomeActivity homeActivity) {
      injectHomeActivity(homeActivity);
    }

    @Override
    public void injectIntoChallengeDetailsActivity(
        ChallengeDetailsActivity challengeDetailsActivity) {
      injectChallengeDetailsActivity(challengeDetailsActivity);
    }

    @Override
    public void injectIntoBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity(baseActivity);
    }

    @Override
    public qb.e_2 e() {
      return new ViewComponentBuilder(appComponent, viewModelComponent, self);
    }

    @Override
    public void injectIntoMatchDetailsActivity(MatchDetailsActivity matchDetailsActivity) {
      injectMatchDetailsActivity(matchDetailsActivity);
    }

    @Override
    public qb.c_2 g() {
      return new FragmentBuilder(appComponent, viewModelComponent, self);
    }

    /**
     * Builds the map by chaining f(key, value) calls on the builder from n8.p_2.a, closing with
     * a() and wrapping the result with wb.c_2.a. Each value comes from a static a() call, except
     * the home entry, which comes from HomeViewModelKeyModule.provide(); a new screen needs one
     * more f call with a key field in ViewModelKeys.
     */
    public Map<Class<?>, Boolean> screenClassMap() {
      return wb.c_2.a(n8.p_2.a(57).f(ViewModelKeys.screenKeyP, mc.d_2.a()).f(ViewModelKeys.screenKeyN, nc.f_2.a()).f(ViewModelKeys.screenKeyT, oc.e_2.a())
          .f(ViewModelKeys.screenKeyAccountSettings, qc.b_2.a()).f(ViewModelKeys.screenKeyd0, pc.c_2.a()).f(ViewModelKeys.screenKeyx, td.k_2.a()).f(ViewModelKeys.screenKeyCompany, wc.h_2.a())
          .f(ViewModelKeys.screenKeyb0, xc.c_2.a()).f(ViewModelKeys.screenKeyi, xd.c_2.a()).f(ViewModelKeys.screenKeyA, yd.e_2.a()).f(ViewModelKeys.screenKeyq, zd.d_2.a())
          .f(ViewModelKeys.screenKeyF, vd.g_2.a()).f(ViewModelKeys.screenKeyz, ce.c_2.a()).f(ViewModelKeys.screenKeyM, de.c_2.a()).f(ViewModelKeys.screenKeyZ, sc.f_2.a())
          .f(ViewModelKeys.screenKeyB, Ad.d_2.a()).f(ViewModelKeys.screenKeyHome, HomeViewModelKeyModule.provide()).f(ViewModelKeys.screenKeyK, Fd.z_2.a())
          .f(ViewModelKeys.screenKeyD, Nc.d_2.a()).f(ViewModelKeys.screenKeyC, Cd.f_2.a()).f(ViewModelKeys.screenKeyl, Bd.d_2.a()).f(ViewModelKeys.screenKeyE, ee.d_2.a())
          .f(ViewModelKeys.screenKeyf, Nd.e_2.a()).f(ViewModelKeys.screenKeyV, uc.f_2.a()).f(ViewModelKeys.screenKeyG, ed.d_2.a()).f(ViewModelKeys.screenKeyJ, Fc.d_2.a())
          .f(ViewModelKeys.screenKeyR, Jc.f_2.a()).f(ViewModelKeys.screenKeyX, Oc.g_2.a()).f(ViewModelKeys.screenKeyQ, Vc.c_2.a()).f(ViewModelKeys.screenKeyk, Wc.f_2.a())
          .f(ViewModelKeys.screenKeyW, Xc.e_2.a()).f(ViewModelKeys.screenKeyo, Yc.e_2.a()).f(ViewModelKeys.screenKeys, Zc.g_2.a()).f(ViewModelKeys.screenKeya, bd.d_2.a())
          .f(ViewModelKeys.screenKeyu, cd.f_2.a()).f(ViewModelKeys.screenKeyh, Ac.e_2.a()).f(ViewModelKeys.screenKeyY, Bc.e_2.a()).f(ViewModelKeys.screenKeyt, Cc.b_2.a())
          .f(ViewModelKeys.screenKeyS, ie.d_2.a()).f(ViewModelKeys.screenKeyc, je.e_2.a()).f(ViewModelKeys.screenKeyj, ke.e_2.a()).f(ViewModelKeys.screenKeya0, le.d_2.a())
          .f(ViewModelKeys.screenKeyr, oe.d_2.a()).f(ViewModelKeys.screenKeyv, te.f_2.a()).f(ViewModelKeys.screenKeyy, se.d_2.a()).f(ViewModelKeys.screenKeym, ue.d_2.a())
          .f(ViewModelKeys.screenKeye0, gd.e_2.a()).f(ViewModelKeys.screenKeyH, hd.e_2.a()).f(ViewModelKeys.screenKeyU, ve.h_2.a()).f(ViewModelKeys.screenKeyd, tc.e_2.a())
          .f(ViewModelKeys.screenKeyn, jd.g_2.a()).f(ViewModelKeys.screenKeyg, ld.q_2.a()).f(ViewModelKeys.screenKeyp, md.e_2.a()).f(ViewModelKeys.screenKeyO, od.d_2.a())
          .f(ViewModelKeys.screenKeyb, pd.j_2.a()).f(ViewModelKeys.screenKeyw, Dc.g_2.a()).f(ViewModelKeys.screenKeyc0, Qc.e_2.a()).a());
    }

    /**
     * Stores only the two parent components; the activity argument is not kept.
     */
    private ActivityComponent(AppComponentImpl appComponent,
        ActivityComponentImpl viewModelComponent, Activity activity) {
      this.appComponent = appComponent;
      this.viewModelComponent = viewModelComponent;
    }

    // Class-name keys of the view models listed in screenClassMap().
    private static final class ViewModelKeys {
      /**
       * Fields are static but not final, so a key reassigned elsewhere changes the next map built,
       * since screenClassMap reads the current values on each call.
       */
      static String screenKeyA = "";
      static String screenKeyB = "";
      static String screenKeyC = "";
      static String screenKeyD = "";
      static String screenKeyE = "";
      static String screenKeyF = "";
      static String screenKeyG = "";
      static String screenKeyH = "";
      /**
       * Fully qualified class name used as the key for its entry in screenClassMap.
       */
      static String screenKeyCompany = "fr.belsavel.belsavel.app.ui.screens.account.partners.company.company.c";
      static String screenKeyJ = "";
      static String screenKeyK = "";
      static String screenKeyHome = "fr.belsavel.belsavel.app.ui.screens.home.f";
      static String screenKeyM = "";
      static String screenKeyN = "";
      static String screenKeyO = "";
      static String screenKeyP = "";
      static String screenKeyQ = "";
      static String screenKeyR = "";
      static String screenKeyS = "";
      static String screenKeyT = "";
      static String screenKeyU = "";
      static String screenKeyV = "";
      static String screenKeyW = "";
      static String screenKeyX = "";
      static String screenKeyY = "";
      static String screenKeyZ = "";
      static String screenKeya = "";
      static String screenKeya0 = "";
      static String screenKeyb = "";
      static String screenKeyb0 = "";
      static String screenKeyc = "";
      static String screenKeyc0 = "";
      static String screenKeyd = "";
      static String screenKeyd0 = "";
      static String screenKeyAccountSettings = "fr.belsavel.belsavel.app.ui.screens.account.accountsettings.a";
      static String screenKeye0 = "";
      static String screenKeyf = "";
      static String screenKeyg = "";
      static String screenKeyh = "";
      static String screenKeyi = "";
      static String screenKeyj = "";
      static String screenKeyk = "";
      static String screenKeyl = "";
      static String screenKeym = "";
      static String screenKeyn = "";
      static String screenKeyo = "";
      static String screenKeyp = "";
      static String screenKeyq = "";
      static String screenKeyr = "";
      static String screenKeys = "";
      static String screenKeyt = "";
      static String screenKeyu = "";
      static String screenKeyv = "";
      static String screenKeyw = "";
      static String screenKeyx = "";
      static String screenKeyy = "";
      static String screenKeyz = "";
    }
  }

  /**
   * Injects views built through ViewComponentBuilder: each private inject method passes app-level
   * dependencies to the view's static injector and returns the view, and the public injectInto
   * methods forward to them.
   */
  private static final class ActivityRetainedComponent extends ViewComponent {
    private final ActivityRetainedComponent self = this;

    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl viewModelComponent;

    private final ActivityComponent activityComponent;

    /**
     * Every inject method here reads only app component providers, so views share the provider
     * sources the activities use, for example storageProvider for AnalyticsManager.
     */
    private MatchFiltersHubView injectMatchFiltersHubView(MatchFiltersHubView view) {
      MatchFiltersHubViewInjector.injectAnalyticsManager(view, (AnalyticsManager) appComponent.storageProvider.get());
      return view;
    }

    /**
     * ImageManager comes from pushProvider, as in the activity inject methods.
     */
    private ImageLoadingView injectImageLoadingView(ImageLoadingView view) {
      ImageLoadingViewInjector.injectImageManager(view, (ImageManager) appComponent.pushProvider.get());
      return view;
    }

    private RegularRideTimeView injectRegularRideTimeView(RegularRideTimeView view) {
      RegularRideTimeViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      return view;
    }

    private ManagedImageView injectManagedImageView(ManagedImageView view) {
      ManagedImageViewInjector.injectImageManager(view, (ImageManager) appComponent.pushProvider.get());
      return view;
    }

    private DateDisplayView injectDateDisplayView(DateDisplayView view) {
      DateDisplayViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      return view;
    }

    private DateSelectionView injectDateSelectionView(DateSelectionView view) {
      DateSelectionViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      return view;
    }

    /**
     * Reads AnalyticsSession from locationProvider, the same field used for activities, after
     * setting DateUtils.
     */
    private DateSessionView injectDateSessionView(DateSessionView view) {
      DateSessionViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      DateSessionViewInjector.injectAnalyticsSession(view, (AnalyticsSession) appComponent.locationProvider.get());
      return view;
    }

    private TimeTableView injectTimeTableView(TimeTableView view) {
      TimeTableViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      return view;
    }

    /**
     * Needs four dependencies; LanguageUtils comes from getApiServiceProvider and CacheStore from
     * getGeofenceProvider, so changing either provider's type breaks these casts at run time.
     */
    private TimelineView injectTimelineView(TimelineView view) {
      TimelineViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      TimelineViewInjector.injectLanguageUtils(view, (LanguageUtils) appComponent.getApiServiceProvider.get());
      TimelineViewInjector.injectCacheStore(view, (CacheStore) appComponent.getGeofenceProvider.get());
      TimelineViewInjector.injectAnalyticsManager(view, (AnalyticsManager) appComponent.storageProvider.get());
      return view;
    }

    /**
     * Gets both analytics and images, from storageProvider and pushProvider.
     */
    private TipsView injectTipsView(TipsView view) {
      TipsViewInjector.injectAnalyticsManager(view, (AnalyticsManager) appComponent.storageProvider.get());
      TipsViewInjector.injectImageManager(view, (ImageManager) appComponent.pushProvider.get());
      return view;
    }

    /**
     * EventBus is read from eventBusProvider; injectEventImageView reads the same field.
     */
    private AccountStatisticView injectAccountStatisticView(AccountStatisticView view) {
      AccountStatisticViewInjector.injectEventBus(view, (EventBus) appComponent.eventBusProvider.get());
      return view;
    }

    private EventImageView injectEventImageView(EventImageView view) {
      EventImageViewInjector.injectEventBus(view, (EventBus) appComponent.eventBusProvider.get());
      EventImageViewInjector.injectImageManager(view, (ImageManager) appComponent.pushProvider.get());
      return view;
    }

    /**
     * Only DateUtils is injected, from dateUtilsModule like the other date views.
     */
    private FrenchDriverBonusCarpoolCountView injectFrenchDriverBonusCarpoolCountView(
        FrenchDriverBonusCarpoolCountView view) {
      FrenchDriverBonusCarpoolCountViewInjector.injectDateUtils(view, (DateUtils) appComponent.dateUtilsModule.get());
      return view;
    }

    private DatePickerField injectDatePickerField(DatePickerField field) {
      DatePickerFieldInjector.injectDateUtils(field, (DateUtils) appComponent.dateUtilsModule.get());
      return field;
    }

    /**
     * LanguageUtils comes from getApiServiceProvider, as in injectTimelineView.
     */
    private BelsavelFormPhone injectBelsavelFormPhone(BelsavelFormPhone phone) {
      BelsavelFormPhoneInjector.injectLanguageUtils(phone, (LanguageUtils) appComponent.getApiServiceProvider.get());
      return phone;
    }

    /**
     * Sets AnalyticsSession before ImageManager, both from the same providers as the activity
     * inject methods.
     */
    private BelsavelFormPicture injectBelsavelFormPicture(BelsavelFormPicture picture) {
      BelsavelFormPictureInjector.injectAnalyticsSession(picture, (AnalyticsSession) appComponent.locationProvider.get());
      BelsavelFormPictureInjector.injectImageManager(picture, (ImageManager) appComponent.pushProvider.get());
      return picture;
    }

    /**
     * Sets ImageManager first, then AnalyticsManager from storageProvider.
     */
    private BelsavelFormProfilePicture injectBelsavelFormProfilePicture(
        BelsavelFormProfilePicture picture) {
      BelsavelFormProfilePictureInjector.injectImageManager(picture, (ImageManager) appComponent.pushProvider.get());
      BelsavelFormProfilePictureInjector.injectAnalyticsManager(picture, (AnalyticsManager) appComponent.storageProvider.get());
      return picture;
    }

    private BelsavelFormTime injectBelsavelFormTime(BelsavelFormTime time) {
      BelsavelFormTimeInjector.injectDateUtils(time, (DateUtils) appComponent.dateUtilsModule.get());
      return time;
    }

    /**
     * Each public override below only forwards to the matching private method; a new view type
     * needs both a private inject method and an override.
     */
    @Override
    public void injectIntoManagedImageView(ManagedImageView managedImageView) {
      injectManagedImageView(managedImageView);
    }

    @Override
    public void injectIntoAccountStatisticView(AccountStatisticView accountStatisticView) {
      injectAccountStatisticView(accountStatisticView);
    }

    @Override
    public void injectIntoEventImageView(EventImageView eventImageView) {
      injectEventImageView(eventImageView);
    }

    @Override
    public void injectIntoFrenchDriverBonusCarpoolCountView(
        FrenchDriverBonusCarpoolCountView frenchDriverBonusCarpoolCountView) {
      injectFrenchDriverBonusCarpoolCountView(frenchDriverBonusCarpoolCountView);
    }

    @Override
    public void injectIntoBelsavelFormTime(BelsavelFormTime belsavelFormTime) {
      injectBelsavelFormTime(belsavelFormTime);
    }

    @Override
    public void injectIntoMatchFiltersHubView(MatchFiltersHubView matchFiltersHubView) {
      injectMatchFiltersHubView(matchFiltersHubView);
    }

    @Override
    public void injectIntoDateDisplayView(DateDisplayView dateDisplayView) {
      injectDateDisplayView(dateDisplayView);
    }

    @Override
    public void injectIntoDateSessionView(DateSessionView dateSessionView) {
      injectDateSessionView(dateSessionView);
    }

    @Override
    public void injectIntoDatePickerField(DatePickerField datePickerField) {
      injectDatePickerField(datePickerField);
    }

    @Override
    public void injectIntoTimeTableView(TimeTableView timeTableView) {
      injectTimeTableView(timeTableView);
    }

    @Override
    public void injectIntoImageLoadingView(ImageLoadingView imageLoadingView) {
      injectImageLoadingView(imageLoadingView);
    }

    @Override
    public void injectIntoBelsavelFormPicture(BelsavelFormPicture belsavelFormPicture) {
      injectBelsavelFormPicture(belsavelFormPicture);
    }

    @Override
    public void injectIntoRegularRideTimeView(RegularRideTimeView regularRideTimeView) {
      injectRegularRideTimeView(regularRideTimeView);
    }

    @Override
    public void injectIntoBelsavelFormProfilePicture(BelsavelFormProfilePicture belsavelFormProfilePicture) {
      injectBelsavelFormProfilePicture(belsavelFormProfilePicture);
    }

    @Override
    public void injectIntoDateSelectionView(DateSelectionView dateSelectionView) {
      injectDateSelectionView(dateSelectionView);
    }

    @Override
    public void injectIntoTimelineView(TimelineView timelineView) {
      injectTimelineView(timelineView);
    }

    @Override
    public void injectIntoTipsView(TipsView tipsView) {
      injectTipsView(tipsView);
    }

    @Override
    public void injectIntoBelsavelFormPhone(BelsavelFormPhone belsavelFormPhone) {
      injectBelsavelFormPhone(belsavelFormPhone);
    }

    /**
     * Stores the three parent components; the view argument is not kept.
     */
    private ActivityRetainedComponent(AppComponentImpl appComponent,
        ActivityComponentImpl viewModelComponent, ActivityComponent activityComponent, View view) {
      this.appComponent = appComponent;
      this.viewModelComponent = viewModelComponent;
      this.activityComponent = activityComponent;
    }
  }

  /**
   * Holds one provider field per assisted factory for fragment-level view models, such as
   * UsersListViewModel, ChatViewModel and RideEditViewModel.
   */
  private static final class FragmentComponentBase extends FragmentComponentImpl {
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.account.partners.userslist.UsersListViewModel.AssistedFactory> usersListProvider;

    /**
     * Cab screens expose their factory as ViewModelFactoryAssisted rather than AssistedFactory, so
     * the field types differ by screen.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.cab.confirmation.CabConfirmationViewModel.ViewModelFactoryAssisted> cabConfirmationProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.cab.request.CabRequestViewModel.ViewModelFactoryAssisted> cabRequestProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.chat.chat.ChatViewModel.ViewModelFactoryAssisted> chatProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusermatches.FavoriteUserMatchesViewModel.AssistedFactory> favoriteMatchesProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.instantride.addresshistory.InstantRideAddressHistoryViewModel.AssistedFactory> addressHistoryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.instantride.summary.InstantRideSummaryViewModel.AssistedFactory> instantRideSummaryProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress.InviteAskAddressViewModel.AssistedFactory> askAddressProvider;

    /**
     * The match invite and instant ride carpooler selectors live in the same package but have
     * separate factories and fields.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel.AssistedFactory> inviteProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.InstantRideSelectCarpoolerViewModel.AssistedFactory> inviteAddProvider;

    /**
     * PrepareRideEditViewModel names its factory PrepareRideEditViewModelFactory, unlike the
     * AssistedFactory and ViewModelFactoryAssisted names of the other fields.
     */
    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.preparerideedit.PrepareRideEditViewModel.PrepareRideEditViewModelFactory> prepareRideEditProvider;

    private wb.e_2<fr.belsavel.belsavel.app.ui.screens.hub.rideedit.RideEditViewModel.AssistedFactory> rideEditProvider;
  }
}
