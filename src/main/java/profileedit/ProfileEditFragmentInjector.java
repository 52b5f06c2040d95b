package profileedit;

import app.date.DateUtils;
import app.date.LanguageUtils;
import fr.belsavel.belsavel.app.ui.screens.account.profileedit.ProfileEditFragment;

/**
 * Static setters that write straight into the fragment's fields; there is no null check, and each
 * call overwrites the last value.
 */
public final class ProfileEditFragmentInjector {
  public static void injectDateUtils(ProfileEditFragment instance, DateUtils dateUtils) {
    instance.dateUtils = dateUtils;
  }

  public static void injectLanguageUtils(ProfileEditFragment instance, LanguageUtils languageUtils) {
    instance.languageUtils = languageUtils;
  }
}
