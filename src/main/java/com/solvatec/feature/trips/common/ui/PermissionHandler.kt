/*
 * Runs download UI inside a WRITE_EXTERNAL_STORAGE permission request on pre-Q devices; otherwise
 * shows content directly.
 */
package com.solvatec.feature.trips.common.ui

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import androidx.compose.runtime.Composable
import stg.design.components.permissions.PermissionHandler

@Composable
fun DownloadPermissionHandler(
    content: @Composable () -> Unit,
    isWriteExternalStorageGranted: Boolean = true,
) {
    // Storage permission is only needed before scoped storage (Android 10)
    if (isWriteExternalStorageGranted && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        PermissionHandler(listOf(WRITE_EXTERNAL_STORAGE), content)
    } else {
        // Also taken when the caller passes false, which skips the request even on older devices.
        content()
    }
}
