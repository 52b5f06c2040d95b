package base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsManager;
import app.date.AnalyticsSession;
import fr.belsavel.belsavel.app.ui.BelsavelApplication;
import app.dialog.AlertDialogFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import fr.belsavel.belsavel.R;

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
    injectIfNeeded();
  }

  /** The hook under the name that some screens' Hilt bases override; the others override injectIfNecessary. */
  protected void injectIfNeeded() {
    injectIfNecessary();
  }

  protected void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((BaseFragment_GeneratedInjector) generatedComponent()).bindBaseFragment(this);
      onInjectComplete();
      onInjectFragment();
    }
  }

  /** Called once the fields are injected, when the fragment attaches. */
  protected void onInjectComplete() {
    // Nothing more to set up for a plain screen.
  }

  /** Called after onInjectComplete, once the fields are injected. */
  protected void onInjectFragment() {
    // Nothing more to set up for a plain screen.
  }

  private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
    @Override
    public void handleOnBackPressed() {
      onBackPressed();
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the screens that handle back themselves take it from their activity.
    if (overridesOnBackPressed()) {
      requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
    }
  }

  private boolean overridesOnBackPressed() {
    try {
      return getClass().getMethod("onBackPressed").getDeclaringClass() != BaseFragment.class;
    } catch (NoSuchMethodException e) {
      return false;
    }
  }

  /**
   * The back button while this screen is shown. By default it does what the activity does
   * without this screen (its own back handling, then pop the back stack or finish); screens
   * override it to step back inside themselves first.
   */
  @SuppressWarnings("deprecation")
  public void onBackPressed() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      boolean enabled = backPressedCallback.isEnabled();
      backPressedCallback.setEnabled(false);
      activity.onBackPressed();
      backPressedCallback.setEnabled(enabled);
    }
  }

  /** What this screen shows behind its content; the screens with their own colour say so. */
  public ScreenBackground screenBackground() {
    return ScreenBackground.None;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (screenBackground() == ScreenBackground.Background) {
      view.setBackgroundResource(R.color.background);
    }
    setupViews();
    initObservers();
    onFragmentReady();
  }

  /** Sets up the views once the view is created, before the observers. */
  protected void setupViews() {
    // A plain screen sets its views up in onViewCreated.
  }

  /** Observes the view models once the views are set up. */
  protected void initObservers() {
    // A plain screen observes its view model in onViewCreated.
  }

  /** Called last in onViewCreated, when the view, its setup and its observers are ready. */
  protected void onFragmentReady() {
    // Nothing more to do for a plain screen.
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * The injected manager; screens whose own Hilt base injects only their fields get the
   * application's.
   */
  public AnalyticsManager getAnalyticsManager() {
    if (analyticsManager == null) {
      return ((BelsavelApplication) requireContext().getApplicationContext()).analyticsManager;
    }
    return analyticsManager;
  }

  public AnalyticsManager getAnalytics() {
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
    viewModel.getErrorMessage().observe(getViewLifecycleOwner(), messageResId -> {
      showErrorState();
      AlertDialogFragment.newInstance(0, messageResId).show(getChildFragmentManager(), "dialog");
    });
    viewModel.getRequestSuccess().observe(getViewLifecycleOwner(), success -> onRequestSuccess());
  }

  /**
   * Called with each error of the view model, before its dialog shows; screens that show an error
   * state of their own (failed steps, retry buttons) override it. The others keep their content.
   */
  protected void showErrorState() {
  }

  /**
   * Called when the request of the screen's view model succeeds; the screens that send one
   * override it and call this first.
   */
  protected void onRequestSuccess() {
    getViewModel().setLoading(false);
    showSuccessAndFinish();
  }

  /**
   * After a request succeeds: the screen is done and its activity finishes; screens that confirm
   * first (a dialog, a toast) override it.
   */
  protected void showSuccessAndFinish() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.finish();
    }
  }

  /**
   * Starts the next step of a flow; when that step ends with RESULT_OK, this screen's activity
   * ends with the same result, so the result goes back up the chain of steps.
   */
  protected final ActivityResultLauncher<Intent> resultLauncher =
      registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Activity activity = getActivity();
        if (result.getResultCode() == Activity.RESULT_OK && activity != null) {
          activity.setResult(Activity.RESULT_OK, result.getData());
          activity.finish();
        }
      });

  @Override
  public void onResume() {
    super.onResume();
    trackComeFrom();
    trackScreenView();
  }

  /**
   * Tracks the screen as shown, under the fragment's class name, when the analytics manager was
   * injected; screens override it to give their own name.
   */
  protected void trackScreenView() {
    if (analyticsManager != null) {
      analyticsManager.trackScreenView(getClass().getSimpleName());
    }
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

    public void setRequesting(boolean requesting) {
      this.requesting = requesting;
    }
  }

  /**
   * Screens opened from several places report where they were opened from, before the screen
   * view is tracked; the others report nothing.
   */
  protected void trackComeFrom() {
  }

  /** The session recorder, for the screens that start it or mask a sensitive view. */
  public AnalyticsSession analyticsSession() {
    return analyticsSession;
  }

  /** The screens that track actions name the analytics manager so too. */
  public AnalyticsManager analyticsManager() {
    return getAnalyticsManager();
  }

  /**
   * Tells the user that Google Play services are missing or out of date: the system dialog that
   * fixes it when the error can be resolved, a plain alert otherwise.
   */
  protected void showPlayServicesError(Context context) {
    com.google.android.gms.common.GoogleApiAvailability availability =
        com.google.android.gms.common.GoogleApiAvailability.getInstance();
    int status = availability.isGooglePlayServicesAvailable(context);
    Activity activity = getActivity();
    if (activity != null && availability.isUserResolvableError(status)) {
      android.app.Dialog dialog = availability.getErrorDialog(activity, status, 9000);
      if (dialog != null) {
        dialog.show();
      }
    } else {
      new android.app.AlertDialog.Builder(context)
          .setMessage(availability.getErrorString(status))
          .setPositiveButton(android.R.string.ok, null)
          .show();
    }
  }
}
