package model

/** The postal address payments are billed to. */
data class BillingAddress(val street: String, val postalCode: String, val city: String)
