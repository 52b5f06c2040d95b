/*
 * Mapper that returns each given event unchanged, as the same instance.
 */
package event.mapper

import app.event.Event

class IdentityEventMapper : EventMapper {

    override fun map(event: Event): Event = event
}
