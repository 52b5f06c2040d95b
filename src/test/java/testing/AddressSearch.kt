package testing

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.poi.PoiBean
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.account.poi.addressAutocomplete.AddressAutocompleteActivity
import fr.belsavel.belsavel.app.ui.views.component.BelsavelFormTextField
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Taps the address field [fieldId] of [screen]; returns the address search that it opens. */
fun openAddressSearch(screen: Activity, fieldId: Int): AddressAutocompleteActivity {
    screen.findViewById<BelsavelFormTextField>(fieldId).editText.performClick()
    return Robolectric.buildActivity(AddressAutocompleteActivity::class.java, nextStarted(screen)).setup().get()
}

/** The rows of places that the address search [search] lists, each bound as the list binds it. */
fun addressRows(search: Activity): List<View> {
    val list = search.findViewById<RecyclerView>(R.id.recycler_view_form_recycler)
    @Suppress("UNCHECKED_CAST")
    val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    return (0 until adapter.itemCount).map { position ->
        adapter.createViewHolder(list, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }.filter { it.tag is PoiBean }
}

fun addressLabel(row: View) = row.findViewById<TextView>(R.id.first_label).text.toString()

/** Types [text] in the address search [search] (null: types nothing), then taps the row that reads [label]. */
fun tapAddress(search: Activity, text: String?, label: String) {
    text?.let { search.findViewById<BelsavelFormTextField>(R.id.form_text_field).editText.setText(it) }
    var row: View? = null
    waitUntil { addressRows(search).firstOrNull { addressLabel(it) == label }?.also { row = it } != null }
    row!!.performClick()
}

/**
 * Picks the address of the field [fieldId] of [screen] as the user does: in the address search
 * that the field opens, [text] is typed and the row [label] tapped; the search's answer goes back.
 */
fun pickAddress(screen: Activity, fieldId: Int, text: String?, label: String) {
    val search = openAddressSearch(screen, fieldId)
    tapAddress(search, text, label)
    waitUntil { search.isFinishing }
    shadowOf(screen).receiveResult(search.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    ShadowLooper.idleMainLooper()
}
