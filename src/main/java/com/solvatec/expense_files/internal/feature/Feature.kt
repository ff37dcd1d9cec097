/*
 * Builds the store setup for the expense files screen: a start function that turns the report's
 * file list into State entries, and an update function that sends each message to externalUpdater
 * or internalUpdater by its kind. Every initial file is marked SUCCESS, and its size string is
 * split into a number and a unit. The passed effect handler is the only one registered.
 */
package com.solvatec.expense_files.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_files.R
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import stg.presentation.resource.ResourceManager

internal fun featureParams(
    resourceManager: ResourceManager,
    report: ExpenseReportPartResponse,
    mode: Mode,
    files: List<ExpenseReportPartResponse.File>,
    effectHandler: EffectHandler<Effect, InternalMsg>,
): StoreParams<State, Msg, Effect> = StoreParams(
    start = Start { given -> featureParamsStart(files = files, report, mode, resourceManager, given) },
    update = Update { msg, state ->
        // Routes each message to the updater of its kind
        when (msg) {
            is ExternalMsg -> externalUpdater.invoke(msg, state)
            is InternalMsg -> internalUpdater.invoke(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)

/**
 * When the store restores an existing state, only the files list is replaced and all other fields
 * are kept. Otherwise a fresh State is built from the report, the files, null, 0, 0 and the given
 * mode. No effects start in either case.
 */
private fun featureParamsStart(
    files: List<ExpenseReportPartResponse.File>,
    report: ExpenseReportPartResponse,
    mode: Mode,
    resourceManager: ResourceManager,
    state: State?,
): Pair<State, Set<Effect>> {
    return when (state) {
        is State -> state.copy(files = files.map {
            State.File(FileStatus.SUCCESS, it.id, it.name, getSize(it.size), getSizeType(it.size, resourceManager), it.createOfDate, null)
        }) to emptySet()
        else -> State(report, files.map { State.File(FileStatus.SUCCESS, it.id, it.name, getSize(it.size), getSizeType(it.size, resourceManager), it.createOfDate, null) }, null, 0, 0, mode) to emptySet()
    }
}
/**
 * Keeps only digit characters, so "120 KB" gives 120 and "1.5 MB" gives 15. A string with no
 * digits makes toLong throw NumberFormatException.
 */
private fun getSize (itemSize: String): Long {
    return itemSize.filter{it.isDigit()}.toLong()
}

/**
 * Compares the string's suffix, ignoring case, with two localized spellings each for kilobytes and
 * megabytes. Kilobytes are checked first.
 */
private fun getSizeType (itemSize: String, resourceManager: ResourceManager): State.FileSizeType {
    return when {
        itemSize.endsWith(resourceManager.string(R.string.expense_files_download_kb), ignoreCase = true) ||
                itemSize.endsWith(resourceManager.string(R.string.expense_files_download_kb_alternative), ignoreCase = true) -> State.FileSizeType.KB
        itemSize.endsWith(resourceManager.string(R.string.expense_files_download_mb), ignoreCase = true) ||
                itemSize.endsWith(resourceManager.string(R.string.expense_files_download_mb_alternative), ignoreCase = true) -> State.FileSizeType.MB
        else -> {
            // Unrecognised units are treated as megabytes
            State.FileSizeType.MB
        }
    }
}
