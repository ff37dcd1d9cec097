/*
 * Draws an expense-approval bottom dialog. It has a header with a close button, a scrollable body
 * listing approvers, a comment card, and a footer send button. The approvers appear either as one
 * flat list or grouped into steps. Data flows one way: `component.state` is collected as Compose
 * state and drives every composable below. Every user action (close, toggling an approver, typing
 * a comment, sending) is turned into an `ExternalMsg` and passed to `component.dispatch`, so
 * selection and send availability are decided by the component rather than here.
 */
package com.solvatec.feature.expense_detail_approve.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Checkbox
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.*
import com.solvatec.core.design_system.components.*
import com.solvatec.feature.expense_detail_approve.R
import com.solvatec.feature.expense_detail_approve.internal.feature.ExternalMsg
import com.solvatec.feature.expense_detail_approve.internal.feature.State
import com.solvatec.feature.expense_detail_approve.internal.feature.ViewState
import stg.presentation.business.*

@Suppress("MagicNumber")
@Composable
internal fun FeatureUi(component: Component) {
    // Delegating to the collected state means each new state value triggers recomposition of
    // everything that reads `state` below.
    val state by component.state.collectAsState()

    BottomDialog {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(SolvatecTheme.colors.background.tertiary)
                .padding(start = 8.dp, end = 8.dp, top = 16.dp)
        ) {
            // Closing only dispatches `ExternalMsg.Close`; nothing in this function hides the
            // dialog itself, so dismissal depends on how the component reacts.
            HeaderUi(
                onClose = { component.dispatch(ExternalMsg.Close) },
            )

            // `weight(1f, false)` lets the body take at most the space left over without being
            // forced to fill it. A short list keeps the dialog compact, and a long one scrolls
            // while the footer with the send button stays on screen.
            Column(
                modifier = Modifier
                    .weight(1f, false)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both branches map an approver tap to the same `ChangeSelectableApprover`
                // message, so the rule for what a tap selects or deselects lives in the component,
                // not in this layout.
                when (val content = state.content) {
                    is ViewState.Content.Flat -> {
                        FlatListUi(
                            description = content.description,
                            approvers = content.approvers,
                            onChange = { approver ->
                                component.dispatch(ExternalMsg.ChangeSelectableApprover(approver))
                            },
                        )
                    }

                    is ViewState.Content.Steps -> {
                        StepsListUi(
                            steps = content.steps,
                            onChange = { approver ->
                                component.dispatch(ExternalMsg.ChangeSelectableApprover(approver))
                            },
                        )
                    }
                }

                // The comment card sits inside the scrolling column, so it scrolls together with
                // the approver list rather than staying pinned.
                CommentBlockUi(
                    comment = state.comment,
                    onChange = { comment ->
                        component.dispatch(ExternalMsg.ChangeComment(comment))
                    },
                )

                Spacer(1.dp)
            }

            // The footer is outside the weighted scroll area and uses the primary background, so
            // the divider and button remain visible however long the list grows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SolvatecTheme.colors.background.primary),
            ) {
                Spacer(4.dp)
                Divider()
                Spacer(4.dp)

                // `Send` carries no payload, so the component must use the comment and selections
                // it already holds from earlier messages. The button is clickable only while
                // `state.isSendReportAvailable` is true.
                SolvatecUnelevatedButton(
                    { component.dispatch(ExternalMsg.Send) },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.isSendReportAvailable,
                ) {
                    // The label comes from the shared expense-detail module's resources rather
                    // than this feature's own `R`.
                    Text(stringResource(com.solvatec.core.expense_detail_shared.R.string.expense_detail_send_report_button_text))
                }

                Spacer(4.dp)
            }
        }
    }
}

@Composable
private fun HeaderUi(
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The close icon has a null content description, so accessibility services get no spoken
        // label for this button.
        IconButton(onClick = onClose) {
            Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = null,
                tint = SolvatecTheme.colors.icons,
            )
        }

        // The weighted title takes all width between the icon and the trailing spacer and is cut
        // to one ellipsized line, so long translations never push the spacer off the row.
        Text(
            text = stringResource(R.string.expense_detail_approve_title),
            modifier = Modifier.weight(1f),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.subTitle1,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // This trailing space offsets the close button on the left so the centered title lands
        // nearer the middle. It is narrower than Material's default 48dp `IconButton` touch
        // target, so the centering is approximate.
        Spacer(24.dp)
    }
}

@Suppress("MagicNumber")
@Composable
private fun FlatListUi(
    description: String,
    approvers: List<ViewState.Element>,
    onChange: (State.SelectedApprover) -> Unit,
) {
    // The flat layout puts one description above all approvers in a single card, with the approver
    // rows indented by 16dp.
    SolvatecCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(
                text = description,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.subTitle1,
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Rows are emitted in list order with no keys; an empty `approvers` list leaves
                // just the description in the card.
                approvers.forEach { approver ->
                    ApproveUi(
                        element = approver,
                        onChange = onChange,
                    )
                }
            }
        }
    }
}

@Suppress("MagicNumber")
@Composable
private fun StepsListUi(
    steps: List<ViewState.Content.Steps.Step>,
    onChange: (State.SelectedApprover) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each step gets its own card with a title, a description and its own indented approver
        // rows. An empty `steps` list renders nothing in the body except the comment card.
        for (step in steps) {
            SolvatecCard {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Text(
                        text = step.title,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6,
                    )

                    Text(
                        text = step.description,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.subTitle1,
                    )

                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        step.approvers.forEach { approver ->
                            ApproveUi(
                                element = approver,
                                onChange = onChange,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Suppress("MagicNumber")
@Composable
private fun ApproveUi(
    element: ViewState.Element,
    onChange: (State.SelectedApprover) -> Unit,
) {
    // A `Selectable` element renders a tappable row with a checkbox. A `Strong` element renders a
    // read-only row with a bullet, and that row takes no input at all.
    when (element) {
        is ViewState.Element.Selectable -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Tapping anywhere on the row sends the same approver value as the
                        // checkbox does, so the whole row acts as the toggle target.
                        onChange(element.approver.value.element)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    Text(
                        text = element.approver.value.display.fullName,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.subTitle2,
                    )

                    Text(
                        text = element.approver.value.display.email,
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.subTitle4,
                    )
                }

                Spacer(16.dp)

                // `checked` reads only `isChecked` from the element, with no local state. The box
                // therefore flips only after the component emits a new state reflecting the
                // change.
                Checkbox(
                    checked = element.approver.isChecked,
                    onCheckedChange = {
                        onChange(element.approver.value.element)
                    },
                    modifier = Modifier.size(16.dp),
                    colors = accentCheckBoxColors(),
                )
            }
        }

        is ViewState.Element.Strong -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A small filled circle marks approvers that cannot be toggled, in place of the
                // checkbox used for selectable ones.
                Spacer(
                    Modifier
                        .background(SolvatecTheme.colors.iconsSecondary, CircleShape)
                        .size(8.dp)
                )

                Spacer(16.dp)

                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // `Strong` exposes `fullName` and `email` directly on `approver`, whereas
                    // `Selectable` reaches them through `approver.value.display`.
                    Text(
                        text = element.approver.fullName,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.subTitle2,
                    )

                    Text(
                        text = element.approver.email,
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.subTitle4,
                    )
                }
            }
        }
    }
}

@Suppress("MagicNumber")
@Composable
private fun CommentBlockUi(
    modifier: Modifier = Modifier,
    comment: String,
    onChange: (String) -> Unit
) {
    // The field keeps its own copy seeded from `comment` only on first composition. Later
    // `comment` values from state do not replace what is shown, because `remember` has no key tied
    // to `comment`.
    var textFieldValue by remember { mutableStateOf(comment) }

    SolvatecCard {
        Column(
            modifier = modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = stringResource(R.string.expense_detail_approve_comment_title),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.subTitle1,
            )

            SolvatecTextField(
                value = textFieldValue,
                onValueChange = {
                    textFieldValue = it
                    onChange(it)
                },
                placeholder = {
                    val id =
                        com.solvatec.core.expense_report_composition_presentation.R.string.expenses_report_tag_comment_hint
                    Text(text = stringResource(id))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp),
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = SolvatecTheme.colors.secondary,
                    focusedIndicatorColor = SolvatecTheme.colors.transparent,
                    unfocusedIndicatorColor = SolvatecTheme.colors.transparent,
                    disabledIndicatorColor = SolvatecTheme.colors.transparent,
                    errorIndicatorColor = SolvatecTheme.colors.transparent,
                ),
            )
        }
    }
}
