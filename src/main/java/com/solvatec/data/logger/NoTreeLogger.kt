/*
 * A Timber tree whose empty log override discards every message it receives.
 */
package com.solvatec.data.logger

import timber.log.Timber

internal class NoTreeLogger : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {

    }
}
