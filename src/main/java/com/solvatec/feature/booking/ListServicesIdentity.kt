/*
 * Singleton pass-through function: the result is always the same object as the argument.
 */
package com.solvatec.feature.booking

object ListServicesIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
