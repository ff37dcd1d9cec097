package stg.std.types

import kotlinx.serialization.Serializable

/**
 * A value with a numeric id that stays the same while the value is copied, so lists can key their
 * items by it.
 */
@Serializable
data class LongIdentifiable<out T>(
    val id: Long,
    val value: T,
)

/**
 * Wraps the value under the given id.
 */
fun <T> T.wrapIdentifiable(id: Long): LongIdentifiable<T> = LongIdentifiable(id = id, value = this)
