@file:OptIn(ExperimentalPermissionsApi::class)

package stg.design.components.permissions

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Handles permission requests and executes content when all permissions are granted.
 * 
 * @param permissions List of permissions to request
 * @param content Composable content to display when all permissions are granted
 */
@Composable
fun PermissionHandler(
    permissions: List<String>,
    content: @Composable () -> Unit,
) {
    val permissionsState =
        rememberMultiplePermissionsState(
            permissions = permissions,
        )

    if (permissionsState.allPermissionsGranted) {
        content()
    } else {
        // Keyed on the remembered state, so the request runs once when this branch enters
        // composition, not on every recomposition; after a denial it does not prompt again by
        // itself.
        LaunchedEffect(permissionsState) {
            permissionsState.launchMultiplePermissionRequest()
        }
    }
}
