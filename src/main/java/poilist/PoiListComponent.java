package poilist;

import fr.belsavel.belsavel.app.ui.screens.account.poi.list.PoiListFragment;

/**
 * Hilt_PoiListFragment casts the fragment component to this, so the component must implement it.
 */
public interface PoiListComponent {
  void inject(PoiListFragment fragment);
}
