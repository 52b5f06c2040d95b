package vehicle

import app.vehicle.VehicleInfo

/** Texts that describe a user's vehicle. */
object VehicleInfoFormatter {

    /** "Brand Model", leaving out the parts that are empty; empty when neither is known. */
    fun formatLabel(vehicle: VehicleInfo): String =
        listOf(vehicle.brandName, vehicle.modelName)
            .filterNot { it.isNullOrBlank() }
            .joinToString(" ")
}
