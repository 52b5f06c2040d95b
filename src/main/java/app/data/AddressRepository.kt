/*
 * Packs address fields into Bundle forms and sends them through ApiManager on the IO dispatcher,
 * returning the API's Result unchanged. createAddress posts a new document and requestValidation
 * updates an existing one by id.
 */
package app.data

import android.os.Bundle
import app.api.ApiManager
import app.api.createDocument
import app.api.updateDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.UniversignDocument
import app.model.UniversignDocument.DocumentKind

/**
 * Repository for address documents: creation and validation requests.
 */
class AddressRepository(
    private val apiManager: ApiManager,
) : AddressDataSource {

    override suspend fun createAddress(
        kind: DocumentKind,
        streetAddress: String,
        postalCode: String,
        city: String,
        validation: Boolean,
    ): Result<UniversignDocument> = withContext(Dispatchers.IO) {
        val form = Bundle().apply {
            // The enum's name string, not its ordinal, identifies the kind in the form.
            putString("kind", kind.name)
            putString("street", streetAddress)
            putString("postal_code", postalCode)
            putString("city", city)
        }
        apiManager.createDocument(form)
    }

    override suspend fun requestValidation(documentId: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            val form = Bundle().apply {
                // The form holds a single state entry, and the target document is given by
                // documentId passed beside it.
                putString("state", "validation_asked")
            }
            apiManager.updateDocument(form, documentId)
        }
}
