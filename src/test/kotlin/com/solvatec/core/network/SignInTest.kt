package com.solvatec.core.network

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.RemoteMessage
import com.solvatec.AppDriver
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.analytics.createAnalyticService
import com.solvatec.core.chat.ChatService
import com.solvatec.core.entities.network.NetworkBaseUrls
import com.solvatec.core.entities.network.Url
import com.solvatec.core.network.common.HeaderInterceptor
import com.solvatec.core.network.common.NetworkConnectionInfoSupplier
import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.auth.bodyes.AuthBody
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.stores.PinCodeService
import com.solvatec.data.services.AuthService
import com.solvatec.security_store.SecureStoreService
import com.solvatec.security_store.data.AccountCredentials
import com.solvatec.security_store.stores.AccountSecurityStore
import com.solvatec.security_store.stores.UserCredentialsService
import io.github.quarito.monadic.either.Either
import java.net.ServerSocket
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stg.presentation.resource.ResourceManager
import stubs.server.BackendStandIn
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.SessionIdStore

/**
 * Sign-in through the app's AuthService and core NetworkService, wired as the app's network
 * module wires them, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInTest {

    // Access tokens expire after two seconds, so a test can wait for one to expire.
    private val backend = BackendStandIn(accessTokenSeconds = 2)
    /**
     * Assigned in setUp, which must finish before the token lambdas below read these fields.
     */
    private lateinit var persistentDataService: PersistentDataService
    private lateinit var networkService: NetworkService
    private lateinit var authService: AuthService
    private lateinit var baseUrls: NetworkBaseUrls

    @Before
    fun setUp() {
        val port = backend.start()
        val application = RuntimeEnvironment.getApplication()
        AppDriver.printUncaughtExceptions()
        // Initialised before the services are built, with options made only for the test.
        FirebaseApp.initializeApp(
            application,
            FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1")
                .setProjectId("backend-stand-in")
                .setApiKey("backend-stand-in")
                .build(),
        )
        baseUrls = NetworkBaseUrls(mobile = Url("http://127.0.0.1:$port/"), cluster = Url("http://127.0.0.1:$port/"))
        persistentDataService = PersistentDataService(application, baseUrls)
        // Both the token provider and the session-id flow read this store, so tokens that
        // AuthService saves reach the client.
        val networkInfo = persistentDataService.solvatecNetworkInfo
        // onBadToken reads authService, which is assigned only in the next statement. The lambda
        // runs only when a request is refused, after setUp has finished, so the lateinit is set by
        // then. sessionId maps the stored tokens, which lets the client see new tokens after
        // sign-in.
        networkService = coreClient(
            baseUrlProvider = NetworkService.BaseUrlProvider.Static(baseUrls),
            accessTokensProvider = {
                networkInfo.data.first().tokens.let { NetworkService.BearerTokens(access = it.access, refresh = it.refresh) }
            },
            onBadToken = { _, accessTokens ->
                authService.refreshTokens(refreshToken = accessTokens.refresh)
                    .let { NetworkService.BearerTokens(access = it.accessToken, refresh = it.refreshToken) }
            },
            sessionId = networkInfo.data.map { it.tokens.access to it.tokens.refresh },
        )
        // Chat, secure storage and legacy credentials are in-memory or no-op objects, so only the
        // network and persisted-data parts do real work.
        authService = AuthService(
            persistentDataService = persistentDataService,
            chatService = NoChatService,
            sessionIdStore = SessionIdStore(),
            accountStore = AccountStore(networkService, emptyFlow()),
            pushService = networkService.push,
            rawNetworkService = networkService.auth,
            secureStoreService = SecureStoreService(InMemoryAccountSecurityStore(), NoLegacyCredentials),
            pinCodeService = PinCodeService(ResourceManager { application }, persistentDataService.pinCodeInfo, application),
        )
        // With no tokens stored, AuthService tries a session refresh at start; let it end first.
        runBlocking { authService.coroutineContext.job.children.forEach { it.join() } }
    }

    @After
    fun tearDown() {
        backend.stop()
        // Clearing the instance lets the next setUp call initializeApp again.
        FirebaseApp.clearInstancesForTest()
    }

    @Test
    fun `signing in stores the tokens and an expired access token is refreshed`() = runBlocking {
        val signIn = authService.login(login = "anna.petrova@example.com", password = "Travel-2024")

        val tokens = (signIn as Either.Right).right
        // login must have persisted exactly the pair it returned.
        assertEquals(NetworkInfo.Tokens(tokens.accessToken, tokens.refreshToken), storedTokens())
        assertEquals("anna.petrova@example.com", (networkService.account.account() as Either.Right).right.email)

        Thread.sleep(2_500)
        // This call succeeds only if the refused request is refreshed through onBadToken and sent
        // again.
        val account = networkService.account.account()

        assertTrue(account is Either.Right)
        // The refresh went to the token endpoint.
        assertTrue(backend.requests.any { it.startsWith("POST /v2/auth/token") })
        val refreshed = storedTokens()
        // Both tokens are rotated, and persisted data now holds the new pair.
        assertNotEquals(tokens.accessToken, refreshed.access)
        assertNotEquals(tokens.refreshToken, refreshed.refresh)
    }

    @Test
    fun `a wrong password fails with the server's message and stores no tokens`() = runBlocking {
        // This password differs from the right one only in the case of its first letter.
        val signIn = authService.login(login = "anna.petrova@example.com", password = "travel-2024")

        // A rejected sign-in arrives as a Response failure carrying the server's status and
        // message; the casts throw if it comes as anything else.
        val failure = (signIn as Either.Left).left as NetworkResponseFailure.Response
        assertEquals(HttpError.ClientRequestError.badRequest, failure.status)
        assertEquals("Wrong e-mail or password", failure.message.message)
        // Nothing is persisted on failure, and both stored tokens stay null.
        assertEquals(NetworkInfo.Tokens(null, null), storedTokens())
    }

    @Test
    fun `a refresh that cannot reach the server keeps the user signed in`() = runBlocking {
        val tokens = (authService.login(login = "anna.petrova@example.com", password = "Travel-2024") as Either.Right).right
        backend.stop()

        authService.refreshTokens(refreshToken = tokens.refreshToken)

        // A refresh that fails on the network leaves the stored pair as it was, so the user stays
        // signed in.
        assertEquals(NetworkInfo.Tokens(tokens.accessToken, tokens.refreshToken), storedTokens())
    }

    @Test
    fun `a refresh that waited for another one takes its tokens and doesn't sign in again`() = runBlocking {
        val tokens = (authService.login(login = "anna.petrova@example.com", password = "Travel-2024") as Either.Right).right
        // The first refresh replaces the stored pair, so the refresh token passed again below is
        // already spent.
        val first = authService.refreshTokens(refreshToken = tokens.refreshToken)

        // The second client read the same refresh token before the first refresh replaced it.
        val second = authService.refreshTokens(refreshToken = tokens.refreshToken)

        // The second call returns the same tokens the first one produced.
        assertEquals(first, second)
        // Only login's own POST /v2/auth is logged, so the second refresh did not fall back to
        // signing in again.
        assertEquals(1, backend.requests.count { it == "POST /v2/auth" })
    }

    @Test
    fun `the first request after sign-in carries the new access token`() = runBlocking {
        // The provider reads this variable on each call, so reassigning it changes the tokens the
        // client is offered.
        var stored = NetworkService.BearerTokens(access = null, refresh = null)
        // Counts how often the client reported a refused token.
        var refused = 0
        // No stored-token change reaches this client, so only its own cache picks the token.
        val service = coreClient(NetworkService.BaseUrlProvider.Static(baseUrls), { stored }) { _, _ -> refused++; stored }
        // With null tokens this call fails; it runs first so the client has already asked for
        // tokens before sign-in.
        assertTrue(service.account.account() is Either.Left)

        val tokens = (authService.login(login = "anna.petrova@example.com", password = "Travel-2024") as Either.Right).right
        stored = NetworkService.BearerTokens(access = tokens.accessToken, refresh = tokens.refreshToken)
        // Refusals from the request above are reset, so only those after sign-in count.
        refused = 0

        assertTrue(service.account.account() is Either.Right)
        // Zero refusals means the first request after sign-in went out with the new access token
        // at once, not with the one read before sign-in.
        assertEquals(0, refused)
    }

    @Test
    fun `after the base URL changes, the sign-in goes to the new server`() = runBlocking {
        val other = BackendStandIn()
        val otherPort = other.start()
        // ServerSocket(0) takes a free port and use closes it at once, so nothing listens there
        // and the first sign-in cannot connect.
        val closedPort = ServerSocket(0).use { it.localPort }
        val baseUrls = MutableStateFlow(NetworkBaseUrls(mobile = Url("http://127.0.0.1:$closedPort/"), cluster = Url("http://127.0.0.1:$closedPort/")))
        // Dynamic reads the base URLs from the flow, so setting its value redirects the client;
        // onBadToken hands the tokens back unchanged.
        val service = coreClient(NetworkService.BaseUrlProvider.Dynamic(baseUrls), { NetworkService.BearerTokens(access = null, refresh = null) }) { _, accessTokens -> accessTokens }
        val signIn = AuthBody(userName = "anna.petrova@example.com", password = "Travel-2024")
        // Sent to the closed port; its result is ignored.
        service.auth.auth(signIn)

        baseUrls.value = NetworkBaseUrls(mobile = Url("http://127.0.0.1:$otherPort/"), cluster = Url("http://127.0.0.1:$otherPort/"))
        try {
            withTimeout(5_000) {
                while ("POST /v2/auth" !in other.requests) {
                    delay(200)
                    service.auth.auth(signIn)
                }
            }
        } finally {
            other.stop()
        }
    }

    /** A core client as the app's network module wires it; by default no stored-token change reaches it. */
    private fun coreClient(
        baseUrlProvider: NetworkService.BaseUrlProvider,
        accessTokensProvider: suspend () -> NetworkService.BearerTokens,
        sessionId: Flow<Pair<String?, String?>> = emptyFlow(),
        onBadToken: suspend (NetworkService, NetworkService.BearerTokens) -> NetworkService.BearerTokens,
    ): NetworkService {
        val application = RuntimeEnvironment.getApplication()
        // Every analytics provider is passed disabled with an empty key.
        val analyticsOff = AnalyticsService.Config.Provider(isEnabled = false, apiKey = "")
        // onBadToken is the last parameter, so callers can pass it as a trailing lambda and leave
        // sessionId at its empty default.
        return NetworkService(
            config = NetworkService.Config(10, 10, 10, isLoggingEnabled = false),
            baseUrlProvider = baseUrlProvider,
            headerInterceptor = HeaderInterceptor(appVersion = "3.7.2"),
            analyticsService = createAnalyticService(
                application,
                AnalyticsService.Config(false, analyticsOff, analyticsOff, analyticsOff, analyticsOff, false),
                emptyFlow(),
            ),
            accessTokensProvider = accessTokensProvider,
            onBadToken = onBadToken,
            sessionId = sessionId,
            connectionInfoSupplier = NetworkConnectionInfoSupplier(application),
        )
    }

    /**
     * Reads the first value the persisted network-info flow emits, which is the pair stored at
     * that moment.
     */
    private suspend fun storedTokens() = persistentDataService.solvatecNetworkInfo.data.first().tokens

    /**
     * Chat does nothing here: its unread count is always zero and it handles no push message.
     */
    private object NoChatService : ChatService {
        override fun initialize() = Unit
        override fun ensureInited() = Unit
        override fun login(email: String) = Unit
        override fun logout() = Unit
        override fun present() = Unit
        override fun openChat() = Unit
        override fun observeUnreadConversationCount(): Flow<Int> = flowOf(0)
        override fun setPushToken(token: String) = Unit
        override fun handlePushNotification(remoteMessage: RemoteMessage) = false
    }

    /**
     * Keeps the credentials in one field for the life of the instance, and clear sets it back to
     * null.
     */
    private class InMemoryAccountSecurityStore : AccountSecurityStore {
        private var credentials: AccountCredentials? = null
        override fun getInfo() = credentials
        override fun update(account: AccountCredentials) {
            credentials = account
        }
        override fun clear() {
            credentials = null
        }
    }

    /**
     * Holds no earlier credentials: fetch always yields null and clear does nothing.
     */
    private object NoLegacyCredentials : UserCredentialsService {
        override fun fetch(): AccountCredentials? = null
        override fun clear() = Unit
    }
}
