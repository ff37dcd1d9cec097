/*
 * Returns the given value unchanged, as an (Any) -> Any singleton object.
 */
package com.solvatec.feature.booking

object DuplicateTripIdentity : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
