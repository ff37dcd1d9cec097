/*
 * Turns an index into the key of items[index] through key; indexes outside items throw.
 */
package com.solvatec.feature.booking.list.ui

import kotlin.jvm.internal.Lambda

class ItemKeyLambda<T>(
private val key: (item: T) -> Any,
private val items: List<T>
) : Lambda<Any?>(1), ((Int) -> Any?) {

    override fun invoke(index: Int): Any = key(items[index])
}
