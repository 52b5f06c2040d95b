package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite;

/**
 * Hilt_InviteFragment casts the fragment component to this, so the component must implement it.
 */
public interface InviteFragment_GeneratedInjector {
  void bindInviteFragment(InviteFragment fragment);
}
