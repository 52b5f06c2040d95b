package events

import java.util.Date

/** Posted when the user picks another day in the hub's timeline; [date] is the chosen day. */
class PickupTimeChangedEvent(val date: Date?)
