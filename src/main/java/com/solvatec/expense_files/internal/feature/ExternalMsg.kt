/*
 * Declares the messages that enter the Msg stream from outside the feature, carrying a picked Uri,
 * a view-state file, or a response file with its id where needed.
 */
package com.solvatec.expense_files.internal.feature

import android.net.Uri

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse

internal sealed class ExternalMsg : Msg {
  object Back : ExternalMsg()

  object FetchFilesUrl : ExternalMsg()

  data class TransformToFile(val fileUri: Uri) : ExternalMsg()

  data class FetchFileUrl(val file: ViewState.File) : ExternalMsg()

  data class DeleteFile(val value: ExpenseReportPartResponse.File) : ExternalMsg()

  data class ReloadFile(
    val fileId: String,
    val file: ViewState.File,
  ) : ExternalMsg()
}
