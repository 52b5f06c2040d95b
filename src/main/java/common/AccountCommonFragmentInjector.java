package common;

import analytics.ImageManager;
import app.date.DateUtils;
import app.remoteconfig.SessionStore;
import fr.belsavel.belsavel.app.ui.screens.account.account.common.AccountCommonFragment;

/**
 * Sets the injected fields of AccountCommonFragment, one setter per field. No null check is made.
 */
public final class AccountCommonFragmentInjector {
  public static void setSessionStore(AccountCommonFragment instance, SessionStore sessionStore) {
    instance.sessionStore = sessionStore;
  }

  public static void setImageManager(AccountCommonFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }

  public static void setDateUtils(AccountCommonFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }
}
