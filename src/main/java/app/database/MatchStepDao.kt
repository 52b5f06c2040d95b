/*
 * Stores the ordered steps of a match in one SQLite table and reads them back. A single
 * TableSchema describes the columns and supplies the create and drop SQL, the insert SQL, cursor
 * column indices and statement bind indices, so every name used below must match that list. Each
 * step's departure and arrival addresses are flattened into prefixed columns, and its enum fields
 * are stored by constant name, with an empty string meaning none. Writes run in one transaction
 * over a single compiled statement. Reads return the steps sorted by step_position, and the table
 * must exist before either runs.
 */
package app.database

import android.database.sqlite.SQLiteConstraintException
import android.database.sqlite.SQLiteDatabase
import app.date.Logger
import app.database.schema.ColumnDefinition
import app.database.schema.TableSchema
import address.Address
import match.MatchStep
import match.MatchStep.TransitMode
import match.MatchStep.TravelMode
import com.google.android.gms.maps.model.LatLng

object MatchStepDao {

    /**
     * The column list is the only source for the string names that columnIndex and bindIndex look
     * up, so renaming a column here means renaming every literal lookup in both methods.
     */
    private val table = TableSchema(
        "match_step_table", listOf(
            // internal unique id, incremented automatically
            ColumnDefinition("_id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"),
            ColumnDefinition("match_id", "TEXT"),
            ColumnDefinition("step_position", "INTEGER"),
            ColumnDefinition("travel_mode", "TEXT"),
            ColumnDefinition("track", "TEXT"),
            ColumnDefinition("duration", "INTEGER"),
            ColumnDefinition("departure_name", "TEXT"),
            ColumnDefinition("departure_street", "TEXT"),
            ColumnDefinition("departure_postal_code", "TEXT"),
            ColumnDefinition("departure_city", "TEXT"),
            ColumnDefinition("departure_lat", "REAL"),
            ColumnDefinition("departure_lng", "REAL"),
            ColumnDefinition("arrival_name", "TEXT"),
            ColumnDefinition("arrival_street", "TEXT"),
            ColumnDefinition("arrival_postal_code", "TEXT"),
            ColumnDefinition("arrival_city", "TEXT"),
            ColumnDefinition("arrival_lat", "REAL"),
            ColumnDefinition("arrival_lng", "REAL"),
            ColumnDefinition("transit_mode", "TEXT"),
            ColumnDefinition("transit_color", "TEXT"),
            ColumnDefinition("transit_type", "TEXT"),
            ColumnDefinition("transit_name", "TEXT"),
            ColumnDefinition("transit_direction", "TEXT")
        )
    )

    fun createTable(db: SQLiteDatabase) {
        db.execSQL(table.createSql())
    }

    fun dropTable(db: SQLiteDatabase) {
        db.execSQL(table.dropSql())
    }

    /**
     * Returns every row stored under matchId in ascending step_position, or a new empty list when
     * none match. The id is passed as a bound argument rather than joined into the SQL text.
     */
    fun getMatchSteps(
        database: SQLiteDatabase,
        matchId: String
    ): ArrayList<MatchStep> {
        val matchStepsList = ArrayList<MatchStep>()
        val condition = " WHERE match_step_table.match_id = ?"
        val myCursor = database.rawQuery(
            "SELECT * FROM match_step_table" + condition +
                    " ORDER BY step_position ASC",
            arrayOf(matchId)
        )
        // The finally block closes the cursor even when valueOf throws on an unknown enum name
        // partway through the rows.
        try {
            if (myCursor.moveToFirst()) {
                do {
                    val step = MatchStep()
                    step.matchId = myCursor.getString(table.columnIndex("match_id"))
                    step.stepPosition = myCursor.getInt(table.columnIndex("step_position"))
                    // An empty string reads back as no travel mode. Any other value must hold the name of
                    // a TravelMode constant, because valueOf throws for any other string.
                    step.travelMode = myCursor.getString(table.columnIndex("travel_mode"))?.takeIf { it.isNotEmpty() }?.let { TravelMode.valueOf(it) }
                    step.track = myCursor.getString(table.columnIndex("track"))
                    step.duration = myCursor.getLong(table.columnIndex("duration"))
                    val departAddress = Address()
                    departAddress.name = myCursor.getString(table.columnIndex("departure_name"))
                    departAddress.street = myCursor.getString(table.columnIndex("departure_street"))
                    departAddress.postalCode = myCursor.getString(table.columnIndex("departure_postal_code"))
                    departAddress.city = myCursor.getString(table.columnIndex("departure_city"))
                    // A step saved without a departure leaves these columns unbound, so they are
                    // NULL, and they are read here through getDouble like any other row.
                    departAddress.position = LatLng(
                        myCursor.getDouble(table.columnIndex("departure_lat")),
                        myCursor.getDouble(table.columnIndex("departure_lng"))
                    )
                    // The departure is attached only when both coordinates are non-zero. For
                    // example, a stored point (0.0, 12.5) fails the check and is dropped, as is
                    // any row whose coordinates read as 0.0. In that case step.departure keeps
                    // whatever default MatchStep gives it.
                    if (departAddress.position!!.latitude != 0.0 && departAddress.position!!.longitude != 0.0) {
                        step.departure = departAddress
                    }
                    val arriveAddress = Address()
                    arriveAddress.name = myCursor.getString(table.columnIndex("arrival_name"))
                    arriveAddress.street = myCursor.getString(table.columnIndex("arrival_street"))
                    arriveAddress.postalCode = myCursor.getString(table.columnIndex("arrival_postal_code"))
                    arriveAddress.city = myCursor.getString(table.columnIndex("arrival_city"))
                    arriveAddress.position = LatLng(
                        myCursor.getDouble(table.columnIndex("arrival_lat")),
                        myCursor.getDouble(table.columnIndex("arrival_lng"))
                    )
                    // The same rule applies to the arrival. A zero latitude or a zero longitude
                    // leaves step.arrival unset.
                    if (arriveAddress.position!!.latitude != 0.0 && arriveAddress.position!!.longitude != 0.0) {
                        step.arrival = arriveAddress
                    }
                    // An empty string reads back as no transit mode. Any other value must hold the name
                    // of a TransitMode constant, because valueOf throws for any other string.
                    step.transitMode = myCursor.getString(table.columnIndex("transit_mode"))?.takeIf { it.isNotEmpty() }?.let { TransitMode.valueOf(it) }
                    step.transitColor = myCursor.getString(table.columnIndex("transit_color"))
                    step.transitType = myCursor.getString(table.columnIndex("transit_type"))
                    step.transitName = myCursor.getString(table.columnIndex("transit_name"))
                    step.transitDirection = myCursor.getString(table.columnIndex("transit_direction"))
                    matchStepsList.add(step)
                } while (myCursor.moveToNext())
            }
        } finally {
            // The isClosed test skips a second close if the cursor was already closed.
            if (!myCursor.isClosed) {
                myCursor.close()
            }
        }

        return matchStepsList
    }

    /**
     * Inserts all steps inside one transaction. A row that breaks a constraint is logged and
     * skipped, and the remaining rows are still committed. Any other exception leaves
     * setTransactionSuccessful uncalled, so endTransaction rolls back every row of the batch.
     */
    fun insertMatchSteps(
        database: SQLiteDatabase,
        matchStepsList: ArrayList<MatchStep>
    ) {
        val insertSql = table.insertSql()
        database.beginTransaction()
        // The statement is compiled once and reused for each step, with only its bindings
        // changing.
        val statement = database.compileStatement(insertSql)
        try {
            for (step in matchStepsList) {
                // The departure and arrival columns are bound only when those addresses exist, so
                // clearing first is what stops a step without a departure from reusing the
                // previous step's departure values. Parameters left unbound after clearing are
                // inserted as NULL.
                statement.clearBindings()
                statement.bindString(table.bindIndex("match_id"), step.matchId)
                statement.bindLong(table.bindIndex("step_position"), step.stepPosition.toLong())
                // A null travel mode is written as an empty string, which getMatchSteps reads back
                // as null through its takeIf check.
                statement.bindString(table.bindIndex("travel_mode"), step.travelMode?.name ?: "")
                // bindString rejects null, so track and every other string field bound this way
                // must be non-null for each step passed in.
                statement.bindString(table.bindIndex("track"), step.track)
                statement.bindLong(table.bindIndex("duration"), step.duration)
                val departure = step.departure
                if (departure != null) {
                    statement.bindString(table.bindIndex("departure_name"), departure.name)
                    statement.bindString(table.bindIndex("departure_street"), departure.street)
                    statement.bindString(
                        table.bindIndex("departure_postal_code"),
                        departure.postalCode
                    )
                    statement.bindString(table.bindIndex("departure_city"), departure.city)
                    // A departure with no position is stored at 0.0 and 0.0, which the read side
                    // treats as no departure at all. Once read back, the step loses its name,
                    // street and city as well.
                    statement.bindDouble(table.bindIndex("departure_lat"), departure.position?.latitude ?: 0.0)
                    statement.bindDouble(table.bindIndex("departure_lng"), departure.position?.longitude ?: 0.0)
                }
                val arrival = step.arrival
                if (arrival != null) {
                    statement.bindString(table.bindIndex("arrival_name"), arrival.name)
                    statement.bindString(table.bindIndex("arrival_street"), arrival.street)
                    statement.bindString(table.bindIndex("arrival_postal_code"), arrival.postalCode)
                    statement.bindString(table.bindIndex("arrival_city"), arrival.city)
                    statement.bindDouble(table.bindIndex("arrival_lat"), arrival.position?.latitude ?: 0.0)
                    statement.bindDouble(table.bindIndex("arrival_lng"), arrival.position?.longitude ?: 0.0)
                }
                // The same empty-string convention as travel_mode applies, matching the
                // TransitMode check on the read side.
                statement.bindString(table.bindIndex("transit_mode"), step.transitMode?.name ?: "")
                statement.bindString(table.bindIndex("transit_color"), step.transitColor)
                statement.bindString(table.bindIndex("transit_type"), step.transitType)
                statement.bindString(table.bindIndex("transit_name"), step.transitName)
                statement.bindString(table.bindIndex("transit_direction"), step.transitDirection)
                // The catch wraps only this row's insert, so one duplicate or invalid row does not
                // stop the loop or the transaction.
                try {
                    statement.executeInsert()
                } catch (e: SQLiteConstraintException) {
                    Logger.error("SampleApp", "DBManager.insertMatchStepsList", e)
                }
            }
            // The transaction is marked successful only after the loop finishes. An exception
            // thrown earlier skips this line.
            database.setTransactionSuccessful()
        } finally {
            // The compiled statement is closed first, and then endTransaction commits or rolls
            // back depending on whether the line above was reached.
            statement.close()
            database.endTransaction()
        }
    }
}
