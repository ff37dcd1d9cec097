/*
 * Tracks which of two workspaces, Solvatec or Vacation, the app is in, and switches between them
 * by asking the server of the workspace being left for new tokens, then saving them in the
 * matching DataStore. swap runs each switch as a lazy async job held in changeWorkspaceDeferred,
 * so a newer swap or forceSwapToSolvatec can cancel the one still running. Progress is published
 * as an LCE state flow, and the chosen workspace as a second state flow that changes only once a
 * switch has finished. currentTokens combines that workspace with both stored NetworkInfo records
 * to give the bearer tokens in use.
 */
package com.solvatec.core.workspace

import androidx.datastore.core.DataStore

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.VacationNetworkService
import com.solvatec.core.persistent_data.PersistentDataService
import com.solvatec.core.persistent_data.strores.NetworkInfo
import com.solvatec.core.workspace.WorkspaceService.Workspace.Solvatec
import com.solvatec.core.workspace.WorkspaceService.Workspace.Vacation
import com.solvatec.core.workspace.data.SolvatecSwapEndpoint
import com.solvatec.core.workspace.data.VacationSwapEndpoint
import com.solvatec.core.workspace.data.dto.SwapTokenRequest
import com.solvatec.core.workspace.data.dto.SwapTokenResponse

import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.lce.LCE
import io.github.quarito.monadic.lce.toLCE
import io.github.quarito.monadic.result.Result
import io.github.quarito.monadic.result.flatMap
import io.github.quarito.monadic.result.isError
import io.github.quarito.monadic.result.isOk
import io.github.quarito.monadic.result.map

import kotlin.time.Duration.Companion.seconds
import kotlin.time.measureTimedValue

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

import stg.design.components.components.snackbar.SolvatecSnackbarLayout
import stg.design.components.wrappers.VibrationManager
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure

import today.solvatec.core.workspace.R

class WorkspaceService(
    private val deviceVibration: VibrationManager,
    private val solvatecServerService: NetworkService,
    private val vacationServerService: VacationNetworkService,
    private val persistentDataService: PersistentDataService,
    private val inAppNotificationService: InAppNotificationService,
    initialWorkspace: Workspace,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * One scope for the swap jobs and for sharing currentTokens, built on coroutineDispatcher,
     * which defaults to Dispatchers.IO.
     */
    private val coroutineScope = CoroutineScope(coroutineDispatcher)
    /**
     * Handle of the latest swap job; null until the first swap, then left pointing at that job
     * after it finishes or is cancelled.
     */
    private var changeWorkspaceDeferred: Deferred<Unit>? = null
    /**
     * Changes only when a swap succeeds or forceSwapToSolvatec runs, so during Loading it still
     * holds the old workspace.
     */
    private val currentWorkspaceStateFlow = MutableStateFlow(initialWorkspace)

    /**
     * Starts as Content(initialWorkspace), so observers see a completed state before any swap.
     */
    private val changeWorkspaceLceStateFlow =
        MutableStateFlow<LCE<Unit, Workspace, HttpFailure<HttpErrorResponse<String>>>>(LCE.Content(initialWorkspace))

    fun observeChangeWorkspace(): StateFlow<LCE<Unit, Workspace, HttpFailure<HttpErrorResponse<String>>>> = changeWorkspaceLceStateFlow.asStateFlow()

    fun observeWorkspace(): StateFlow<Workspace> = currentWorkspaceStateFlow.asStateFlow()

    /**
     * Suspends until this call's job ends, either by finishing or by being cancelled by a later
     * call; a cancelled job emits nothing, so the flows then show what the later call emits.
     */
    suspend fun swap(space: Workspace) {
        // Reached only through flatMap after the vacation server answered successfully; its Unit
        // is later replaced by the target workspace.
        suspend fun switchToSolvatec(
            response: SwapTokenResponse,
        ): Result<Unit, HttpFailure<HttpErrorResponse<String>>> {
            // New Solvatec tokens are stored and the vacation tokens cleared.
            persistentDataService.solvatecNetworkInfo.updateNetworkTokens(
                response = response,
            )
            persistentDataService.vacationNetworkInfo.updateNetworkTokens(
                response = null,
            )
            return Result.Ok()
        }

        // Runs after the Solvatec server granted the swap; after the second write the vacation
        // store holds the new pair, and the Solvatec store keeps its tokens.
        suspend fun switchToVacation(
            response: SwapTokenResponse,
        ): Result<Unit, HttpFailure<HttpErrorResponse<String>>> {
            persistentDataService.vacationNetworkInfo.updateNetworkTokens(
                response = null,
            )
            persistentDataService.vacationNetworkInfo.updateNetworkTokens(
                response = response,
            )
            return Result.Ok()
        }

        // Returns early only when the target is already current and the LCE state reports
        // isComplete; a repeat request made while the last one is still loading runs again.
        if (currentWorkspaceStateFlow.value == space && changeWorkspaceLceStateFlow.value.isComplete()) return
        // Emitted before the old job is cancelled, so observers see Loading for the new request at
        // once.
        changeWorkspaceLceStateFlow.emit(LCE.Loading())

        // A swap still in flight (or none yet) counts as interrupted; the running one gets cancelled
        val interrupted = if (changeWorkspaceDeferred?.isCompleted != true
            && changeWorkspaceDeferred?.isCancelled != true) {
            changeWorkspaceDeferred?.cancel()
            true
        } else {
            false
        }
        // Started lazily and stored in changeWorkspaceDeferred before join starts it, so a later
        // swap or forceSwapToSolvatec can cancel this one.
        val deferred =
            coroutineScope.async(start = CoroutineStart.LAZY) {
                // Times the token work so the minimum loading time below can be topped up.
                val result = measureTimedValue {
                    // With no earlier swap, changeWorkspaceDeferred is null and counts as
                    // interrupted, so the first swap to Solvatec also takes this local path with
                    // no request.
                    if (space == Solvatec && interrupted) {
                        // Going back to Solvatec only needs the vacation tokens dropped
                        persistentDataService.vacationNetworkInfo.updateNetworkTokens(
                            response = null,
                        )
                        Result.Ok(space)
                    } else {
                        // Reached for every Vacation target, and for Solvatec only when the
                        // previous swap had completed or been cancelled.
                        when (space) {
                            Solvatec -> {
                                vacationServerService.request(
                                    SwapTokenRequest(space).let(VacationSwapEndpoint::swap)
                                ).flatMap { switchToSolvatec(it) }
                            }

                            Vacation -> {
                                // The Solvatec call returns an Either; each Left becomes the same
                                // HttpFailure.Unknown, and the Either is turned into a Result so
                                // both branches have one type.
                                solvatecServerService.request(
                                    SwapTokenRequest(space).let(SolvatecSwapEndpoint::swap)
                                )
                                    .mapLeft { HttpFailure.Unknown("error") }
                                    .let { either ->
                                        when (either) {
                                            is Either.Left -> Result.Error(either.left)
                                            is Either.Right -> Result.Ok(either.right)
                                        }
                                    }
                                    .flatMap { switchToVacation(it) }
                            }
                        }.map {
                            // The Unit from a successful token update becomes the target
                            // workspace, which is the LCE content.
                            space
                        }
                    }
                }

                // Keep the loading state visible for at least one second
                if (result.duration < 1.seconds) {
                    // Example: a swap taking 300 ms waits another 700 ms, while one taking 1.5 s
                    // waits nothing.
                    delay(duration = 1.seconds - result.duration)
                }

                // The error notification goes out before the error state is emitted.
                if (result.value.isError)
                    inAppNotificationService.send(InAppNotificationService.Message(
                        titleId = R.string.sw_workspace_swap_error_notification,
                        notificationType = SolvatecSnackbarLayout.NotificationType.Error,
                    ))

                changeWorkspaceLceStateFlow.emit(result.value.toLCE())
                if (result.value.isOk) {
                    // Vibrates only on a real change, so a local switch to a Solvatec that is
                    // already current stays silent.
                    if (currentWorkspaceStateFlow.value != space) {
                        deviceVibration.vibrate(VibrationManager.VibrationType.SUCCESS)
                    }
                    // Emitted after the LCE content, so observers see Content before the workspace
                    // flow changes.
                    currentWorkspaceStateFlow.emit(space)
                }
            }
        changeWorkspaceDeferred = deferred

        deferred.join()
    }

    /**
     * Swaps to the workspace that is not the current one.
     */
    suspend fun changeWorkspace() {
        swap(
            when (currentWorkspaceStateFlow.value) {
                Solvatec -> Vacation
                Vacation -> Solvatec
            }
        )
    }

    /**
     * Drops a failed swap's error, leaving the current workspace as the completed state.
     */
    suspend fun closeError() {
        if (changeWorkspaceLceStateFlow.value is LCE.Error) {
            changeWorkspaceLceStateFlow.emit(LCE.Content(currentWorkspaceStateFlow.value))
        }
    }

    /**
     * Returns to Solvatec with no network call: cancels any running swap, whose result is then
     * never emitted, and sets the final state here.
     */
    suspend fun forceSwapToSolvatec() {
        // Unlike swap, this has no early return and runs even when Solvatec is already current.
        changeWorkspaceLceStateFlow.emit(LCE.Loading())
        // Same test as in swap; with a null handle the condition is true, and the safe call to
        // cancel does nothing.
        if (changeWorkspaceDeferred?.isCompleted != true
            && changeWorkspaceDeferred?.isCancelled != true) {
            changeWorkspaceDeferred?.cancel()
        }
        persistentDataService.vacationNetworkInfo.updateNetworkTokens(
            response = null,
        )
        changeWorkspaceLceStateFlow.emit(LCE.Content(Solvatec))
        // The workspace is set with no vibration, unlike a successful swap.
        currentWorkspaceStateFlow.emit(Solvatec)
    }

    /**
     * One StateFlow, built once and shared eagerly in coroutineScope; until both stores have
     * emitted, its value is BearerTokens(null, null).
     */
    val currentTokens: StateFlow<NetworkService.BearerTokens> =
        currentWorkspaceStateFlow
            .combine(persistentDataService.solvatecNetworkInfo.data) { space, solvatecNetworkInfo -> space to solvatecNetworkInfo }
            .combine(persistentDataService.vacationNetworkInfo.data) { (space, solvatecNetworkInfo), vacationNetworkInfo ->
                when (space) {
                    // Each branch reads the pair from the active workspace's own store; a change
                    // in the other store still recomputes the value, with the same result.
                    Solvatec -> NetworkService.BearerTokens(solvatecNetworkInfo.tokens.access, solvatecNetworkInfo.tokens.refresh)
                    Vacation -> NetworkService.BearerTokens(vacationNetworkInfo.tokens.access, vacationNetworkInfo.tokens.refresh)
                }
            }
            .stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = NetworkService.BearerTokens(null, null),
            )

    /**
     * Replaces only the tokens in the stored NetworkInfo and keeps its other fields through copy;
     * a null response writes null for both access and refresh.
     */
    private suspend fun DataStore<NetworkInfo>.updateNetworkTokens(
        response: SwapTokenResponse?
    ) {
        updateData { currentData ->
            currentData.copy(
                tokens = currentData.tokens.copy(
                    access = response?.accessToken,
                    refresh = response?.refreshToken,
                )
            )
        }
    }

    suspend fun updateStore(): HttpFailure<*>? = null

    /**
     * changeWorkspace and currentTokens each branch on this enum and cover both of its values.
     */
    enum class Workspace { Solvatec, Vacation }
}
