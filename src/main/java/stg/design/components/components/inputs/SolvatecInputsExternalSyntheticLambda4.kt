/*
 * Stores the arguments for a text-field-value variant of the input and forwards them, with the
 * composer and force, to SolvatecInputs.lambda4 when invoked. Its fields match the lambda22 holder
 * one for one, except that value and onValueChange use TextFieldValue instead of String?. The
 * callee therefore receives the selection and composition range along with the text.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.Composer

// Forwards the captured arguments together with the composer to SolvatecInputs.lambda4.
public final class SolvatecInputsExternalSyntheticLambda4
    /**
     * onValueChange takes a TextFieldValue, so callers that update it must keep the whole value,
     * not just its text, or they lose the cursor position.
     */
    public constructor(
public val inputs: SolvatecInputs, 
public val modifier: Modifier?, 
public val  value: TextFieldValue?, 
public val  enabled: Boolean, 
public val  onValueChange: Function1<TextFieldValue?, Unit?>?, 
public val  label: String?, 
public val  readOnly: Boolean, 
public val  isError: Boolean, 
public val  singleLine: Boolean, 
public val  startIcon: Painter?, 
public val  endIcon: Painter?, 
public val colorStartIcon: Color, 
public val colorEndIcon: Color, 
public val  onClick: Function0<Unit?>?, 
public val  prefix: String?, 
public val  suffix: String?, 
public val  interactionSource: MutableInteractionSource?, 
public val  keyboardOptions: KeyboardOptions?, 
public val  keyboardActions: KeyboardActions?, 
public val  visualTransformation: VisualTransformation?, 
public val  changed: Int, 
public val  changed1: Int, 
public val  changed2: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // The positional order here must match lambda4's signature; the three changed ints are
        // forwarded unmodified before composer and force.
        SolvatecInputs.lambda4(inputs,modifier,value,enabled,onValueChange,label,readOnly,isError,singleLine,startIcon,endIcon,colorStartIcon,colorEndIcon,onClick,prefix,suffix,interactionSource,keyboardOptions,keyboardActions,visualTransformation,changed,changed1,changed2,composer,force)
    }
}
