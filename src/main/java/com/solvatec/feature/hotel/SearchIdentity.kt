/*
 * Identity function object returning whatever Any value it is given.
 */
package com.solvatec.feature.hotel

object SearchIdentity : (Any) -> Any {
    override fun invoke(it: Any) = it
}
