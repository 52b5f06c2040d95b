package fr.belsavel.belsavel.app.ui.screens.account.partners.company.company;

import analytics.ImageManager;

/**
 * Sets the injected fields of CompanyFragment, one setter per field. No null check is made.
 */
public final class CompanyFragmentInjector {
  public static void injectMImageManager(CompanyFragment instance, ImageManager imageManager) {
    instance.imageManager = imageManager;
  }
}
