/*
 * Turns an index into the content type of items[index] through contentType; an index outside items
 * throws.
 */
package com.solvatec.feature.booking.list.ui

import kotlin.jvm.internal.Lambda

class ItemContentTypeLambda<T>(
private val contentType: (item: T) -> Any?,
private val items: List<T>
) : Lambda<Any?>(1), ((Int) -> Any?) {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
