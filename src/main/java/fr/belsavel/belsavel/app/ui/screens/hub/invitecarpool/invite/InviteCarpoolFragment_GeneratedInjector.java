package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite;

/**
 * Hilt_InviteCarpoolFragment casts the fragment component to this, so the component must implement it.
 */
public interface InviteCarpoolFragment_GeneratedInjector {
  void bindInviteCarpoolFragment(InviteCarpoolFragment fragment);
}
