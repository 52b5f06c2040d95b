/*
 * AbstractTimeTableView casts its component to this type to inject a TimeTableView.
 */
package fr.belsavel.belsavel.app.ui.views;

public interface TimeTableViewComponent {
  void injectTimeTableView(TimeTableView view);
}
