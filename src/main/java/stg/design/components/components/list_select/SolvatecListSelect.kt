/*
 * Compose building blocks for picking a quantity: a labelled option row with a stepper, and two
 * stand-alone stepper variants. OptionsSection stacks an optional header (title plus text button),
 * a 40dp row with subtitle and note text on the left and a Counter on the right, and an optional
 * divider. Counter shows a ready-made display string, not a number. The caller owns the value and
 * the enabled flags and updates them in the click callbacks; these composables only display them
 * and animate their changes. The CounterData overload of Counter forwards to the String overload.
 */
package stg.design.components.components.list_select

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.buttons.ButtonIconSizes
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.others.SolvatecOthers
import stg.design.theme.DesignSystemTheme

/**
 * Works as a namespace only: it holds no state, so every composable here renders purely from its
 * parameters.
 */
object SolvatecListSelect {
    /**
     * Renders a quantity option and passes counter, the enabled flags and both callbacks unchanged
     * to the String overload of Counter. All children of the outer Column are spaced 16dp apart,
     * so a hidden header also removes its gap.
     */
    @Composable
    fun OptionsSection(
        counter: String,
        showDivider: Boolean,
        onDecrementCounterClick: () -> Unit,
        onIncrementCounterClick: () -> Unit,
        decrementEnabled: Boolean = true,
        incrementEnabled: Boolean = true,
        modifier: Modifier = Modifier,
        title: String? = null,
        actionText: String? = null,
        subtitle: String? = null,
        note: String? = null,
        onActionClick: () -> Unit = {}
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
            horizontalAlignment = Alignment.Start
        ) {
            // The header appears when either text is present. With only actionText, the button
            // sits at the start, because no weighted title is there to push it to the end.
            if (title != null || actionText != null) {
                // The height is fixed at 24dp whatever the title's text size, so the header never
                // grows taller.
                Row(
                    modifier = Modifier.height(DesignSystemTheme.spaces.space24),
                    horizontalArrangement = Arrangement.spacedBy(
                        DesignSystemTheme.spaces.space16
                    ),
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) lets the title fill the width left after the action button is
                    // measured, which pushes the button to the end of the row.
                    title?.let {
                        Text(
                            text = it,
                            modifier = Modifier.weight(1f),
                            style = DesignSystemTheme.typography.subtitleL,
                            color = DesignSystemTheme.colors.text.highestContrast
                        )
                    }
                    actionText?.let {
                        SolvatecButtons.Text(
                            text = it,
                            sizes = ButtonSizes.Text.Medium,
                            onClick = onActionClick
                        )
                    }
                }

            }
            // The height is fixed at 40dp, so subtitle and note together must fit that height
            // beside the counter buttons.
            Row(
                modifier = Modifier.height(40.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weighted Box takes all the width the Counter does not use, which keeps the
                // Counter against the end edge however long the texts are.
                Box(
                    contentAlignment = Alignment.TopStart,
                    modifier = Modifier.weight(1f)
                ) {
                    // Either text may be null. With both null the column is empty, and the row
                    // shows only the Counter at the end.
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // subtitle note
                        subtitle?.let {
                            Text(
                                text = it, color = DesignSystemTheme.colors.text.highestContrast,
                                style = DesignSystemTheme.typography.bodyL
                            )
                        }
                        note?.let {
                            Text(
                                text = it,
                                color = DesignSystemTheme.colors.text.mediumContrast,
                                style = DesignSystemTheme.typography.bodyS
                            )
                        }

                    }
                }
                // counter
                Counter(
                    value = counter,
                    decrementEnabled = decrementEnabled,
                    incrementEnabled = incrementEnabled,
                    onDecrementClick = onDecrementCounterClick,
                    onIncrementClick = onIncrementCounterClick
                )
            }
            // The divider is the last child, so it also gets the 16dp spacing below the counter
            // row.
            if (showDivider) {
                SolvatecOthers.Divider()
            }
        }
    }

    /**
     * Unpacks a CounterData into the String overload, so callers can pass one value object instead
     * of three arguments.
     */
    @Composable
    fun Counter(
        data: CounterData,
        modifier: Modifier = Modifier,
        onIncrementClick: () -> Unit,
        onDecrementClick: () -> Unit
    ) {
        Counter(
            value = data.value,
            modifier = modifier,
            decrementEnabled = data.decrementEnabled,
            incrementEnabled = data.incrementEnabled,
            onDecrementClick = onDecrementClick,
            onIncrementClick = onIncrementClick
        )

    }

    /**
     * A plain value holder for what a counter shows. value is preformatted text, and nothing here
     * enforces a numeric range; limits are expressed only through the two enabled flags.
     */
    data class CounterData(
        val value: String,
        val decrementEnabled: Boolean,
        val incrementEnabled: Boolean
    )


    /**
     * Lays out a minus button, the value and a plus button, each in its own AnimatedContent keyed
     * on one parameter. For example, changing value from "2" to "3" animates only the middle text,
     * and a flag flipping to false animates only its button. Disabling a button relies on the
     * enabled flag; the callbacks are always attached.
     */
    @Composable
    fun Counter(
        value: String,
        modifier: Modifier = Modifier,
        decrementEnabled: Boolean = true,
        incrementEnabled: Boolean = true,
        onDecrementClick: () -> Unit,
        onIncrementClick: () -> Unit,

        ) {
        Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The lambda reads it rather than decrementEnabled, so the outgoing button keeps its
            // old enabled state while the transition runs.
            AnimatedContent(label = "DecrementEnabled", targetState = decrementEnabled) {
                SolvatecButtons.SecondaryIcon(
                    icon = painterResource(id = R.drawable.minus),
                    sizes = ButtonIconSizes.medium(),
                    enabled = it,
                    onClick = onDecrementClick
                )
            }

            // The target is the string itself, so recomposing with an equal string, such as "3"
            // then "3", starts no transition.
            AnimatedContent(label = "ValueChanged", targetState = value) {
                // The 24dp minimum width keeps the buttons from shifting when short values change;
                // longer strings still widen the row.
                Row(
                    modifier = Modifier
                        .defaultMinSize(minWidth = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Text(
                        text = it,
                        style = DesignSystemTheme.typography.paragraphM,
                        color = DesignSystemTheme.colors.text.highestContrast,

                        )
                }
            }

            AnimatedContent(label = "IncrementEnabled", targetState = incrementEnabled) {
                SolvatecButtons.SecondaryIcon(
                    icon = painterResource(id = R.drawable.plus),
                    sizes = ButtonIconSizes.medium(),
                    enabled = it,
                    onClick = onIncrementClick
                )
            }
        }
    }

    /**
     * Works like Counter, but with outline icon buttons and a centred title over a subtitle, each
     * limited to one line with an ellipsis. Its row is fixed at 40dp, so both lines must fit that
     * height.
     */
    @Composable
    fun TwoLinedCounter(
        title: String,
        subtitle: String,
        modifier: Modifier = Modifier,
        decrementEnabled: Boolean = true,
        incrementEnabled: Boolean = true,
        onDecrementClick: () -> Unit,
        onIncrementClick: () -> Unit,

        ) {
        Row(
            modifier = modifier
                .height(40.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            AnimatedContent(label = "DecrementEnabled", targetState = decrementEnabled) {
                SolvatecButtons.OutlineIcon(
                    icon = painterResource(id = R.drawable.minus),
                    sizes = ButtonIconSizes.medium(),
                    enabled = it,
                    onClick = onDecrementClick
                )
            }

            // Only title is the animation key. subtitle is read from the outer scope, so changing
            // only the subtitle updates it in place with no animation, and during a title
            // transition both the old and new content show the current subtitle.
            AnimatedContent(label = "ValueChanged", targetState = title) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // align(CenterHorizontally) overrides the column's Start alignment for this
                    // line, and textAlign centres the text within the line's own width.
                    Text(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = it,
                        style = DesignSystemTheme.typography.paragraphM,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                    Text(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        text = subtitle,
                        style = DesignSystemTheme.typography.bodyS,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        color = DesignSystemTheme.colors.text.highestContrast
                    )
                }
            }

            // Mirrors the decrement button: the outline plus button animates when incrementEnabled
            // changes and uses the animated state it.
            AnimatedContent(label = "IncrementEnabled", targetState = incrementEnabled) {
                SolvatecButtons.OutlineIcon(
                    icon = painterResource(id = R.drawable.plus),
                    sizes = ButtonIconSizes.medium(),
                    enabled = it,
                    onClick = onIncrementClick
                )
            }
        }
    }
}
