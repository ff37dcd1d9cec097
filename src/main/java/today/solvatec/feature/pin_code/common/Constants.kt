/*
 * Declares one public compile-time constant giving the maximum PIN length.
 */
package today.solvatec.feature.pin_code.common

public const val MaxPinLength: Int = 4
