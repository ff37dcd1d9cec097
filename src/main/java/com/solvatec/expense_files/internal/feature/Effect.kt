/*
 * Defines the closed set of side-effect requests for expense report files: sending an output
 * event, turning a Uri into a File, updating or uploading, fetching URLs by report id, and
 * downloading.
 */
package com.solvatec.expense_files.internal.feature

import android.net.Uri
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportBody
import java.io.File

/**
 * Because the class is sealed, a when over Effect can cover every case without an else branch.
 */
internal sealed class Effect {

    data class SendOutputEvent(val value: OutputEvent): Effect()

    data class TransformToFile(val fileUri: Uri): Effect()
    data class UpdateReport(val report: ExpenseReportBody): Effect()
    data class UploadFile(val file: File): Effect()

    data class FetchFilesUrl(val reportId: Long): Effect()
    data class FetchFileUrl(val reportId: Long, val file: ViewState.File): Effect()
    data class DownloadFile(val file: ViewState.File, val url: String): Effect()
    data class DownloadArchive(val archiveName: String, val url: String): Effect()
}
