/*
 * Declares the activity-scoped injection points: each abstract inject method sets the fields of
 * one activity type, and the extended interfaces let Hilt's managers obtain the view-model factory
 * and the fragment and view component builders from an activity component. BaseActivity casts its
 * component to this type and injects itself once its context is available.
 */
package fr.belsavel.belsavel.app.ui;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import fr.belsavel.belsavel.app.ui.screens.account.challenge.ChallengeDetailsActivityInjector;
import fr.belsavel.belsavel.app.ui.screens.home.HomeActivity;
import fr.belsavel.belsavel.app.ui.screens.match.MatchDetailsActivity;
import fr.belsavel.belsavel.app.ui.screens.others.socialsharing.SocialSharingActivity;

/**
 * Activity scope: injects the activities, gives the view-model factory its keys and builder, and
 * builds the fragment and view components.
 */
public abstract class ActivityComponent implements dagger.hilt.android.components.ActivityComponent,
    dagger.hilt.internal.GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    ChallengeDetailsActivityInjector,
    fr.belsavel.belsavel.app.ui.screens.match.blacklist.BlacklistConfirmActivity_GeneratedInjector {
  public abstract void injectIntoHomeActivity(HomeActivity homeActivity);

  /**
   * Called from BaseActivity.inject(), behind its injected flag, so it runs once per activity
   * instance.
   */
  public abstract void injectIntoBaseActivity(BaseActivity baseActivity);

  public abstract void injectIntoMatchDetailsActivity(MatchDetailsActivity matchDetailsActivity);

  public abstract void injectIntoSocialSharingActivity(SocialSharingActivity socialSharingActivity);
}
