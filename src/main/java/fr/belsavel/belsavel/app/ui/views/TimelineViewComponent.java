/*
 * AbstractTimelineView casts its component to this type to inject a TimelineView.
 */
package fr.belsavel.belsavel.app.ui.views;

public interface TimelineViewComponent {
  void injectTimelineView(TimelineView view);
}
