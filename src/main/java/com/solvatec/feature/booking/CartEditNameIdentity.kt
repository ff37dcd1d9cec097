/*
 * Singleton function of one Any argument that returns that argument untouched.
 */
package com.solvatec.feature.booking

object CartEditNameIdentity : (Any) -> Any {
    override fun invoke(it: Any) = it
}
