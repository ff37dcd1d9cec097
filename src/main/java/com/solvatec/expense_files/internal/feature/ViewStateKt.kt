/*
 * Converts the domain State into ViewState for rendering. It derives the edit, add and download
 * flags from the report, the current operation and the file statuses. It also maps each file to
 * display form with localized size units, a formatted date and a delete prompt where the file name
 * is bold. All localized text comes from the ResourceManager passed in.
 */
package com.solvatec.expense_files.internal.feature

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_files.R

import io.github.quarito.keemun.core.StateTransform

import stg.datetime.datetime.format
import stg.presentation.resource.ResourceManager

/**
 * A report whose id equals this value gets neither download flag.
 */
private const val DEFAULT_CREATED_REPORT_ID = 0L

internal fun stateTransform(
    resourceManager: ResourceManager
): StateTransform<State, ViewState> = StateTransform { state ->
    val isAllowToEdit = state.report.isEditingAvailable && state.report.status != ExpenseReportPartResponse.Status.SEND_TO_1C

    return@StateTransform ViewState(
        report = state.report,
        isEditingAvailable = isAllowToEdit,
        files = state.files.map {
            it.toViewStateFile(resourceManager)
        },
        resultOperation = state.resultOperation ?: ResultOperation.NOTHING,
        bytesSentTotal = state.bytesSentTotal,
        contentLength = state.contentLength,
        isDownloadVisible = getDownloadVisible(state.files) && state.report.id != DEFAULT_CREATED_REPORT_ID,
        isDownloadFileVisible = state.report.id != DEFAULT_CREATED_REPORT_ID,
        isAddFileAvailable = isAllowToEdit &&
                state.resultOperation != ResultOperation.RELOADING &&
                state.resultOperation != ResultOperation.DOWNLOADING &&
                state.files.filter { it.statusOperation == FileStatus.SUCCESS }.size < ViewState.MAX_FILES_COUNT
    )
}

/**
 * True only when at least one file has SUCCESS status.
 */
private fun getDownloadVisible(files: List<State.File>): Boolean {
    return files.isNotEmpty() && files.any { it.statusOperation == FileStatus.SUCCESS }
}

internal fun State.File.toViewStateFile(resourceManager: ResourceManager): ViewState.File {
    // The size string joins the number with a KB or MB label, for example size 12 with KB gives
    // "12" followed by the KB string. The date uses day.month.year hours:minutes.
    return ViewState.File(
        statusOperation = statusOperation,
        id = id,
        name = name,
        deleteDialogString = resourceManager.string(R.string.expense_files_delete_label, name)
            .selectPartText(part = name),
        sizeString = "$size ${resourceManager.string(if (sizeType == State.FileSizeType.KB) R.string.expense_files_download_kb else R.string.expense_files_download_mb)}",
        sizeType = sizeType,
        createOfDate = createOfDate,
        createOfDateString = createOfDate.format("dd.MM.yyyy HH:mm"),
        uri = uri
    )
}

// Bolds every occurrence of [part] that starts the text or follows whitespace, ignoring case.
private fun String.selectPartText(
    part: String
): AnnotatedString = buildAnnotatedString {
    append(this@selectPartText)

    // An empty part is skipped, because an empty pattern would match at every position.
    if (part.isNotEmpty()) {
        // The match includes the preceding whitespace. In "Delete report.pdf?" the bold span
        // therefore starts on the space before the name.
        Regex("(^|\\s)" + Regex.escape(part), RegexOption.IGNORE_CASE)
            .findAll(this@selectPartText)
            .map { it.range }
            .forEach { range ->
                addStyle(
                    style = SpanStyle(fontWeight = FontWeight.Bold),
                    start = range.first,
                    end = range.last + 1
                )
            }
    }
}
