package fr.belsavel.belsavel.app.ui.screens.account.partners.company.verifycompany;

import analytics.ImageManager;

/**
 * Sets the injected fields of VerifyCompanyFragment, one setter per field. No null check is made.
 */
public final class VerifyCompanyFragmentInjector {
  public static void injectMImageManager(VerifyCompanyFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
