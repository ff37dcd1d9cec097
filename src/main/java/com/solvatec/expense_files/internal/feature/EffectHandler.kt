/*
 * Runs each Effect's side work and, for all but output and download effects, reports the result
 * back to the update loop by dispatching an InternalMsg. Network effects call
 * networkService.expense and wrap the response in a message. TransformToFile reads the content Uri
 * into a file and then dispatches UploadFile. Download effects only enqueue on the system
 * DownloadManager and dispatch nothing. An upload may produce many UploadingFile messages before
 * its single ResultUpload.
 */
package com.solvatec.expense_files.internal.feature

import android.app.DownloadManager
import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.solvatec.core.network.NetworkService
import com.solvatec.feature.expense_files.R

import io.github.quarito.keemun.core.EffectHandler

import stg.presentation.resource.ResourceManager
import stg.std.files.toFile

internal fun effectHandler(
  context: Context,
  resourceManager: ResourceManager,
  networkService: NetworkService,
  contentResolver: ContentResolver,
  output: (OutputEvent) -> Unit,
): EffectHandler<Effect, InternalMsg> = EffectHandler { effect, dispatch ->
  when (effect) {
    is Effect.SendOutputEvent -> output(effect.value)
    is Effect.UploadFile -> {
      // The progress callback can fire repeatedly during the upload; a null total is sent as 0L,
      // so receivers must cope with a zero content length.
      val result = networkService.expense.uploadFile(effect.file) { sended, total ->
        dispatch(
          msg = InternalMsg.UploadingFile(
            bytesSentTotal = sended,
            contentLength = total ?: 0L
          )
        )
      }
      dispatch(msg = InternalMsg.ResultUpload(response = result))
    }

    is Effect.FetchFilesUrl -> {
      val result = networkService.expense.fetchFilesUrl(reportId = effect.reportId)
      // The archive name is resolved here from a string resource and sent with the response, since
      // the message is handled where no ResourceManager is passed.
      dispatch(
        msg = InternalMsg.DownloadAll(
          archiveName = resourceManager.string(R.string.expense_files_archive_file_name),
          response = result
        )
      )
    }

    is Effect.FetchFileUrl -> {
      val result = networkService.expense.fetchFileUrl(
        reportId = effect.reportId,
        fileId = effect.file.id
      )
      dispatch(msg = InternalMsg.OpenFile(file = effect.file, response = result))
    }

    is Effect.TransformToFile -> {
      val file = effect.fileUri.toFile(contentResolver = contentResolver)
      dispatch(msg = InternalMsg.UploadFile(fileUri = effect.fileUri, file = file))
    }

    is Effect.UpdateReport -> {
      val result = networkService.expense.update(effect.report)
      dispatch(msg = InternalMsg.ReportUpdated(response = result))
    }

    is Effect.DownloadArchive -> downloadFile(
      context = context,
      archiveName = effect.archiveName,
      url = effect.url
    )

    is Effect.DownloadFile -> downloadFile(
      context = context,
      archiveName = effect.file.name,
      url = effect.url
    )
  }
}

/**
 * archiveName is both the notification title and the file name under the public Downloads folder;
 * desc is never passed here, so it stays empty.
 */
private fun downloadFile(context: Context, archiveName: String, desc: String = "", url: String) {
  // removeSurrounding drops one matching pair of double quotes, so "\"abc\"" becomes abc; a URL
  // without quotes is left unchanged.
  val request = DownloadManager.Request(Uri.parse(url.removeSurrounding("\"")))
    .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
    .setTitle(archiveName)
    .setDescription(desc)
    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
    .setAllowedOverMetered(true)
    .setAllowedOverRoaming(false)
    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, archiveName)

  val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
  // The id returned by enqueue is discarded, so no message reports completion or failure back to
  // the feature.
  downloadManager.enqueue(request)
}
