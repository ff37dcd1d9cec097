package com.solvatec.core.network.common.client

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.common.analytics.NetworkAnalyticEvent
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import timber.log.Timber

/**
 * [log] NetworkResponseFailure message in the logger. 
 */
fun Timber.Tree.log(networkResponseFailure: NetworkResponseFailure, throwable: Throwable?) {
    // Every failure, cancellation included, is logged at error level, and this when must cover
    // every failure type.
    return e(
        throwable,
        when (networkResponseFailure) {
            NetworkResponseFailure.CoroutinesCancellation -> {
                "The request has been canceled"
            }

            NetworkResponseFailure.NoConnection -> {
                "Failed to connect to the server"
            }

            NetworkResponseFailure.Parsing -> {
                "Could not perform response serialization"
            }

            is NetworkResponseFailure.Internal -> {
                "Couldn't complete the request"
            }

            is NetworkResponseFailure.Response -> when (val status = networkResponseFailure.status) {
                is HttpError.ClientRequestError -> {
                    "Client error (${status.code})"
                }

                is HttpError.RedirectResponseError -> {
                    "Redirect Response (${status.code})"
                }

                is HttpError.ServerError -> {
                    "Server error (${status.code})"
                }
            }
        }
    )
}

/**
 * A null result means no analytics event, so cancellations, internal errors and redirects are
 * never reported.
 */
private fun logAnalyticReason(
    failure: NetworkResponseFailure,
) = when (failure) {
    NetworkResponseFailure.CoroutinesCancellation -> null
    NetworkResponseFailure.NoConnection -> NetworkAnalyticEvent.NetworkFailure.Reason.Connection
    is NetworkResponseFailure.Internal -> null
    NetworkResponseFailure.Parsing -> NetworkAnalyticEvent.NetworkFailure.Reason.Parsing
    is NetworkResponseFailure.Response -> when (failure.status) {
        is HttpError.ClientRequestError -> {
            NetworkAnalyticEvent.NetworkFailure.Reason.Client
        }
        is HttpError.RedirectResponseError -> {
            null
        }
        is HttpError.ServerError -> {
            NetworkAnalyticEvent.NetworkFailure.Reason.Server
        }
    }
}

/**
 * Parsing keeps the caller's status because a response did arrive. Response rebuilds it from the
 * classified code, so ServerError(503) gives 503.
 */
private fun logStatusCode(
    failure: NetworkResponseFailure,
    responseStatusCode: HttpStatusCode?,
) = when (failure) {
    NetworkResponseFailure.CoroutinesCancellation -> null
    NetworkResponseFailure.NoConnection -> null
    is NetworkResponseFailure.Internal -> null
    NetworkResponseFailure.Parsing -> responseStatusCode
    is NetworkResponseFailure.Response -> HttpStatusCode.fromValue(failure.status.code)
}

/**
 * [log] NetworkResponseFailure in the network analytic. 
 */
internal suspend fun AnalyticsService.log(
    failure: NetworkResponseFailure,
    url: Url,
    responseStatusCode: HttpStatusCode?,
) {
    // The status code is only computed when a reason exists.
    logAnalyticReason(failure)?.let {
        log(
            NetworkAnalyticEvent.NetworkFailure(
                url = url,
                responseStatusCode = logStatusCode(failure, responseStatusCode),
                reason = it,
            ),
        )
    }
}

/**
 * [log] NetworkResponseFailure in the FirebaseCrashlytics. 
 */
internal fun FirebaseCrashlytics.log(
    networkResponseFailure: NetworkResponseFailure,
    url: Url,
    connectionTypes: Map<String, Boolean>,
    userId: String?,
    throwable: Throwable?,
) {
    // Only internal, connection and parsing failures reach Crashlytics. Cancellations and HTTP
    // error responses stop here.
    when (networkResponseFailure) {
        NetworkResponseFailure.CoroutinesCancellation -> {
            return
        }

        is NetworkResponseFailure.Response -> {
            return
        }

        is NetworkResponseFailure.Internal -> {
            // Keys are set before recordException so the report carries them, and a null userId
            // sets no key.
            setCustomKeys {
                userId?.let { key("userId", it) }
                // Each connectivity entry becomes its own key, named by the map key.
                connectionTypes.forEach { (type, available) -> key(type, available) }
            }
            recordException(Exception("Internal error on connecting $url", throwable))
        }

        NetworkResponseFailure.NoConnection -> {
            setCustomKeys {
                userId?.let { key("userId", it) }
                connectionTypes.forEach { (type, available) -> key(type, available) }
            }
            recordException(Exception("Failed to connect to $url", throwable))
        }

        NetworkResponseFailure.Parsing -> {
            // Parsing failures attach only the user id, not the connection types.
            userId?.let { setCustomKey("userId", it) }
            recordException(Exception("Failed to parse the response from $url", throwable))
        }
    }
}
