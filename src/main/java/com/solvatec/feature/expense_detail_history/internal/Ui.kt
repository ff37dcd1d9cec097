/*
 * Renders a bottom dialog that lists a message history as chat-style bubbles, with one button
 * below it that closes the dialog. FeatureUi builds a scrollable column with one MessageUi per
 * entry in state.messages, kept in list order, then a divider and the button row. MessageUi picks
 * a side and a bubble shape from whether the entry is Incoming, and it draws only the optional
 * parts of the message that are non-null. The only state held here is the scroll position.
 */
package com.solvatec.feature.expense_detail_history.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.caption
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomDialog
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.expense_detail_history.internal.feature.ViewState

/**
 * Both a dialog dismissal (closeOnClickToEmptyArea = true) and the Ok button call the same onClose.
 */
@Composable
internal fun FeatureUi(
    state: ViewState,
    onClose: () -> Unit,
) = BottomDialog(onClose, closeOnClickToEmptyArea = true) {
    // The background and padding come after verticalScroll in the chain, so they belong to the
    // scrolled content and move with the messages.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .background(color = SolvatecTheme.colors.background.tertiary)
            .padding(horizontal = 8.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only Incoming entries are drawn on the start side, and every other Communicable type is
        // drawn on the end side. An empty list leaves just the padded, coloured column.
        state.messages.forEach { communicable ->
            MessageUi(
                isIncoming = communicable is ViewState.Communicable.Incoming,
                message = communicable.value,
            )
        }
    }

    // The divider and the button row sit outside the scrolling column, so scrolling moves only the
    // messages.
    Divider()

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = SolvatecTheme.colors.background.primary)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The button gets the same onClose as the dialog, so both ways of closing run the same
        // code.
        SolvatecUnelevatedButton(
            onClick = onClose,
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(text = "Ok")
        }
    }
}

/**
 * MessageUi extends ColumnScope so that its Box can call align and position itself within the
 * parent Column.
 */
@Composable
private fun ColumnScope.MessageUi(
    isIncoming: Boolean,
    message: ViewState.Message,
) {
    // Bubble shapes: the bottom corner on the author's side stays square
    val incomingShape by lazy { RoundedCornerShape(8.dp, 8.dp, 8.dp, 0.dp) }
    // The RoundedCornerShape arguments run topStart, topEnd, bottomEnd, bottomStart. Incoming
    // bubbles therefore get a square bottom-start corner, and outgoing bubbles get a square
    // bottom-end corner.
    val outgoingShape by lazy { RoundedCornerShape(8.dp, 8.dp, 0.dp, 8.dp) }

    // The Box takes 80% of the parent's width. With a 300dp column it is 240dp wide.
    // contentAlignment pushes a narrower bubble against the same edge as the Box.
    Box(
        modifier = Modifier
            .fillMaxWidth(fraction = 0.8f)
            .align(alignment = if (isIncoming) Alignment.Start else Alignment.End),
        contentAlignment = if (isIncoming) Alignment.TopStart else Alignment.TopEnd,
    ) {
        Surface(
            shape = if (isIncoming) incomingShape else outgoingShape,
            color = SolvatecTheme.colors.background.primary,
        ) {
            // IntrinsicSize.Max sizes the column to its widest child, capped by the Box. This lets
            // the footer row below fill that width and place the date at the bubble's edge without
            // stretching the bubble to the full 240dp.
            Column(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .padding(8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The author line is left out when authorName is null, and a long name is cut to
                // one line with an ellipsis.
                message.authorName?.let { name ->
                    Text(
                        text = name,
                        color = SolvatecTheme.colors.text.primary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SolvatecTheme.typography.subTitle1,
                    )
                }

                message.text?.let { text ->
                    Text(
                        text = text,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.body,
                    )

                    // This spacer is added only together with the message text, so a bubble
                    // without text gets no empty gap above the footer.
                    Spacer(height = 4.dp)
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Destructuring takes the status label and its dot colour. The 8dp circle
                        // is shifted down by 1dp to line up with the label, and the whole group is
                        // skipped when status is null.
                        message.status?.let { (text, color) ->
                            Spacer(
                                modifier = Modifier
                                    .size(8.dp)
                                    .offset(y = 1.dp)
                                    .background(color, CircleShape),
                            )

                            Spacer(width = 4.dp)

                            Text(
                                text = text,
                                color = SolvatecTheme.colors.text.secondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = SolvatecTheme.typography.body,
                            )

                            Spacer(width = 8.dp)
                        }
                    }

                    // The date is always shown, and SpaceBetween pushes it to the end of the
                    // footer row.
                    Text(
                        text = message.dateOfCreate,
                        color = SolvatecTheme.colors.text.secondary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = SolvatecTheme.typography.caption,
                    )
                }
            }
        }
    }
}
