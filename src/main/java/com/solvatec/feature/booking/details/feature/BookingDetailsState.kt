/*
 * Holds the serializable state of a booking details screen. Three Operation values track network
 * loads, identifiers and flags describe the booking, and response objects carry the loaded data.
 * Fields marked @Transient are skipped by kotlinx.serialization and return as their null defaults
 * after decoding, so they have to be loaded again.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.booking.BookingFeatureApi
import kotlin.time.Duration
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class BookingDetailsState(
    val flightCertificatePrice: Float = 0f,
    val detailsOperation: Operation<NetworkFailure, Unit>,
    val cartOperation: Operation<NetworkFailure, Unit>,
    val hotelOperation: Operation<NetworkFailure, Unit>? = null,
    val bookDeadline: Duration? = null,
    @Transient val data: Details? = null,
    val itemId: Long,
    val cartId: Long,
    val attention: Boolean = false,
    val flightCertificateFlag: Boolean = false,
    val isReadOnly: Boolean,
    val isDemoMode: Boolean,
    @Transient val item: BookingItemPartResponse? = null,
    @Transient val cart: BookingResponse? = null,
    val cartAnalytics: List<AnalyticsItem>? = null,
    @Transient val hotelInfo: HotelStaticInfoResponse? = null,
    val travelPolicyErrors: Map<String, String>?,
    val priceWithCertificate: Float = 0f,
    val freeFlightCertificate: Boolean = false,
    val removeFlightCertificate: Boolean = false,
    val source: BookingFeatureApi.Source,
    @Transient val accountRights: AccountResponse.Rights? = null,
    @Transient val projects: List<ProjectFull>? = null
)
