/*
 * Models the ways an HTTP call can fail as a serializable sealed hierarchy, typed by the decoded
 * error body. Cases without a body extend HttpFailure<Nothing>, so covariance lets them stand in
 * for any Error type.
 */
package stg.network.http

import io.github.quarito.monadic.result.Result
import kotlinx.serialization.Serializable

@Serializable
public sealed interface HttpFailure<out Error> {
    @Serializable
    public data object Cancellation : HttpFailure<Nothing>

    @Serializable
    public data object NoConnection : HttpFailure<Nothing>

    @Serializable
    public data class Unknown(
        public val message: String?,
    ) : HttpFailure<Nothing>

    @Serializable
    public data class Parsing(
        public val message: String?,
        @Serializable(with = HttpStatusCodeSerializer::class)
        public val httpStatusCode: HttpStatusCode?,
        public val httpResponse: String?,
    ) : HttpFailure<Nothing>

    @Serializable
    public data class ErrorResponse<out T>(
        @Serializable(with = HttpStatusCodeSerializer::class)
        public val statusCode: HttpStatusCode,
        public val response: Result<T, HttpFailure<Parsing>>,
    ) : HttpFailure<T>
}
