package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecTab
import com.solvatec.core.design_system.components.SolvatecTabsFilled
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.Component
import com.solvatec.feature.expense_detail.internal.feature.ExternalMsg

import stg.design.theme.DesignSystemScaffold
import stg.design.theme.SolvatecTheme

@OptIn(ExperimentalPagerApi::class)
@Composable
fun Ui(
    component: Component,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val state by component.state.collectAsState()

    // This one pager state is shared by the tabs and the pager, so selecting a tab and swiping a
    // page stay in step.
    val pagerState = rememberPagerState()
    // Hide the keyboard and drop focus whenever the visible page changes
    LaunchedEffect(pagerState.currentPage) {
        keyboard?.hide()
        // With force = true, focus is cleared even if the focused field would otherwise keep it.
        focusManager.clearFocus(force = true)
    }
    // The dialog mode lives only in this composition, not in the component state. onApprove and
    // onDecline just open the dialog. The Approval message is sent only on confirm.
    var approvalConfirmationDialogVisible by remember {
        mutableStateOf(ApprovalConfirmationDialogVisible.INVISIBLE)
    }

    // The scan ticket action is hidden while loading, even when the scanner is available.
    DesignSystemScaffold(
        topBar = {
            TopAppBarUi(
                title = state.titleScreen,
                onClose = { component.dispatch(ExternalMsg.Close) },
                isScanTicketAvailable = state.isScannerAvailable && !state.isLoadingVisible,
                onScanTicket = { component.dispatch(ExternalMsg.ScanTicket) },
                isAttachedFilesAvailable = state.attachedFiles.isVisible,
                countAttachedFiles = state.attachedFiles.badgeText,
                onOpenAttachedFiles = {
                    component.dispatch(ExternalMsg.OpenAttachedFiles)
                },
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            // weight(1f) gives the scrolling column whatever height is left, so the Divider and
            // the call-to-action block below stay pinned at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                HeaderUi(
                    name = state.name,
                    employee = state.employee,
                    date = state.dateInterval,
                    state = state.stateText,
                    status = state.status,
                    isCancelReportAvailable = state.isCancelReportAvailable,
                    isRemoveReportAvailable = state.isRemoveReportAvailable,
                    isHistoryOfChangesAvailable = state.isHistoryOfChangesAvailable,
                    onRemove = { component.dispatch(ExternalMsg.Remove) },
                    onOpenHistory = { component.dispatch(ExternalMsg.OpenHistory) },
                )
                Spacer(8.dp)
                // The tab order must match the pager's page indices: 0 prepayment, 1 expense, 2
                // other expense. Only the expense tab can show the invalid dot.
                SolvatecTabsFilled(
                    pagerState = pagerState,
                    listTitle = listOf(
                        tabClosure(
                            text = stringResource(id = R.string.expense_detail_tabs_prepayment),
                            isInvalidIndicator = false,
                        ),
                        tabClosure(
                            text = stringResource(id = R.string.expense_detail_tabs_expense),
                            isInvalidIndicator = !state.isExpenseValid,
                        ),
                        tabClosure(
                            text = stringResource(id = R.string.expense_detail_tabs_other_expense),
                            isInvalidIndicator = false,
                        ),
                    ),
                )
                Spacer(8.dp)
                // count must equal the number of tabs above. Any index outside 0..2 reaches the
                // else branch and throws.
                HorizontalPager(
                    count = 3,
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                ) { page ->
                    when (page) {
                        // All three pages receive the same rootFactory, childStack and
                        // iconProvider.
                        0 -> {
                            PrepaymentUi(
                                rootFactory = component.rootFactory,
                                childStack = component.childStack,
                                iconProvider = component.iconProvider,
                            )
                        }
                        1 -> {
                            ExpenseUi(
                                rootFactory = component.rootFactory,
                                childStack = component.childStack,
                                iconProvider = component.iconProvider,
                            )
                        }
                        2 -> {
                            OtherExpenseUi(
                                rootFactory = component.rootFactory,
                                childStack = component.childStack,
                                iconProvider = component.iconProvider,
                            )
                        }
                        else -> throw IllegalArgumentException("Unexpected page index: $page")
                    }
                }
            }
            // The Divider is always drawn, even when there is no call-to-action block under it.
            Divider()
            // The action bar appears only when callToActionBlock is non-null.
            state.callToActionBlock?.let {
                CallToActionUi(
                    value = it,
                    onSave = { component.dispatch(ExternalMsg.Save) },
                    onApprove = {
                        approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.VISIBLE_APPROVE_MODE
                    },
                    onDecline = {
                        approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.VISIBLE_DECLINED_MODE
                    },
                )
            }

            when (approvalConfirmationDialogVisible) {
                ApprovalConfirmationDialogVisible.INVISIBLE -> {
                    // Nothing is shown in this mode.
                    Unit
                }
                ApprovalConfirmationDialogVisible.VISIBLE_APPROVE_MODE -> {
                    // The dialog is closed before dispatching, so the Approval message goes out
                    // only once per confirm. The same keyboard controller from above is passed in.
                    ApprovalConfirmationDialog(
                        title = stringResource(com.solvatec.core.presentation.R.string.approval_approve_action),
                        onConfirm = { comment ->
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                            component.dispatch(ExternalMsg.Approval(ExternalMsg.Approval.Resolution.APPROVED, comment))
                        },
                        onDismiss = {
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                        },
                        controller = keyboard,
                    )
                }
                ApprovalConfirmationDialogVisible.VISIBLE_DECLINED_MODE -> {
                    ApprovalConfirmationDialog(
                        title = stringResource(com.solvatec.core.presentation.R.string.approval_decline_action),
                        onConfirm = { comment ->
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                            component.dispatch(ExternalMsg.Approval(ExternalMsg.Approval.Resolution.DECLINED, comment))
                        },
                        onDismiss = {
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                        },
                        controller = keyboard,
                    )
                }
            }
        }
        // This is emitted after the content column, so it draws over the rest of the scaffold
        // content while loading.
        if (state.isLoadingVisible) {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                SolvatecProgressIndicator()
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopAppBarUi(
    title: String,
    isScanTicketAvailable: Boolean,
    isAttachedFilesAvailable: Boolean,
    countAttachedFiles: String,
    onClose: () -> Unit,
    onScanTicket: () -> Unit,
    onOpenAttachedFiles: () -> Unit,
) {
    TopAppBar(
        title = {
            Text(
                text = title,
                style = SolvatecTheme.typography.h6,
            )
        },
        navigationIcon = {
            IconButton(onClick = { onClose() }) {
                // Color.Unspecified leaves the drawable's own colors untouched.
                Icon(
                    modifier = Modifier
                        .size(SolvatecTheme.iconSizes.medium),
                    painter = painterResource(id = R.drawable.ic_arrow_back_black_24dp),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
        },
        actions = {
            if (isAttachedFilesAvailable) {
                IconButton(onClick = { onOpenAttachedFiles() }) {
                    Box(
                        modifier = Modifier
                            .size(SolvatecTheme.iconSizes.medium),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            modifier = Modifier
                                .size(SolvatecTheme.iconSizes.medium),
                            painter = painterResource(id = R.drawable.ic_paperclip_24dp),
                            contentDescription = null,
                            tint = Color.Unspecified,
                        )
                        // The count text is laid over the paperclip icon at its top-end corner, in
                        // bold white 12 sp. countAttachedFiles is shown as given, with no
                        // formatting here.
                        Text(
                            text = countAttachedFiles,
                            style = SolvatecTheme.typography.caption2.copy(
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp,
                            ),
                            modifier = Modifier.align(Alignment.TopEnd),
                            color = Color.White,
                        )
                    }
                }
                // This gap exists only when the attachments button is shown, so the scan icon
                // never gets a stray leading space.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
            }
            if (isScanTicketAvailable) {
                IconButton(
                    onClick = { onScanTicket() },
                ) {
                    Icon(
                        modifier = Modifier
                            .size(SolvatecTheme.iconSizes.medium),
                        painter = painterResource(id = R.drawable.ic_solvatec_ro_24dp),
                        contentDescription = null,
                        tint = SolvatecTheme.colors.button.filled.leadIcon,
                    )
                }
            }
        },
    )
}

/**
 * This returns the tab content as a lambda instead of calling a composable. The caller resolves
 * the string with stringResource, and the text is captured in the lambda.
 */
private fun tabClosure(
    text: String,
    isInvalidIndicator: Boolean,
): @Composable () -> Unit {
    return {
        Box(contentAlignment = Alignment.Center) {
            SolvatecTab(
                modifier = Modifier.padding(horizontal = 12.dp),
                text = text,
            )
            if (isInvalidIndicator) {
                // The dot is sized first, then shifted 12 dp right and 5 dp up from the top-end
                // corner of the tab. Because the tab has 12 dp of horizontal padding, it ends up
                // past the padded edge. Clip comes before background so the red fill takes the
                // small shape.
                Box(
                    modifier = Modifier
                        .size(SolvatecTheme.iconSizes.indicator)
                        .offset(x = 12.dp, y = (-5).dp)
                        .align(Alignment.TopEnd)
                        .clip(SolvatecTheme.shapes.small)
                        .background(Color.Red),
                )
            }
        }
    }
}
