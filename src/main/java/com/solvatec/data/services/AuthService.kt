/*
 * Manages the account session: signing in, refreshing tokens and signing out, keeping the token
 * pair in persistent network info and the sign-in credentials in the secure store. A successful
 * login stores both, then binds the device's push token and signs into chat. A refresh trades the
 * stored refresh token for a new pair, and on a bad-request reply signs in again with the saved
 * credentials. Whenever both tokens come back null, the chat, session id and PIN are reset. Login,
 * refresh and logout each take a separate mutex, so they are serialized only against calls of the
 * same kind.
 */
package com.solvatec.data.services

import com.google.firebase.messaging.FirebaseMessaging
import com.solvatec.core.chat.ChatService
import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.auth.AuthSpec
import com.solvatec.core.network.specs.auth.bodyes.AuthBody
import com.solvatec.core.network.specs.auth.bodyes.RefreshTokenBody
import com.solvatec.core.network.specs.auth.responses.AuthResponse
import com.solvatec.core.network.specs.auth.responses.TokensResponse
import com.solvatec.core.network.specs.push.PushSpec
import com.solvatec.core.network.specs.push.requests.PushBindRequest
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.stores.PinCodeService
import com.solvatec.security_store.SecureStoreService
import com.solvatec.security_store.data.AccountCredentials
import io.github.quarito.monadic.either.Either
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.tasks.await
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.SessionIdStore
import kotlin.time.Duration.Companion.milliseconds

/**
 * Runs in its own coroutine scope on the Default dispatcher, and the init block launches on that
 * scope.
 */
class AuthService(
    private val persistentDataService: PersistentDataService,
    private val chatService: ChatService,
    private val sessionIdStore: SessionIdStore,
    private val accountStore: AccountStore,
    private val pushService: PushSpec,
    private val rawNetworkService: AuthSpec,
    private val secureStoreService: SecureStoreService,
    private val pinCodeService: PinCodeService
): CoroutineScope by CoroutineScope(Dispatchers.Default) {

    /**
     * Guards login only, so a login can overlap a refresh or a logout, which lock mutexLogout and
     * mutexRefresh.
     */
    private val mutex = Mutex()
    private val mutexLogout = Mutex()
    private val mutexRefresh = Mutex()
    

    init {
        launch {
            // Reads the first stored snapshot once at construction. If the refresh token is
            // present but the access token is null, the refresh call is made. If the refresh token
            // itself is null, refreshTokens goes straight to tryAuth.
            val tokens = persistentDataService.solvatecNetworkInfo.data.first().tokens
            if (tokens.refresh == null || tokens.access == null) {
                refreshTokens(tokens.refresh)
            }
        }
    }

    suspend fun login(
        login: String,
        password: String
    ): Either<NetworkResponseFailure, AuthResponse> = mutex.withLock {

        // Cleared before the request, so a failed login leaves no account credentials, and a later
        // tryAuth falls back to userCredentialsService.
        secureStoreService.accountSecurityStore.clear()

        val request = AuthBody(
            userName = login,
            password = password
        )

        val response = rawNetworkService.auth(body = request)

        // A Left returns the failure from inside withLock, before any token or credential is
        // written.
        val tokens = when (response) {
            is Either.Left -> return response
            is Either.Right -> response.right
        }

        persistentDataService.solvatecNetworkInfo.updateData {
            it.copy(
                tokens = it.tokens.copy(
                    access = tokens.accessToken,
                    refresh = tokens.refreshToken
                )
            )
        }

        // Saved only after a successful auth, and these are what tryAuth reuses when a refresh is
        // rejected.
        secureStoreService.accountSecurityStore.update(
            AccountCredentials(
                password = password,
                login = login,
            )
        )

        // any failure while fetching the push token just skips the bind
        val pushToken = try {
            // A timeout throws inside withTimeout and is caught below as null, so login waits at
            // most about 500 ms for the token.
            withTimeout(500.milliseconds) {
                FirebaseMessaging.getInstance().token.await()
            }
        } catch (e: Throwable) {
            null
        }

        if (pushToken != null) {
            pushService.bind(PushBindRequest(pushToken))
        }

        // Takes a single emission from the account store. A null account or a null email skips the
        // chat login.
        val account = accountStore.observeSuccessOrNull().first()

        val email = account?.info?.email

        if (email != null) {
            chatService.login(email)
        }

        return response
    }

    /**
     * Returns the new pair, or nulls on failure, and the caller decides with updateInStore whether
     * it is persisted. With false, the caller gets the tokens and the store is left as it was.
     */
    suspend fun refreshTokens(
        refreshToken: String?,
        updateInStore: Boolean = true
    ): TokensResponse = mutexRefresh.withLock {

        // A refresh that waited here while another one (or a sign-in) replaced the stored tokens
        // takes those: its own refresh token has been spent already.
        val stored = persistentDataService.solvatecNetworkInfo.data.first().tokens
        // For example, a caller passing "r1" while the store already holds "r2" plus an access
        // token gets the stored pair back without a network call.
        if (refreshToken != null && stored.access != null && stored.refresh != null && stored.refresh != refreshToken) {
            return TokensResponse(stored.access, stored.refresh)
        }

        // A null refresh token skips the refresh call and tries a full sign-in instead.
        val response = if (refreshToken != null) {
            val request = RefreshTokenBody(
                refreshToken = refreshToken
            )

            val failureOrTokens = rawNetworkService.refreshToken(body = request)

            when (failureOrTokens) {
                is Either.Right -> failureOrTokens.right
                is Either.Left -> {

                    // Only a bad-request response to the refresh call falls back to a fresh
                    // sign-in with the stored credentials. Any other failure returns a pair of null
                    // tokens at once and leaves the stored tokens and the session as they are.
                    if (
                        (
                                failureOrTokens.left is NetworkResponseFailure.Response
                                && failureOrTokens.left.status == HttpError.ClientRequestError.badRequest
                                )
                    ) {
                        // The tokens from the re-sign-in flow on to the same null check and store
                        // write below.
                        tryAuth()
                    } else return TokensResponse(null, null)

                }
            }

        } else {
            tryAuth()
        }

        // Only both tokens null counts as signed out. A pair with just one null skips this reset
        // but is still written below.
        if (response.refreshToken == null && response.accessToken == null) {

            logoutAdditional()
        }

        // The write also stores nulls, so a failed re-sign-in makes observeIsUserLogin emit false.
        if (updateInStore) {
            persistentDataService.solvatecNetworkInfo.updateData {
                it.copy(
                    tokens = it.tokens.copy(
                        access = response.accessToken,
                        refresh = response.refreshToken
                    )
                )
            }

        }

        return response
    }

    private suspend fun tryAuth(): TokensResponse {

        // Prefers the account store. Otherwise it takes the credentials from
        // userCredentialsService, copies them into the account store and clears the source, so
        // that source is read at most once.
        val credentials = secureStoreService.accountSecurityStore.getInfo()
            ?: secureStoreService.userCredentialsService.fetch().also {
                if (it != null) {
                    secureStoreService.accountSecurityStore.update(it)
                    secureStoreService.userCredentialsService.clear()
                }
            }

        // With no saved credentials there is nothing to sign in with, so the refresh ends as a
        // signed-out result.
        if (credentials == null) return TokensResponse(null, null)

        val authRequest = AuthBody(
            userName = credentials.login,
            password = credentials.password,
        )

        // Any auth failure collapses to a null pair, and the failure reason is not kept.
        val failureOrAuthResponse = rawNetworkService.auth(body = authRequest)

        return when (failureOrAuthResponse) {
            is Either.Right -> TokensResponse(
                accessToken = failureOrAuthResponse.right.accessToken,
                refreshToken = failureOrAuthResponse.right.refreshToken
            )

            is Either.Left -> TokensResponse(null, null)
        }
    }

    /**
     * Order of steps: unbind push, drop credentials, reset chat, session and PIN, then clear the
     * stored tokens last.
     */
    suspend fun logout() = mutexLogout.withLock {

        // any failure while fetching the push token just skips the unbind
        val pushToken = try {
            withTimeout(500.milliseconds) {
                FirebaseMessaging.getInstance().token.await()
            }
        } catch (e: Throwable) {
            null
        }

        if (pushToken != null) {
            pushService.unbind(PushBindRequest(pushToken))
        }

        secureStoreService.accountSecurityStore.clear()

        logoutAdditional()

        persistentDataService.solvatecNetworkInfo.updateData {
            it.copy(
                tokens = it.tokens.copy(null, null)
            )
        }
    }

    /**
     * Shared by logout and by a refresh that ends with no tokens. It does not touch the stored
     * tokens or the credentials.
     */
    private suspend fun logoutAdditional() {
        chatService.logout()

        sessionIdStore.forceUpdate()

        pinCodeService.clearPinCode()
    }

    fun observeIsUserLogin() : Flow<Boolean> {
        // Emits again on every change to the network info, true only while both tokens are
        // non-null.
        return persistentDataService.solvatecNetworkInfo.data.map {
            it.tokens.access != null && it.tokens.refresh != null
        }
    }

}
