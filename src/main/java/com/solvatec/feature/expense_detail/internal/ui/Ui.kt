/*
 * Draws the expense report detail screen with Jetpack Compose from the component's state flow and
 * sends every user action back to the component as an ExternalMsg. Ui collects the state and lays
 * out a header, three pager tabs (prepayments, expenses and other trip services), a pinned
 * call-to-action block and a loading overlay; it also tracks which approval dialog is open. The
 * editable rows are built from shared field helpers. Each helper keeps its text locally after
 * first composition and reports edits as (item id, new value) pairs through
 * dispatchUpdatePrepayment and dispatchUpdateExpense. Apart from local text, focus and dialog
 * flags, new values appear only after the component emits a new ViewState.
 */
package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ReusableContent
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.button
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.caption
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.transparent
import com.solvatec.core.design_system.components.DatePickerDialog
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecTabsFilled
import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.Spinner
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse.Ticket
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse.VatRate
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.core.presentation.business.OptionalField
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.Component
import com.solvatec.feature.expense_detail.internal.feature.ExternalMsg
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import kotlinx.coroutines.launch
import kotlinx.datetime.LocalDateTime
import stg.design.theme.DesignSystemScaffold

/**
 * Entry composable of the screen. It reads state with collectAsState, so each emission from
 * component.state recomposes whatever reads a changed field. Its own state is limited to the pager
 * position and the approval dialog mode.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
internal fun Ui(
    component: Component,
) {
    // Taken once here and reused in two places: by the page-change effect and by both approval
    // dialogs. So their Done key hides the same keyboard.
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val state by component.state.collectAsState()

    // One pager state is shared by SolvatecTabsFilled and HorizontalPager, so tapping a tab and
    // swiping the pager move the same page index. The effect below is keyed on that index.
    val pagerState = rememberPagerState()
    // Hide the keyboard and drop focus whenever the visible page changes
    LaunchedEffect(pagerState.currentPage) {
        keyboard?.hide()
        // force = true clears focus even from a component that has captured it, so a field on the
        // page just left does not stay focused while it is off screen.
        focusManager.clearFocus(force = true)
    }
    // Kept outside ViewState because approve and reject only open a dialog; the Approval message
    // is dispatched only after the user confirms. Held with remember, so it is lost if the
    // composition is recreated.
    var approvalConfirmationDialogVisible by remember {
        mutableStateOf(ApprovalConfirmationDialogVisible.INVISIBLE)
    }

    // The scan action is hidden while loading, so a scan cannot be started over the progress
    // overlay. The attached-files action shows state.attachedFiles.badgeText as its counter.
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
        // Splits the height in two. The scrolling part takes all remaining space through
        // weight(1f), and the divider and call-to-action block stay pinned below it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            // Header, tabs and the current page scroll together. Text fields inside the pages
            // scroll themselves into view within this container when they gain focus.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
            ) {
                // The cancel and the remove confirmations both reach onRemove inside HeaderUi, so
                // either one dispatches ExternalMsg.Remove.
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
                // Three labels in the same order as pager pages 0, 1 and 2. Only the expense tab
                // can show the alert icon, which appears when state.isExpenseValid is false.
                SolvatecTabsFilled(
                    pagerState = pagerState,
                    items = listOf(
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
                // count must match the number of tab labels and the branches of the when below;
                // any other page index throws. Alignment.Top keeps a short page at the top instead
                // of centring it against a taller neighbour.
                HorizontalPager(
                    count = 3,
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                ) { page ->
                    when (page) {
                        // Every edit is sent to the component as one message for the item's id.
                        0 -> {
                            // Example: the onAmountChange built from Value::Amount, called with an
                            // id and "12.5", dispatches UpdatePrepayment(id, Amount("12.5")).
                            // Remove and add are plain dispatches.
                            PrepaymentsContentUi(
                                prepayments = state.prepayments,
                                canAddPrepayment = state.isAppendPrepaymentAvailable,
                                onRemovePrepayment = { id -> component.dispatch(ExternalMsg.RemovePrepayment(id)) },
                                onAmountChange = component.dispatchUpdatePrepayment(ExternalMsg.UpdatePrepayment.Value::Amount),
                                onMethodChange = component.dispatchUpdatePrepayment(ExternalMsg.UpdatePrepayment.Value::Type),
                                onAddPrepaymentClick = { component.dispatch(ExternalMsg.AppendNewPrepayment) },
                            )
                        }
                        1 -> {
                            // isEditable comes from isAppendExpenseAvailable and controls only the
                            // add-expense row. Editing of each field follows that expense's own
                            // isEditAvailable.
                            ExpenseContentUi(
                                expenses = state.expenses,
                                isEditable = state.isAppendExpenseAvailable,
                                onSplitClick = { id -> component.dispatch(ExternalMsg.ReplaceTicketWithItems(id)) },
                                onNameChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::Name),
                                onTypeChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::Type),
                                onAmountChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::Amount),
                                onVatChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::Vat),
                                onVatRateChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::VatRate),
                                onNumberChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::Number),
                                onDateChange = component.dispatchUpdateExpense(ExternalMsg.UpdateExpense.Value::Date),
                                onRemove = { id -> component.dispatch(ExternalMsg.RemoveExpense(id)) },
                                onAddClick = { component.dispatch(ExternalMsg.AppendNewExpense) },
                            )
                        }
                        2 -> {
                            // The third page is read-only: services are shown as cards and no
                            // callbacks are passed.
                            OtherExpenseTabUi(
                                services = state.services,
                            )
                        }
                        else -> throw IllegalArgumentException("Unexpected page index: $page")
                    }
                }
            }
            // Separates the scrolling area from the pinned actions. It is drawn even when
            // callToActionBlock is null.
            Divider()
            // A null block shows no buttons. Save dispatches at once, while approve and reject
            // only switch the local dialog mode; the Approval message goes out from the dialog's
            // confirm.
            state.callToActionBlock?.let {
                CallToActionUi(
                    state = it,
                    save = { component.dispatch(ExternalMsg.Save) },
                    approve = {
                        approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.VISIBLE_APPROVE_MODE
                    },
                    reject = {
                        approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.VISIBLE_DECLINED_MODE
                    },
                )
            }

            // Each mode has its own ApprovalConfirmationDialog call. The typed comment lives in
            // that call's remembered state and is dropped when the mode returns to INVISIBLE, so
            // reopening starts with an empty comment.
            when (approvalConfirmationDialogVisible) {
                ApprovalConfirmationDialogVisible.INVISIBLE -> {
                    Unit
                }
                // Confirm and dismiss both set the mode back to INVISIBLE first. On confirm the
                // comment is then sent with APPROVED, so the dialog closes whatever the component
                // does with the message.
                ApprovalConfirmationDialogVisible.VISIBLE_APPROVE_MODE -> {
                    ApprovalConfirmationDialog(
                        actionText = stringResource(CoreR.string.approval_approve_action),
                        onConfirm = { comment ->
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                            component.dispatch(ExternalMsg.Approval(ExternalMsg.Approval.Resolution.APPROVED, comment))
                        },
                        onDismiss = {
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                        },
                        keyboardController = keyboard,
                    )
                }
                // Same flow as approve mode, with the decline label and the DECLINED resolution.
                ApprovalConfirmationDialogVisible.VISIBLE_DECLINED_MODE -> {
                    ApprovalConfirmationDialog(
                        actionText = stringResource(CoreR.string.approval_decline_action),
                        onConfirm = { comment ->
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                            component.dispatch(ExternalMsg.Approval(ExternalMsg.Approval.Resolution.DECLINED, comment))
                        },
                        onDismiss = {
                            approvalConfirmationDialogVisible = ApprovalConfirmationDialogVisible.INVISIBLE
                        },
                        keyboardController = keyboard,
                    )
                }
            }
        }
        // The overlay is the last child of the scaffold content, so it draws above the column. The
        // content underneath stays laid out as before.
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

/**
 * Stateless top bar: every action is a callback and visibility comes in as flags. The back arrow
 * always shows and calls onClose.
 */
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
                Icon(
                    modifier = Modifier
                        .size(24.dp),
                    painter = painterResource(id = R.drawable.ic_arrow_back_black_24dp),
                    contentDescription = null,
                    tint = Color.Unspecified,
                )
            }
        },
        actions = {
            if (isAttachedFilesAvailable) {
                // The count text is drawn in white over the top-end corner of the paperclip,
                // inside a 24dp box. It overlaps the icon instead of taking extra width. The
                // string is shown exactly as given, so an empty badgeText shows no number.
                IconButton(onClick = { onOpenAttachedFiles() }) {
                    Box(
                        modifier = Modifier
                            .size(24.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            modifier = Modifier
                                .size(24.dp),
                            painter = painterResource(id = R.drawable.ic_paperclip_24dp),
                            contentDescription = null,
                            tint = Color.Unspecified,
                        )
                        Text(
                            text = countAttachedFiles,
                            style = SolvatecTheme.typography.caption.copy(
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp,
                            ),
                            modifier = Modifier.align(Alignment.TopEnd),
                            color = Color.White,
                        )
                    }
                }
                // Written with its full package name next to the imported design-system
                // Spacer(Dp). It adds an 8dp gap before the scan icon only when the paperclip is
                // shown.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))
            }
            if (isScanTicketAvailable) {
                // The scan icon is tinted with the theme's button icon colour. The back arrow and
                // paperclip keep their drawable colours through Color.Unspecified.
                IconButton(
                    onClick = { onScanTicket() },
                ) {
                    Icon(
                        modifier = Modifier
                            .size(24.dp),
                        painter = painterResource(id = R.drawable.ic_solvatec_ro_24dp),
                        contentDescription = null,
                        tint = SolvatecTheme.colors.button.icon,
                    )
                }
            }
        },
    )
}

// Tab label with an optional alert icon in front of the text.
private fun tabClosure(text: String, isInvalidIndicator: Boolean) = @Composable {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is only added, never reserved, so a valid tab's text starts at the row start
        // with no empty gap.
        if (isInvalidIndicator) {
            Icon(
                imageVector = ImageVector.vectorResource(CoreR.drawable.ic_alert),
                contentDescription = null,
                tint = SolvatecTheme.colors.accent
            )
        }
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = SolvatecTheme.typography.body2
        )
    }
}

/**
 * Lays out a title row with optional cancel and delete actions, then date, employee, state and an
 * optional coloured status line. The history button is aligned to the bottom of that block. The
 * two dialog flags are local, so a confirmation open in the header is gone if the header leaves
 * composition.
 */
@Composable
private fun HeaderUi(
    name: String,
    employee: String,
    date: String,
    state: String,
    status: Pair<String, Color>?,
    isCancelReportAvailable: Boolean,
    isRemoveReportAvailable: Boolean,
    isHistoryOfChangesAvailable: Boolean,
    onRemove: () -> Unit,
    onOpenHistory: () -> Unit
) {
    // Separate flags record which action opened the shared dialog. They are cleared only through
    // the dialog's confirm or dismiss.
    var showRemoveDialog by remember { mutableStateOf(false) }
    var showCancelDialog by remember { mutableStateOf(false) }

    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            name,
            modifier = Modifier.weight(1f),
            style = SolvatecTheme.typography.h3,
            color = SolvatecTheme.colors.text.primary
        )

        // Cancel is a text button and delete is an icon. Both only raise a flag here; nothing is
        // dispatched until the user confirms.
        if (isCancelReportAvailable) {
            SolvatecTextButton(
                text = stringResource(R.string.expense_detail_cancel_report_action),
                onClick = {
                    showCancelDialog = true
                }
            )
        }

        if (isRemoveReportAvailable) {
            IconButton(
                onClick = {
                    showRemoveDialog = true
                }
            ) {
                Icon(
                    imageVector = Icons.Outlined.Delete,
                    contentDescription = null
                )
            }
        }
    }

    // Bottom alignment puts the history button level with the last line of the text column, which
    // is the status line when it is present.
    Row(verticalAlignment = Alignment.Bottom, modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                date,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary,
            )

            Text(
                employee,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary
            )

            Text(
                state,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary
            )

            // status pairs a label with a colour; the colour fills an 8dp circle before the label.
            // A null status hides the whole line.
            if (status != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(
                        modifier = Modifier
                            .size(8.dp)
                            .background(color = status.second, shape = CircleShape)
                    )

                    Text(
                        status.first,
                        style = SolvatecTheme.typography.body,
                        color = SolvatecTheme.colors.text.primary
                    )
                }
            }
        }

        if (isHistoryOfChangesAvailable) {
            SolvatecTextButton(
                text = stringResource(R.string.expense_detail_history_action),
                onClick = onOpenHistory
            )
        }
    }

    // One confirmation dialog serves both actions; its wording follows the requested one.
    if (showRemoveDialog || showCancelDialog) {
        // When both flags are true the cancel wording wins, because every text choice below tests
        // showCancelDialog only.
        val isCancel = showCancelDialog
        val title = stringResource(
            if (isCancel) R.string.expense_detail_cancel_title
            else R.string.expense_detail_remove_title
        )
        val description = stringResource(
            if (isCancel) R.string.expense_detail_cancel_description
            else R.string.expense_detail_remove_description
        )
        val actionText = stringResource(
            if (isCancel) R.string.expense_detail_cancel_action
            else R.string.expense_detail_remove_delete_action
        )

        // Confirming runs onRemove whichever flag opened the dialog. Both flags are cleared
        // after confirming or dismissing, so the dialog cannot reopen with the other action's
        // wording.
        RemoveReportDialog(
            title = title,
            description = description,
            actionText = actionText,
            onRemoveClick = {
                onRemove()
                showRemoveDialog = false
                showCancelDialog = false
            },
            onDismissClick = {
                showRemoveDialog = false
                showCancelDialog = false
            }
        )
    }
}

private var MutableState<Boolean>.headerFlag
    get() = value
    set(value) {
        this.value = value
    }

// Resets both header flags, then runs the given action.
private fun MutableState<Boolean>.clearHeaderFlags(
    action: () -> Unit,
    lastState: MutableState<Boolean>,
) {
    headerFlag = false
    lastState.headerFlag = false
    action()
}

/**
 * Lists the prepayments, each followed by spacing and a divider, then an add row when
 * canAddPrepayment is true. Callbacks receive the prepayment id first, so one parent callback
 * serves every row.
 */
@Composable
internal fun PrepaymentsContentUi(
    prepayments: List<ViewState.Prepayment>,
    canAddPrepayment: Boolean,
    onRemovePrepayment: (String) -> Unit,
    onAmountChange: (String, String) -> Unit,
    onMethodChange: (String, ExpenseReportPartResponse.Data.Prepayment.Method) -> Unit,
    onAddPrepaymentClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ReusableContent keyed on the id drops the row's remembered state when a different id
        // takes this position. After a removal, the row that moves up is rebuilt from its own
        // values and does not keep text typed into the removed one. This matters because
        // TextFieldUi reads value only on first composition.
        prepayments.forEachIndexed { index, prepayment ->
            ReusableContent(prepayment.id) {
                // Example: with three prepayments lastIndex is 2, so only the third gets isLast
                // and its amount field shows Done. An empty list draws no rows, only the add row.
                val isLast = index == prepayments.lastIndex
                PrepaymentElementUi(
                    prepayment = prepayment,
                    isLast = isLast,
                    onRemove = {
                        onRemovePrepayment(prepayment.id)
                    },
                    onAmountChange = { amount ->
                        onAmountChange(prepayment.id, amount)
                    },
                    onTypeChange = { type ->
                        onMethodChange(prepayment.id, type)
                    }
                )

                Spacer(modifier = Modifier.height(4.dp))
                Divider()
                Spacer(modifier = Modifier.height(4.dp))
            }
        }

        // The whole row is clickable, not only the plus icon. A tap only dispatches; the new item
        // appears once the state includes it.
        if (canAddPrepayment) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onAddPrepaymentClick()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 8.dp),
                    text = stringResource(R.string.expense_detail_add_prepayment),
                    style = SolvatecTheme.typography.h5,
                    color = SolvatecTheme.colors.text.primary,
                )
                Icon(
                    imageVector = ImageVector.vectorResource(CoreR.drawable.ic_add),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.accent
                )
            }
        }
    }
}

// Prepayment element: a title row with an optional remove button, an amount field and a type spinner.
@Composable
private fun PrepaymentElementUi(
    prepayment: ViewState.Prepayment,
    isLast: Boolean,
    onRemove: () -> Unit,
    onAmountChange: (String) -> Unit,
    onTypeChange: (ExpenseReportPartResponse.Data.Prepayment.Method) -> Unit,
) {
    // 4.dp * 2 gives 8dp between the title row, the amount field and the spinner.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp * 2),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                modifier = Modifier.weight(1f),
                text = prepayment.title,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary,
            )

            // Remove shows only when the item allows it. The callback carries no id because the
            // list binds it.
            if (prepayment.isRemoveAvailable) {
                IconButton(onClick = onRemove) {
                    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                }
            }
        }

        // Only the last element's amount field shows Done, which ends input. Earlier ones show
        // Next, which moves focus onward. The filter is a singleton object, so the same function
        // instance is passed on every recomposition. Editing is blocked when isAmountEditAvailable
        // is false.
        TextFieldUi(
            hint = stringResource(R.string.expense_detail_amount_hint),
            title = stringResource(R.string.expense_detail_amount_title),
            value = prepayment.amount,
            keyboardType = KeyboardType.Number,
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next,
            isEnabled = prepayment.isAmountEditAvailable,
            inputFilter = PrepaymentElementOnlyNumberFilter2,
            onValueChange = onAmountChange,
        )

        // The type spinner has its own enabled flag, so a prepayment can allow changing its method
        // while the amount stays locked, or the reverse.
        SpinnerUi(
            title = stringResource(R.string.expense_detail_prepayment_title),
            spinner = prepayment.typeSpinner,
            isEnabled = prepayment.isTypeEditAvailable,
            onValueSelected = onTypeChange,
        )
    }
}

// Lists the expenses, each followed by a divider, and an "add expense" row when editable.
@Composable
private fun ExpenseContentUi(
    expenses: List<ViewState.Expense>,
    isEditable: Boolean,
    onSplitClick: (String) -> Unit,
    onAmountChange: (String, String) -> Unit,
    onTypeChange: (String, Ticket.Type) -> Unit,
    onNameChange: (String, String) -> Unit,
    onVatChange: (String, String) -> Unit,
    onVatRateChange: (String, VatRate) -> Unit,
    onNumberChange: (String, String) -> Unit,
    onDateChange: (String, LocalDateTime) -> Unit,
    onRemove: (String) -> Unit,
    onAddClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Same position reuse as the prepayment list: ReusableContent on expense.id resets the
        // row's remembered field text when another expense takes this position.
        expenses.forEachIndexed { index, expense ->
            ReusableContent(expense.id) {
                // Each per-row callback binds expense.id to the parent callback and is remembered
                // on both. The same lambda instance reaches ExpenseElementUi until the parent
                // callback or the expense changes by equals, and a changed expense rebuilds all
                // nine.
                val expenseOnSplitClick = remember(onSplitClick, expense) {
                    { onSplitClick(expense.id) }
                }
                val expenseOnAmountChange = remember(onAmountChange, expense) {
                    { amount: String -> onAmountChange(expense.id, amount) }
                }
                val expenseOnTypeChange = remember(onTypeChange, expense) {
                    { type: Ticket.Type -> onTypeChange(expense.id, type) }
                }
                val expenseOnNameChange = remember(onNameChange, expense) {
                    { name: String -> onNameChange(expense.id, name) }
                }
                val expenseOnVatChange = remember(onVatChange, expense) {
                    { vat: String -> onVatChange(expense.id, vat) }
                }
                val expenseOnVatRateChange = remember(onVatRateChange, expense) {
                    { vatRate: VatRate -> onVatRateChange(expense.id, vatRate) }
                }
                val expenseOnNumberChange = remember(onNumberChange, expense) {
                    { number: String -> onNumberChange(expense.id, number) }
                }
                val expenseOnDateChange = remember(onDateChange, expense) {
                    { date: LocalDateTime -> onDateChange(expense.id, date) }
                }
                val expenseOnRemove = remember(onRemove, expense) {
                    { onRemove(expense.id) }
                }

                // isLast affects only the ImeAction of the number field; the last expense's number
                // field shows Done.
                ExpenseElementUi(
                    expense = expense,
                    isLast = index == expenses.lastIndex,
                    onSplitClick = expenseOnSplitClick,
                    onTypeChange = expenseOnTypeChange,
                    onAmountChange = expenseOnAmountChange,
                    onNameChange = expenseOnNameChange,
                    onVatChange = expenseOnVatChange,
                    onVatRateChange = expenseOnVatRateChange,
                    onNumberChange = expenseOnNumberChange,
                    onDateChange = expenseOnDateChange,
                    onRemove = expenseOnRemove
                )

                Spacer(modifier = Modifier.height(4.dp))
                Divider()
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
        // Same add row as the prepayment page. A tap only dispatches AppendNewExpense through
        // onAddClick, and the new row appears with the next state.
        if (isEditable) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onAddClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    text = stringResource(
                        R.string.expense_detail_add_expense
                    ),
                    style = SolvatecTheme.typography.h5,
                    color = SolvatecTheme.colors.text.primary
                )
                Icon(
                    imageVector = ImageVector.vectorResource(
                        com.solvatec.core.presentation.R.drawable.ic_add
                    ),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.accent
                )
            }
        }
    }
}

/**
 * Shows one expense: title with an optional remove cross, then name, type, amount, VAT, VAT rate,
 * number and date, plus a positions button for split tickets. A single flag,
 * expense.isEditAvailable, enables every input. Each field's error flag and message come from the
 * matching ViewState field.
 */
@Composable
private fun ExpenseElementUi(
    expense: ViewState.Expense,
    isLast: Boolean,
    onRemove: () -> Unit,
    onNameChange: (String) -> Unit,
    onTypeChange: (ExpenseScannerTicketResponse.Ticket.Type) -> Unit,
    onAmountChange: (String) -> Unit,
    onVatChange: (String) -> Unit,
    onVatRateChange: (ExpenseScannerTicketResponse.VatRate) -> Unit,
    onNumberChange: (String) -> Unit,
    onDateChange: (LocalDateTime) -> Unit,
    onSplitClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1F),
                text = expense.title,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary
            )
            if (expense.isRemoveAvailable)
                IconButton(
                    onClick = onRemove
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = null
                    )
                }
        }
        // errorMessage is a bound property reference, so the message is read from the expense when
        // TextFieldUi calls it, not at this call.
        TextFieldUi(
            title = stringResource(R.string.expense_detail_expense_name_title),
            hint = stringResource(R.string.expense_detail_expense_name_hint),
            value = expense.name.text,
            onValueChange = onNameChange,
            isEnabled = expense.isEditAvailable,
            isError = expense.name.isErrorVisible,
            errorMessage = expense.name::errorMessage
        )
        // Choosing a type reports the pair's second element, the Ticket.Type, through
        // onTypeChange.
        SpinnerUi(
            title = stringResource(R.string.expense_detail_expense_type_title),
            spinner = expense.type,
            isEnabled = expense.isEditAvailable,
            onValueSelected = onTypeChange
        )
        // The amount field keeps the default Next action. Done appears only on the number field of
        // the last expense.
        TextFieldUi(
            title = stringResource(R.string.expense_detail_expense_amount_title),
            hint = stringResource(R.string.expense_detail_expense_amount_hint),
            value = expense.amount.text,
            keyboardType = KeyboardType.Number,
            isEnabled = expense.isEditAvailable,
            isError = expense.amount.isErrorVisible,
            inputFilter = ExpenseElementOnlyNumberFilter4,
            errorMessage = expense.amount::errorMessage,
            onValueChange = onAmountChange
        )

        // vat is copied into a local val so that the Show branch can read vat.value through a
        // smart cast.
        when (val vat = expense.vat) {
            // Without VAT the field is still shown, empty and disabled
            OptionalField.Hidden -> TextFieldUi(
                title = stringResource(R.string.expense_detail_expense_vat_title),
                hint = stringResource(R.string.expense_detail_expense_vat_hint),
                value = "",
                isEnabled = false,
                isError = false,
                errorMessage = { "" },
                onValueChange = { }
            )

            is OptionalField.Show -> {
                // The VAT field becomes editable only when a value is present and the expense is
                // editable. Input goes through vatFilter, separate from the amount filter. Keyed on
                // the rate, so the VAT that a rate change resets to 0 is shown, not the typed text.
                key(expense.vatRate.current.second) {
                    TextFieldUi(
                        title = stringResource(R.string.expense_detail_expense_vat_title),
                        hint = stringResource(R.string.expense_detail_expense_vat_hint),
                        value = vat.value.text,
                        keyboardType = KeyboardType.Number,
                        isEnabled = expense.isEditAvailable,
                        isError = vat.value.isErrorVisible,
                        inputFilter = ExpenseElementOnlyNumberFilter8,
                        errorMessage = vat.value::errorMessage,
                        onValueChange = onVatChange
                    )
                }
            }
        }

        // The rate spinner is shown in both VAT branches. The second element of its current rate
        // is also the key above, so picking a rate recreates the VAT field.
        SpinnerUi(
            title = stringResource(R.string.expense_detail_expense_vat_rate_title),
            spinner = expense.vatRate,
            isEnabled = expense.isEditAvailable,
            onValueSelected = onVatRateChange
        )

        // Number is the last text field of an expense, so it carries the isLast rule. On the final
        // expense Done hides the keyboard; elsewhere Next moves focus down to the next row.
        TextFieldUi(
            title = stringResource(R.string.expense_detail_expense_number_title),
            hint = stringResource(R.string.expense_detail_expense_number_hint),
            value = expense.number.text,
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next,
            isEnabled = expense.isEditAvailable,
            isError = expense.number.isErrorVisible,
            errorMessage = expense.number::errorMessage,
            onValueChange = onNumberChange
        )
        // The date is chosen in a picker dialog rather than typed, bounded by
        // selected.minAvailable and selected.maxAvailable.
        DateFieldUi(
            title = stringResource(R.string.expense_detail_expense_date_title),
            selected = expense.date,
            isEnabled = expense.isEditAvailable,
            onDateChange = onDateChange
        )
        // Shown only for tickets split by position. The button dispatches ReplaceTicketWithItems
        // with this expense's id through onSplitClick.
        if (expense.isSplitByPosition)
            SolvatecUnelevatedButton(
                onClick = onSplitClick
            ) {
                Text(text = stringResource(R.string.expense_detail_positions_title))
            }
    }
}

/**
 * Stacks one card per service with 8dp between them. An empty list leaves the page blank. Cards
 * have no key, so they are matched by position.
 */
@Composable
private fun OtherExpenseTabUi(
    services: List<ViewState.Service>,
) {
    Column(
        Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        services.forEach { service ->
            ServiceCardUi(service = service)
        }
    }
}

/**
 * One trip service of the report: its icon (Custom has none), title and the service's own lines,
 * then the traveller and the price.
 */
@Composable
private fun ServiceCardUi(
    service: ViewState.Service,
) {
    SolvatecCard(elevation = 2.dp) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // With a null icon the header row starts directly with the title, and the 8dp gap
            // after the icon is left out too.
            val icon = when (service) {
                is ViewState.Service.Air -> service.serviceIcon
                is ViewState.Service.AeroExpress -> service.serviceIcon
                is ViewState.Service.Train -> service.serviceIcon
                is ViewState.Service.Transfer -> service.serviceIcon
                is ViewState.Service.Hotel -> service.serviceIcon
                is ViewState.Service.Custom -> null
            }
            // Each variant yields its lines in display order, and blank ones are filtered out
            // afterwards. Air adds two lines per route: its title and one departure-to-arrival
            // line. A flight of two routes therefore gives four lines, with the first route's
            // title as the heading.
            val lines = when (service) {
                is ViewState.Service.Air -> service.routes.flatMap { route ->
                    listOf(
                        route.title,
                        "${route.departureAirportCode} ${route.departureDate} ${route.departureTime} - " +
                                "${route.arrivalAirportCode} ${route.arrivalDate} ${route.arrivalTime}",
                    )
                }
                is ViewState.Service.AeroExpress -> listOf(service.title, service.direction, service.checkInDate)
                is ViewState.Service.Train -> listOf(
                    service.title,
                    "${service.departureDate} ${service.departureTime} - ${service.arrivalDate} ${service.arrivalTime}",
                )
                is ViewState.Service.Transfer -> listOf(service.title, service.date)
                is ViewState.Service.Hotel -> listOf(
                    service.title,
                    service.category,
                    service.period,
                    service.breakfast,
                    service.freeCancellation,
                )
                is ViewState.Service.Custom -> listOf(service.title)
            }.filter { it.isNotBlank() }
            // Destructured from a Pair. Every variant except Hotel passes employee and price
            // through unchanged; a null counter leaves the hotel's employee on its own.
            val (employee, price) = when (service) {
                is ViewState.Service.Air -> service.employee to service.price
                is ViewState.Service.AeroExpress -> service.employee to service.price
                is ViewState.Service.Train -> service.employee to service.price
                is ViewState.Service.Transfer -> service.employee to service.price
                // The other travellers of the room are shown as a counter after the first one.
                is ViewState.Service.Hotel -> listOfNotNull(service.employee, service.employeesCounter)
                    .joinToString(" ") to service.price
                is ViewState.Service.Custom -> service.employee to service.price
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    Icon(
                        modifier = Modifier.size(24.dp),
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        tint = Color.Unspecified,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // The first remaining line is the heading. If every line was blank, orEmpty leaves
                // the heading empty instead of failing.
                Text(
                    text = lines.firstOrNull().orEmpty(),
                    modifier = Modifier.weight(1f),
                    style = SolvatecTheme.typography.h5,
                    color = SolvatecTheme.colors.text.primary,
                )
            }
            // drop(1) skips the heading, so the other lines appear below it in secondary colour,
            // in the order built above.
            lines.drop(1).forEach { line ->
                Text(
                    text = line,
                    style = SolvatecTheme.typography.body,
                    color = SolvatecTheme.colors.text.secondary,
                )
            }
            // The employee text takes the remaining width, and the price sits at the end in
            // heading style.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = employee,
                    modifier = Modifier.weight(1f),
                    style = SolvatecTheme.typography.body,
                    color = SolvatecTheme.colors.text.primary,
                )
                Text(
                    text = price,
                    style = SolvatecTheme.typography.h5,
                    color = SolvatecTheme.colors.text.primary,
                )
            }
        }
    }
}

/**
 * Draws the pinned action area for the block the state supplies: either a full-width save button
 * or an equal-width reject and approve pair. The enabled state comes from the block. The callbacks
 * decide what a tap does; in Ui, save dispatches and the other two open a dialog.
 */
@Composable
private fun CallToActionUi(
    state: ViewState.CallToActionBlock,
    save: () -> Unit,
    approve: () -> Unit,
    reject: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            is ViewState.CallToActionBlock.Save -> {
                SolvatecUnelevatedButton(
                    onClick = save,
                    modifier = Modifier
                        .fillMaxWidth(),
                    enabled = state.isEnabled,
                ) {
                    // maxLines = 1 keeps the button to one line whatever length state.text has.
                    Text(text = state.text, maxLines = 1, style = SolvatecTheme.typography.button1)
                }
            }

            is ViewState.CallToActionBlock.Approval -> {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Reject sits on the left as the outlined button and approve on the right as
                    // the filled one. Both follow state.isEnabled.
                    SolvatecOutlinedButton(
                        onClick = reject,
                        modifier = Modifier.weight(1F),
                        enabled = state.isEnabled,
                    ) {
                        Text(text = "Reject")
                    }
                    SolvatecUnelevatedButton(
                        onClick = approve,
                        modifier = Modifier.weight(1F),
                        enabled = state.isEnabled,
                    ) {
                        Text(text = "Approve")
                    }
                }
            }
        }
    }
}

/**
 * Single-line labelled text field with input filtering, scroll-on-focus and an optional error
 * line. The displayed text is local: it starts from value and afterwards changes only through the
 * user's edits. A new value from the caller shows only after this composable is recreated, for
 * example by a changed key or ReusableContent key.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun TextFieldUi(
    title: String,
    hint: String,
    value: String,
    keyboardType: KeyboardType = KeyboardType.Text,
    imeAction: ImeAction = ImeAction.Next,
    isEnabled: Boolean = true,
    isError: Boolean = false,
    errorMessage: () -> String = { "" },
    inputFilter: (text: String) -> String = { text -> text },
    onValueChange: (text: String) -> Unit
) {
    val focusManager = LocalFocusManager.current

    val keyboardController = LocalSoftwareKeyboardController.current
    // Attached to the whole column below, so focus scrolls the title, field and error line into
    // view together, not only the input.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    // bringIntoView suspends, so it runs in this composition-bound scope, which is cancelled if
    // the field leaves composition.
    val scope = rememberCoroutineScope()

    var textFieldValue by remember { mutableStateOf(value) }


    // Scrolls the field into view once it gains focus
    fun onFocus(focusState: FocusState) {
        // Focus events also report losing focus; only gaining focus triggers the scroll.
        if (!focusState.isFocused) return
        scope.launch {
            bringIntoViewRequester.bringIntoView()
        }
    }

    // The filter runs before anything is stored, so the field and the caller see the same text.
    // For example, filterOnlyNumber turns "1,234" into "1.23", so the comma and the third decimal
    // never appear; the default filter passes text unchanged.
    fun handleValueChange(value: String) {
        val updatedValue = inputFilter(value)
        textFieldValue = updatedValue
        onValueChange(updatedValue)
    }


    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 4.dp)
        .bringIntoViewRequester(bringIntoViewRequester),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // The title is uppercased at display time, so callers pass it in normal case.
        Text(
            text = title.uppercase(),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.subTitle2
        )
        Spacer(4.dp)
        // Single line on a transparent background, so only the indicator line marks the field.
        // isError also switches the field's own error styling. Done hides the keyboard but keeps
        // focus, and Next moves focus down to the field below in the column.
        TextField(
            value = textFieldValue,
            onValueChange = ::handleValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 4.dp)
                .onFocusEvent(::onFocus),
            textStyle = SolvatecTheme.typography.h4,
            placeholder = { Text(hint) },
            isError = isError,
            keyboardOptions =

            KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                keyboardType = keyboardType,
                imeAction = imeAction
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() },
                onNext = { focusManager.moveFocus(FocusDirection.Down) }
            ),
            enabled = isEnabled,
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = SolvatecTheme.colors.transparent
            )
        )

        // errorMessage is only called while isError is true.
        if (isError) {
            // The message is drawn in the accent text colour, indented 8dp under the field.
            Text(
                text = errorMessage(),
                modifier = Modifier.padding(start = 8.dp),
                color = SolvatecTheme.colors.text.accent,
                style = SolvatecTheme.typography.caption
            )
        }
    }

}

/**
 * Generic over the value type T: one layout serves prepayment methods, ticket types and VAT rates.
 * The caller receives only T, never the label.
 */
@Composable
private fun <T> SpinnerUi(
    title: String,
    spinner: ViewState.Spinner<T>,
    isEnabled: Boolean = true,
    onValueSelected: (T) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title.uppercase(),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.subTitle2,
        )
        Spacer(2.dp)
        // Each item is a pair: first is the label shown in the list and in the field, second is
        // the value passed to onValueSelected.
        Spinner(
            modifier = Modifier.fillMaxWidth(),
            dropdownModifier = Modifier.fillMaxWidth(),
            items = spinner.availableItems,
            selectedItem = spinner.current,
            isEnabled,
            onItemSelected = { onValueSelected.invoke(it.second) },
            { modifier, item -> Text(text = item.first, modifier = modifier) },
            { item, _ -> Text(text = item.first) },
        )
    }
}

/**
 * Shows the selected date's text as a tappable line and opens DatePickerDialog when isEnabled is
 * true. Only the picker flag is local; the date itself is not stored here, so the text changes
 * only when the caller passes a new selected.
 */
@Composable
private fun DateFieldUi(
    title: String,
    selected: ViewState.DateSelected,
    isEnabled: Boolean = true,
    onDateChange: (LocalDateTime) -> Unit,
) {
    var showDatePicker by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title.uppercase(),
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.subTitle2,
        )
        Spacer(2.dp)
        // When the field is disabled the line still takes taps, but they are ignored, so the
        // picker never opens.
        Text(
            text = selected.text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .clickable { if (isEnabled) showDatePicker = true },
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h4,
        )
    }
    if (showDatePicker) {
        // The flag is cleared before onDateChange runs, so the dialog leaves on the next
        // recomposition whatever the callback does.
        DatePickerDialog(
            select = selected.select,
            minDate = selected.minAvailable,
            maxDate = selected.maxAvailable,
            onDateSelected = {
                showDatePicker = false
                onDateChange.invoke(it)
            },
            onDismissRequest = {
                showDatePicker = false
            },
        )
    }
}

/**
 * Stateless confirmation dialog with a filled action button and an outlined Dismiss button of
 * equal width. Back or a tap outside calls onDismissClick, the same as the Dismiss button, so the
 * caller sees a single dismiss path.
 */
@Composable
private fun RemoveReportDialog(
  title: String,
  description: String,
  actionText: String,
  onRemoveClick: () -> Unit,
  onDismissClick: () -> Unit,
) {
  Dialog(
    onDismissRequest = onDismissClick,
    properties = DialogProperties(),
  ) {
    // wrapContentHeight lets the card grow with the description. The rounded background is drawn
    // before the padding, so the padding sits inside the card.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(SolvatecTheme.colors.background.primary, RoundedCornerShape(8.dp))
        .padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = title,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h2,
      )

      Text(
        text = description,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.body,
      )

      Row(
        modifier = Modifier
          .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top,
      ) {
        SolvatecUnelevatedButton(
          onClick = onRemoveClick,
          modifier = Modifier.weight(1f),
        ) {
          Text(actionText)
        }

        SolvatecOutlinedButton(
          onClick = onDismissClick,
          modifier = Modifier.weight(1f),
        ) {
          Text("Dismiss")
        }
      }
    }
  }
}

/**
 * Asks for an optional comment and returns it through onConfirm. Cancel, back and a tap outside
 * all go to onDismiss without the comment.
 */
@Composable
private fun ApprovalConfirmationDialog(
    actionText: String,
    onConfirm: (String) -> Unit,
    keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current,
    onDismiss: () -> Unit,
) {
    // Starts empty each time the dialog enters composition. onConfirm receives an empty string if
    // nothing was typed.
    var commentValue by remember { mutableStateOf("") }
    // Done in the comment field only hides the keyboard and does not confirm; the comment is sent
    // only by the action button.
    Dialog(
        onDismissRequest = onDismiss,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        SolvatecTheme.colors.background.primary,
                        RoundedCornerShape(8.dp),
                    )
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
                content = {
                    Text(
                        text = stringResource(CoreR.string.approval_confirmation_title),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h2,
                    )
                    SolvatecTextField(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 4.dp),
                        value = commentValue,
                        onValueChange = { commentValue = it },
                        placeholder = {
                            Text(text = stringResource(CoreR.string.approval_confirmation_comment_hint))
                        },
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Sentences,
                            keyboardType = KeyboardType.Text,
                            imeAction = ImeAction.Done,
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                            }
                        ),
                        singleLine = true,
                        colors = TextFieldDefaults.textFieldColors(
                            backgroundColor = SolvatecTheme.colors.background.tertiary,
                            focusedIndicatorColor = SolvatecTheme.colors.transparent,
                            unfocusedIndicatorColor = SolvatecTheme.colors.transparent,
                            disabledIndicatorColor = SolvatecTheme.colors.transparent,
                            errorIndicatorColor = SolvatecTheme.colors.transparent,
                        ),
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.Top,
                        content = {
                            SolvatecOutlinedButton(
                                modifier = Modifier
                                    .weight(1f),
                                onClick = onDismiss
                            ) {
                                Text(text = stringResource(CoreR.string.cancel))
                            }
                            SolvatecUnelevatedButton(
                                modifier = Modifier
                                    .weight(1f),
                                onClick = { onConfirm(commentValue) },
                            ) {
                                // The confirm label is the only text that differs between approve
                                // and decline modes. The title, hint and cancel label come from
                                // shared core strings.
                                Text(text = actionText)
                            }
                        }
                    )
                }
            )
        }
    )
}

/**
 * Builds an (id, value) callback: block wraps the value into an UpdatePrepayment.Value, and the
 * result is sent with the id. crossinline is needed because block is called inside the returned
 * lambda, which runs later. Example: Value::Type called with an id and a Method dispatches
 * UpdatePrepayment(id, Type(method)).
 */
private inline fun <reified T> Component.dispatchUpdatePrepayment(
    crossinline block: (T) -> ExternalMsg.UpdatePrepayment.Value,
): (String, T) -> Unit = { id, value ->
    dispatch(
        ExternalMsg.UpdatePrepayment(
            id,
            block(value),
        ),
    )
}

/**
 * Same wrapping for UpdateExpense. Ui's seven expense field callbacks differ only in the
 * constructor passed in; for example, Value::Date turns a picked LocalDateTime into
 * UpdateExpense(id, Date(it)).
 */
private inline fun <reified T> Component.dispatchUpdateExpense(
    crossinline block: (T) -> ExternalMsg.UpdateExpense.Value,
): (String, T) -> Unit = { id, value ->
    dispatch(
        ExternalMsg.UpdateExpense(
            id,
            block(value),
        ),
    )
}

// Keeps only digits and a single dot, and cuts the fraction to two digits.
internal fun filterOnlyNumber(numberString: String): String {
    // Example: "1,5a0" becomes "1.5a0" and then "1.50" after the character filter. The dot step
    // leaves it unchanged because only one dot remains. Empty input stays empty through every
    // step.
    val correctCurrencyFormat =
        // hardcode the , symbol to . for simplify a calculation
        numberString.replace(',', '.')
            // filter out all illegal symbols
            .filter { it.isDigit() || it == '.' }
            // filter out all dots except the first
            .run {
                val dot = indexOf('.')
                if (dot == -1) {
                    // the number has no dot (the case 1234)
                    this
                } else {
                    // pick the first dot + digits after the first dot (the case 85.6)
                    substring(0, dot + 1) +
                            // drop the remaining dots (the case 35.0.62.35)
                            substring(startIndex = dot + 1, endIndex = length)
                                .replace(".", "")
                }
            }
    // Index just past two fraction digits. For "35.06235" the dot is at index 2, so this is 5 and
    // the result below is "35.06". With no dot it would be 2, which is why the check below tests
    // for a dot first.
    val fourthSymbolIndex = correctCurrencyFormat.indexOf('.') + 3
    // The length test keeps short fractions whole. "12.5" gives index 5, beyond length 4, so it
    // returns unchanged, as does "12.". "1.50" gives index 4, equal to its length, so only an
    // empty range is removed and it stays "1.50".
    return if (correctCurrencyFormat.indexOf('.') != -1 && fourthSymbolIndex <= correctCurrencyFormat.length) {
        correctCurrencyFormat.replaceRange(
            startIndex = fourthSymbolIndex,
            endIndex = correctCurrencyFormat.length,
            replacement = "",
        )
    } else {
        correctCurrencyFormat
    }
}

private fun currentViewState(state: State<ViewState>) =
    state.value

private fun setApprovalDialogVisible(
    state: MutableState<ApprovalConfirmationDialogVisible>,
    newValue: ApprovalConfirmationDialogVisible,
) {
    state.value = newValue
}

private fun setTextFieldValue(
    state: MutableState<String>,
    newValue: String,
) {
    state.value = newValue
}

private fun approvalComment(
    state: MutableState<String>,
    newValue: String,
) {
    state.value = newValue
}
