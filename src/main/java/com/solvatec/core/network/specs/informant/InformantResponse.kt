/*
 * Serializable model of a response nesting one text string, reached as informantBody.content.text.
 */
package com.solvatec.core.network.specs.informant

import kotlinx.serialization.Serializable

@Serializable
data class InformantResponse(
    val informantBody: InformantBody
) {
    @Serializable
    data class InformantBody(
        val content: InformantContent
    ) {
        /**
         * No field has a default, so decoding needs all three levels present.
         */
        @Serializable
        data class InformantContent(
            val text: String
        )
    }
}
