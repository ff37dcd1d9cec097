/*
 * Messages the feature sends to itself, handled by internalUpdater, which bring the results of
 * network calls and upload progress back into the update loop. Most results are an Either that
 * holds either a NetworkResponseFailure or the successful value: a refreshed report, a string for
 * a downloaded archive or an opened file, or an uploaded file record.
 */
package com.solvatec.expense_files.internal.feature

import android.net.Uri
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import io.github.quarito.monadic.either.Either
import java.io.File

internal sealed class InternalMsg : Msg {
    data class ReportUpdated(
        val response: Either<NetworkResponseFailure, ExpenseReportPartResponse>
    ) : InternalMsg()
    data class DownloadAll(
        val archiveName: String,
        val response: Either<NetworkResponseFailure, String>
    ): InternalMsg()
    data class OpenFile(
        val file: ViewState.File,
        val response: Either<NetworkResponseFailure, String>
    ): InternalMsg()
    data class UploadFile(
        val fileUri: Uri,
        val file: File,
    ) : InternalMsg()
    data class ResultUpload(
        val response: Either<NetworkResponseFailure, ExpenseReportPartResponse.File>
    ) : InternalMsg()

    /**
     * Upload progress, given as bytes sent out of the total content length.
     */
    data class UploadingFile(
        val bytesSentTotal: Long,
        val contentLength: Long
    ) : InternalMsg()
}
