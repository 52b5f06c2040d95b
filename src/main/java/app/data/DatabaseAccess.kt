/*
 * Contract for reaching an Event-typed dao and clearing the backing database.
 */
package app.data

import app.common.Event

interface DatabaseAccess {
    fun getDao(): Event?
    fun clearDatabase(): Unit
}
