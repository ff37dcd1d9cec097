package com.solvatec.core.network.specs.analytics

import com.solvatec.core.network.common.client.NetworkClient
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.analytics.bodyes.ValueBody
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import io.github.quarito.monadic.either.Either
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

/**
 * User Analytics Controller
 */
class AnalyticsSpec internal constructor(
    internal val client: NetworkClient,
) {

    /**
     * Analytics info
     */
    suspend fun analytics(
    ): Either<NetworkResponseFailure, List<AnalyticsItem>> = client.request(
        requestBuilder = {
            url("user-analytics")
            method = HttpMethod.Get
        }
    )

    /**
     * Create analytics
     */
    suspend fun addAnalytics(
        body: ValueBody?,
    ): Either<NetworkResponseFailure, AnalyticsItem> = client.request(
        requestBuilder = {
            method = HttpMethod.Post
            url("user-analytics/add")
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    )

    /**
     * Add value to analytics
     */
    suspend fun addAnalyticsValue(
        analyticsId: Long,
        body: ValueBody?,
    ): Either<NetworkResponseFailure, Long> = client.request(
        requestBuilder = {
            method = HttpMethod.Post
            url("user-analytics/${analyticsId}/value")
            contentType(ContentType.Application.Json)
            setBody(body)
        }
    )

    /**
     * Delete analytics
     */
    suspend fun deleteAnalytics(
        analyticsId: Long,
    ): Either<NetworkResponseFailure, Unit> = client.request(
        requestBuilder = {
            method = HttpMethod.Delete
            url("user-analytics/${analyticsId}")
        }
    )

    /**
     * Delete analytics value
     */
    suspend fun deleteAnalyticsValue(
        analyticsId: Long,
        valueId: Long,
    ): Either<NetworkResponseFailure, Unit> = client.request(
        requestBuilder = {
            method = HttpMethod.Delete
            url("user-analytics/${analyticsId}/value/${valueId}")
        }
    )

    /**
     * Get analytics value
     */
    suspend fun getAnalyticsValue(
        valueId: Long,
    ): Either<NetworkResponseFailure, AnalyticsItem> = client.request(
        requestBuilder = {
            url("user-analytics/value/${valueId}")
            method = HttpMethod.Get
        }
    )

}
