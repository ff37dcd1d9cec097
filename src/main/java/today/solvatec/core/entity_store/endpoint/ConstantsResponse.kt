/*
 * Constants body; taxiVatRate has no default, so decoding requires it.
 */
package today.solvatec.core.entity_store.endpoint

import kotlinx.serialization.Serializable

@Serializable
data class ConstantsResponse(
    val taxiVatRate: Double
)
