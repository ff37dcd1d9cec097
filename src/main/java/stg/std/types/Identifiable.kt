/*
 * Pairs a value with an id made from a random UUID. Both wrapping functions end in the plain one,
 * so every call gives a fresh id. The receiver form has its own JvmName because both forms would
 * otherwise compile to the same static method taking one Object.
 */
package stg.std.types

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A value with an id that stays the same while the value is copied, so lists can key their items
 * by it.
 */
@Serializable
data class Identifiable<out T>(
    val id: String,
    val value: T,
)

/**
 * Wraps the value under a new random id.
 */
@JvmName("wrapIdentifiableReceiver")
fun <T> T.wrapIdentifiable(): Identifiable<T> = wrapIdentifiable(value = this)

fun <T> wrapIdentifiable(value: T): Identifiable<T> = Identifiable(id = UUID.randomUUID().toString(), value = value)
