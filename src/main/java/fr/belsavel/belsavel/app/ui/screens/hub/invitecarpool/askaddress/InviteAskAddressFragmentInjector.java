package fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.askaddress;

/**
 * Sets the injected fields of InviteAskAddressFragment, one setter per field. No null check is made.
 */
public final class InviteAskAddressFragmentInjector {
  public static void setViewModelFactory(InviteAskAddressFragment instance, InviteAskAddressViewModel.AssistedFactory inviteAskAddressViewModelFactory) {
    instance.inviteAskAddressViewModelFactory = inviteAskAddressViewModelFactory;
  }
}
