/*
 * Returns a new list with the item removed if present, else appended.
 */
package today.solvatec.air_search.common

internal fun <T> List<T>.check(item: T): List<T> = if (item in this) minus(item) else plus(item)
