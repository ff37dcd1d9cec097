/*
 * Renders the booking approval screen from a store. The public entry collects the store's view
 * state and turns each user action into one ApprovalApproveExternalMsg dispatch. Main stacks the
 * scaffold, a fading loading scrim, a full-screen booking loader and a demo bottom sheet in one
 * Box, so later layers draw above earlier ones. Loaded picks between a comment-only approval form
 * and a form with radio options, errors, price and a footer link, based on the content subtype.
 * Both forms keep the typed comment locally while reporting each edit upward, and in demo mode
 * they open the demo sheet in place of sending.
 */
package com.solvatec.feature.booking.approval.approve.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveExternalMsg
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveState
import com.solvatec.feature.booking.approval.approve.store.ApprovalApproveViewState
import com.solvatec.feature.booking.common.ui.BookingLoadingUi

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.text.SolvatecText
import stg.design.components.extensions.Spacer
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

/**
 * collectAsState subscribes to store.state, so each new view state recomposes the screen. The
 * lambdas are the only way the UI talks back: each dispatches exactly one message and leaves every
 * decision to the store.
 */
@Composable
public fun ApprovalApproveUi(store: Store<ApprovalApproveViewState, ApprovalApproveExternalMsg>) {
    Main(
        state = store.state.collectAsState().value,
        onBackClick = { store.dispatch(ApprovalApproveExternalMsg.Back) },
        onSelectChange = { store.dispatch(ApprovalApproveExternalMsg.ChangeOption(it)) },
        onCommentChange = { store.dispatch(ApprovalApproveExternalMsg.ChangeComment(it)) },
        onSendClick = { store.dispatch(ApprovalApproveExternalMsg.Send) },
        onBookingOpened = { store.dispatch(ApprovalApproveExternalMsg.BookingOpened) },
        onConditionsTariffsClick = { store.dispatch(ApprovalApproveExternalMsg.OpenConditionsTariffs) },
    )
}

/**
 * Holds only the demo-sheet flag itself; everything else comes from state. Children of the Box
 * draw in declaration order, so the loading scrim, the booking loader and the demo sheet each sit
 * above the scaffold content.
 */
@Composable
private fun Main(
    state: ApprovalApproveViewState,
    onBackClick: () -> Unit,
    onSelectChange: (ApprovalApproveState.Option) -> Unit,
    onCommentChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onBookingOpened: () -> Unit,
    onConditionsTariffsClick: () -> Unit,
) {
    // Lives in composition rather than in the store: a demo overlay tap sets it and the sheet's
    // dismiss clears it, with no message sent to the store.
    var showDemoDialog by remember { mutableStateOf(false) }
    Box(contentAlignment = Alignment.TopStart) {
        // Form controls are enabled only while isLoading is false, so edits and sends are blocked
        // for as long as the scrim below is visible. The content scrolls inside the scaffold's
        // inner padding combined with a 16dp margin.
        DesignSystemScaffold(
            modifier = Modifier.fillMaxWidth(),
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_booking_approval_approve_title),
                    onClick = onBackClick,
                )
            },
            content = { innerPadding ->
                Loaded(
                    content = state.content,
                    enabled = state.isLoading.not(),
                    onSelectChange = onSelectChange,
                    onCommentChange = onCommentChange,
                    onSendClick = onSendClick,
                    onDemoClick = {
                        showDemoDialog = true
                    },
                    onConditionsTariffsClick = onConditionsTariffsClick,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding + 16.dp)
                        .verticalScroll(rememberScrollState()),
                )
            }
        )
        // Declared after the scaffold, so while the store reports loading it fades in over the
        // form and fades out again when loading ends.
        AnimatedVisibility(
            visible = state.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
            content = { Loading(Modifier.fillMaxSize()) }
        )
        // Covers the whole screen and reports back through onBookingOpened once it opens.
        if (state.isBookingLoading) {
            // Declared after the loading scrim, so if both flags are set this loader draws on top
            // of it.
            BookingLoadingUi(
                availableServicesInOrder = state.bookingLoadingAvailableServicesInOrder,
                modifier = Modifier.fillMaxSize(),
                onOpen = onBookingOpened
            )
        }
        // Shown only while the local flag is true; dismissing the sheet resets the flag, so the
        // next demo tap can open it again.
        if (showDemoDialog) {
            DemoModalDialog(onDismissRequest = { showDemoDialog = false })
        }
    }
}

/**
 * The informer inside the sheet reuses the dismiss callback, so tapping it closes the sheet the
 * same way the sheet's own dismiss request does.
 */
@Composable
private fun DemoModalDialog(onDismissRequest: () -> Unit) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest
    ) {
        SolvatecInformers.Demo(
            onClick = onDismissRequest
        )
    }
}

/**
 * Previews the Select form with no options, no comment field, one error and a price. Loading, the
 * booking loader and demo mode are all off, so only the scaffold and form render.
 */
@Preview
@Composable
private fun MainPreview(): Unit = SolvatecTheme {
    Main(
        state = ApprovalApproveViewState(
            isLoading = false,
            isBookingLoading = false,
            bookingLoadingAvailableServicesInOrder = emptySet(),
            content = ApprovalApproveViewState.Content.Select(
                items = emptyList(),
                comment = null,
                sendText = "Согласовать",
                errors = listOf("Более возможно работать специалистом"),
                price = "0 ₽",
                isDemoMode = false,
                footerText = null,
            )
        ),
        onBackClick = {},
        onSelectChange = {},
        onCommentChange = {},
        onSendClick = {},
        onBookingOpened = {},
        onConditionsTariffsClick = {},
    )
}

/**
 * A white scrim at 0.7 alpha with a centred spinner. The clickable with an empty handler and no
 * indication consumes taps so they cannot reach the form beneath, and it shows no ripple.
 */
@Composable
private fun Loading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {  }
            ),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * Shows the scrim on its own, without any form beneath it.
 */
@Preview
@Composable
private fun LoadingPreview(): Unit = SolvatecTheme {
    Loading()
}

/**
 * The when covers both content subtypes shown, OnlyApprove and Select. isDemoMode is read from the
 * content and passed on as its own argument. onSelectChange and onConditionsTariffsClick reach
 * only Select, since OnlyApprove has no options and no footer.
 */
@Composable
private fun Loaded(
    content: ApprovalApproveViewState.Content,
    enabled: Boolean,
    onSelectChange: (ApprovalApproveState.Option) -> Unit,
    onCommentChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onDemoClick: () -> Unit,
    onConditionsTariffsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    when (content) {
        is ApprovalApproveViewState.Content.OnlyApprove -> OnlyApprove(
            approve = content,
            enabled = enabled,
            isDemoMode = content.isDemoMode,
            onCommentChange = onCommentChange,
            onSendClick = onSendClick,
            onDemoClick = onDemoClick,
            modifier = modifier,
        )
        is ApprovalApproveViewState.Content.Select -> Select(
            select = content,
            enabled = enabled,
            isDemoMode = content.isDemoMode,
            onSelectChange = onSelectChange,
            onCommentChange = onCommentChange,
            onSendClick = onSendClick,
            onConditionsTariffsClick = onConditionsTariffsClick,
            onDemoClick = onDemoClick,
            modifier = modifier,
        )
    }
}

/**
 * enabled is false here, so the preview shows the form as it looks while loading, with inputs and
 * the send button disabled.
 */
@Preview
@Composable
private fun LoadedPreview(): Unit = SolvatecTheme {
    Loaded(
        content = ApprovalApproveViewState.Content.Select(
            items = emptyList(),
            comment = null,
            sendText = "Согласовать",
            errors = listOf("Более возможно работать специалистом"),
            price = "0 ₽",
            isDemoMode = false,
            footerText = null,
        ),
        enabled = false,
        onSelectChange = {},
        onCommentChange = {},
        onSendClick = {},
        onDemoClick = {},
        onConditionsTariffsClick = {}
    )
}

/**
 * Fixed description, a comment area and a send button with a fixed label from resources.
 */
@Composable
private fun OnlyApprove(
    approve: ApprovalApproveViewState.Content.OnlyApprove,
    enabled: Boolean,
    isDemoMode: Boolean,
    onCommentChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onDemoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // remember has no key, so the field is seeded from approve.comment once and afterwards
        // follows only the user's edits. The store still receives every change through
        // onCommentChange, but the field displays this local copy, not the store's value.
        val comment = remember { mutableStateOf(approve.comment) }
        Text(
            text = stringResource(R.string.sw_booking_approval_approve_description),
            modifier = Modifier.fillMaxWidth(),
            color = DesignSystemTheme.colors.text.highestContrast,
            style = DesignSystemTheme.typography.bodyM,
        )
        // The end icon clears both the local text and the store's comment to an empty string, not
        // to null.
        SolvatecText.TextArea(
            value = comment.value,
            onValueChange = {
                comment.value = it
                onCommentChange(it)
            },
            placeholder = stringResource(R.string.sw_booking_approval_approve_comment_placeholder),
            onEndIconClick = {
                comment.value = ""
                onCommentChange("")
            },
            enable = enabled,
        )
        Spacer(Modifier.weight(1f))
        Box(contentAlignment = Alignment.TopStart) {
            SolvatecButtons.Primary(
                text = stringResource(R.string.sw_booking_approval_approve_send),
                modifier = Modifier.fillMaxWidth(),
                sizes = ButtonSizes.Primary.Large,
                enabled = enabled && isDemoMode.not(),
                onClick = onSendClick,
            )
            // In demo mode a transparent box the size of the button is stacked above it. It takes
            // the taps the disabled button ignores and calls onDemoClick instead of sending.
            if (isDemoMode) Box(modifier = Modifier.matchParentSize().clickable { onDemoClick() })
        }
    }
}

/**
 * Empty comment with controls disabled and demo mode off, so no overlay box is drawn.
 */
@Preview
@Composable
private fun OnlyApprovePreview(): Unit = SolvatecTheme {
    OnlyApprove(
        approve = ApprovalApproveViewState.Content.OnlyApprove(
            comment = "",
            isDemoMode = false,
        ),
        enabled = false,
        isDemoMode = false,
        onCommentChange = {},
        onSendClick = {},
        onDemoClick = {}
    )
}

/**
 * Lays out three sections 24dp apart: the option radios, an optional comment, and a bottom block
 * whose parts each appear only when their data is present.
 */
@Composable
private fun Select(
    select: ApprovalApproveViewState.Content.Select,
    enabled: Boolean,
    isDemoMode: Boolean,
    onSelectChange: (ApprovalApproveState.Option) -> Unit,
    onCommentChange: (String) -> Unit,
    onSendClick: () -> Unit,
    onConditionsTariffsClick: () -> Unit,
    onDemoClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(R.string.sw_booking_approval_approve_select_description),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.subtitleL
            )
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // Each entry wraps a value: its display supplies the title and description,
                // isChecked drives the radio, and a tap reports the wrapped element as the chosen
                // option. An empty items list leaves the heading with no radios under it.
                select.items.forEach { checkable ->
                    val item = checkable.value
                        .display
                    SolvatecListItem.Radio(
                        title = item.title,
                        subtitle = item.description,
                        selected = checkable.isChecked,
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onSelectChange(checkable.value.element) },
                    )
                }
            }
        }
        // The comment section exists only when comment is non-null; an empty string still shows
        // it. As in OnlyApprove, the remembered value is seeded once and then follows user edits,
        // and clearing sends an empty string upward.
        select.comment?.also { comment ->
            Column(verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
                val value = remember { mutableStateOf(comment) }
                Text(
                    text = stringResource(R.string.sw_booking_approval_approve_select_comment),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleL
                )
                SolvatecText.TextArea(
                    value = value.value,
                    onValueChange = {
                        value.value = it
                        onCommentChange(it)
                    },
                    placeholder = stringResource(R.string.sw_booking_approval_approve_select_comment_placeholder),
                    onEndIconClick = {
                        value.value = ""
                        onCommentChange("")
                    },
                    enable = enabled,
                )
            }
        }
        Spacer(Modifier.weight(1f))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Each optional block adds its own trailing 16dp spacer, so gaps appear only after
            // blocks that are actually shown. For example, with no errors and no price, the button
            // starts at the top of this column.
            if (select.errors.isNotEmpty()) {
                SolvatecInformers.Attention(
                    items = select.errors,
                    modifier = Modifier.fillMaxWidth(),
                    showArrow = false,
                )
                Spacer(16.dp)
            }
            if (select.price != null) {
                // The label's weight takes the remaining width and pushes the price to the end.
                // alignByBaseline lines the two texts up on their first baseline even if they wrap
                // differently.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        text = stringResource(R.string.sw_booking_approval_approve_select_pay_ammount),
                        modifier = Modifier.weight(1f).alignByBaseline(),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL
                    )
                    Text(
                        text = select.price,
                        modifier = Modifier.alignByBaseline(),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleL
                    )
                }
                Spacer(16.dp)
            }
            // A null sendText hides the button entirely. Demo mode differs: it keeps the button
            // visible but disabled, with the tap-catching overlay on top.
            if (select.sendText != null) {
                Box(contentAlignment = Alignment.TopStart) {
                    SolvatecButtons.Primary(
                        text = select.sendText,
                        modifier = Modifier.fillMaxWidth(),
                        sizes = ButtonSizes.Primary.Large,
                        enabled = enabled && isDemoMode.not(),
                        onClick = onSendClick,
                    )
                    if (isDemoMode) Box(
                        modifier = Modifier.matchParentSize()
                            .clickable { onDemoClick() }
                    )
                }
            }
            // footerText is a nullable function called during composition. Either a null function
            // or a null result leaves out both the footer and its spacer.
            val footerText = select.footerText?.invoke()
            if (footerText != null) {
                Spacer(8.dp)
                val linkStyle = DesignSystemTheme.typography.bodyS
                    .copy(color = DesignSystemTheme.colors.text.lowContrast)
                // The tap offset is ignored, so a tap anywhere in the text opens the conditions
                // and tariffs, not only a marked span.
                ClickableText(
                    text = footerText,
                    style = linkStyle,
                    onClick = { onConditionsTariffsClick() },
                )
            }
        }
    }
}

/**
 * Same sample content as the other previews, rendered by Select directly with the default modifier
 * and controls disabled.
 */
@Preview
@Composable
private fun SelectPreview(): Unit = SolvatecTheme {
    Select(
        select = ApprovalApproveViewState.Content.Select(
            items = emptyList(),
            comment = null,
            sendText = "Согласовать",
            errors = listOf("Более возможно работать специалистом"),
            price = "0 ₽",
            isDemoMode = false,
            footerText = null,
        ),
        enabled = false,
        isDemoMode = false,
        onSelectChange = {},
        onCommentChange = {},
        onSendClick = {},
        onConditionsTariffsClick = {},
        onDemoClick = {}
    )
}
