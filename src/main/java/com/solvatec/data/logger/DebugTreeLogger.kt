/*
 * Declares a private Timber debug tree subclass that adds no behavior.
 */
package com.solvatec.data.logger

import timber.log.Timber

private class DebugTreeLogger : Timber.DebugTree()
