package events

/** The other carpooler checked the ticket of the running carpool. */
class TicketCheckedEvent
