/*
 * Turns messages into a new State plus a set of Effects for a screen that attaches, uploads,
 * reloads, deletes and downloads the files of an expense report. externalUpdater handles incoming
 * messages and internalUpdater handles the results that come back from effects; neither does any
 * I/O itself, but each returns effects for that work. Upload state is tracked per file: UploadFile
 * adds an entry in DOWNLOAD status, UploadingFile records progress, and ResultUpload settles every
 * DOWNLOAD entry to SUCCESS or FAILURE. Only SUCCESS files are sent back through OutputEvent.Back
 * or built into an ExpenseReportBody, which is pushed on delete and, in Edit mode, after an
 * upload.
 */
package com.solvatec.expense_files.internal.feature

import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse

import io.github.quarito.keemun.core.Update

import java.util.UUID

/**
 * Divisor for both steps, bytes to KB and KB to MB, and also the KB count at which a file size
 * switches to being shown in MB.
 */
private const val BYTE_SIZE = 1024

internal val externalUpdater: Update<State, ExternalMsg, Effect> = Update { msg, state ->
    when (msg) {
        // Files that are still uploading or that failed are dropped from the result handed back to
        // the caller.
        ExternalMsg.Back -> {
            state to setOf(
                Effect.SendOutputEvent(
                    OutputEvent.Back(
                        state.files
                            .filter { it.statusOperation == FileStatus.SUCCESS }
                            .map { it.toExpenseFile() }
                    )
                )
            )
        }

        is ExternalMsg.TransformToFile -> {
            // Clears any earlier outcome, such as OVERSIZE, so the screen does not show it again
            // for the new file.
            state.copy(resultOperation = ResultOperation.NOTHING) to setOf(
                Effect.TransformToFile(
                    fileUri = msg.fileUri
                )
            )
        }

        is ExternalMsg.ReloadFile -> {
            // Only the file whose id matches msg.fileId goes back to DOWNLOAD, so the next
            // ResultUpload rewrites that entry instead of adding a new one.
            val newFiles: List<State.File> = state.files.map { file ->
                when (file.id) {
                    msg.fileId -> file.copy(
                        statusOperation = FileStatus.DOWNLOAD
                    )

                    else -> file
                }
            }
            // RELOADING makes the next UploadFile skip the size and name checks. If msg.file.uri
            // is null, the state still changes but no TransformToFile effect is emitted.
            state.copy(
                files = newFiles,
                resultOperation = ResultOperation.RELOADING
            ) to setOfNotNull(
                msg.file.uri?.let { fileUri ->
                    Effect.TransformToFile(
                        fileUri = fileUri
                    )
                }
            )
        }

        is ExternalMsg.FetchFilesUrl -> {
            // Asks for the URLs of all files of the report, keyed only by the report id.
            state to setOf(
                Effect.FetchFilesUrl(
                    state.report.id
                )
            )
        }

        is ExternalMsg.FetchFileUrl -> {
            // Asks for the URL of one file of this report.
            state to setOf(
                Effect.FetchFileUrl(state.report.id, msg.file)
            )
        }

        is ExternalMsg.DeleteFile -> {
            // Removes every entry with that id, whatever its status.
            val files = state.files.filter { it.id != msg.value.id }
            val newState = state.copy(files = files)

            // The body is built from the list after the delete, so the server receives the
            // remaining SUCCESS files only.
            val body = state.report.toExpenseReportBody(
                newFiles = files
                    .filter { it.statusOperation == FileStatus.SUCCESS }
                    .map { it.toExpenseFile() }
            )
            newState to setOfNotNull(
                Effect.UpdateReport(
                    body
                )
            )
        }
    }
}

internal val internalUpdater: Update<State, InternalMsg, Effect> = Update { msg, state ->
    when (msg) {
        is InternalMsg.ReportUpdated -> {
            val files: List<State.File> = msg.response.fold(
                leftTransform = { state.files },
                rightTransform = { response ->
                    state.files.map { file ->
                        when {
                            // A file the server already knows is kept exactly as it is locally.
                            // Server files that have no local entry are not added.
                            response.files.any { it.id == file.id } -> file
                            // Files unknown to the server get a fresh local id
                            else -> {
                                val id = response.files.find { it.id == file.id }?.id
                                file.copy(id = id ?: UUID.randomUUID().toString())
                            }
                        }
                    }
                }
            )
            // On failure, both the report and the files stay as they were, and no effect follows.
            val report = msg.response.fold(
                leftTransform = { state.report },
                rightTransform = { it }
            )
            state.copy(
                report = report,
                files = files
            ) to emptySet()
        }

        is InternalMsg.ResultUpload -> {
            // The single response is applied to each file still in DOWNLOAD status. On success,
            // that file takes its id, name and creation date from the server. Files in other
            // states are not touched.
            val files = state.files.map { file ->
                when (file.statusOperation) {
                    FileStatus.DOWNLOAD -> file.copy(
                        statusOperation = msg.response.fold(
                            leftTransform = { FileStatus.FAILURE },
                            rightTransform = { FileStatus.SUCCESS }
                        ),
                        id = msg.response.fold(
                            leftTransform = { file.id },
                            rightTransform = { it.id }
                        ),
                        name = msg.response.fold(
                            leftTransform = { file.name },
                            rightTransform = { it.name }
                        ),
                        createOfDate = msg.response.fold(
                            leftTransform = { file.createOfDate },
                            rightTransform = { it.createOfDate }
                        )
                    )

                    else -> file
                }
            }
            // The progress counters go back to 0 so that a later upload starts its progress from
            // zero.
            val newState = state.copy(
                files = files,
                resultOperation = msg.response.fold(
                    leftTransform = { ResultOperation.FAILURE },
                    rightTransform = { ResultOperation.SUCCESS }
                ),
                bytesSentTotal = 0L,
                contentLength = 0L
            )

            // In Create mode the report is not written here. In Edit mode it is rewritten at once
            // with the files that are now SUCCESS, which include the one just uploaded.
            val report = when (state.mode) {
                Mode.Create -> null
                Mode.Edit -> state.report.toExpenseReportBody(
                    newFiles = files
                        .filter { it.statusOperation == FileStatus.SUCCESS }
                        .map { it.toExpenseFile() }
                )
            }

            newState to setOfNotNull(
                report?.let {
                    Effect.UpdateReport(it)
                }
            )
        }

        is InternalMsg.UploadingFile -> {
            // Only stores progress values. Files and effects are left unchanged.
            state.copy(
                resultOperation = ResultOperation.DOWNLOADING,
                bytesSentTotal = msg.bytesSentTotal,
                contentLength = msg.contentLength
            ) to setOf()
        }

        is InternalMsg.UploadFile -> {
            // For example, 5,242,880 bytes gives 5120 KB and 5.0 MB. That is not oversize, because
            // the check is strictly greater than 10, so exactly 10 MB is still accepted.
            val sizeInKb = msg.file.length().toFloat() / BYTE_SIZE
            val sizeInMb = sizeInKb / BYTE_SIZE
            val isOversize = sizeInMb > 10

            // Compares against all entries, including failed ones, so a file that failed keeps its
            // name taken.
            val nameAlreadyExists = state.files.any { it.name == msg.file.name }
            when {
                // Checked first because the file being reloaded already has an entry with the same
                // name. The name check would reject it, and no second entry is added.
                state.resultOperation == ResultOperation.RELOADING -> {
                    state.copy(
                        resultOperation = ResultOperation.DOWNLOADING
                    ) to setOf(
                        Effect.UploadFile(
                            file = msg.file
                        )
                    )
                }

                // Size is checked before the name, so a file that is both too large and a
                // duplicate reports OVERSIZE.
                isOversize -> {
                    state.copy(
                        resultOperation = ResultOperation.OVERSIZE
                    ) to setOf()
                }

                nameAlreadyExists -> {
                    state.copy(
                        resultOperation = ResultOperation.NAME_ALREADY_EXISTS
                    ) to setOf()
                }

                else -> {
                    // Below 1024 KB the size is kept in KB, otherwise in MB, and toLong truncates
                    // it. For example, 500,000 bytes gives 488 KB, while 1,500,000 bytes gives
                    // 1464.8 KB, which becomes 1.43 MB and is stored as 1 MB.
                    val file = State.File(
                        id = UUID.randomUUID().toString(),
                        name = msg.file.name,
                        size = when (sizeInKb < BYTE_SIZE) {
                            true -> sizeInKb
                            false -> sizeInMb
                        }.toLong(),
                        sizeType = when (sizeInKb < BYTE_SIZE) {
                            true -> State.FileSizeType.KB
                            false -> State.FileSizeType.MB
                        },
                        statusOperation = FileStatus.DOWNLOAD,
                        uri = msg.fileUri
                    )
                    // The new entry is appended in DOWNLOAD status, which is what lets
                    // ResultUpload find it later.
                    state.copy(
                        files = state.files + file,
                        resultOperation = ResultOperation.DOWNLOADING
                    ) to setOf(
                        Effect.UploadFile(
                            file = msg.file
                        )
                    )
                }
            }
        }

        is InternalMsg.OpenFile -> {
            // A download effect is emitted only on success. On failure the screen only gets
            // DOWNLOAD_ERROR.
            state.copy(
                resultOperation = msg.response.fold(
                    leftTransform = { ResultOperation.DOWNLOAD_ERROR },
                    rightTransform = { ResultOperation.DOWNLOADED }
                )
            ) to setOfNotNull(
                msg.response.fold(
                    leftTransform = { null },
                    rightTransform = { url ->
                        Effect.DownloadFile(
                            file = msg.file,
                            url = url
                        )
                    }
                )
            )
        }

        is InternalMsg.DownloadAll -> {
            // Same handling as OpenFile, but the effect downloads one archive under
            // msg.archiveName.
            state.copy(
                resultOperation = msg.response.fold(
                    leftTransform = { ResultOperation.DOWNLOAD_ERROR },
                    rightTransform = { ResultOperation.DOWNLOADED }
                )
            ) to setOfNotNull(
                msg.response.fold(
                    leftTransform = { null },
                    rightTransform = { url ->
                        Effect.DownloadArchive(msg.archiveName, url)
                    }
                )
            )
        }
    }
}

/**
 * The size is sent as formatted text from getSize, not as a number.
 */
internal fun State.File.toExpenseFile(): ExpenseReportPartResponse.File =
    ExpenseReportPartResponse.File(
        id = id,
        name = name,
        size = getSize(),
        createOfDate = createOfDate
    )

/**
 * For example, size 488 with type KB gives "488 KB", using the enum constant's name as the unit.
 */
internal fun State.File.getSize() = "$size ${sizeType.name}"

/**
 * Copies the report's fields as they are, turns items into their tripItemId values, and replaces
 * the file list completely with newFiles.
 */
internal fun ExpenseReportPartResponse.toExpenseReportBody(
    newFiles: List<ExpenseReportPartResponse.File>
): ExpenseReportBody = ExpenseReportBody(
    id = id,
    name = name,
    status = status,
    checkInDate = checkInDate,
    checkOutDate = checkOutDate,
    companyId = companyId,
    employeeId = employeeId,
    data = data,
    itemIds = items.map { it.tripItemId },
    files = newFiles
)
