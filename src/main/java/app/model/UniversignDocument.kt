package app.model

/**
 * A document to sign electronically: what it is, the page where the user signs it, and the
 * signature transaction. Constant names of [DocumentKind] are the API's values.
 */
data class UniversignDocument(val kind: DocumentKind, val actionUrl: String, val transactionId: String) {
    enum class DocumentKind { cee_sworn_statement }
}
