/*
 * Builds the Ktor HTTP clients that the API specs run on, and keeps them in step with a changeable
 * base URL and the stored bearer tokens. configureHttpClient turns config, headers and token
 * callbacks into a client setup. DefaultNetworkService builds one client with bearer auth and one
 * without, and hands each spec out through perClient, so a spec follows whichever client is
 * current. Two collectors rebuild the clients when a dynamic base URL emits and clear cached
 * bearer tokens when stored tokens change. refreshLock and providerAccess stop those clears from
 * dropping tokens the provider has just refreshed.
 */
package com.solvatec.core.network

import com.solvatec.core.entities.network.Url
import com.solvatec.core.network.common.HeaderInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.auth.Auth
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import com.solvatec.core.network.NetworkService.BearerTokens
import io.ktor.client.plugins.auth.providers.bearer
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.resources.Resources
import io.ktor.client.request.headers
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import timber.log.Timber
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService.BaseUrlProvider
import com.solvatec.core.network.NetworkService.Config
import com.solvatec.core.network.common.NetworkConnectionInfoSupplier
import com.solvatec.core.network.common.client.NetworkClient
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
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.http.URLBuilder
import io.ktor.http.appendEncodedPathSegments
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Interceptor
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * For Dynamic this reads the holder's current value once, so the caller gets a snapshot that later
 * changes do not update.
 */
val NetworkService.BaseUrlProvider.mobileBaseUrl: String
    get() = when (this) {
        is NetworkService.BaseUrlProvider.Static -> value.mobile.value
        is NetworkService.BaseUrlProvider.Dynamic -> value.value.mobile.value
    }

/**
 * Returns a config block instead of applying it, so the same settings can be handed to
 * HttpClient(...) each time a client is rebuilt.
 */
internal fun configureHttpClient(
    baseUrl: DefaultNetworkService.ApiUrlVersion,
    config: NetworkService.Config,
    headerInterceptor: HeaderInterceptor,
    onFetchTokens: suspend () -> NetworkService.BearerTokens,
    onUpdateToken: suspend (NetworkService.BearerTokens) -> NetworkService.BearerTokens,
    auth: Boolean,
): HttpClientConfig<*>.() -> Unit = {
    expectSuccess = true
    if (auth) {
        // Only clients built with auth get the bearer provider. Ktor loads tokens on first use and
        // calls refreshTokens when a request is answered with 401.
        install(Auth) {
            bearer {
                // Runs whenever the provider has no cached tokens, such as the first request or
                // right after clearToken.
                loadTokens { onFetchTokens().toKtorBearerTokens() }
                // Refreshing passes the currently stored tokens to the update callback
                refreshTokens { onUpdateToken(onFetchTokens()).toKtorBearerTokens() }
            }
        }
    }

    install(ContentNegotiation) {
        json(
            Json {
                // Unknown fields are skipped and loose JSON is accepted, so new server fields do
                // not break decoding.
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
                // Pretty printing only helps the logs, so it follows the logging flag.
                prettyPrint = config.isLoggingEnabled
            },
        )
    }

    install(HttpTimeout) {
        // Each Duration is cut down to whole milliseconds, so 1500.9 ms becomes 1500.
        connectTimeoutMillis = config.connectTimeout.inWholeMilliseconds
        requestTimeoutMillis = config.requestTimeout.inWholeMilliseconds
        socketTimeoutMillis = config.socketTimeout.inWholeMilliseconds
    }

    defaultRequest {
        // Relative request paths resolve against the versioned base, so base/ with V2 becomes
        // base/v2/.
        url(baseUrl.versionBaseUrl)
        // The interceptor receives the unversioned base URL, not the one with the version segment.
        headers(headerInterceptor(Url(baseUrl.url)))
    }

    install(Resources)
    if (config.isLoggingEnabled) {
        // With logging on, every request and response is logged in full through Timber.
        install(Logging) {
            logger = createHttpLogger()
            level = LogLevel.ALL
        }
    }
}

/**
 * Passes Ktor log lines to Timber at info level, with an OkHttp prefix.
 */
private fun createHttpLogger(): Logger =
    object : Logger {
        override fun log(message: String) {
            Timber.i("OkHttp: $message")
        }
    }

/**
 * No access token gives no tokens, so the provider caches none and the first request after
 * sign-in loads the new ones. A missing refresh token becomes "", as Ktor's field is non-null.
 */
private fun NetworkService.BearerTokens.toKtorBearerTokens() = access?.let {
    io.ktor.client.plugins.auth.providers.BearerTokens(
        accessToken = it,
        refreshToken = refresh ?: "",
    )
}

/*
Clears the cached bearer tokens of the auth provider,
so they are loaded again on the next request.
 */
fun HttpClient.invalidateBearerTokens() {
    // Clears the first bearer provider found; in this file only clients built with auth install
    // one.
    try {
        ((authProviders.filterIsInstance<BearerAuthProvider>()).first()).clearToken()
    } catch (ise: IllegalStateException) {
        // The stack trace is logged under its own tag, and the call then returns normally.
        Timber.tag("TOKEN_INVALIDATION_ERROR").e(ise.stackTraceToString())
    }
}

/**
 * Both clients share one engine. httpClient carries bearer auth and backs request() and every spec
 * except auth, while withoutAuthHttpClient backs only auth. The three lateinit fields are assigned
 * in init before any use and are reassigned when the base URL changes.
 */
internal class DefaultNetworkService(
    httpClientEngine: HttpClientEngine,
    private val analyticsService: AnalyticsService,
    private val config: Config,
    private val baseUrlProvider: BaseUrlProvider,
    private val headerInterceptor: HeaderInterceptor,
    private val onFetchTokens: suspend () -> BearerTokens,
    private val onUpdateToken: suspend NetworkService.(BearerTokens) -> BearerTokens,
    private val tokens: Flow<Pair<String?, String?>>,
    private val networkConnectionInfoSupplier: NetworkConnectionInfoSupplier,
) : NetworkService {

    /**
     * Nothing in this class cancels this scope, so both collectors run for as long as their flows
     * keep emitting.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    private lateinit var httpClient: HttpClient
    private lateinit var withoutAuthHttpClient: HttpClient
    /**
     * Wraps httpClient and serves request(); it is rebuilt together with httpClient.
     */
    private lateinit var networkClient: NetworkClient

    /**
     * The access token that the bearer provider last loaded or refreshed. A stored change to it is
     * the provider's own refresh, which must not drop the cache: requests that wait for that
     * refresh would find it empty and fail with their 401.
     */
    @Volatile
    private var providerAccess: String? = null
    /**
     * Makes a refresh and the clear check take turns. Suppose a refresh saves access token B and
     * tokens emits B: the collector waits for the lock, the refresh sets providerAccess to B, and
     * then the collector sees B equal to B and skips the clear.
     */
    private val refreshLock = Mutex()

    /**
     * Both branches build the same pair of clients first, so the clients exist before any spec or
     * request uses them; only Dynamic adds a collector.
     */
    init {
        when (baseUrlProvider) {
            is BaseUrlProvider.Static -> {
                httpClient = HttpClient(
                    httpClientEngine,
                    configureHttpClient(ApiUrlVersion.V2(baseUrlProvider.mobileBaseUrl)),
                )
                networkClient = networkClient(httpClient)
                // bearerAuth = false skips the Auth plugin, so the token callbacks passed along
                // are never called.
                withoutAuthHttpClient = HttpClient(
                    httpClientEngine,
                    configureHttpClient(
                        baseUrl = ApiUrlVersion.V2(baseUrlProvider.mobileBaseUrl),
                        bearerAuth = false,
                    ),
                )
            }
            is BaseUrlProvider.Dynamic -> {
                httpClient = HttpClient(
                    httpClientEngine,
                    configureHttpClient(ApiUrlVersion.V2(baseUrlProvider.mobileBaseUrl)),
                )
                networkClient = networkClient(httpClient)
                withoutAuthHttpClient = HttpClient(
                    httpClientEngine,
                    configureHttpClient(
                        baseUrl = ApiUrlVersion.V2(baseUrlProvider.mobileBaseUrl),
                        bearerAuth = false,
                    ),
                )

                // Rebuild the clients whenever the base URLs change
                coroutineScope.launch {
                    // Each emission replaces all three fields, and specs pick up the new clients
                    // on their next access through perClient.
                    baseUrlProvider.value.collect { baseUrl ->
                        httpClient = HttpClient(
                            httpClientEngine,
                            configureHttpClient(ApiUrlVersion.V2(baseUrl.mobile.value)),
                        )
                        // Rebuilt right after httpClient, so request() also follows the new base
                        // URL.
                        networkClient = networkClient(httpClient)
                        withoutAuthHttpClient = HttpClient(
                            httpClientEngine,
                            configureHttpClient(
                                baseUrl = ApiUrlVersion.V2(baseUrlProvider.mobileBaseUrl),
                                bearerAuth = false,
                            ),
                        )
                    }
                }
            }
        }

        // Drop cached bearer tokens on every token change but the provider's own
        coroutineScope.launch {
            // Only the access token is compared, so a change to the refresh token alone does not
            // clear the cache. Sign-out emits (null, null): unless providerAccess is also null,
            // the cache is dropped and the next request loads whatever tokens are stored then.
            tokens.collect { (access, _) ->
                refreshLock.withLock { if (access != providerAccess) httpClient.invalidateBearerTokens() }
            }
        }
    }

    /**
     * Builds an OkHttp engine that adds the given interceptors in list order, then delegates to
     * the primary constructor.
     */
    constructor(
        config: Config,
        baseUrlProvider: BaseUrlProvider,
        headerInterceptor: HeaderInterceptor,
        analyticsService: AnalyticsService,
        onFetchTokens: suspend () -> BearerTokens,
        onUpdateToken: suspend NetworkService.(BearerTokens) -> BearerTokens,
        interceptors: List<Interceptor> = emptyList(),
        tokens: Flow<Pair<String?, String?>>,
        networkConnectionInfoSupplier: NetworkConnectionInfoSupplier,
    ) : this(
        httpClientEngine = OkHttp.create {
            interceptors.forEach { addInterceptor(it) }
        },
        analyticsService = analyticsService,
        config = config,
        baseUrlProvider = baseUrlProvider,
        headerInterceptor = headerInterceptor,
        onFetchTokens = onFetchTokens,
        onUpdateToken = onUpdateToken,
        tokens = tokens,
        networkConnectionInfoSupplier = networkConnectionInfoSupplier,
    )

    /**
     * Every spec below is built on first access with the client current at that moment, and built
     * again on the next access after a base URL change has rebuilt that client.
     */
    override val auth: AuthSpec by perClient({ withoutAuthHttpClient }) {
        // Watches withoutAuthHttpClient instead of the default httpClient, so this spec is rebuilt
        // when that client is replaced.
        AuthSpec(networkClient(withoutAuthHttpClient))
    }

    override val air: AirSpec by perClient {
        // Each spec gets its own NetworkClient around httpClient, separate from the one request()
        // uses.
        AirSpec(networkClient(httpClient))
    }

    override val train: TrainSpec by perClient {
        TrainSpec(networkClient(httpClient))
    }

    override val trips: TripSpec by perClient {
        TripSpec(networkClient(httpClient))
    }

    override val expense: ExpenseSpec by perClient {
        ExpenseSpec(networkClient(httpClient))
    }

    override val feature: FeatureSpec by perClient {
        FeatureSpec(networkClient(httpClient))
    }

    override val employees: EmployeesSpec by perClient {
        EmployeesSpec(networkClient(httpClient))
    }

    override val accessSettings: AccessSettingsSpec by perClient {
        AccessSettingsSpec(networkClient(httpClient))
    }

    override val account: AccountSpec by perClient {
        AccountSpec(networkClient(httpClient))
    }

    override val aeroexpress: AeroexpressSpec by perClient {
        AeroexpressSpec(networkClient(httpClient))
    }

    override val travelPolicy: TravelPolicySpec by perClient {
        TravelPolicySpec(networkClient(httpClient))
    }

    override val cart: CartSpec by perClient {
        CartSpec(networkClient(httpClient))
    }

    override val booking: BookingSpec by perClient {
        BookingSpec(networkClient(httpClient))
    }

    override val analytics: AnalyticsSpec by perClient {
        AnalyticsSpec(networkClient(httpClient))
    }

    override val tags: TagsSpec by perClient {
        TagsSpec(networkClient(httpClient))
    }

    override val hotels: HotelsSpec by perClient {
        HotelsSpec(networkClient(httpClient))
    }

    override val placeSpec: PlaceSpec by perClient {
        PlaceSpec(networkClient(httpClient))
    }

    override val taxi: TaxiSpec by perClient {
        TaxiSpec(networkClient(httpClient))
    }

    override val favorite: FavoriteSpec by perClient {
        FavoriteSpec(networkClient(httpClient))
    }

    override val travelApproval: TravelApprovalSpec by perClient {
        TravelApprovalSpec(networkClient(httpClient))
    }

    override val transfer: TransferSpec by perClient {
        TransferSpec(networkClient(httpClient))
    }

    override val project: ProjectSpec by perClient {
        ProjectSpec(networkClient(httpClient))
    }

    override val push: PushSpec by perClient {
        PushSpec(networkClient(httpClient))
    }

    override val enums: EnumsSpec by perClient {
        EnumsSpec(networkClient(httpClient))
    }

    override val informant: InformantSpec by perClient {
        InformantSpec(networkClient(httpClient))
    }

    /**
     * Keeps the value built for the client that was current when it was built, and builds it again
     * once that client has been replaced.
     */
    private fun <T> perClient(client: () -> HttpClient = { httpClient }, create: () -> T) =
        object : ReadOnlyProperty<Any?, T> {
            // The client and the value are stored as one pair, so a read never pairs a value with
            // the wrong client.
            @Volatile
            private var cached: Pair<HttpClient, T>? = null

            override fun getValue(thisRef: Any?, property: KProperty<*>): T {
                val current = client()
                // A hit is decided by identity (===). After a rebuild the client is a new object,
                // so create() runs and the pair is replaced.
                cached?.let { if (it.first === current) return it.second }
                return create().also { cached = current to it }
            }
        }

    override suspend fun <Response> request(
        endpoint: NetworkEndpointScope.HttpEndpoint<Response>,
    ): Either<NetworkResponseFailure, Response> {
        // Uses whichever networkClient is current at call time.
        return networkClient.request(endpoint = endpoint)
    }

    /**
     * Wraps the top-level configureHttpClient so that loading and refreshing both record the
     * access token the provider now holds in providerAccess. A refresh also runs under refreshLock
     * and calls onUpdateToken with this service as its receiver.
     */
    private fun configureHttpClient(
        baseUrl: ApiUrlVersion,
        bearerAuth: Boolean = true,
        onFetchTokens: suspend () -> BearerTokens = this.onFetchTokens,
        onUpdateToken: suspend NetworkService.(BearerTokens) -> BearerTokens = this.onUpdateToken,
        ktorNetworkConfig: Config = config,
        ktorNetworkHeaderInterceptor: HeaderInterceptor = headerInterceptor,
    ): HttpClientConfig<*>.() -> Unit = com.solvatec.core.network.configureHttpClient(
        baseUrl = baseUrl,
        config = ktorNetworkConfig,
        headerInterceptor = ktorNetworkHeaderInterceptor,
        onFetchTokens = { onFetchTokens().also { providerAccess = it.access } },
        onUpdateToken = { refreshLock.withLock { onUpdateToken(this@DefaultNetworkService, it).also { providerAccess = it.access } } },
        auth = bearerAuth,
    )

    /**
     * Builds a new NetworkClient on every call; it gets the raw onFetchTokens, so it never updates
     * providerAccess.
     */
    private fun networkClient(httpClient: HttpClient) = NetworkClient(
        httpClient = httpClient,
        logger = Timber.tag("NetworkService"),
        analyticsService = analyticsService,
        crashlytics = Firebase.crashlytics,
        networkConnectionInfoSupplier = networkConnectionInfoSupplier,
        onFetchTokens = onFetchTokens,
    )

    /**
     * Holds the unversioned base URL, and versionBaseUrl adds the version segment for each
     * subtype.
     */
    sealed class ApiUrlVersion(val url: String) {
        class V1(baseUrl: String) : ApiUrlVersion(baseUrl)

        class V2(baseUrl: String) : ApiUrlVersion(baseUrl)

        // Removes one trailing slash, then appends the segment, so base/ gives base/v2/ for V2 and
        // base/api/ for V1.
        val versionBaseUrl: String
            get() = when (this) {
                is V1 -> "api/"
                is V2 -> "v2/"
            }.let { version ->
                URLBuilder(url.removeSuffix(suffix = "/"))
                    .appendEncodedPathSegments(version)
                    .buildString()
            }
    }
}
