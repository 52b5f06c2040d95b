/*
 * Declares the two suspend address-document operations, creating a document and asking for its
 * validation, each giving its outcome as a Result instead of throwing.
 */
package app.data

import app.model.UniversignDocument
import app.model.UniversignDocument.DocumentKind

/** Abstraction over the address-document data access. */
interface AddressDataSource {
    suspend fun createAddress(
        kind: DocumentKind,
        streetAddress: String,
        postalCode: String,
        city: String,
        validation: Boolean,
    ): Result<UniversignDocument>

    suspend fun requestValidation(documentId: String): Result<Boolean>
}
