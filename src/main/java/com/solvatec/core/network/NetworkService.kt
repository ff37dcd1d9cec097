/*
 * Defines the single entry point the app uses to reach its backend: one property per feature area
 * exposes that area's endpoints, and a generic suspend request runs any HTTP endpoint, returning a
 * failure or the decoded response inside an Either. The nested types carry what construction
 * needs: timeouts and a logging switch, the current bearer tokens, and either a fixed or a
 * changing set of base URLs. The companion's invoke lets callers write NetworkService(...) to get
 * a DefaultNetworkService, so callers depend only on this interface.
 */
package com.solvatec.core.network

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.network.common.HeaderInterceptor
import com.solvatec.core.network.common.NetworkConnectionInfoSupplier
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.endpoint.NetworkEndpointScope
import com.solvatec.core.network.specs.access.AccessSettingsSpec
import com.solvatec.core.network.specs.account.AccountSpec
import com.solvatec.core.network.specs.aeroexpress.AeroexpressSpec
import com.solvatec.core.network.specs.airline.AirSpec
import com.solvatec.core.network.specs.analytics.AnalyticsSpec
import com.solvatec.core.network.specs.auth.AuthSpec
import com.solvatec.core.network.specs.booking.BookingSpec
import com.solvatec.core.network.specs.cart.CartSpec
import com.solvatec.core.network.specs.employees.EmployeesSpec
import com.solvatec.core.network.specs.enums.EnumsSpec
import com.solvatec.core.network.specs.expense.ExpenseSpec
import com.solvatec.core.network.specs.favorite.FavoriteSpec
import com.solvatec.core.network.specs.featureflags.FeatureSpec
import com.solvatec.core.network.specs.hotels.HotelsSpec
import com.solvatec.core.network.specs.informant.InformantSpec
import com.solvatec.core.network.specs.place.PlaceSpec
import com.solvatec.core.network.specs.projects.ProjectSpec
import com.solvatec.core.network.specs.push.PushSpec
import com.solvatec.core.network.specs.tags.TagsSpec
import com.solvatec.core.network.specs.taxi.TaxiSpec
import com.solvatec.core.network.specs.train.TrainSpec
import com.solvatec.core.network.specs.transfer.TransferSpec
import com.solvatec.core.network.specs.travelapproval.TravelApprovalSpec
import com.solvatec.core.network.specs.travelpolicies.TravelPolicySpec
import com.solvatec.core.network.specs.trips.TripSpec
import io.github.quarito.monadic.either.Either
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.Interceptor

interface NetworkService {

    val tags: TagsSpec

    val train: TrainSpec

    val air: AirSpec

    val aeroexpress: AeroexpressSpec

    val informant: InformantSpec

    val transfer: TransferSpec

    val taxi: TaxiSpec

    val hotels: HotelsSpec

    val account: AccountSpec

    val favorite: FavoriteSpec

    val accessSettings: AccessSettingsSpec

    val trips: TripSpec

    val enums: EnumsSpec

    val expense: ExpenseSpec

    val employees: EmployeesSpec

    val project: ProjectSpec

    val travelPolicy: TravelPolicySpec

    val travelApproval: TravelApprovalSpec

    val analytics: AnalyticsSpec

    val feature: FeatureSpec

    val push: PushSpec

    val cart : CartSpec

    val booking : BookingSpec

    val placeSpec : PlaceSpec

    val auth: AuthSpec

    /**
     * Failures come back as the left side of the Either rather than as thrown exceptions, so
     * callers branch on the result instead of wrapping the call in try/catch.
     */
    suspend fun <Response> request(endpoint: NetworkEndpointScope.HttpEndpoint<Response>): Either<NetworkResponseFailure, Response>

    data class Config(
        val connectTimeout: Duration,
        val requestTimeout: Duration,
        val socketTimeout: Duration,
        val isLoggingEnabled: Boolean,
    ) {
        // Lets callers give whole-second integers, for example 30, 60, 60 become Durations of 30s,
        // 60s and 60s; a negative count gives a negative Duration, as no range check is made here.
        constructor(
            connectTimeoutInSeconds: Int,
            requestTimeoutInSeconds: Int,
            socketTimeoutInSeconds: Int,
            isLoggingEnabled: Boolean,
        ) : this(
            connectTimeout = connectTimeoutInSeconds.toDuration(DurationUnit.SECONDS),
            requestTimeout = requestTimeoutInSeconds.toDuration(DurationUnit.SECONDS),
            socketTimeout = socketTimeoutInSeconds.toDuration(DurationUnit.SECONDS),
            isLoggingEnabled = isLoggingEnabled,
        )
    }

    data class BearerTokens(
        val access: String?,
        val refresh: String?,
    ) {
        /**
         * Null whenever access is null; otherwise the access token prefixed for an Authorization
         * header, so an access of "abc" gives "Bearer abc". The refresh token plays no part in
         * this value.
         */
        val accessBearer: String? get() = access?.let { "Bearer $it" }
    }

    /**
     * Sealed, so a when over it must handle both forms: a fixed set of URLs, or a StateFlow whose
     * current value can change while the service is running.
     */
    sealed class BaseUrlProvider {
        data class Static(val value: NetworkBaseUrls) : BaseUrlProvider()
        data class Dynamic(val value: StateFlow<NetworkBaseUrls>) : BaseUrlProvider()
    }

    companion object {
        /**
         * Several parameters are renamed on the way through: accessTokensProvider becomes
         * onFetchTokens, onBadToken becomes onUpdateToken, additionalHttpClientConfig becomes
         * interceptors and sessionId becomes tokens, so search for the new names when following
         * them into DefaultNetworkService. onBadToken receives the service itself along with the
         * current tokens and must return the tokens to use next. additionalHttpClientConfig is the
         * only parameter with a default, an empty list, so the two parameters after it have to be
         * passed by name.
         */
        operator fun invoke(
            config: Config,
            baseUrlProvider: BaseUrlProvider,
            headerInterceptor: HeaderInterceptor,
            analyticsService: AnalyticsService,
            accessTokensProvider: suspend () -> BearerTokens,
            onBadToken: suspend (NetworkService, BearerTokens) -> BearerTokens,
            additionalHttpClientConfig: List<Interceptor> = emptyList(),
            sessionId : Flow<Pair<String?, String?>>,
            connectionInfoSupplier : NetworkConnectionInfoSupplier
        ): NetworkService = DefaultNetworkService(
            config = config,
            baseUrlProvider = baseUrlProvider,
            headerInterceptor = headerInterceptor,
            analyticsService = analyticsService,
            onFetchTokens = accessTokensProvider,
            onUpdateToken = onBadToken,
            interceptors = additionalHttpClientConfig,
            networkConnectionInfoSupplier = connectionInfoSupplier,
            tokens = sessionId,
        )
    }
}
