/*
 * Builds new lists in which each predicate match is replaced by one element or spliced out for a
 * list.
 */
@file:JvmName("ListKt")

package stg.std.extensions

fun <T> List<T>.replace(newElement: T, block: (T) -> Boolean): List<T> {
    return this.map {
        if (block(it)) newElement else it
    }
}

fun <T> List<T>.replace(newElements: List<T>, block: (T) -> Boolean): List<T> {
    return this.flatMap {
        if (block(it)) newElements else listOf(it)
    }
}
