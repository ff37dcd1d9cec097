/*
 * Maps a throwable from an HTTP call to an HttpFailure by checking its kind in order. IO errors
 * become NoConnection and cancellation becomes Cancellation. Serialization or content-conversion
 * errors become Parsing. Any other throwable that is not a ResponseException becomes Unknown. For
 * a ResponseException, the function decodes the error body by errorTypeInfo and wraps it in
 * ErrorResponse together with the status code. The httpResponse argument is read for status and
 * body text only when it is Ok.
 */
package stg.network.http

import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.okOrNull
import io.ktor.client.call.body
import io.ktor.client.plugins.ResponseException
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.serialization.ContentConvertException
import io.ktor.util.reflect.TypeInfo
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.serialization.SerializationException

internal suspend fun <Error> HttpResponseFailure(
    throwable: Throwable,
    errorTypeInfo: TypeInfo,
    httpResponse: Result<HttpResponse, Throwable>,
): HttpFailure<Error> = when (throwable) {
    is IOException -> HttpFailure.NoConnection

    is CancellationException -> HttpFailure.Cancellation

    is SerializationException,
    is ContentConvertException -> HttpFailure.Parsing(
        message = throwable.message,
        httpStatusCode = httpResponse.okOrNull()?.status?.value?.let(HttpStatusCode.Companion::invoke),
        httpResponse = httpResponse.okOrNull()?.bodyAsText(),
    )

    // Anything left after this branch is a ResponseException, and the smart cast gives access to
    // its response below.
    !is ResponseException -> HttpFailure.Unknown(
        message = throwable.message,
    )

    else -> {
        val code = throwable.response.status.value.let(HttpStatusCode.Companion::invoke)
        // If the error body fails to decode, the result is still ErrorResponse with its code, and
        // the decode failure goes into response. When httpResponse is an Error, that failure's
        // code and body text are null.
        val body: Result<Any?, Throwable> = try {
            Result.Ok(throwable.response.body<Any>(errorTypeInfo))
        } catch (e: Throwable) {
            Result.Error(e)
        }
        when (body) {
            is Result.Ok -> HttpFailure.ErrorResponse<Error>(
                statusCode = code,
                response = Result.Ok(body.ok as Error),
            )

            is Result.Error -> HttpFailure.ErrorResponse(
                statusCode = code,
                response = Result.Error(
                    HttpFailure.Parsing(
                        message = body.error.message,
                        httpStatusCode = httpResponse.okOrNull()?.status?.value?.let(HttpStatusCode.Companion::invoke),
                        httpResponse = httpResponse.okOrNull()?.bodyAsText(),
                    )
                )
            )
        }
    }
}
