/*
 * Singleton (Any) -> Any function whose invoke returns the very object it was passed.
 */
package com.solvatec.feature.booking

object CancellationInfoIdentity : (Any) -> Any {
    override fun invoke(it: Any): Any = it
}
