/*
 * Holds serializable state for an expense report's files, with byte counters and a mode.
 */
package com.solvatec.expense_files.internal.feature

import android.net.Uri
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.datetime.datetime.now

@Serializable
internal data class State(
    val report: ExpenseReportPartResponse,
    @Transient
    val files: List<File> = listOf(),
    val resultOperation: ResultOperation?,
    val bytesSentTotal: Long = 0,
    val contentLength: Long = 0,
    val mode: Mode,
) {
    data class File(
        val statusOperation: FileStatus = FileStatus.SUCCESS,
        val id: String = "",
        val name: String = "",
        val size: Long = 0,
        val sizeType: FileSizeType = FileSizeType.MB,
        val createOfDate: LocalDateTime = LocalDateTime.now(),
        val uri: Uri?,
    )

    enum class FileSizeType {
        KB,
        MB
    }
}
