/*
 * Holds the screen-ready form of an expense report and its attached files, built from State by
 * stateTransform. Boolean flags gate editing, adding and downloading, and the two byte counters
 * default to zero. Each file carries precomputed display strings, so the UI does no formatting.
 */
package com.solvatec.expense_files.internal.feature

import android.net.Uri

import androidx.compose.ui.text.AnnotatedString

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse

import kotlinx.datetime.LocalDateTime

internal data class ViewState(
    val report: ExpenseReportPartResponse,
    val isEditingAvailable: Boolean,
    val files: List<File>,
    val resultOperation: ResultOperation,
    val bytesSentTotal: Long = 0,
    val contentLength: Long = 0,
    val isDownloadVisible: Boolean,
    val isDownloadFileVisible: Boolean,
    val isAddFileAvailable: Boolean
) {
    data class File(
       val statusOperation: FileStatus = FileStatus.SUCCESS,
       val id: String,
       val name: String,
       val deleteDialogString: AnnotatedString,
       val sizeString: String,
       val sizeType: State.FileSizeType,
       val createOfDate: LocalDateTime,
       val createOfDateString: String,
       val uri: Uri?
    )

    companion object {
        /**
         * Adding is turned off once this many files have SUCCESS status.
         */
        const val MAX_FILES_COUNT = 10
    }
}
