/*
 * Load state of one file entry; entries built at start are SUCCESS.
 */
package com.solvatec.expense_files.internal.feature

internal enum class FileStatus {
    DOWNLOAD,
    SUCCESS,
    FAILURE
}
