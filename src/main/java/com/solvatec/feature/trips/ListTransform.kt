/*
 * Returns its argument unchanged, as an identity function over Any.
 */
package com.solvatec.feature.trips

internal object ListTransform : (Any) -> Any {
    override fun invoke(it: Any): Any = it
}
