package contactinfo;

import app.remoteconfig.SettingsStore;
import fr.belsavel.belsavel.app.ui.screens.account.validatecontactinfo.validatecontactinfo.ValidateContactInfoFragment;

/**
 * Sets the injected fields of ValidateContactInfoFragment, one setter per field. No null check is made.
 */
public final class ValidateContactInfoFragmentInjector {
  public static void injectSettings(ValidateContactInfoFragment instance, SettingsStore settings) {
    instance.settings = settings;
  }
}
