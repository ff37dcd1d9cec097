/*
 * Serializable response bundling bonus lists, citizenship entries and document strings, with a
 * companion factory that builds a fully empty instance.
 */
package com.solvatec.core.network.specs.enums.responses

import com.solvatec.core.network.common.dto.Citizenship
import kotlinx.serialization.Serializable

@Serializable
data class EnumsResponse(
    val bonus: BonusResponse,
    val citizenship: List<Citizenship>,
    val documents: Documents,
) {

    companion object {
        /**
         * Builds a new instance on every call, with empty air and train bonus lists, no
         * citizenship entries and empty strings for all three documents.
         */
        fun getDefault() = EnumsResponse(
            bonus = BonusResponse(
                air = emptyList(),
                train = emptyList()
            ),
            citizenship = emptyList(),
            documents = Documents(
                birthCertificate = "",
                domesticPassport = "",
                foreignPassport = ""
            )
        )
    }
}
