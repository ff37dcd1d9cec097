/*
 * A one-argument function that returns null for any item passed in.
 */
package com.solvatec.feature.booking.list.ui

import kotlin.jvm.internal.Lambda

object DefaultItemKey : Lambda<Nothing?>(1), ((Any?) -> Nothing?) {
    override fun invoke(item: Any?): Nothing? = null
}
