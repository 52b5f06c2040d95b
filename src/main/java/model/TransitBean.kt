package model

/** A public transport line of a territory; [TransitType] is its mode, as the API names it. */
class TransitBean {

    enum class TransitType { train, tram, metro, bus, boat, cablecar }
}
