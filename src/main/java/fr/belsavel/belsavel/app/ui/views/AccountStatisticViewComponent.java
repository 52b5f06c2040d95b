/*
 * Cast target of AbstractAccountStatisticView's component; injects an AccountStatisticView.
 */
package fr.belsavel.belsavel.app.ui.views;

public interface AccountStatisticViewComponent {
  void injectAccountStatisticView(AccountStatisticView view);
}
