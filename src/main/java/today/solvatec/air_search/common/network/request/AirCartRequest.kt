/*
 * Serializable body for the add-to-cart post, whose serviceType defaults to "Air".
 */
package today.solvatec.air_search.common.network.request

import kotlinx.serialization.Serializable

@Serializable
data class AirCartRequest(
    val serviceType: String = "Air",
    val data: List<CartItemModel>,
) {
    /**
     * customFareId may be null.
     */
    @Serializable
    data class CartItemModel(
        val customFareId: String?,
        val fareId: String,
        val searchId: String,
        val tripId: Int
    )
}
