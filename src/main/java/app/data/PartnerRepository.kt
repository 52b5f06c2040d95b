package app.data

import android.os.Bundle
import app.model.CompanyListItem
import model.TransitLinesBean

/** A partner company's territory (stops, transit lines) and its manager's contact form. */
interface PartnerRepository {
    /** Sends the contact form (partner_uuid, email, message) to the partner's manager. */
    suspend fun contactCompanyManager(params: Bundle): Result<Boolean>

    /** The partner's transit lines, one entry per mode (params: partner_uuid). */
    suspend fun transitLines(params: Bundle): Result<ArrayList<TransitLinesBean>>

    /** The partner's stops and services (params: partner_uuid). */
    suspend fun stops(params: Bundle): Result<ArrayList<CompanyListItem>>

    /** Sends the form asking a company to join (company_name, contact_name, phone, email, message). */
    suspend fun contactCompany(params: Bundle): Result<Boolean>
}
