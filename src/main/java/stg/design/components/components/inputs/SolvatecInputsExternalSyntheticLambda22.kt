/*
 * Captures the arguments of an input that has both a start and an end icon, each with its own
 * color, and forwards them to SolvatecInputs.lambda22 each time it is invoked as a Function2 of
 * Composer and Int. Nothing is computed here: the stored vals are passed through in order, with
 * the incoming composer and force appended.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.runtime.Composer

// Forwards the captured arguments together with the composer to SolvatecInputs.lambda22.
public final class SolvatecInputsExternalSyntheticLambda22
    /**
     * Here onValueChange comes before label, the reverse of the lambda15 holder, and there is no
     * placeholder.
     */
    public constructor(
public val inputs: SolvatecInputs, 
public val modifier: Modifier?, 
public val  value: String?, 
public val  enabled: Boolean, 
public val  onValueChange: Function1<String?, Unit?>?, 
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
        // value, label, prefix and suffix are all String?, so swapping any two of them in this
        // call would still compile but hand each to the other's parameter; keep the order aligned
        // with lambda22.
        SolvatecInputs.lambda22(inputs,modifier,value,enabled,onValueChange,label,readOnly,isError,singleLine,startIcon,endIcon,colorStartIcon,colorEndIcon,onClick,prefix,suffix,interactionSource,keyboardOptions,keyboardActions,visualTransformation,changed,changed1,changed2,composer,force)
    }
}
