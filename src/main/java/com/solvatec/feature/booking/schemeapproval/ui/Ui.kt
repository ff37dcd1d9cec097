/*
 * Renders the scheme-approval screen of the booking flow from the state of a
 * BookingFeatureApi.SchemeApprove component. SchemeApproveUi collects the component's state and
 * picks one composable for each view state: loading, empty, failure, loaded and approval. Every
 * user action goes back to the component as a SchemeApproveExternalMsg, so the component owns the
 * screen's state. The only local UI state is the hint flag in Content and the comment text in
 * Information. Content lets the send message through only once the loaded state reports
 * completion, and ApprovalContent asks for auto-approval as soon as it appears.
 */
package com.solvatec.feature.booking.schemeapproval.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.presentation.R as CoreR
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.list.ui.LinkedText
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveExternalMsg
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveState

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.text.SolvatecText
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable

@Composable
fun SchemeApproveUi(component: BookingFeatureApi.SchemeApprove) {
    // Delegating to collectAsState makes every emission of the component's state recompose the
    // screen, so each branch below always draws the latest view state.
    val viewState by component.state.collectAsState()
    // Keyed on Unit, this effect runs once each time the screen enters composition, not on every
    // recomposition. Opened is therefore sent once per visit, and again only if the screen leaves
    // the composition and comes back.
    LaunchedEffect(Unit) {
        component.dispatch(SchemeApproveExternalMsg.Opened)
    }
    // The top bar, and with it the Close action, is left out while the state is Loading. During
    // loading the screen shows only the centred progress content.
    DesignSystemScaffold(
        topBar = {
            if (viewState !is SchemeApprovalViewState.Loading) {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_booking_scheme_approve_title),
                    modifier = Modifier,
                    actions = {},
                    onClick = {
                        component.dispatch(SchemeApproveExternalMsg.Close)
                    },
                )
            }
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { paddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings),
            contentAlignment = Alignment.Center,
        ) {
            // The state is bound to a local val because viewState is a delegated property and
            // cannot be smart-cast. The bound copy lets the Failure, Loaded and Approval branches
            // read their own fields.
            when (val state = viewState) {
                SchemeApprovalViewState.Loading -> Loading()
                SchemeApprovalViewState.Empty -> EmptyContent()
                is SchemeApprovalViewState.Failure -> {
                    Failure(
                        failure = state,
                        onRefresh = { component.dispatch(SchemeApproveExternalMsg.Refresh) },
                    )
                }

                is SchemeApprovalViewState.Loaded -> {
                    Content(
                        viewState = state,
                        onSendToApprove = { component.dispatch(SchemeApproveExternalMsg.SendToApprove) },
                        onSelectApprover = {
                            component.dispatch(
                                SchemeApproveExternalMsg.SelectApprover(
                                    it,
                                )
                            )
                        },
                        onComment = { component.dispatch(SchemeApproveExternalMsg.Comment(it)) },
                    )
                }

                is SchemeApprovalViewState.Approval -> {
                    // Returning sends two messages in a fixed order: Close first, then
                    // CloseAutoApprove. Paying and opening the cancellation terms each send a
                    // single message.
                    ApprovalContent(
                        price = state.price,
                        onPay = { component.dispatch(SchemeApproveExternalMsg.SendToPay) },
                        onReturn = {
                            component.dispatch(SchemeApproveExternalMsg.Close)
                            component.dispatch(SchemeApproveExternalMsg.CloseAutoApprove)
                        },
                        onAutoApprove = { component.dispatch(SchemeApproveExternalMsg.AutoApprove) },
                        onCartAnnulation = {
                            component.dispatch(SchemeApproveExternalMsg.OpenCartAnnulation)
                        }
                    )
                }
            }
        }
    }
}

/**
 * Shows a static waiting layout: an illustration, a title, a short wait message and animated dots.
 * It takes no input and sends no messages.
 */
@Composable
private fun Loading() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(R.drawable.booking),
            contentDescription = null,
        )
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_scheme_approve_processing_request),
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.titleXS,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_scheme_approve_wait),
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.bodyM,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            SolvatecLoaderes.Dots()
        }
    }
}

/**
 * Shows the design system's empty-state message, centred with 16 dp padding, for the Empty state.
 * It offers no action.
 */
@Composable
private fun EmptyContent() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecInformers.EmptyMessage(
            modifier = Modifier.fillMaxWidth(),
            icon = InformationIcon.EmptyMessage.NO_FIND,
            title = stringResource(R.string.sw_booking_scheme_approve_empty),
            text = stringResource(R.string.sw_booking_scheme_approve_empty_description),
        )
    }
}

/**
 * Shows the approved-order screen with the price and actions to pay, go back, or open the tariff
 * and cancellation terms. The price string is shown exactly as the component formats it.
 */
@Composable
private fun ApprovalContent(
    price: String,
    onPay: () -> Unit,
    onReturn: () -> Unit,
    onAutoApprove: () -> Unit,
    onCartAnnulation: () -> Unit,
) {
    // Keyed on Unit, so AutoApprove is dispatched once when this content enters composition,
    // before the user touches anything. A later change of price recomposes the content but does
    // not send the message again.
    LaunchedEffect(Unit) { onAutoApprove() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1F) gives this illustration block all the height the bottom block leaves free.
        // That keeps the amount row and the buttons at the bottom, with the message centred above
        // them.
        Column(
            modifier = Modifier
                .weight(1F)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(R.drawable.paid),
                contentDescription = null,
            )
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.sw_booking_scheme_approve_order_approved),
                        textAlign = TextAlign.Center,
                        style = DesignSystemTheme.typography.titleXS,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.sw_booking_scheme_approve_order_auro_approved),
                        textAlign = TextAlign.Center,
                        style = DesignSystemTheme.typography.bodyM,
                        color = DesignSystemTheme.colors.text.highestContrast,
                    )
                }
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The label takes the row's spare width through weight(1F), so the price keeps its
            // natural width at the right end.
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier
                        .weight(1F)
                        .fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_scheme_approve_order_amount),
                    style = DesignSystemTheme.typography.subtitleL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
                Text(
                    text = price,
                    style = DesignSystemTheme.typography.subtitleL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            SolvatecButtons.Primary(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.sw_booking_pay_action),
                sizes = ButtonSizes.Primary.Large,
                onClick = onPay,
            )
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SolvatecButtons.Outline(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_scheme_approve_return),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onReturn,
                )
                Spacer(8.dp)
                // The terms string is added to the end of the last-step text and also passed as
                // the link. LinkedText therefore gets wording that really occurs in the text, and
                // tapping it sends OpenCartAnnulation.
                LinkedText(
                    text = stringResource(R.string.sw_booking_confirm_last_step) +
                            stringResource(R.string.sw_booking_terms_tariffs_and_cancellations),
                    link = stringResource(R.string.sw_booking_terms_tariffs_and_cancellations),
                    onLinkClick = onCartAnnulation,
                )
            }
        }
    }
}

/**
 * Shows the title and description that the Failure state carries, with an update button that sends
 * Refresh so the component can load again.
 */
@Composable
private fun Failure(failure: SchemeApprovalViewState.Failure, onRefresh: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecInformers.InternetError(
            modifier = Modifier.fillMaxWidth(),
            title = failure.title,
            text = failure.description,
            buttonText = stringResource(CoreR.string.update),
            onButtonClick = onRefresh,
        )
    }
}

/**
 * Shows the approval steps, the comment card and the send button for the Loaded state. Sending is
 * gated on viewState.completed, and hints for unfinished steps appear only after a tap that comes
 * too early.
 */
@Composable
fun Content(
    viewState: SchemeApprovalViewState.Loaded,
    onSendToApprove: () -> Unit,
    onSelectApprover: (SchemeApproveState.ApproverId) -> Unit,
    onComment: (String) -> Unit,
) {
    // Plain remember, not rememberSaveable, so the hint flag resets to false after a configuration
    // change or when Content leaves the composition.
    var isShowMessage by remember { mutableStateOf(false) }
    // The hints are hidden again whenever completed changes. For example, hints are showing, and
    // the user picks the missing approver so completed becomes true: the hints go away. If
    // completed later turns false again, they stay hidden until the next tap on send.
    LaunchedEffect(viewState.completed) {
        isShowMessage = false
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1F) lets the list fill only the height left above the button column, so the send
        // button stays visible while the steps scroll.
        LazyColumn(
            modifier = Modifier
                .weight(1F)
                .fillMaxSize()
                .background(DesignSystemTheme.colors.surface.highLight),
        ) {
            item {
                Spacer(16.dp)
            }
            // Each step card is followed by a 16 dp spacer, and together with the leading spacer
            // this spaces every card evenly. The trailing spacer after the comment card pads the
            // end of the list.
            items(viewState.steps) { step ->
                ApproveStep(
                    step = step,
                    onSelectApprover = onSelectApprover,
                )
                Spacer(16.dp)
            }
            item {
                Information(
                    commentHolder = viewState.commentHolder,
                    onComment = onComment,
                )
            }
            item {
                Spacer(16.dp)
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // completed is a pair: first says whether the step is done, second is that step's
            // hint. With steps (true, "a"), (false, "b") and (false, "c") the list is ["b", "c"].
            // The list is rebuilt from the current view state, so hints drop out as steps are
            // completed while the flag stays on.
            if (isShowMessage) {
                // Hints of the steps that are not completed yet
                val messages = viewState.steps
                    .filter { !it.completed.first }
                    .map { it.completed.second }
                SolvatecInformers.Attention(items = messages)
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // An early tap only sets the local flag and sends nothing to the component.
                // SendToApprove is dispatched only when completed is true.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_scheme_approve_send),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = {
                        if (viewState.completed) onSendToApprove() else isShowMessage = true
                    },
                )
            }
        }
    }
}

/**
 * Shows a card holding a multi-line comment field, using commentHolder only as placeholder text.
 */
@Composable
fun Information(
    commentHolder: String,
    onComment: (String) -> Unit,
) {
    // The field's text lives only here. It is kept across scrolling and configuration changes and
    // is not seeded from the component. Every edit is also forwarded through onComment.
    var comment by rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = DesignSystemTheme.colors.surface.light,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
            )
            .background(
                color = DesignSystemTheme.colors.surface.white,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.sw_booking_scheme_approve_comment),
            style = DesignSystemTheme.typography.subtitleL,
            color = DesignSystemTheme.colors.text.highestContrast,
        )
        // Each change updates the local text and is forwarded right away, so the component
        // receives every intermediate value, not just the final comment.
        SolvatecText.TextArea(
            value = comment,
            placeholder = commentHolder,
            onValueChange = {
                comment = it
                onComment(it)
            },
        )
    }
}

/**
 * Shows one approval step as a card: a title and subtitle, one checkbox row per approver, and an
 * information note when the step has several approvers. How the rows behave depends on the step's
 * condition type.
 */
@Composable
fun ApproveStep(
    step: SchemeApprovalViewState.Loaded.ApproveStep,
    onSelectApprover: (SchemeApproveState.ApproverId) -> Unit,
) {
    Column(
        modifier = Modifier
            .border(
                width = 1.dp,
                color = DesignSystemTheme.colors.surface.light,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
            )
            .background(
                color = DesignSystemTheme.colors.surface.white,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
            )
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank title is left out entirely, while the subtitle is always drawn, even when it
            // is empty.
            if (step.title.isNotBlank()) {
                Text(
                    text = step.title,
                    style = DesignSystemTheme.typography.subtitleL,
                    color = DesignSystemTheme.colors.text.highestContrast,
                )
            }
            Text(
                text = step.subtitle,
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.text.mediumContrast,
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // checkable itself is still used below to read the checked state.
            step.approvers.forEach { checkable ->
                val approver =
                    checkable.value
                // For ALL_APPROVERS and ONE_OF_ALL_APPROVERS_AND_SEND_ALL the checkbox is display
                // only: onClick is null and no checked state is passed. Each row shows the
                // approver's full name, or falls back to the email when the name is blank. The
                // email appears as a description only when a name is present, so it never shows
                // twice.
                when (step.type) {
                    TravelApprovalApproversResponse.StepCondition.ALL_APPROVERS -> {
                        SolvatecListItem.Checkbox(
                            title = approver.fio.ifBlank { approver.email },
                            onClick = null,
                            description = if (approver.fio.isNotBlank()) approver.email else null,
                        )
                    }

                    TravelApprovalApproversResponse.StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_ALL -> {
                        SolvatecListItem.Checkbox(
                            title = approver.fio.ifBlank { approver.email },
                            onClick = null,
                            description = if (approver.fio.isNotBlank()) approver.email else null,
                        )
                    }

                    // Only this condition lets the user choose. Tapping the row or the checkbox
                    // sends SelectApprover with the same approverId. The checked mark follows the
                    // Checkable wrapper's type, so the selection shown is always the one held in
                    // the component's state.
                    TravelApprovalApproversResponse.StepCondition.ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED -> {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelectApprover(approver.approverId) },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            SolvatecListItem.Checkbox(
                                title = approver.fio.ifBlank { approver.email },
                                description = if (approver.fio.isNotBlank()) approver.email else null,
                                isChecked = checkable is Checkable.Checked,
                                onClick = { onSelectApprover(approver.approverId) },
                            )
                        }
                    }
                }
            }
        }
        // The information note appears only when the step has at least two approvers. With one
        // approver, or none, it is left out.
        if (step.approvers.size > 1) {
            SolvatecInformers.Information(
                leadingIcon = painterResource(R.drawable.information),
                text = step.information,
            )
        }
    }
}

/**
 * The preview applies the theme but renders no screen content.
 */
@Preview
@Composable
fun SchemeApproveUiPreview() {
    SolvatecTheme {

    }
}
