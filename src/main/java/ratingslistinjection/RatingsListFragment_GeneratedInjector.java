package ratingslistinjection;

import fr.belsavel.belsavel.app.ui.screens.publicprofile.ratingslist.RatingsListFragment;

/**
 * Hilt_RatingsListFragment casts the fragment component to this, so the component must implement it.
 */
public interface RatingsListFragment_GeneratedInjector {
  void injectRatingsListFragment(RatingsListFragment fragment);
}
