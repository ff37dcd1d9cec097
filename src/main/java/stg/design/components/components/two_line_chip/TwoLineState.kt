/*
 * Chooses the colors of a chip's outline, fill and text.
 */
package stg.design.components.components.two_line_chip

enum class TwoLineState {
    ACTIVE,
    DEFAULT
}
