/*
 * Possible outcomes of file operations, including download progress states.
 */
package com.solvatec.expense_files.internal.feature

enum class ResultOperation {
    SUCCESS,
    FAILURE,
    OVERSIZE,
    NAME_ALREADY_EXISTS,
    RELOADING,
    DOWNLOADED,
    DOWNLOADING,
    DOWNLOAD_ERROR,
    NOTHING
}
