/*
 * Runs block, returning its result or null when anything is thrown.
 */
@file:JvmName("SafeKt")

package stg.std.extensions

@Suppress("SwallowedException")
fun <R> justTry(block: () -> R): R? {
    return try {
        block()
    } catch (ex: Throwable) {
        null
    }
}
