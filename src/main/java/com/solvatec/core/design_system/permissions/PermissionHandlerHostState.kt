/*
 * Runs a single runtime-permission request as a suspending call. handlePermissions publishes a
 * PermissionHandlerData in Compose state and suspends until it is answered. PermissionHandlerHost
 * reads that data and either shows the caller's rationale content or launches the system request.
 * It moves the flow on through updatePermissionState. The granted and denied callbacks clear the
 * data and resume the waiting caller with a PermissionHandlerResult, so a request only progresses
 * while a host for the same state is composed.
 */
package com.solvatec.core.design_system.permissions

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.solvatec.core.design_system.extensions.findActivity
import com.solvatec.core.design_system.extensions.shouldShowRationale
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

@Composable
fun PermissionHandlerHost(
    hostState: PermissionHandlerHostState,
    content: @Composable (onRequest: () -> Unit, onDismiss: () -> Unit) -> Unit = { _, _ -> },
) {
    // While no request is pending, the host composes nothing, so the launcher and the rationale
    // content exist only during a request.
    val permissionHandlerData = hostState.currentPermissionHandlerData ?: return

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = { permissions ->
            if (permissions.values.all { it }) {
                permissionHandlerData.granted()
            } else {
                hostState.updatePermissionState(PermissionState.Deny)
            }
        },
    )

    val coroutineScope = rememberCoroutineScope()
    val activity = LocalContext.current.findActivity()
    when (val permissionState = permissionHandlerData.permissionState) {
        PermissionState.Deny -> {
            // After a refusal, the rationale flag decides the result: true gives
            // DENIED_NEXT_RATIONALE and false gives DENIED.
            val result =
                activity.shouldShowRationale(permissionHandlerData.permissionList)
            permissionHandlerData.denied(result)
        }

        PermissionState.Handle -> {
            val shouldShowRationale =
                activity.shouldShowRationale(permissionHandlerData.permissionList)
            // Both callbacks handed to content move the state to HideRationale. That branch never
            // calls content, so the rationale disappears once the user picks either one.
            if (shouldShowRationale) {
                content(
                    {
                        hostState.updatePermissionState(
                            PermissionState.HideRationale(PermissionState.PermissionAction.Request),
                        )
                    },
                    {
                        hostState.updatePermissionState(
                            PermissionState.HideRationale(PermissionState.PermissionAction.Dismiss),
                        )
                    },
                )
            } else {
                // The effect is keyed on the current data value, so the system dialog launches
                // once for this request state rather than on every recomposition.
                LaunchedEffect(permissionHandlerData) {
                    coroutineScope.launch {
                        launcher.launch(permissionHandlerData.permissionList.toTypedArray())
                    }
                }
            }
        }

        is PermissionState.HideRationale -> {
            // Dismissing the rationale ends the request as DENIED_NEXT_RATIONALE without opening
            // the system dialog.
            if (permissionState.permissionAction == PermissionState.PermissionAction.Dismiss) {
                permissionHandlerData.denied(true)
            } else {
                LaunchedEffect(permissionHandlerData) {
                    coroutineScope.launch {
                        launcher.launch(permissionHandlerData.permissionList.toTypedArray())
                    }
                }
            }
        }
    }
}

/**
 * Asks for one permission through the PermissionHandlerHost it is given to. Only one request runs
 * at a time; the host shows it while currentPermissionHandlerData is set.
 */
@Stable
class PermissionHandlerHostState(
    private val permission: String,
) {
    /**
     * This is non-null only while a handlePermissions call is suspended, and setting it recomposes
     * the host.
     */
    var currentPermissionHandlerData: PermissionHandlerData? by mutableStateOf(null)
        private set

    /**
     * Suspends until the user has answered; DENIED_NEXT_RATIONALE means the system would show the
     * rationale on the next request.
     */
    suspend fun handlePermissions(): PermissionHandlerResult = suspendCancellableCoroutine { continuation ->
        fun complete(result: PermissionHandlerResult) {
            // The data is cleared before resuming so the host UI goes away. The isActive check
            // skips resuming a coroutine that was already cancelled or resumed.
            currentPermissionHandlerData = null
            if (continuation.isActive) continuation.resume(result)
        }
        currentPermissionHandlerData = PermissionHandlerData(
            permissionList = listOf(permission),
            permissionState = PermissionState.Handle,
            granted = { complete(PermissionHandlerResult.GRANTED) },
            denied = { showRationale ->
                complete(if (showRationale) PermissionHandlerResult.DENIED_NEXT_RATIONALE else PermissionHandlerResult.DENIED)
            },
        )
        // Cancelling the caller also clears the data, so the host stops showing the request.
        continuation.invokeOnCancellation { currentPermissionHandlerData = null }
    }

    fun updatePermissionState(permissionState: PermissionState) {
        // This does nothing when no request is pending. copy keeps the permission list and
        // callbacks and replaces only the state.
        currentPermissionHandlerData = currentPermissionHandlerData?.copy(permissionState = permissionState)
    }
}

/**
 * The request the host is showing: the permissions asked for, where the flow stands, and the
 * callbacks that end it.
 */
data class PermissionHandlerData(
    val permissionList: List<String>,
    val permissionState: PermissionState,
    val granted: () -> Unit,
    val denied: (showRationale: Boolean) -> Unit,
)
