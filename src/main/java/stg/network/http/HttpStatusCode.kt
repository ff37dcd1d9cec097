package stg.network.http

import kotlinx.serialization.Serializable

/**
 * Represents an HTTP status code, similar to [io.ktor.http.HttpStatusCode].
 *
 * HTTP response status codes are three-digit integers where
 * the first digit of the Status-Code defines the class of response and
 * the last two digits do not have any categorization role.
 *
 * There are 5 possible values for the first digit:
 *  1xx: Informational - Request received, continuing process
 *  2xx: Success - The action was successfully received, understood, and accepted
 *  3xx: Redirection - Further action must be taken in order to complete the request
 *  4xx: Client Error - The request contains bad syntax or cannot be fulfilled
 *  5xx: Server Error - The server failed to fulfill an apparently valid request
 *
 * @property value status code.
 */
@Serializable(
    with = HttpStatusCodeSerializer::class
)
/**
 * Encoded as a bare integer through HttpStatusCodeSerializer, not as an object naming its subtype.
 */
public sealed interface HttpStatusCode {

    public val value: Int

    public data class Informational(override val value: Int) : HttpStatusCode

    public data class Success(override val value: Int) : HttpStatusCode

    public data class Redirection(override val value: Int) : HttpStatusCode

    public data class ClientError(override val value: Int) : HttpStatusCode

    public data class ServerError(override val value: Int) : HttpStatusCode

    /**
     * Holds any value outside 100..599, such as 0, 99 or 600, which still round-trips unchanged.
     */
    public data class Unknown(override val value: Int) : HttpStatusCode

    /**
     * Ranges are inclusive and chosen by first digit: 404 becomes ClientError(404), 600 becomes
     * Unknown(600). Data-class equality compares subtype and value.
     */
    public companion object {

        /**
         * Creates default implementation of [HttpStatusCode].
         */
        public operator fun invoke(httpStatusCode: Int): HttpStatusCode = when (httpStatusCode) {
            in 100..199 -> Informational(
                value = httpStatusCode
            )
            in 200..299 -> Success(
                value = httpStatusCode
            )
            in 300..399 -> Redirection(
                value = httpStatusCode
            )
            in 400..499 -> ClientError(
                value = httpStatusCode
            )
            in 500..599 -> ServerError(
                value = httpStatusCode
            )
            else -> Unknown(
                value = httpStatusCode
            )
        }
    }
}
