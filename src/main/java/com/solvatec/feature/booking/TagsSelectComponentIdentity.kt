/*
 * Singleton function returning its argument unchanged, keeping no state between calls.
 */
package com.solvatec.feature.booking

object TagsSelectComponentIdentity : (Any) -> Any {
    override fun invoke(it: Any) = it
}
