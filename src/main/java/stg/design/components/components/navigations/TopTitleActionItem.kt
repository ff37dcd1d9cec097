/*
 * Text is the only variant: a label and the callback run when it is tapped.
 */
package stg.design.components.components.navigations

/**
 * An action at the end of a large top bar.
 */
sealed interface TopTitleActionItem {

    data class Text(
        val text: String,
        val onClick: () -> Unit,
    ) : TopTitleActionItem
}
