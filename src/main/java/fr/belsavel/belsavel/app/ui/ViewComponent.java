/*
 * Gathers the custom views' injector interfaces under one abstract type. A view's Hilt base casts
 * the component to its interface, so removing one from the list makes that cast fail at runtime.
 */
package fr.belsavel.belsavel.app.ui;

import fr.belsavel.belsavel.app.ui.views.RegularRideTimeViewComponent;
import fr.belsavel.belsavel.app.ui.views.TimeTableViewComponent;
import fr.belsavel.belsavel.app.ui.views.TimelineViewComponent;
import fr.belsavel.belsavel.app.ui.views.MatchFiltersHubViewComponent;
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormPhoneComponent;
import fr.belsavel.belsavel.app.ui.views.component.DatePickerField;
import fr.belsavel.belsavel.app.ui.views.tips.TipsViewComponent;

/**
 * View scope: implements the views' component interfaces that their Hilt bases cast to.
 */
abstract class ViewComponent implements dagger.hilt.android.components.ViewComponent,
    dagger.hilt.internal.GeneratedComponent,
    RegularRideTimeViewComponent,
    TimeTableViewComponent,
    TimelineViewComponent,
    BelsavelFormPhoneComponent, MatchFiltersHubViewComponent,
    TipsViewComponent {

  /**
   * DatePickerField is injected through a method declared on this class itself rather than through
   * one of the listed interfaces.
   */
  public abstract void injectIntoDatePickerField(DatePickerField datePickerField);

}
