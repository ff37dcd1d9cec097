/*
 * Hands back the exact object it receives, so it can serve wherever an (Any) -> Any function is
 * expected.
 */
package com.solvatec.feature.booking

// Identity transformer
object AnalyticsComponentIdentity : (Any) -> Any {
    override fun invoke(it: Any) = it
}
