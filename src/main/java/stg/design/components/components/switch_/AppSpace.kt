package stg.design.components.components.switch_

/**
 * Declaration order fixes each ordinal: SOLVATEC is 0, VACATION is 1.
 */
enum class AppSpace {
    SOLVATEC,
    VACATION
}
