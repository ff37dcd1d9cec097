package stg.design.components.components.card_elements

/**
 * Lists two size variants, Small and Medium, for callers to choose.
 */
enum class SolvatecAddressType {
    Small,
    Medium,
}
