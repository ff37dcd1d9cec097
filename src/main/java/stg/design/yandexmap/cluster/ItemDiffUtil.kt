/*
 * Bundles two comparators: by default, items match by equality and their contents always count as
 * equal.
 */
package stg.design.yandexmap.cluster

public data class ItemDiffUtil<T>(
    val areItemsTheSame: (T, T) -> Boolean = { a, b -> a == b },
    val areContentsTheSame: (T, T) -> Boolean = { _, _ -> true }
)
