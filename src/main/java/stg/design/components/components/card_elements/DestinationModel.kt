/*
 * Groups nullable data holders for destination cards inside an otherwise empty class.
 */
package stg.design.components.components.card_elements

class DestinationModel {
    /**
     * Only time and date have no defaults.
     */
    data class Departure(
        val time: String?,
        val date: String?,
        val destination: String? = null,
        val destSubtitle: String? = null
    )

    data class Info(
        val item: String?,
        val value: String? = null,
        val notification: String? = null
    )
}
