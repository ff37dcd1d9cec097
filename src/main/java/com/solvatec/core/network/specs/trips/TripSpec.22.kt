package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.encodeURLPath
import io.ktor.util.reflect.typeInfo

class TripSpec(
    private val client: NetworkClient,
) {

    // -- Trips API (Booking Documents) --------------------------------------------------------

    suspend fun tripFlightCertificateStatus(
        tripItemId: Long,
    ): Either<NetworkResponseFailure, FlightCertificateStatus> {
        val builder = HttpRequestBuilder()
        builder.url("booking-documents/flightCertificate/$tripItemId")
        builder.method = HttpMethod.Get

        // Any Throwable from sending is kept as a value instead of propagating.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(builder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }

        val result: Either<Throwable, FlightCertificateStatus> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                val body = response.right.call.bodyNullable(typeInfo<FlightCertificateStatus>())
                // A null body makes this cast throw, so an empty response is reported as a failure
                // rather than returned as a value.
                Either.Right(body as FlightCertificateStatus)
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }

        // Success returns here, so everything below runs only for sending or decoding failures.
        val cause = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return result
        }

        val failure = NetworkResponseFailure(cause)
        // Fall back to an encoded path when the builder cannot produce a valid Url
        val url = runCatching { builder.url.build() }.getOrNull()
            ?: Url(builder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // User id is null when no access token is stored or it fails to parse, and logging still
        // goes ahead.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()

        client.logger.log(failure, cause)
        // Status is null when execution itself threw, because no response exists then.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, cause)
        return Either.Left(failure)
    }
}
