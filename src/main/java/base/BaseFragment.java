package base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsManager;
import app.date.AnalyticsSession;
import app.dialog.AlertDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Base of the screen fragments. It gets the analytics fields from the fragment component when it
 * attaches (a screen's Hilt base injects the screen's own fields instead), gives the Hilt
 * view-model factory to {@code ViewModelProvider(this)}, and shows the errors of the screen's
 * view model.
 */
public abstract class BaseFragment extends Fragment implements GeneratedComponentManagerHolder {
  public AnalyticsSession analyticsSession;

  public AnalyticsManager analyticsManager;

  private FragmentComponentManager componentManager;

  private BaseViewModel viewModel;

  private boolean injected = false;

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      componentManager = new FragmentComponentManager(this);
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    inject();
  }

  protected void inject() {
    injectIfNecessary();
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((BaseFragment_GeneratedInjector) generatedComponent()).bindBaseFragment(this);
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public AnalyticsManager getAnalyticsManager() {
    return analyticsManager;
  }

  public BaseViewModel getViewModel() {
    return viewModel;
  }

  public void setViewModel(BaseViewModel viewModel) {
    this.viewModel = viewModel;
  }

  /**
   * While the view exists, shows each error message of the view model set with setViewModel in a
   * dialog, and calls onRequestSuccess when its request succeeds.
   */
  protected void observeBaseViewModel() {
    viewModel.getErrorMessage().observe(getViewLifecycleOwner(), messageResId ->
        AlertDialogFragment.newInstance(0, messageResId).show(getChildFragmentManager(), "dialog"));
    viewModel.getRequestSuccess().observe(getViewLifecycleOwner(), success -> onRequestSuccess());
  }

  /**
   * Called when the request of the screen's view model succeeds; the screens that send one
   * override it and call this first.
   */
  protected void onRequestSuccess() {
    getViewModel().setLoading(false);
  }

  /** The screens that track actions name the analytics manager so. */
  public AnalyticsManager getAnalyticsTracker() {
    return analyticsManager;
  }

  private final PermissionRequestState permissionRequestState = new PermissionRequestState();

  /** Whether this screen has a system permission request on screen. */
  protected PermissionRequestState permissionRequestState() {
    return permissionRequestState;
  }

  /** Raised while a system permission dialog is up, lowered when its answer comes back. */
  public static final class PermissionRequestState {
    private boolean requesting;

    public boolean isRequesting() {
      return requesting;
    }

    public void setRequesting(boolean requesting) {
      this.requesting = requesting;
    }
  }
}
