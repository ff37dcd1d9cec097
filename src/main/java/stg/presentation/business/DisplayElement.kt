/*
 * Pairs a value to show with the business value it stands for.
 */
package stg.presentation.business

data class DisplayElement<Presentation : Any, Business : Any>(
    val display: Presentation,
    val element: Business,
)
