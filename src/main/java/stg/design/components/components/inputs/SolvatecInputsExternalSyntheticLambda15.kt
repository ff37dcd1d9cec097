/*
 * Holds one fixed set of arguments for an input composable and, when invoked with a Composer and
 * an Int, passes all of them on to SolvatecInputs.lambda15. Every field is a read-only val set
 * only by the constructor, so repeated invocations differ only in the composer and force they
 * receive.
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

// Forwards the captured arguments together with the composer to SolvatecInputs.lambda15.
public final class SolvatecInputsExternalSyntheticLambda15
    /**
     * This holder carries a placeholder but no endIcon or colorEndIcon, and label sits before
     * onValueChange. colorStartIcon is a non-null Color, while the reference-typed values are
     * nullable.
     */
    public constructor(
public val inputs: SolvatecInputs, 
public val modifier: Modifier?, 
public val  value: String?, 
public val  enabled: Boolean, 
public val  label: String?, 
public val  onValueChange: Function1<String?, Unit?>?, 
public val  placeholder: String?, 
public val  readOnly: Boolean, 
public val  isError: Boolean, 
public val  singleLine: Boolean, 
public val  startIcon: Painter?, 
public val colorStartIcon: Color, 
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
        // Arguments go by position, so this order must match lambda15's parameter list; changed,
        // changed1 and changed2 pass through untouched, ahead of composer and force.
        SolvatecInputs.lambda15(inputs,modifier,value,enabled,label,onValueChange,placeholder,readOnly,isError,singleLine,startIcon,colorStartIcon,onClick,prefix,suffix,interactionSource,keyboardOptions,keyboardActions,visualTransformation,changed,changed1,changed2,composer,force)
    }
}
