/*
 * Captures the arguments of a clickable, display-style input and forwards them with the composer
 * and force to SolvatecInputs.lambda6 when invoked. It stores no onValueChange, enabled flag or
 * keyboard settings, so onClick is the only callback it carries.
 */
package stg.design.components.components.inputs

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.runtime.Composer

// Forwards the captured arguments together with the composer to SolvatecInputs.lambda6.
public final class SolvatecInputsExternalSyntheticLambda6
    public constructor(
public val inputs: SolvatecInputs, 
public val  text: String?, 
public val  onClick: Function0<Unit?>?, 
public val  modifier: Modifier?, 
public val  label: String?, 
public val  placeholder: String?, 
public val  supportingText: String?, 
public val  startIcon: Painter?, 
public val  endIcon: Painter?, 
public val colorStartIcon: Color, 
public val colorEndIcon: Color, 
public val  changed: Int, 
public val  changed1: Int, 
public val  changed2: Int) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, force: Int) {
        // text, label, placeholder and supportingText are all String?, so their order must match
        // lambda6 exactly or they land in the wrong parameters without a compile error.
        SolvatecInputs.lambda6(inputs,text,onClick,modifier,label,placeholder,supportingText,startIcon,endIcon,colorStartIcon,colorEndIcon,changed,changed1,changed2,composer,force)
    }
}
