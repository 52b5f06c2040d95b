/*
 * Subclasses PoiBean with no overrides, inheriting its address fields and view type 49.
 */
package app.poi

class PoiBasicBean: PoiBean() {


}
