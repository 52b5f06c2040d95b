/*
 * Lists each table of the app's readable database with its row count, one "name : count" line per
 * table in name order, shown in a text view that scrolls.
 */
package app.ui.debug

import android.database.DatabaseUtils
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import fr.belsavel.belsavel.R
import fr.belsavel.belsavel.app.ui.BaseActivity

/**
 * The debug view of the local database: each table with its number of rows.
 */
class DebugActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Database"

        val db = databaseManager.databaseHelper.readableDatabase
        val tableCounts = buildString {
            // use closes the cursor even when a count throws; each row holds only the name column.
            db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' ORDER BY name", null).use { tables ->
                while (tables.moveToNext()) {
                    val table = tables.getString(0)
                    // Each count is its own COUNT query on db, so a table of 12 rows adds "<name>
                    // : 12".
                    append(table).append(" : ").append(DatabaseUtils.queryNumEntries(db, table)).append('\n')
                }
            }
        }
        val textView = TextView(this).apply { text = tableCounts }
        findViewById<ViewGroup>(R.id.content).addView(ScrollView(this).apply { addView(textView) })
    }
}
