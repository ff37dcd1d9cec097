/*
 * Reads the checked state back as a Boolean from the Checkable subtype.
 */
package stg.presentation.business

val Checkable<*>.isChecked: Boolean
    get() = when (this) {
        is Checkable.Checked -> true
        is Checkable.Unchecked -> false
    }
