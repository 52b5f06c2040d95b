package proofgenerator;

import fr.belsavel.belsavel.app.ui.screens.account.proofgenerator.ProofGeneratorFragment;

/**
 * Hilt_ProofGeneratorFragment casts the fragment component to this, so the component must implement it.
 */
public interface ProofGeneratorComponent {
  void inject(ProofGeneratorFragment fragment);
}
