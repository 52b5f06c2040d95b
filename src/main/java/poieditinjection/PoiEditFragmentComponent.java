package poieditinjection;

import fr.belsavel.belsavel.app.ui.screens.account.poi.edit.PoiEditFragment;

/**
 * Hilt_PoiEditFragment casts the fragment component to this, so the component must implement it.
 */
public interface PoiEditFragmentComponent {
  void inject(PoiEditFragment fragment);
}
