package model

/** The lines of one transport mode of a territory: [type] and the line names, e.g. "A", "13". */
class TransitLinesBean(val type: TransitBean.TransitType, val lines: List<String>)
