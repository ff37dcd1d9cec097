package com.solvatec.core.network.specs.trips

import com.solvatec.core.network.common.AccessToken
import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.client.invoke
import com.solvatec.core.network.common.client.log
import com.solvatec.core.network.common.parseUserId
import com.solvatec.core.network.specs.trips.responses.ChequeResponse
import com.solvatec.core.network.specs.trips.responses.DriverAccessResponse
import com.solvatec.core.network.specs.trips.responses.TicketResponse
import io.github.quarito.monadic.either.Either
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.http.Url
import io.ktor.http.encodeURLPath

internal class TripSpec(
    private val client: NetworkClient
) {
    suspend fun getTickets(
        tripId: Long,
        isFirstStage: Boolean,
        passengersAsPaid: Boolean
    ): Either<NetworkResponseFailure, List<TicketResponse>> {
        return client.get(
            url = "trips/$tripId/tickets",
            parameters = Parameters.build {
                // The flags are sent as "true" or "false" strings.
                append("isEnoughStageTicket", isFirstStage.toString())
                append("passengerAsPaid", passengersAsPaid.toString())
            },
            requestBody = null
        )
    }

    suspend fun getDriversAccess(
        tripId: Long,
    ): Either<NetworkResponseFailure, List<DriverAccessResponse>> {
        return client.get(
            url = "trips/driverList/$tripId",
            parameters = Parameters.Empty,
            requestBody = null
        )
    }

    suspend fun getChequeLink(
        tripId: Long,
        companyId: Long,
    ): Either<NetworkResponseFailure, ChequeResponse> {
        // The builder is kept in a local so its URL can still be read when reporting a failure.
        val requestBuilder = HttpRequestBuilder().apply {
            url("trips/$tripId/company/$companyId/pdf")
            method = HttpMethod.Get
        }
        // A failed execute is kept as Left rather than thrown, so transport errors reach the same
        // reporting path below.
        val response: Either<Throwable, HttpResponse> = try {
            Either.Right(HttpStatement(requestBuilder, client.httpClient).execute())
        } catch (e: Throwable) {
            Either.Left(e)
        }
        // A Left from execute passes through unchanged; a body that fails to decode into
        // ChequeResponse also becomes Left.
        val result: Either<Throwable, ChequeResponse> = when (response) {
            is Either.Left -> response
            is Either.Right -> try {
                Either.Right(response.right.body<ChequeResponse>())
            } catch (e: Throwable) {
                Either.Left(e)
            }
        }
        // Success returns here, so only failures reach the logging and reporting steps.
        val error: Throwable = when (result) {
            is Either.Left -> result.left
            is Either.Right -> return Either.Right(result.right)
        }

        val failure = NetworkResponseFailure(error)
        // Fall back to an encoded path when the builder's URL cannot be built as is
        val url = runCatching { requestBuilder.url.build() }.getOrNull()
            ?: Url(requestBuilder.url.buildString().encodeURLPath())
        val connectionTypes = client.networkConnectionInfoSupplier.getNetworkConnectionTypes()
        // This is null when there is no access token or it cannot be parsed; the crash log is
        // still sent.
        val userId = client.onFetchTokens().access
            ?.let { AccessToken(it) }
            ?.parseUserId()
            ?.rightOrNull()
        client.logger.log(failure, error)
        // The status is null when no response was received.
        client.analyticsService.log(failure, url, response.rightOrNull()?.status)
        client.crashlytics.log(failure, url, connectionTypes, userId, error)
        return Either.Left(failure)
    }
}
