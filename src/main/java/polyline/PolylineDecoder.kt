package polyline

import com.google.android.gms.maps.model.LatLng

/**
 * Decodes a polyline written in the encoded polyline format: each point is the difference to the
 * previous one, in 1e-5 degrees, as zig-zag 5-bit chunks offset by 63.
 */
object PolylineDecoder {

    @JvmStatic
    fun decode(encoded: String): List<LatLng> {
        val points = ArrayList<LatLng>()
        var index = 0
        var latitude = 0
        var longitude = 0
        while (index < encoded.length) {
            val latitudeChange = IntArray(1)
            index = readValue(encoded, index, latitudeChange)
            val longitudeChange = IntArray(1)
            index = readValue(encoded, index, longitudeChange)
            latitude += latitudeChange[0]
            longitude += longitudeChange[0]
            points.add(LatLng(latitude / 1e5, longitude / 1e5))
        }
        return points
    }

    /** Reads one value starting at [start] into [out]; returns the index after it. */
    private fun readValue(encoded: String, start: Int, out: IntArray): Int {
        var index = start
        var result = 0
        var shift = 0
        var chunk: Int
        do {
            chunk = encoded[index++].code - 63
            result = result or ((chunk and 0x1f) shl shift)
            shift += 5
        } while (chunk >= 0x20 && index < encoded.length)
        out[0] = if (result and 1 != 0) (result shr 1).inv() else result shr 1
        return index
    }
}
