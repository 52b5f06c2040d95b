package payment

/** The data the payment provider gives to register a credit card with it. */
class CardRegistration {
    var preRegistrationData: String? = null
    var cardRegistrationUrl: String? = null
    var cardRegId: String? = null
    var accessKey: String? = null
}
