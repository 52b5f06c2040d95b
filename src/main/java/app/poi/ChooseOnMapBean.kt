package app.poi

/**
 * The "choose on the map" entry of the address search list; picking it opens the map picker.
 */
class ChooseOnMapBean : PoiBean()
