/*
 * Pieces of the expense files screen: the uploaded-count label, the add button, one list row per
 * file chosen by its status, the no-permission dialog, snackbar helpers and two permission-gated
 * requests. Rows only render and report taps through the callbacks passed in. The fetch helpers
 * ask for the storage permission first and dispatch a message to the component only when it is
 * granted, doing nothing on a denial.
 */
package com.solvatec.expense_files.internal

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import android.net.Uri
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.permissions.PermissionHandlerHostState
import com.solvatec.core.design_system.permissions.PermissionHandlerResult
import com.solvatec.core.presentation.R as PresentationR
import com.solvatec.expense_files.internal.feature.ExternalMsg
import com.solvatec.expense_files.internal.feature.FileStatus
import com.solvatec.expense_files.internal.feature.ViewState

/**
 * Counter of the uploaded files against the limit, shown above the list.
 */
@Composable
internal fun FeatureUiFilesAction(model: ViewState) {
    // Counts only SUCCESS files: with statuses SUCCESS, SUCCESS, FAILURE and DOWNLOAD, the text is
    // 2 followed by a slash and MAX_FILES_COUNT.
    Text(
        text = "${model.files.count { it.statusOperation == FileStatus.SUCCESS }}/${ViewState.MAX_FILES_COUNT}",
        style = SolvatecTheme.typography.subTitle2,
        color = SolvatecTheme.colors.text.secondary,
    )
}

/**
 * The add button opens the file picker.
 */
@Composable
internal fun FeatureUiAddFileButton(launcher: ManagedActivityResultLauncher<Unit, Uri?>) {
    // The launcher takes no input and reports a nullable Uri, which is handled wherever the
    // launcher was registered.
    ActionButtonUi(onAddClick = { launcher.launch(Unit) })
}

@Composable
internal fun FeatureUiSnackbar(message: String) {
    // Shows the message text as the snackbar's only content, with 16 dp of padding around it.
    Snackbar(modifier = Modifier.padding(16.dp)) {
        Text(text = message)
    }
}

/**
 * One row of the files list. A file being uploaded shows the progress and no action, a failed
 * upload offers a retry, and an uploaded file offers its download; tapping an uploaded file opens
 * its delete dialog while the report can be edited.
 */
@Suppress("LongParameterList")
@Composable
internal fun DocumentsListItem(
    file: ViewState.File,
    progress: Float?,
    downloadFileListener: (file: ViewState.File) -> Unit,
    isVisibilityDownloadIcon: Boolean,
    onReloadClick: (file: ViewState.File) -> Unit,
    onSelectClick: (file: ViewState.File) -> Unit,
    editingAvailable: Boolean,
) {
    // The when covers every FileStatus, so a new status needs a row of its own here.
    when (file.statusOperation) {
        // Only this branch passes progress. The row ignores taps and hides its button, whatever
        // editingAvailable is.
        FileStatus.DOWNLOAD -> DocumentCartUi(
            file = file,
            progress = progress,
            imageButton = ImageVector.vectorResource(PresentationR.drawable.ic_download),
            onClick = {},
            clickable = false,
            onButtonClick = {},
            buttonVisible = false,
        )

        // Both tapping the row and the reload button depend on editingAvailable, and the passed
        // progress is dropped.
        FileStatus.FAILURE -> DocumentCartUi(
            file = file,
            progress = null,
            imageButton = ImageVector.vectorResource(PresentationR.drawable.ic_reload),
            onClick = onSelectClick,
            clickable = editingAvailable,
            onButtonClick = onReloadClick,
            buttonVisible = editingAvailable,
        )

        // Tapping still depends on editingAvailable, but the download button follows
        // isVisibilityDownloadIcon alone, so a file can be downloaded even when editing is off.
        FileStatus.SUCCESS -> DocumentCartUi(
            file = file,
            progress = null,
            imageButton = ImageVector.vectorResource(PresentationR.drawable.ic_download),
            onClick = onSelectClick,
            clickable = editingAvailable,
            onButtonClick = downloadFileListener,
            buttonVisible = isVisibilityDownloadIcon,
        )
    }
}

@Composable
internal fun DocumentCartButtonIcon(imageButton: ImageVector) {
    // Decorative: it has no content description and is tinted with the theme's accent colour.
    Icon(
        imageVector = imageButton,
        contentDescription = null,
        tint = SolvatecTheme.colors.accent,
    )
}

/**
 * Shown when the storage permission is refused: the reason and a button that closes it.
 */
@Composable
internal fun showNoPermissionDialog(text: String, onDismiss: () -> Unit) {
    // Full width, with 16 dp of padding and 16 dp between the text and the button row.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = text,
            style = SolvatecTheme.typography.body,
            color = SolvatecTheme.colors.text.primary,
        )
        Row(modifier = Modifier.fillMaxWidth()) {
            // The close button only calls onDismiss.
            SolvatecUnelevatedButton(onClick = onDismiss, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(PresentationR.string.close))
            }
        }
    }
}

/**
 * Each of these four helpers only calls showSnackbar, which suspends until the snackbar is
 * dismissed or times out. The separate names tell the call sites apart.
 */
internal suspend fun showOversizeError(state: SnackbarHostState, message: String) {
    state.showSnackbar(message)
}

internal suspend fun showNameError(state: SnackbarHostState, message: String) {
    state.showSnackbar(message)
}

internal suspend fun showUploadError(state: SnackbarHostState, message: String) {
    state.showSnackbar(message)
}

internal suspend fun showDownloadError(state: SnackbarHostState, message: String) {
    state.showSnackbar(message)
}

/**
 * Asks for the storage permission and, once it is granted, requests the archive of all files.
 */
internal suspend fun fetchFilesUrl(
    memoryPermissionHandlerState: PermissionHandlerHostState,
    component: Component,
) {
    // DENIED and DENIED_NEXT_RATIONALE both end here with nothing dispatched; the when lists every
    // result.
    when (memoryPermissionHandlerState.handlePermissions()) {
        PermissionHandlerResult.GRANTED -> component.dispatch(ExternalMsg.FetchFilesUrl)
        PermissionHandlerResult.DENIED,
        PermissionHandlerResult.DENIED_NEXT_RATIONALE -> Unit
    }
}

/**
 * Asks for the storage permission and, once it is granted, requests the link of one file.
 */
internal suspend fun fetchFileUrl(
    memoryPermissionHandlerState: PermissionHandlerHostState,
    component: Component,
    file: ViewState.File,
) {
    // Same gate as fetchFilesUrl, but the message carries the one file to fetch.
    when (memoryPermissionHandlerState.handlePermissions()) {
        PermissionHandlerResult.GRANTED -> component.dispatch(ExternalMsg.FetchFileUrl(file))
        PermissionHandlerResult.DENIED,
        PermissionHandlerResult.DENIED_NEXT_RATIONALE -> Unit
    }
}
