package favoriteusers;

import analytics.ImageManager;
import app.remoteconfig.CacheStore;
import fr.belsavel.belsavel.app.ui.screens.favoriteusers.favoriteusers.FavoriteUsersFragment;

/**
 * Static setters that write straight into the fragment's fields; there is no null check, and each
 * call overwrites the last value.
 */
public final class FavoriteUsersFragmentInjector {
  public static void injectUserStore(FavoriteUsersFragment instance, CacheStore userStore) {
    instance.userStore = userStore;
  }

  public static void injectImageManager(FavoriteUsersFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
