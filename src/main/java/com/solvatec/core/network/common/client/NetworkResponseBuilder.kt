/*
 * Extension functions on NetworkClient that send one HTTP request per call and return an Either
 * instead of throwing, so both send errors and body-decoding errors reach the caller as a
 * NetworkResponseFailure. Each function builds an HttpRequestBuilder from the URL string, a fixed
 * method and the caller's block, executes it through the client's httpClient, then decodes the
 * response to the reified Response type. Only on the Left path do they read the client's
 * networkConnectionInfoSupplier and onFetchTokens to describe the failure for the client's logging
 * sinks. The overloads of post and put that take a Body also set the content type and payload
 * before the caller's block runs.
 */
package com.solvatec.core.network.common.client

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.parseUserId
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.contentType
import io.ktor.http.encodeURLPath
import kotlinx.coroutines.CancellationException

/**
 * GET that returns the decoded body on success. A cancellation of the caller is rethrown; on any
 * other failure it first logs to the logger, analytics and crashlytics, then returns a
 * NetworkResponseFailure. It is inline with a reified Response so that body<Response>() sees the
 * concrete type at runtime. The verbs below repeat the same steps.
 */
suspend inline fun <reified Response : Any> NetworkClient.get(
    urlString: String,
    noinline block: HttpRequestBuilder.() -> Unit = {},
): Either<NetworkResponseFailure, Response?> {
    // block() runs last, so it can override anything set above; for example, a block that sets
    // method = HttpMethod.Post turns this get into a POST.
    val requestBuilder = HttpRequestBuilder().apply {
        url(urlString)
        method = HttpMethod.Get
        block()
    }
    // Only thrown errors land in Left here. Whether a 4xx or 5xx status throws depends on how
    // httpClient is configured; if it does not throw, that response goes on to body decoding.
    val httpResult: Either<Throwable, HttpResponse> = try {
        Either.Right(HttpStatement(requestBuilder, httpClient).execute())
    } catch (exception: Throwable) {
        // Structured concurrency needs the cancellation to propagate, and catching Throwable
        // without this check would turn a cancelled coroutine into a reported network failure.
        if (exception is CancellationException) throw exception
        Either.Left(exception)
    }
    // A send Left passes through unchanged and only a Right is decoded. After this, result is Left
    // for either kind of error, and for a decode error httpResult still holds the response.
    val result: Either<Throwable, Response> = when (httpResult) {
        is Either.Left -> Either.Left(httpResult.left)
        is Either.Right -> try {
            // The reified type lets body<Response>() choose the conversion. A response that cannot
            // be converted to Response throws here, and that exception becomes the failure even
            // though the request itself completed.
            Either.Right(httpResult.right.body<Response>())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Either.Left(exception)
        }
    }
    // Success returns the decoded value with no logging. It is never null on this path, because
    // Response is bounded by Any even though the declared result is Response?.
    return when (result) {
        is Either.Left -> {
            val exception = result.left
            val failure = NetworkResponseFailure(throwable = exception)
            // The URL is rebuilt for reporting: build() is tried first, and if it throws, the
            // builder's string form is path-encoded and parsed instead.
            val currentRequestUrl = runCatching { requestBuilder.url.build() }.getOrNull() ?: Url(requestBuilder.url.buildString().encodeURLPath())
            // Connection types and the user id are gathered only here, so a successful call never
            // queries the supplier or fetches tokens.
            val networkTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()
            // userId is null when there is no access token or when parseUserId yields a Left, and
            // the failure is still reported without it.
            val userId = onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

            // failure wraps this same exception, so every sink sees one throwable.
            logger.log(failure, exception)
            // After a decode error, httpResult is a Right and its HTTP status goes to analytics.
            // After a send error, the status passed is null.
            analyticsService.log(failure, currentRequestUrl, httpResult.rightOrNull()?.status)
            crashlytics.log(failure, currentRequestUrl, networkTypes, userId, exception)
            Either.Left(failure)
        }
        is Either.Right -> Either.Right(result.right)
    }
}

/**
 * POST with the same steps as get and no payload set here, so any body has to come from block.
 */
suspend inline fun <reified Response : Any> NetworkClient.post(
    urlString: String,
    noinline block: HttpRequestBuilder.() -> Unit = {},
): Either<NetworkResponseFailure, Response?> {
    val requestBuilder = HttpRequestBuilder().apply {
        url(urlString)
        method = HttpMethod.Post
        block()
    }
    val httpResult: Either<Throwable, HttpResponse> = try {
        Either.Right(HttpStatement(requestBuilder, httpClient).execute())
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        Either.Left(exception)
    }
    val result: Either<Throwable, Response> = when (httpResult) {
        is Either.Left -> Either.Left(httpResult.left)
        is Either.Right -> try {
            Either.Right(httpResult.right.body<Response>())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Either.Left(exception)
        }
    }
    // The same Left and Right split as get: a Left is reported to logger, analytics and
    // crashlytics before it is returned, and a Right is passed through untouched.
    return when (result) {
        is Either.Left -> {
            val exception = result.left
            val failure = NetworkResponseFailure(throwable = exception)
            val currentRequestUrl = runCatching { requestBuilder.url.build() }.getOrNull() ?: Url(requestBuilder.url.buildString().encodeURLPath())
            val networkTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val userId = onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

            logger.log(failure, exception)
            analyticsService.log(failure, currentRequestUrl, httpResult.rightOrNull()?.status)
            crashlytics.log(failure, currentRequestUrl, networkTypes, userId, exception)
            Either.Left(failure)
        }
        is Either.Right -> Either.Right(result.right)
    }
}

/**
 * This overload takes a typed payload. Body is reified so that setBody can record its type for the
 * client's content conversion, and contentType defaults to JSON.
 */
suspend inline fun <reified Response : Any, reified Body : Any> NetworkClient.post(
    urlString: String,
    body: Body,
    contentType: ContentType = ContentType.Application.Json,
    noinline block: HttpRequestBuilder.() -> Unit = {},
): Either<NetworkResponseFailure, Response?> {
    val requestBuilder = HttpRequestBuilder().apply {
        url(urlString)
        method = HttpMethod.Post
        // contentType and setBody run before block, so a caller can still replace the header or
        // the body there.
        contentType(contentType)
        setBody(body)
        block()
    }
    val httpResult: Either<Throwable, HttpResponse> = try {
        Either.Right(HttpStatement(requestBuilder, httpClient).execute())
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        Either.Left(exception)
    }
    val result: Either<Throwable, Response> = when (httpResult) {
        is Either.Left -> Either.Left(httpResult.left)
        is Either.Right -> try {
            // The Response type decoded here is independent of Body; a request can send one type
            // and expect another back.
            Either.Right(httpResult.right.body<Response>())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Either.Left(exception)
        }
    }
    return when (result) {
        is Either.Left -> {
            val exception = result.left
            val failure = NetworkResponseFailure(throwable = exception)
            val currentRequestUrl = runCatching { requestBuilder.url.build() }.getOrNull() ?: Url(requestBuilder.url.buildString().encodeURLPath())
            val networkTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val userId = onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

            logger.log(failure, exception)
            analyticsService.log(failure, currentRequestUrl, httpResult.rightOrNull()?.status)
            crashlytics.log(failure, currentRequestUrl, networkTypes, userId, exception)
            Either.Left(failure)
        }
        is Either.Right -> Either.Right(result.right)
    }
}

/**
 * PUT with no payload set here; as with the bodiless post, any request body has to be supplied
 * inside block.
 */
suspend inline fun <reified Response : Any> NetworkClient.put(
    urlString: String,
    noinline block: HttpRequestBuilder.() -> Unit = {},
): Either<NetworkResponseFailure, Response?> {
    val requestBuilder = HttpRequestBuilder().apply {
        url(urlString)
        method = HttpMethod.Put
        block()
    }
    val httpResult: Either<Throwable, HttpResponse> = try {
        Either.Right(HttpStatement(requestBuilder, httpClient).execute())
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        Either.Left(exception)
    }
    val result: Either<Throwable, Response> = when (httpResult) {
        is Either.Left -> Either.Left(httpResult.left)
        is Either.Right -> try {
            Either.Right(httpResult.right.body<Response>())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Either.Left(exception)
        }
    }
    return when (result) {
        is Either.Left -> {
            val exception = result.left
            val failure = NetworkResponseFailure(throwable = exception)
            val currentRequestUrl = runCatching { requestBuilder.url.build() }.getOrNull() ?: Url(requestBuilder.url.buildString().encodeURLPath())
            val networkTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val userId = onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

            logger.log(failure, exception)
            analyticsService.log(failure, currentRequestUrl, httpResult.rightOrNull()?.status)
            crashlytics.log(failure, currentRequestUrl, networkTypes, userId, exception)
            Either.Left(failure)
        }
        is Either.Right -> Either.Right(result.right)
    }
}

/**
 * PUT counterpart of the Body overload of post. Passing a different contentType changes only the
 * header, and the payload is still handed to setBody as the Body type.
 */
suspend inline fun <reified Response : Any, reified Body : Any> NetworkClient.put(
    urlString: String,
    body: Body,
    contentType: ContentType = ContentType.Application.Json,
    noinline block: HttpRequestBuilder.() -> Unit = {},
): Either<NetworkResponseFailure, Response?> {
    val requestBuilder = HttpRequestBuilder().apply {
        url(urlString)
        method = HttpMethod.Put
        contentType(contentType)
        setBody(body)
        block()
    }
    val httpResult: Either<Throwable, HttpResponse> = try {
        Either.Right(HttpStatement(requestBuilder, httpClient).execute())
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        Either.Left(exception)
    }
    val result: Either<Throwable, Response> = when (httpResult) {
        is Either.Left -> Either.Left(httpResult.left)
        is Either.Right -> try {
            Either.Right(httpResult.right.body<Response>())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Either.Left(exception)
        }
    }
    return when (result) {
        is Either.Left -> {
            val exception = result.left
            val failure = NetworkResponseFailure(throwable = exception)
            val currentRequestUrl = runCatching { requestBuilder.url.build() }.getOrNull() ?: Url(requestBuilder.url.buildString().encodeURLPath())
            val networkTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val userId = onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

            logger.log(failure, exception)
            analyticsService.log(failure, currentRequestUrl, httpResult.rightOrNull()?.status)
            crashlytics.log(failure, currentRequestUrl, networkTypes, userId, exception)
            Either.Left(failure)
        }
        is Either.Right -> Either.Right(result.right)
    }
}

/**
 * DELETE still decodes a Response from whatever body the server sends, and a decode error is
 * reported as a failure exactly like a send error.
 */
suspend inline fun <reified Response : Any> NetworkClient.delete(
    urlString: String,
    noinline block: HttpRequestBuilder.() -> Unit = {},
): Either<NetworkResponseFailure, Response?> {
    val requestBuilder = HttpRequestBuilder().apply {
        url(urlString)
        method = HttpMethod.Delete
        block()
    }
    val httpResult: Either<Throwable, HttpResponse> = try {
        Either.Right(HttpStatement(requestBuilder, httpClient).execute())
    } catch (exception: Throwable) {
        if (exception is CancellationException) throw exception
        Either.Left(exception)
    }
    val result: Either<Throwable, Response> = when (httpResult) {
        is Either.Left -> Either.Left(httpResult.left)
        is Either.Right -> try {
            // With httpResult a Right, this decode is the only remaining step that can turn the
            // call into a failure.
            Either.Right(httpResult.right.body<Response>())
        } catch (exception: Throwable) {
            if (exception is CancellationException) throw exception
            Either.Left(exception)
        }
    }
    return when (result) {
        is Either.Left -> {
            val exception = result.left
            val failure = NetworkResponseFailure(throwable = exception)
            // The reporting URL is recovered from the builder, not from the response, so it is
            // available even when no response arrived.
            val currentRequestUrl = runCatching { requestBuilder.url.build() }.getOrNull() ?: Url(requestBuilder.url.buildString().encodeURLPath())
            val networkTypes = networkConnectionInfoSupplier.getNetworkConnectionTypes()
            val userId = onFetchTokens().access?.let { AccessToken(it) }?.parseUserId()?.rightOrNull()

            logger.log(failure, exception)
            // The sinks run in this fixed order after logger: analytics gets the status, and
            // crashlytics gets the network types, user id and exception.
            analyticsService.log(failure, currentRequestUrl, httpResult.rightOrNull()?.status)
            crashlytics.log(failure, currentRequestUrl, networkTypes, userId, exception)
            Either.Left(failure)
        }
        is Either.Right -> Either.Right(result.right)
    }
}
