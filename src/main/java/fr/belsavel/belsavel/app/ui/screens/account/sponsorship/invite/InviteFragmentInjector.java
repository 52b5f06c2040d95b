/*
 * Sets the invite fragment's viewModel field to the given MatchInviteSelectCarpoolerViewModel,
 * with no checks.
 */
package fr.belsavel.belsavel.app.ui.screens.account.sponsorship.invite;

public final class InviteFragmentInjector {
  public static void injectField(InviteFragment instance,
      fr.belsavel.belsavel.app.ui.screens.hub.invitecarpool.invite.MatchInviteSelectCarpoolerViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
