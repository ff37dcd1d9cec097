/*
 * Holds three prebuilt composable lambdas, each rendering a SolvatecInput whose
 * CellRowUniversal.Input.Task uses the same icon and an amplitude of 3.0, at 90 percent width. The
 * second variant disables the task. The third also supplies a focus requester, keyboard options, a
 * loading flag and a click handler. Each lambda is created once, when the object is initialized,
 * and the getters hand back those stored instances.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import stg.design.components.components.menu.CellRowUniversal

/**
 * Don't use it, these are system singletons
 */
object ComposableSingletonsInput {
    /**
    Don't use it, these are system singletons
     */
    @JvmField
    val lambda1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -501160695,
        false,
        @Composable {
            // The same icon value and an amplitude of 3.0 go into the Task in all three variants.
            val icon: Icon = removeNumbersFromIcon
            val amplitude: Float = 3.0f
            val modifier: Modifier = Modifier
            val fraction: Float = 0.9f
            val tint = 0
            val color = 0
            // Both textFont and color receive 0 here, and isEnable is left to the Task's own
            // default, which is what sets this variant apart from the second one.
            SolvatecInput(
                task = CellRowUniversal.Input.Task(icon = icon, amplitude = amplitude),
                modifier = modifier.fillMaxWidth(fraction),
                textFont = tint,
                color = color)
        }
    ) as Function2<Composer, Int, Unit>

    /**
    Don't use it, these are system singletons
     */
    @JvmField
    val lambda2: Function2<Composer, Int, Unit> = composableLambdaInstance(
        2072531102,
        false,
        @Composable {
            val icon: Icon = removeNumbersFromIcon
            val amplitude: Float = 3.0f
            val modifier: Modifier = Modifier
            val fraction: Float = 0.9f
            val textFont = 0
            val tint = 0
            // Identical to the first variant except that the Task is built with isEnable = false.
            SolvatecInput(
                task = CellRowUniversal.Input.Task(icon = icon, amplitude = amplitude, isEnable = false),
                modifier = modifier.fillMaxWidth(fraction),
                textFont = textFont,
                color = tint)
        }
    ) as Function2<Composer, Int, Unit>

    /**
    Don't use it, these are system singletons
     */
    @JvmField
    val lambda3: Function2<Composer, Int, Unit> = composableLambdaInstance(
        1585758361,
        false,
        @Composable { lambda3Content() }
    ) as Function2<Composer, Int, Unit>

    /**
     * This variant sets every optional SolvatecInput argument explicitly: a click handler that
     * does nothing, no loading state and no keyboard avoidance.
     */
    @Composable
    private fun lambda3Content() {
        val icon: Icon = removeNumbersFromIcon
        val amplitude: Float = 3.0f
        val focusRequester: FocusRequester = createRef()
        // Asks for a numeric password keyboard with a Send action key, no automatic capitalization
        // and autocorrect on.
        val keyboardOptions: KeyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = true,
            keyboardType = KeyboardType.NumberPassword,
            imeAction = ImeAction.Send)
        // fillMaxWidth(0.9f) takes 90 percent of the incoming maximum width, so a 400 dp wide
        // parent gives a 360 dp wide input.
        val modifier: Modifier = Modifier.fillMaxWidth(0.9f)
        val textFont = 0
        val tint = 0
        val isLoading: Boolean = false
        val avoidKeyboardCovering: Boolean = false
        val onClick: () -> Unit = {}
        SolvatecInput(
            task = CellRowUniversal.Input.Task(icon = icon, amplitude = amplitude),
            modifier = modifier,
            textFont = textFont,
            color = tint,
            isLoading = isLoading,
            focusRequester = focusRequester,
            keyboardOptions = keyboardOptions,
            avoidKeyboardCovering = avoidKeyboardCovering,
            onClick = onClick)
    }

    /**
     * These accessors return the instances stored in the fields above instead of creating new
     * ones, so every caller shares the same lambda object.
     */
    internal fun getLambda1() = lambda1
    internal fun getLambda2() = lambda2
    internal fun getLambda3() = lambda3
}
