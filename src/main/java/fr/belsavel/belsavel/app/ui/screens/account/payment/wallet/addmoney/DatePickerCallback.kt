/*
 * Reacts to the birth-date dialog opened by the add-money screen. Confirm stores the picked date
 * on the screen's view model, then submits it only if the age check against minimumAge passes, and
 * otherwise shows a long styled toast. Cancel only stores the date.
 */
package fr.belsavel.belsavel.app.ui.screens.account.payment.wallet.addmoney

import android.widget.Toast
import app.date.ToastUtils
import app.dialog.DateSelectorDialog
import listener.DialogListener
import fr.belsavel.belsavel.R

class DatePickerCallback(
    private val dialog: DateSelectorDialog,
    private val fragment: WalletAddMoneyFragment,
    private val minimumAge: Int
) : DialogListener {

    override fun onConfirm() {
        val birthDate = dialog.getSelectedDate()
        val localEnoughOld = fragment.dateUtils.isOlderThanYears(birthDate, minimumAge)

        // The date is stored before the check, so a failed check still keeps it for the dialog's
        // next opening.
        fragment.walletAddMoneyViewModel.birthDate = dialog.getSelectedDate()
        if (localEnoughOld) {
            fragment.walletAddMoneyViewModel.submitBirthDate(birthDate)
        } else {
            val toast = Toast.makeText(
                fragment.activity,
                fragment.getString(R.string.wallet_add_money_underage_error, "Belsavel", minimumAge),
                Toast.LENGTH_LONG
            )
            ToastUtils.style(toast).show()
        }
    }

    override fun onCancel() {
        super.onCancel()
        fragment.walletAddMoneyViewModel.birthDate = dialog.getSelectedDate()
    }
}
