package app.common

import app.poi.PoiBean
import java.util.Date

/** An event the user plans a ride to: where it takes place and when it starts. */
class Event(val poi: PoiBean?, val date: Date?)
