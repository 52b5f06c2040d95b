package app.data

import android.os.Bundle
import model.TransitLinesBean

/** What the server knows of the partner companies and territories the user belongs to. */
interface PartnerRepository {
    /** The transit lines serving a territory, by transport mode (data: partner_uuid). */
    suspend fun transitLines(data: Bundle): Result<ArrayList<TransitLinesBean>>
}
