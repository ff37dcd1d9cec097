/*
 * Maps the approval parts of an expense report into the history's ViewState. stateTransform fixes
 * the two emails and returns a function that flattens each part's messages in order. It converts
 * each message with its part's resolution, approver name and email, and marks it Outgoing when the
 * current user sent it. Conversion picks an author label, an optional comment text and an optional
 * status, and formats the date.
 */
package com.solvatec.feature.expense_detail_history.internal.feature

import androidx.compose.runtime.Stable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.presentation.formatters.convertToColor
import com.solvatec.core.presentation.formatters.convertToReadableFormat
import com.solvatec.feature.expense_detail_history.R

import stg.datetime.calendar.DateFormatStyle
import stg.datetime.calendar.TimeFormatStyle
import stg.datetime.calendar.stringifyDateTimeFormat
import stg.presentation.resource.ResourceManager

/**
 * Returns a function instead of a ViewState, so the receiver and emails are bound first and the
 * list is supplied later. For example, two parts holding 2 and 1 messages give three entries, with
 * the first part's two coming first.
 */
@Stable
internal fun ResourceManager.stateTransform(
    emailOfCurrentUser: String,
    emailOfReportCreator: String,
): (state: List<ExpenseReportApprovePartResponse>) -> ViewState =
    { state: List<ExpenseReportApprovePartResponse> ->
        ViewState(
            state.flatMap { element: ExpenseReportApprovePartResponse ->
                element.messages.map { message: ExpenseReportApprovePartResponse.Message ->
                    val convertedMessage = message.convertViewStateMessage(
                        resourceManager = this@stateTransform,
                        resolution = element.resolution,
                        approverName = element.approverName,
                        emailOfCurrentUser = emailOfCurrentUser,
                        emailOfReportCreator = emailOfReportCreator,
                        emailOfApprover = element.email
                    )

                    // This is exact string equality, so an email that differs only in letter case
                    // makes the message Incoming.
                    if (message.email == emailOfCurrentUser) {
                        ViewState.Communicable.Outgoing(value = convertedMessage)
                    } else {
                        ViewState.Communicable.Incoming(value = convertedMessage)
                    }
                }
            }
        )
    }

private fun ExpenseReportApprovePartResponse.Message.convertViewStateMessage(
    resourceManager: ResourceManager,
    resolution: ExpenseReportApprovePartResponse.Resolution,
    approverName: String,
    emailOfCurrentUser: String,
    emailOfReportCreator: String,
    emailOfApprover: String
): ViewState.Message {
    // The current user's own messages carry no author name
    val authorName: String? = if (email == emailOfCurrentUser) {
        null
    } else if (email == emailOfApprover) {
        approverName.takeIf { value ->
            value.isNotEmpty()
        } ?: emailOfApprover
    } else {
        // Any other sender is labelled with the message's own name, or with its email when the
        // name is empty.
        name.takeIf { value ->
            value.isNotEmpty()
        } ?: email
    }

    // The creator's messages always get text: an empty comment is replaced by the italic default
    // first-comment string.
    val commentText = if (email == emailOfReportCreator) {
        buildAnnotatedString {
            // Lazy, so the string resource is read only when the comment is empty.
            val expenseCommentDefaultText by lazy {
                AnnotatedString(
                    text = resourceManager.string(
                        resId = R.string.expense_detail_history_default_first_comment
                    ),
                    spanStyle = SpanStyle(fontStyle = FontStyle.Italic)
                )
            }

            append(
                text = comment.takeIf(String::isNotEmpty)?.let { value ->
                    AnnotatedString(text = value, spanStyle = SpanStyle())
                } ?: expenseCommentDefaultText
            )
        }
    } else {
        // Other senders get null text when their comment is empty.
        comment.takeIf { value ->
            value.isNotEmpty()
        }?.let { value ->
            buildAnnotatedString {
                append(text = value)
            }
        }
    }

    // Whether a status is shown comes from the message's own showResolution flag. Its text and
    // colour come from the part's resolution, which every message in that part shares.
    val status = when (showResolution) {
        true -> ViewState.Message.Status(
            text = resolution.convertToReadableFormat(
                resourceManager = resourceManager
            ),
            color = resolution.convertToColor()
        )
        false -> null
    }

    return ViewState.Message(
        authorName = authorName,
        text = commentText,
        status = status,
        dateOfCreate = date.stringifyDateTimeFormat(
            dateStyle = DateFormatStyle.MEDIUM,
            timeStyle = TimeFormatStyle.SHORT
        )
    )
}
