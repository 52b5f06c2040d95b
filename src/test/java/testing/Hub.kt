package testing

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.list.ListItem
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.screens.hub.hub.HubFragment
import hub.HubAdapter
import hubitems.InfoBean

/** The hub that Home shows, once its view is made. */
fun hubOf(home: FragmentActivity): HubFragment? {
    fun find(fragments: FragmentManager): HubFragment? =
        fragments.fragments.firstNotNullOfOrNull { it as? HubFragment ?: find(it.childFragmentManager) }
    return find(home.supportFragmentManager)?.takeIf { it.view != null }
}

/** The hub's rows whose item matches [kind], each bound in a row view by the hub's own adapter. */
fun hubRows(home: FragmentActivity, kind: (ListItem) -> Boolean): List<View> {
    val recycler = home.findViewById<RecyclerView>(R.id.recycler_view)
    val adapter = recycler.adapter as HubAdapter
    return adapter.items.indices.filter { kind(adapter.items[it]) }.map { position ->
        adapter.createViewHolder(recycler, adapter.getItemViewType(position)).also { adapter.bindViewHolder(it, position) }.itemView
    }
}

/**
 * Waits until the hub's rows whose item matches [kind] meet [condition], and returns them. Home
 * syncs the rides and matches while the hub shows its first list; the hub reloads every 15 s or
 * when pulled, so the test pulls it meanwhile.
 */
fun waitForHubRows(home: FragmentActivity, kind: (ListItem) -> Boolean, condition: (List<View>) -> Boolean = { it.isNotEmpty() }): List<View> {
    var rows = emptyList<View>()
    waitUntil {
        val hub = hubOf(home)
        hub?.onRefresh()
        hub != null && condition(hubRows(home, kind).also { rows = it })
    }
    return rows
}

/** Whether a hub item is the tile with this key. */
fun tile(key: String): (ListItem) -> Boolean = { it is InfoBean && it.key == key }
