/*
 * Supplies the Timber tree to plant, returning one that drops all logs.
 */
package com.solvatec.data.logger

import timber.log.Timber

fun createTreeLogger(): Timber.Tree {
    return NoTreeLogger()
}
