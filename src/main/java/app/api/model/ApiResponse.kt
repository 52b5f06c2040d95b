package app.api.model

/**
 * An HTTP answer of the API server: its status code and its whole body.
 */
class ApiResponse(val code: Int, val body: String) {
    val statusCode get() = code
}
