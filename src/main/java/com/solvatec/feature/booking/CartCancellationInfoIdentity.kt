/*
 * Passes any value straight through, returning the same reference it was given.
 */
package com.solvatec.feature.booking

object CartCancellationInfoIdentity : (Any) -> Any {
    override fun invoke(it: Any): Any = it
}
