package debuginjection;

import fr.belsavel.belsavel.app.ui.screens.others.debug.DebugFragment;

/**
 * Hilt_DebugFragment casts the fragment component to this, so the component must implement it.
 */
public interface DebugFragment_GeneratedInjector {
  void injectDebugFragment(DebugFragment fragment);
}
