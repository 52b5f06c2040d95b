package statementinjection;

import fr.belsavel.belsavel.app.ui.screens.account.frenchdriverbonus.swornstatementform.SwornStatementFormFragment;

/**
 * Hilt_SwornStatementFormFragment casts the fragment component to this, so the component must implement it.
 */
public interface SwornStatementFormInjector {
  void inject(SwornStatementFormFragment fragment);
}
