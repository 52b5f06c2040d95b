package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress;

/**
 * InviteAskAddressFragment casts its fragment component to this to inject itself, so the component
 * must implement it.
 */
public interface InviteAskAddressFragment_GeneratedInjector {
  void bindInviteAskAddressFragment(InviteAskAddressFragment inviteAskAddressFragment);
}
