package receiptentry;

import fr.belsavel.belsavel.app.ui.screens.match.receipt.ReceiptFragment;

/**
 * Hilt_ReceiptFragment casts the fragment component to this, so the component must implement it.
 */
public interface ReceiptFragmentEntryPoint {
  void injectReceiptFragment(ReceiptFragment fragment);
}
