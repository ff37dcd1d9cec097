/*
 * Builds the expense-files screen in Jetpack Compose. FeatureUi collects the component's state and
 * draws from it a top bar, the file list with transfer progress, an add-file button, error
 * snackbars and a delete bottom sheet. User actions go back to the component as ExternalMsg
 * dispatches. Below Android 10, download actions first go through a shared WRITE_EXTERNAL_STORAGE
 * permission host, in a coroutine tied to the composition. Remembered local state holds the
 * snackbar text and the file picked for deletion. DocumentCartUi and DeleteDialogUi are building
 * blocks for one file row and for the delete confirmation.
 */
package com.solvatec.expense_files.internal

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.permissions.PermissionHandlerHost
import com.solvatec.core.design_system.permissions.PermissionHandlerHostState
import com.solvatec.core.presentation.R as PresentationR
import com.solvatec.expense_files.internal.feature.ExternalMsg
import com.solvatec.expense_files.internal.feature.ResultOperation
import com.solvatec.expense_files.internal.feature.ViewState
import com.solvatec.feature.expense_files.R
import kotlinx.coroutines.launch
import stg.design.theme.DesignSystemScaffold

/**
 * Top-level screen composable. It owns only transient UI state (snackbar text, permission host
 * state, selected file), and everything else is read from the component's state flow on each
 * recomposition.
 */
@Composable
internal fun FeatureUi(
    component: Component
) {
    // collectAsState recomposes this function whenever the component emits a new state. Every
    // model field read below comes from that one snapshot, so the list, progress and button
    // visibility always match each other.
    val model by component.state.collectAsState()
    // Remembered so the same host state survives recomposition. The effects below show snackbars
    // on it, and the SnackbarHost further down renders them.
    val snackbarState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Shared between the error branches that write it during composition and the SnackbarHost
    // content that reads it. Only one snackbar message can be current at a time.
    var snackbarMessage by remember { mutableStateOf("") }
    var snackbarIsPositive by remember { mutableStateOf(false) }
    // Created once per composition so the host below and the fetch helpers launched for older
    // Android versions work on the same permission state.
    val memoryHandlerState = remember {
        PermissionHandlerHostState(
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
    // Draws whatever the permission flow needs. When the denial content is shown, its onDismiss
    // callback is passed to the no-permission dialog so the user can close it.
    PermissionHandlerHost(
        hostState = memoryHandlerState,
        content = { _, onDismiss ->
            showNoPermissionDialog(stringResource(R.string.expense_files_permission_denied), onDismiss)
        }
    )
    // A null value means no sheet. Choosing a row stores that file and opens the delete sheet, and
    // dismissing the sheet puts the value back to null.
    val selectedFile = remember { mutableStateOf<ViewState.File?>(null) }

    DesignSystemScaffold(
        topBar = {
            TopAppBarUi(
                onNavigationClick = { component.dispatch(ExternalMsg.Back) },
                onDownloadClick = {
                    // Before Android 10 the storage permission has to be handled first
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Android 10 (API 29) on, the download is dispatched right away
                        // without asking for the storage permission.
                        component.dispatch(ExternalMsg.FetchFilesUrl)
                    } else {
                        // The permission-aware helper runs in the composition's coroutine scope,
                        // so it is cancelled if FeatureUi leaves the composition.
                        scope.launch {
                            fetchFilesUrl(
                                memoryPermissionHandlerState = memoryHandlerState,
                                component = component
                            )
                        }
                    }
                },
                isDownloadVisible = model.isDownloadVisible
            )
        }
    ) { paddingValues ->
        val documentPickerLauncher = rememberLauncherForActivityResult(
            contract = GetFileActivityResultContract()
        ) { resultUri ->
            resultUri?.also {
                // Only a non-null URI is dispatched. A picker closed without a choice gives null,
                // and nothing is sent.
                component.dispatch(ExternalMsg.TransformToFile(resultUri))
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            // The when covers every ResultOperation. Only the four error values change the
            // snackbar message or start a snackbar effect, and the other values draw nothing here.
            when (model.resultOperation) {
                ResultOperation.SUCCESS,
                ResultOperation.NOTHING -> {}
                ResultOperation.RELOADING,
                ResultOperation.DOWNLOADING,
                ResultOperation.DOWNLOADED -> {}

                ResultOperation.OVERSIZE -> {
                    // stringResource can only be called in composable scope, so the text is
                    // resolved here during composition and read later by the effect.
                    snackbarMessage =
                        stringResource(id = R.string.expense_files_oversize_error)
                    snackbarIsPositive = false
                    // Keyed by resultOperation, the effect starts once when the value becomes
                    // OVERSIZE and is not restarted by later recompositions with the same value.
                    // The snackbar appears again only after the operation changes and then returns
                    // to OVERSIZE.
                    LaunchedEffect(model.resultOperation) {
                        showOversizeError(snackbarState, snackbarMessage)
                    }
                }
                ResultOperation.NAME_ALREADY_EXISTS -> {
                    snackbarMessage = stringResource(id = R.string.expense_files_name_error)
                    snackbarIsPositive = false
                    LaunchedEffect(model.resultOperation) {
                        // Same keying as the oversize case: one snackbar per change of
                        // resultOperation to NAME_ALREADY_EXISTS.
                        showNameError(snackbarState, snackbarMessage)
                    }
                }
                ResultOperation.FAILURE -> {
                    snackbarMessage =
                        stringResource(id = R.string.expense_files_upload_error)
                    snackbarIsPositive = false
                    LaunchedEffect(model.resultOperation) {
                        // Shown once each time resultOperation changes to FAILURE. The effect is
                        // cancelled if the operation changes while the snackbar is still on
                        // screen.
                        showUploadError(snackbarState, snackbarMessage)
                    }
                }
                ResultOperation.DOWNLOAD_ERROR -> {
                    snackbarMessage = stringResource(id = R.string.expense_files_download_error)
                    snackbarIsPositive = false
                    LaunchedEffect(model.resultOperation) {
                        // Shown once each time resultOperation changes to DOWNLOAD_ERROR, with the
                        // message resolved just above.
                        showDownloadError(snackbarState, snackbarMessage)
                    }
                }
            }
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp, bottom = 2.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The files action row above the list is shown only when there is at least one
                    // file, and it fades in or out with the list.
                    AnimatedVisibility(
                        visible = model.files.isNotEmpty(),
                    ) {
                        FeatureUiFilesAction(model)
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    DocumentsListUi(
                        editingAvailable = model.isEditingAvailable,
                        downloadFileVisible = model.isDownloadFileVisible,
                        files = model.files,
                        progress = if (model.contentLength == 0L) {
                            0f
                        } else {
                            model.bytesSentTotal.toFloat() / model.contentLength
                        },
                        onDownloadClick = {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // Single-file download on Android 10 and later. Older versions go
                                // through fetchFileUrl below so the storage permission is handled
                                // first.
                                component.dispatch(ExternalMsg.FetchFileUrl(it))
                            } else {
                                scope.launch {
                                    fetchFileUrl(
                                        memoryPermissionHandlerState = memoryHandlerState,
                                        component = component,
                                        file = it
                                    )
                                }
                            }
                        },
                        onReloadClick = { file ->
                            component.dispatch(
                                ExternalMsg.ReloadFile(
                                    file.id,
                                    file
                                )
                            )
                        },
                        onSelectClick = { file ->
                            selectedFile.value = file
                        }
                    )
                }
            }
            // Overlaid in the same Box as the list, so the add button floats over the rows instead
            // of taking layout space.
            AnimatedVisibility(
                visible = model.isAddFileAvailable,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                FeatureUiAddFileButton(
                    launcher = documentPickerLauncher
                )
            }
            // Pinned to the bottom of the Box. The content ignores the snackbar data it is given
            // and renders the composable-held snackbarMessage instead.
            SnackbarHost(
                modifier = Modifier.align(Alignment.BottomCenter),
                hostState = snackbarState
            ) {
                FeatureUiSnackbar(
                    message = snackbarMessage
                )
            }
        }
        // The sheet is composed only while a file is selected, so clearing selectedFile removes it
        // from the composition.
        if (selectedFile.value != null) {
            BottomSheetDialog(
                bottomSheetType = BottomSheetType.WRAP,
                onDismissRequest = { selectedFile.value = null },
                shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                padding = PaddingValues(all = 0.dp)
            ) {
                // FeatureUiDeleteDialog returns a content lambda, which is invoked here with the
                // sheet's receiver scope. It gets the selectedFile state so it can clear the
                // selection.
                FeatureUiDeleteDialog(
                    selectedFile = selectedFile,
                    component = component
                )(this)
            }
        }
    }
}

/**
 * The three rows are stacked inside one 32dp Box instead of placed side by side: the back button
 * on the left in a 72dp slot, the title centred over the full width, and the download icon on the
 * right. The title stays centred whether or not the icon is visible.
 */
@Suppress("LongParameterList")
@Composable
private fun TopAppBarUi(
    onNavigationClick: () -> Unit,
    onDownloadClick: () -> Unit,
    isDownloadVisible: Boolean
) {
    TopAppBar(
        modifier = Modifier
            .fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        Box(
            modifier = Modifier.height(32.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(72.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(
                    onClick = onNavigationClick,
                    content = {
                        Icon(
                            imageVector = ImageVector.vectorResource(
                                id = PresentationR.drawable.ic_arrow_back_black_24
                            ),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                )
            }
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The text fills the whole bar width and is centred, so its position does not
                // depend on the width of the back button slot.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.expense_files_title),
                    style = SolvatecTheme.typography.subTitle1,
                    textAlign = TextAlign.Center,
                    color = SolvatecTheme.colors.text.primary
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                AnimatedVisibility(
                    visible = isDownloadVisible,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // TopAppBarDownloadIcon returns a lambda that is invoked with the
                    // AnimatedVisibility scope, so the icon fades together with isDownloadVisible.
                    TopAppBarDownloadIcon(onDownloadClick)(this)
                }
            }
        }
    }
}

/**
 * The Box fills all available space and puts the floating button in the bottom-end corner with
 * 16dp inset, so its parent must give it the full area to overlay.
 */
@Composable
fun ActionButtonUi(
    onAddClick: () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        FloatingActionButton(
            modifier = Modifier.padding(16.dp),
            onClick = onAddClick,
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary,
            content = {
                Icon(
                    imageVector = ImageVector.vectorResource(id = PresentationR.drawable.ic_add_file),
                    tint = SolvatecTheme.colors.primary,
                    contentDescription = null
                )
            }
        )
    }
}

/**
 * Chooses between an empty-state placeholder and the scrolling list. Row callbacks are forwarded
 * unchanged to the caller's handlers.
 */
@Suppress("LongParameterList")
@Composable
private fun DocumentsListUi(
    editingAvailable: Boolean,
    downloadFileVisible: Boolean,
    files: List<ViewState.File>,
    progress: Float?,
    onDownloadClick: (file: ViewState.File) -> Unit,
    onReloadClick: (file: ViewState.File) -> Unit,
    onSelectClick: (file: ViewState.File) -> Unit,
) {
    // An empty list shows the documents illustration and placeholder text centred in the available
    // space instead of a list.
    if (files.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(
                        id = PresentationR.drawable.ic_documents
                    ),
                    contentDescription = null
                )
                Spacer(modifier = Modifier.width(26.dp))
                Text(
                    text = stringResource(id = R.string.expense_files_empty_placeholder),
                    style = SolvatecTheme.typography.subTitle1,
                    color = SolvatecTheme.colors.text.primary
                )
            }
        }
    } else {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(bottom = 56.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // Every row receives the same progress value and the same editing and
                // download-visibility flags, because no per-file progress is passed into this
                // list.
                items(files) { file ->
                    DocumentsListItem(
                        file = file,
                        progress = progress,
                        downloadFileListener = { file ->
                            onDownloadClick(file)
                        },
                        isVisibilityDownloadIcon = downloadFileVisible,
                        onReloadClick = { file ->
                            onReloadClick(file)
                        },
                        onSelectClick = { file ->
                            onSelectClick(file)
                        },
                        editingAvailable = editingAvailable
                    )
                }
            }
        }
    }
}

/**
 * One file row. A light progress fill is drawn behind the content, then an icon, the name
 * truncated to one line, optional percent, size and date, and an optional trailing action button.
 */
@Suppress("LongParameterList")
@Composable
internal fun DocumentCartUi(
    file: ViewState.File,
    progress: Float?,
    imageButton: ImageVector,
    onClick: (file: ViewState.File) -> Unit,
    clickable: Boolean,
    onButtonClick: (file: ViewState.File) -> Unit,
    buttonVisible: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            // Progress bar drawn behind the row while the file is transferred
            .drawWithCache {
                val width = size.width
                val height = size.height
                onDrawBehind {
                    drawRoundRect(
                        brush = SolidColor(Color(0xFFFEEAE9)),
                        size = Size(
                            width = if (progress != null && progress != 1f) {
                                width * progress
                            } else {
                                0f
                            },
                            height = height
                        )
                    )
                }
            }
            .clickable(enabled = clickable) { onClick(file) },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 11.dp, bottom = 11.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Image(
                modifier = Modifier.align(Alignment.CenterVertically),
                imageVector = ImageVector.vectorResource(
                    id = PresentationR.drawable.ic_file_outline
                ),
                contentDescription = null
            )
            // The text column takes 85% of the width left after the icon, which keeps room on the
            // right for the action button.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, end = 8.dp)
                    .fillMaxWidth(0.85f),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                Text(
                    text = file.name,
                    style = SolvatecTheme.typography.h6,
                    color = SolvatecTheme.colors.text.primary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The percentage uses the same null and 1f rule as the background bar. toInt
                    // truncates, so 0.456 shows as 45%.
                    if (progress != null && progress != 1f) {
                        Text(
                            modifier = Modifier.padding(end = 4.dp),
                            text = "${(progress * 100).toInt()}%",
                            style = SolvatecTheme.typography.subTitle2,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                    Text(
                        modifier = Modifier.padding(end = 4.dp),
                        text = file.sizeString,
                        style = SolvatecTheme.typography.subTitle2,
                        color = SolvatecTheme.colors.text.secondary
                    )
                    Text(
                        text = file.createOfDateString,
                        style = SolvatecTheme.typography.subTitle2,
                        color = SolvatecTheme.colors.text.secondary
                    )
                }
            }
            // The weighted spacer pushes the action button to the end of the row, however long the
            // text column is.
            Spacer(modifier = Modifier.weight(1f))
            AnimatedVisibility(
                visible = buttonVisible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The button passes the row's own file back to the caller, independent of the
                // row's own onClick.
                IconButton(
                    onClick = { onButtonClick(file) }
                ) {
                    DocumentCartButtonIcon(imageButton)
                }
            }
        }
    }
    // This spacer is emitted after the Box into the caller's layout. Inside a LazyColumn item it
    // adds an 8dp gap below each row.
    Spacer(modifier = Modifier.height(8.dp))
}

/**
 * Delete confirmation content: the file's own message text followed by confirm and cancel buttons.
 * What happens after either choice is left to the callbacks.
 */
@Composable
internal fun DeleteDialogUi(
    file: ViewState.File,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Padding comes before background in the modifier chain, so the background colour is drawn
    // only inside the 20dp inset and not under the padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 19.dp)
            .background(SolvatecTheme.colors.background.primary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = file.deleteDialogString,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 17.dp),
            color = SolvatecTheme.colors.text.primary
        )
        // Both buttons use weight(1f), so they split the row width equally with an 8dp gap between
        // them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            SolvatecUnelevatedButton(
                onClick = onConfirm,
                modifier = Modifier.weight(1f),
                content = {
                    Text(
                        text = stringResource(id = R.string.expense_files_delete_confirm)
                    )
                }
            )
            SolvatecOutlinedButton(
                onClick = onCancel,
                modifier = Modifier.weight(1f),
                content = {
                    Text(
                        text = stringResource(id = R.string.expense_files_delete_cancel)
                    )
                }
            )
        }
    }
}
