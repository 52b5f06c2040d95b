/*
 * Declares a mapping step that turns one Event into another Event.
 */
package event.mapper

import app.event.Event
import app.mapper.Mapper

interface EventMapper : Mapper<Event> {

    fun map(event: Event): Event
}
