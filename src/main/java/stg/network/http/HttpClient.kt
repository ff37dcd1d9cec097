/*
 * Runs HTTP endpoints through Ktor and turns each outcome into a Result holding either the decoded
 * response or an HttpFailure. The public request overload dispatches on the endpoint kind. Real
 * requests share one lazily built client. Mock endpoints get a fresh client on a MockEngine that
 * replays the endpoint's canned content. Both paths meet in the private request, which executes,
 * decodes, maps failures through HttpResponseFailure and logs them.
 */
package stg.network.http

import io.github.quarito.monadic.result.Result
import io.ktor.client.HttpClient as KtorHttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.call.body
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpHeaders
import io.ktor.http.headersOf
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import stg.network.logger.Logger

internal class HttpClient(
    private val httpEngineFactory: HttpClientEngineFactory<*>,
    private val httpClientConfig: HttpClientConfig<*>.() -> Unit,
    private val logger: Logger?,
) {

    /**
     * PUBLICATION mode lets concurrent first calls each build a client, but only one is kept and
     * returned to every caller.
     */
    private val client by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        KtorHttpClient(httpEngineFactory, httpClientConfig)
    }

    internal suspend fun <Response : Any, Error : Any> request(
        endpoint: HttpEndpoint<out Response, out Error>,
    ): Result<Response, HttpFailure<Error>> = when (endpoint) {
        is HttpEndpoint.Request -> request(endpoint)
        is HttpEndpoint.Mock -> request(endpoint)
    }

    internal suspend fun <Response : Any, Error : Any> request(
        endpoint: HttpEndpoint.Request<out Response, out Error>,
    ): Result<Response, HttpFailure<Error>> = request(client, endpoint)

    internal suspend fun <Response : Any, Error : Any> request(
        endpoint: HttpEndpoint.Mock<out Response, out Error>,
    ): Result<Response, HttpFailure<Error>> {
        // Built anew for each call with the same config as the real client, so configured plugins
        // also apply to mock responses. The engine waits responseTime before answering with a JSON
        // content type.
        val mockClient = KtorHttpClient(MockEngine {
            delay(endpoint.responseTime)
            respond(
                endpoint.responseContent,
                io.ktor.http.HttpStatusCode.fromValue(endpoint.statusCode.value),
                headersOf(HttpHeaders.ContentType, "application/json"),
            )
        }, httpClientConfig)
        return request(mockClient, endpoint)
    }

    private suspend fun <Response, Error> request(
        client: KtorHttpClient,
        endpoint: HttpEndpoint<out Response, out Error>,
    ): Result<Response, HttpFailure<Error>> {
        // Cancellation is rethrown so it propagates; any other Throwable comes back as a failure.
        val httpResult: Result<HttpResponse, Throwable> = try {
            Result.Ok(HttpStatement(endpoint.httpRequestBuilder, client).execute())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        // A failed request passes its throwable through unchanged, so request and decode failures
        // share the single mapping below.
        val bodyResult: Result<Any?, Throwable> = when (httpResult) {
            is Result.Ok -> try {
                Result.Ok(httpResult.ok.body<Any>(endpoint.responseTypeInfo))
            } catch (e: Throwable) {
                Result.Error(e)
            }
            is Result.Error -> Result.Error(httpResult.error)
        }
        val result = when (bodyResult) {
            is Result.Ok -> Result.Ok(bodyResult.ok as Response)
            is Result.Error -> Result.Error(
                HttpResponseFailure<Error>(
                    throwable = bodyResult.error,
                    errorTypeInfo = endpoint.errorTypeInfo,
                    httpResponse = httpResult
                )
            )
        }
        // Only failures are logged, and only when a logger was supplied.
        if (result is Result.Error) logger?.log(endpoint, result.error)
        return result
    }
}
