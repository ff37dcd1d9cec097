/*
 * Describes a serializable travel policy with an id, a name and one Rule for each of six travel
 * service categories.
 */
package com.solvatec.core.network.specs.travelpolicies.responses

import kotlinx.serialization.Serializable

@Serializable
data class PolicyResponse(
    val airlineRule: Rule,
    val trainRule: Rule,
    val hotelRule: Rule,
    val taxiVoucherRule: Rule,
    val transferVoucherRule: Rule,
    val vipHallRule: Rule,
    val id: String,
    val name: String
) {
    /**
     * Rule holds only the apply flag, so a category is either applied or not, with no limits or
     * amounts.
     */
    @Serializable
    data class Rule(
        val apply: Boolean
    )
}
