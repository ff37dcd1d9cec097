/*
 * Returns the input object as is, filling an (Any) -> Any slot without altering data.
 */
package com.solvatec.feature.booking

object DetailsIdentity : (Any) -> Any {

    override fun invoke(it: Any) = it
}
