/*
 * Lifecycle hooks the applier calls on nodes, defaulting to no-ops.
 */
package stg.design.yandexmap.internal

internal interface MapNode {
    fun onAttached() = Unit
    fun onRemoved() = Unit
    fun onCleared() = Unit
}
