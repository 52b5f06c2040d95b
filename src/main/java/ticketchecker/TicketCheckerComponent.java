package ticketchecker;

import fr.belsavel.belsavel.app.ui.screens.match.ticketchecker.TicketCheckerFragment;

/**
 * Hilt_TicketCheckerFragment casts the fragment component to this, so the component must implement it.
 */
public interface TicketCheckerComponent {
  void injectTicketCheckerFragment(TicketCheckerFragment fragment);
}
