package hub

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The view holder of a ride row. It keeps the dialog opened to edit the ride, so the screen can
 * close it once the edit fails or is refused.
 */
open class MatchRepository(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var dialog: Dialog? = null

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
