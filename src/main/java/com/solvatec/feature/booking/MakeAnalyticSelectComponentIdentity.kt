/*
 * Returns its argument unchanged; a singleton usable as an (Any) -> Any function.
 */
package com.solvatec.feature.booking

object MakeAnalyticSelectComponentIdentity : (Any) -> Any {
    override fun invoke(value: Any): Any = value
}
