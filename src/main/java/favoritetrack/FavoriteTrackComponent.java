package favoritetrack;

import fr.belsavel.belsavel.app.ui.screens.account.regularride.favoritetrack.FavoriteTrackFragment;

/**
 * Hilt_FavoriteTrackFragment casts the fragment component to this, so the component must implement it.
 */
public interface FavoriteTrackComponent {
  void inject(FavoriteTrackFragment fragment);
}
