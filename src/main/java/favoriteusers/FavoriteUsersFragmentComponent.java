package favoriteusers;

import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersFragment;

/**
 * Hilt_FavoriteUsersFragment casts the fragment component to this, so the component must implement it.
 */
public interface FavoriteUsersFragmentComponent {
  void bindFavoriteUsersFragment(FavoriteUsersFragment fragment);
}
