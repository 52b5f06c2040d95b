package mysponsorsuccess;

import fr.belsavel.belsavel.app.ui.screens.account.sponsorship.mysponsorsuccess.MySponsorSuccessFragment;

/**
 * Hilt_MySponsorSuccessFragment casts the fragment component to this, so the component must implement it.
 */
public interface MySponsorSuccessInjector {
  void bindMySponsorSuccessFragment(MySponsorSuccessFragment fragment);
}
