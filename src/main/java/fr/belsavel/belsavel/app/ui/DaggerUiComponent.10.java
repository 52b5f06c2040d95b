/*
 * Builds a tree of dependency components for the UI: the top-level Builder yields an
 * AppComponentImpl, and nested builders create activity, fragment, view, view-model and service
 * components below it. Each nested builder keeps the parent components it was made with and takes
 * one Android object or module through a fluent setter. Its build() passes that stored value and
 * its class to wb.d_2.a, then hands everything to the child component's constructor, so callers
 * must call the setter before build(). Parents are passed down by reference, so every child built
 * from one ActivityComponentImpl shares it and its AppComponentImpl.
 */
package fr.belsavel.belsavel.app.ui;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava", "cast", "deprecation", "nullness:initialization.field.uninitialized"})
public final class DaggerUiComponent {
  // Collects the tb.a_2 module for the top-level component; each build() call wraps it in a new
  // AppComponentImpl, so separate calls never share an app component.
  public static final class Builder {
    private tb.a_2 appModule;

    public Builder appModule(tb.a_2 appModule) {
      // Keeps what wb.d_2.b returns for the argument rather than the argument itself; a second
      // call replaces the first value.
      this.appModule = wb.d_2.b(appModule);
      return this;
    }

    public AppComponent build() {
      // Runs before the constructor, handing the stored module and its class to wb.d_2.a, so
      // build() should follow appModule().
      wb.d_2.a(appModule, tb.a_2.class);
      return new AppComponentImpl(appModule);
    }

    /**
     * Being private, no code outside DaggerUiComponent can create a Builder directly.
     */
    private Builder() {
    }
  }

  private static final class ActivityComponentImpl extends ActivityBase {
    private final AppComponentImpl appComponent;

    /**
     * Alias of this set by a field initializer, which runs before the constructor body, so it is
     * already assigned when initialize passes it to SwitchingProvider.
     */
    private final ActivityComponentImpl self2 = this;

    /**
     * Assigned only in initialize; getComponent reads it, so it is usable once the constructor has
     * returned.
     */
    private wb.e_2<mb.a_2> activityProvider;

    private void initialize(final sb.h_2 activityModule) {
      // Wraps a SwitchingProvider with id 0, the only id its get() handles, through wb.b_2.b;
      // getComponent delegates to the returned object.
      this.activityProvider = wb.b_2.b(new SwitchingProvider<mb.a_2>(appComponent, self2, 0));
    }

    @Override
    public mb.a_2 getComponent() {
      return activityProvider.get();
    }

    @Override
    public qb.a_2 activityBuilder() {
      // Each call returns a new ActivityBuilder bound to this component and its AppComponentImpl,
      // so every ActivityComponent built from it shares these two parents.
      return new ActivityBuilder(appComponent, self2);
    }

    /**
     * Chooses what to produce from the integer id fixed at construction, so one class can serve
     * several bindings through a switch.
     */
    private static final class SwitchingProvider<T> implements wb.e_2<T> {
      private final AppComponentImpl appComponent;

      private final ActivityComponentImpl activityComponent;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponent, ActivityComponentImpl activityComponent,
          int id) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
        this.id = id;
      }

      @Override
      public T get() {
        switch (id) {
          case 0: // mb.a_2
          return (T) sb.c_2.a();

          // Any id other than 0, for example 1, lands here and throws an AssertionError carrying
          // that id.
          default: throw new AssertionError(id);
        }
      }
    }

    private ActivityComponentImpl(AppComponentImpl appComponent, sb.h_2 activityModule) {
      // Must be assigned before initialize runs, since initialize passes appComponent into the
      // SwitchingProvider; swapping the two lines would hand it null.
      this.appComponent = appComponent;
      initialize(activityModule);
    }
  }

  // Holds the whole chain of parents for a view inside a fragment: app, activity, activity-level
  // and fragment components, each stored by reference.
  private static final class ViewComponentImpl extends ViewFragmentComponent {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private final FragmentComponentImpl fragmentComponent;

    private final ViewComponentImpl self = this;

    private ViewComponentImpl(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent,
        FragmentComponentImpl fragmentComponent, View viewParam) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  // Builds a service-level component directly under the app component; a(Service) must be called
  // before build(), which creates a ServiceComponent from both.
  private static final class ServiceComponentBuilder implements qb.d_2 {
    private final AppComponentImpl appComponent;

    private Service service;

    @Override
    public ServiceComponentBuilder a(Service service) {
      this.service = wb.d_2.b(service);
      return this;
    }

    @Override
    public SavedStateComponent build() {
      wb.d_2.a(service, Service.class);
      return new ServiceComponent(appComponent, service);
    }

    private ServiceComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }

  // Needs two inputs before build(): a SavedStateHandle through b and an mb.c_2 through a, given
  // in either order.
  private static final class ViewModelComponentBuilder implements qb.f_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    private SavedStateHandle savedStateHandle;

    private mb.c_2 module;

    @Override
    public ViewModelComponentBuilder b(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = wb.d_2.b(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder a(mb.c_2 module) {
      this.module = wb.d_2.b(module);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // Both inputs go to wb.d_2.a, handle first, before the ViewModelComponentImpl is created
      // under the activity and app components.
      wb.d_2.a(savedStateHandle, SavedStateHandle.class);
      wb.d_2.a(module, mb.c_2.class);
      return new ViewModelComponentImpl(appComponent, activityComponent, savedStateHandle, module);
    }

    private ViewModelComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }

  // Builds a view component under an activity but outside any fragment; build() creates an
  // ActivityRetainedComponent from the three stored parents and the View.
  private static final class ViewComponentBuilder implements qb.e_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private View view;

    @Override
    public ViewComponentBuilder a(View view) {
      this.view = wb.d_2.b(view);
      return this;
    }

    @Override
    public ViewComponent build() {
      wb.d_2.a(view, View.class);
      return new ActivityRetainedComponent(appComponent, activityRetainedComponent, activityComponent, view);
    }

    private ViewComponentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  // Builds an ActivityComponentImpl under the app component once an sb.h_2 module has been
  // supplied through a.
  private static final class ActivityComponentBuilder implements qb.b_2 {
    private final AppComponentImpl appComponent;

    private sb.h_2 activityModule;

    @Override
    public ActivityComponentBuilder a(sb.h_2 activityModule) {
      this.activityModule = wb.d_2.b(activityModule);
      return this;
    }

    @Override
    public ActivityBase build() {
      wb.d_2.a(activityModule, sb.h_2.class);
      return new ActivityComponentImpl(appComponent, activityModule);
    }

    private ActivityComponentBuilder(AppComponentImpl appComponent) {
      this.appComponent = appComponent;
    }
  }

  // Like ViewComponentBuilder but also carries a FragmentComponentImpl, so the ViewComponentImpl
  // it builds sits below a fragment.
  private static final class ViewBuilder implements qb.g_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private final FragmentComponentImpl fragmentComponent;

    private View view;

    @Override
    public ViewBuilder a(View view) {
      this.view = wb.d_2.b(view);
      return this;
    }

    @Override
    public ViewFragmentComponent build() {
      wb.d_2.a(view, View.class);
      return new ViewComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
    }

    private ViewBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent,
        FragmentComponentImpl fragmentComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
      this.fragmentComponent = fragmentComponent;
    }
  }

  // Builds a fragment-level component under an activity; build() combines the stored Fragment with
  // the app, activity and activity-level parents into a FragmentComponentImpl.
  private static final class FragmentBuilder implements qb.c_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityRetainedComponent;

    private final ActivityComponent activityComponent;

    private Fragment fragment;

    @Override
    public FragmentBuilder a(Fragment fragment) {
      this.fragment = wb.d_2.b(fragment);
      return this;
    }

    @Override
    public FragmentComponentBase build() {
      wb.d_2.a(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
    }

    private FragmentBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityRetainedComponent, ActivityComponent activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }
  }

  // Created by ActivityComponentImpl.activityBuilder; after a(Activity), build() wraps the
  // Activity with both parents in a new ActivityComponent.
  private static final class ActivityBuilder implements qb.a_2 {
    private final AppComponentImpl appComponent;

    private final ActivityComponentImpl activityComponent;

    private Activity activity;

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

    private ActivityBuilder(AppComponentImpl appComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityComponent = activityComponent;
    }
  }
}
