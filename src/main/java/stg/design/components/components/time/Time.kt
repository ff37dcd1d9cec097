package stg.design.components.components.time

/**
 * Generic hour and minute pair. It is private, so only this file can use it.
 */
private data class Time<T>(
    val hour: T,
    val minute: T,
)
