/*
 * Each static method stores one given dependency into one field of the fragment passed in, with no
 * checks. setPresenter writes dbManager, setNavigator writes sessionStore, and setViewModelFactory
 * writes signupPhoneViewModelFactory.
 */
package fr.belsavel.belsavel.app.ui.screens.onboarding.signup.phone;

import app.database.DatabaseManager;

import app.remoteconfig.SessionStore;

// Sets the injected fields of SignupPhoneFragment.
public final class SignupPhoneFragmentInjector {
  public static void setPresenter(SignupPhoneFragment fragment, DatabaseManager dbManager) {
    fragment.dbManager = dbManager;
  }

  public static void setNavigator(SignupPhoneFragment fragment, SessionStore sessionStore) {
    fragment.sessionStore = sessionStore;
  }

  public static void setViewModelFactory(SignupPhoneFragment fragment, SignupPhoneViewModel.AssistedFactory viewModelFactory) {
    fragment.signupPhoneViewModelFactory = viewModelFactory;
  }
}
